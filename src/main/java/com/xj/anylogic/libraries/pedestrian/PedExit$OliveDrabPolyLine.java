/*
 * Draws a six-point icon polyline of a PedExit that stays unfilled until the first ped enters and
 * is then filled olive drab.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon polyline that is filled olive drab once peds have entered the element.
 */
final class PedExit$OliveDrabPolyLine extends ShapePolyLine
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506403985743620L;
	private PedExit exit;
	@Override
	final public void updateDynamicProperties(boolean __force)
	{
		// The fill is null while countPeds() is 0 and olive drab for any positive count; it is
		// recomputed on every dynamic update.
		setFillColor(exit.countPeds() == 0 ? null : UtilitiesColor.oliveDrab);
		super.updateDynamicProperties(__force);
	}
	PedExit$OliveDrabPolyLine(PedExit exit,ShapeDrawMode drawMode, boolean isVisible, double x, double y, double z, Paint lineColor, Paint fillColor, final int pointsCount, double[] _polyline_pointsDX, double[] _polyline_pointsDY, double[] _polyline_pointsDZ, boolean _p3d, double zHeight, double lineWidth, LineStyle style)
	{
		// The point count is fixed at 6 to match PedExit's polyline6 offset arrays, and the line
		// width is fixed at 1.0 whatever is passed in.
		super(drawMode, true, x, y, 0, lineColor, fillColor, 6, _polyline_pointsDX, _polyline_pointsDY, _polyline_pointsDZ, true, zHeight, 1.0, style);
		this.exit = exit;
	}
}
