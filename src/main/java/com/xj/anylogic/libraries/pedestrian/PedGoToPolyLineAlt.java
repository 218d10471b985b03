/*
 * Draws a polyline whose colours are set by its owning PedGoTo. Each redraw first calls
 * PedGoTo.updateIconColors on this shape and then the ShapePolyLine update, so the base refresh
 * sees the values just set. Besides the PedGoTo reference, the shape holds only the coordinates
 * given at construction.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Closed polyline for one PedGoTo. Before each redraw its properties are set by
 * PedGoTo.updateIconColors.
 */
final class PedGoToPolyLineAlt extends ShapePolyLine {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301459180160473L;
	
	private PedGoTo goTo;
	
	PedGoToPolyLineAlt(
		final PedGoTo goTo,
		final ShapeDrawMode   drawMode, final boolean isSubmodelPresentation,
		final double x, final double y, final double rotation,
		final Paint fillColor, final Paint lineColor, final int pointCount,
		final double[] xData, final double[] yData, final double[] zData,
		final boolean isLoop, final double borderWidth, final double alpha, final LineStyle lineStyle
	) {
		// The superclass gets a fixed point count of 9, a null fill paint and a fixed true loop
		// flag, with the given line colour and coordinate arrays.
		super(
			drawMode, true, x, y, 0, null, lineColor, 9, xData, yData, zData,
			true, borderWidth, alpha, lineStyle
		);
		this.goTo = goTo;
	}
	
	@Override
	public final void updateDynamicProperties(final boolean isSubmodelPresentation) {
		goTo.updateIconColors(this);
		super.updateDynamicProperties(isSubmodelPresentation);
	}
}
