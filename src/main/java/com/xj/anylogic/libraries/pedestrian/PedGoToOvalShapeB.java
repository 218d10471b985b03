/*
 * Draws an oval whose look is set by its owning PedGoTo. Each redraw first calls
 * PedGoTo.updateExitMarker on this shape and then the ShapeOval update, so the base refresh sees
 * the values just set. The only state kept is the PedGoTo reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval for one PedGoTo. Before each redraw its properties are set by
 * PedGoTo.updateExitMarker.
 */
final class PedGoToOvalShapeB extends ShapeOval {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301460539118797L;
	
	private PedGoTo goTo;
	
	PedGoToOvalShapeB(
		final PedGoTo goTo,
		final ShapeDrawMode   drawMode, final boolean isSubmodelPresentation,
		final double x, final double y, final double z, final double rotation,
		final Paint fillColor, final Paint lineColor,
		final double   width, final double length,
		final double borderWidth, final double alpha,
		final LineStyle lineStyle
	) {
		// Both paints are passed as null, so the constructor gives the shape no fill or line
		// paint; the given alpha and sizes pass through.
		super(
			drawMode, true, x, y, 0, 0, null, null,
			width, length, borderWidth, alpha, lineStyle
		);
		this.goTo = goTo;
	}
	
	@Override
	public final void updateDynamicProperties(final boolean isSubmodelPresentation) {
		goTo.updateExitMarker(this);
		super.updateDynamicProperties(isSubmodelPresentation);
	}
}
