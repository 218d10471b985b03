/*
 * Draws an oval whose look is set by its owning PedGoTo. On each redraw, updateDynamicProperties
 * first lets PedGoTo.updateDotFill adjust this shape and then runs the ShapeOval update, so the
 * base refresh sees the values just set. The shape keeps no state besides the PedGoTo reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval for one PedGoTo. Before each redraw its properties are set by PedGoTo.updateDotFill.
 */
final class PedGoToOvalShape extends ShapeOval {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301459174932632L;
	
	private PedGoTo goTo;
	
	PedGoToOvalShape(
		final PedGoTo goTo,
		final ShapeDrawMode   drawMode, final boolean isSubmodelPresentation,
		final double x, final double y, final double z, final double rotation,
		final Paint fillColor, final Paint lineColor,
		final double   width, final double length,
		final double borderWidth, final double alpha,
		final LineStyle lineStyle
	) {
		// The superclass gets the given colours and sizes, fixed 0.0 values after x and y, and a
		// fixed 1.0 before lineStyle.
		super(
			drawMode, true, x, y, 0.0, 0.0, fillColor, lineColor,
			width, length, borderWidth, 1.0, lineStyle
		);
		this.goTo = goTo;
	}
	
	@Override
	public final void updateDynamicProperties(final boolean isSubmodelPresentation) {
		goTo.updateDotFill(this);
		super.updateDynamicProperties(isSubmodelPresentation);
	}
}
