/*
 * Draws a small icon oval of a PedExit that stays unfilled until the first ped enters and is then
 * filled yellow-green.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon oval that is filled yellow-green once peds have entered the element.
 */
final class PedExit$PedOval extends ShapeOval
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506403969994579L;
	private PedExit exit;
	@Override
	final public void updateDynamicProperties(boolean __force)
	{
		// The fill is null while countPeds() is 0 and yellow-green once it is positive; it is
		// recomputed on every dynamic update.
		setFillColor(exit.countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
		super.updateDynamicProperties(__force);
	}
	PedExit$PedOval(PedExit exit,ShapeDrawMode drawMode, boolean isVisible, double x, double y, double z, double rotationZ, Paint lineColor, Paint fillColor, double size1, double size2, double zHeight, double lineWidth, LineStyle style)
	{
		// The rotation is fixed at 0 and the line width at 1.0, whatever values are passed in.
		super(drawMode, true, x, y, 0.0, 0.0, lineColor, fillColor, size1, size2, zHeight, 1.0, style);
		this.exit = exit;
	}
}
