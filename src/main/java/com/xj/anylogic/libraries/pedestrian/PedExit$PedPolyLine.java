/*
 * Draws the twelve-point icon polyline of a PedExit that stays unfilled until the first ped enters
 * and is then filled yellow-green.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon polyline that is filled yellow-green once peds have entered the element.
 */
final class PedExit$PedPolyLine extends ShapePolyLine
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506403969994248L;
	private PedExit exit;
	@Override
	final public void updateDynamicProperties(boolean __force)
	{
		// The fill is null while countPeds() is 0 and yellow-green for any positive count; it is
		// recomputed on every dynamic update.
		setFillColor(exit.countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
		super.updateDynamicProperties(__force);
	}
	PedExit$PedPolyLine(PedExit exit,ShapeDrawMode drawMode, boolean isVisible, double x, double y, double z, Paint lineColor, Paint fillColor, final int pointsCount, double[] _polyline_pointsDX, double[] _polyline_pointsDY, double[] _polyline_pointsDZ, boolean _p3d, double zHeight, double lineWidth, LineStyle style)
	{
		// The point count is fixed at 12 to match PedExit's polyline3 offset arrays, and this
		// shape is flagged 2D (false) while the other icon polylines pass true.
		super(drawMode, true, x, y, 0, lineColor, fillColor, 12, _polyline_pointsDX, _polyline_pointsDY, _polyline_pointsDZ, false, zHeight, 1.0, style);
		this.exit = exit;
	}
}
