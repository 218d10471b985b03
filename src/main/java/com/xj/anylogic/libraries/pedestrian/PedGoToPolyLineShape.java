/*
 * Draws an open polyline whose fill is set by its owning PedGoTo. Each redraw first calls
 * PedGoTo.updateIconFill on this shape and then the ShapePolyLine update, so the base refresh sees
 * the values just set. The only state kept is the PedGoTo reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Polyline for one PedGoTo. Before each redraw its properties are set by
 * PedGoTo.updateIconFill.
 */
final class PedGoToPolyLineShape extends ShapePolyLine {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301459174932681L;
	
	private PedGoTo goTo;
	
	PedGoToPolyLineShape(
		final PedGoTo goTo,
		final ShapeDrawMode drawMode, final boolean isSubmodelPresentation,
		final double x, final double y, final double rotation,
		final Paint fillColor, final Paint lineColor, final int pointCount,
		final double[] xData, final double[] yData, final double[] zData,
		final boolean isLoop, final double borderWidth, final double alpha, final LineStyle lineStyle
	) {
		// The superclass gets a fixed point count of 12, a false loop flag and a fixed 1.0 before
		// lineStyle, with the given fill and line colours.
		super(
			drawMode, true, x, y, 0, fillColor, lineColor, 12, xData, yData, zData,
			false, borderWidth, 1.0, lineStyle
		);
		this.goTo = goTo;
	}
	
	@Override
	public final void updateDynamicProperties(final boolean isSubmodelPresentation) {
		goTo.updateIconFill(this);
		super.updateDynamicProperties(isSubmodelPresentation);
	}
}
