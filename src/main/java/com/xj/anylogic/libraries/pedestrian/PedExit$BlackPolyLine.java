/*
 * Draws one icon polyline of a PedExit whose look switches on the element's entry count. Before
 * any ped has entered, only a black outline shows. Afterwards the shape has a black fill and no
 * outline. The owning PedExit is queried on every dynamic-properties update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon arrow that is outlined black while no ped has entered and filled black afterwards.
 */
final class PedExit$BlackPolyLine extends ShapePolyLine
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506403964767828L;
	private PedExit exit;
	@Override
	final public void updateDynamicProperties(boolean __force)
	{
		// With countPeds() at 0, the line is black and the fill is null. At any positive count,
		// e.g. 3, the line is cleared and the fill is set black, so exactly one of the two is
		// drawn.
		setLineColor(exit.countPeds() == 0 ? UtilitiesColor.black : null);
		setFillColor(exit.countPeds() == 0 ? null : UtilitiesColor.black);
		super.updateDynamicProperties(__force);
	}
	PedExit$BlackPolyLine(PedExit exit,ShapeDrawMode drawMode, boolean isVisible, double x, double y, double z, Paint lineColor, Paint fillColor, final int pointsCount, double[] _polyline_pointsDX, double[] _polyline_pointsDY, double[] _polyline_pointsDZ, boolean _p3d, double zHeight, double lineWidth, LineStyle style)
	{
		// The point count is fixed at 9 to match the nine-entry offset arrays PedExit supplies for
		// this shape, and the line colour starts null until the first update sets it.
		super(drawMode, true, x, y, 0, null, fillColor, 9, _polyline_pointsDX, _polyline_pointsDY, _polyline_pointsDZ, true, zHeight, lineWidth, style);
		this.exit = exit;
	}
}
