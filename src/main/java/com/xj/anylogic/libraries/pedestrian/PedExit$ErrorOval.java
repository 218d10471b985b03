/*
 * Draws the round marker at a PedExit's output port. It is outlined red whenever the inner delay's
 * out port reports an error, and the outline is cleared otherwise.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Output port marker that is outlined red while the output port is in error.
 */
final class PedExit$ErrorOval extends ShapeOval
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506402622787160L;
	private PedExit exit;
	@Override
	final public void updateDynamicProperties(boolean __force)
	{
		// The colour is checked on every update, so the marker follows the out port's error state
		// without any other code touching it.
		setLineColor(exit.processBlock.out.isError() ? UtilitiesColor.red : null);
		super.updateDynamicProperties(__force);
	}
	PedExit$ErrorOval(PedExit exit,ShapeDrawMode drawMode, boolean isVisible, double x, double y, double z, double rotationZ, Paint lineColor, Paint fillColor, double size1, double size2, double zHeight, double lineWidth, LineStyle style)
	{
		// Both colours start null, so nothing is drawn until an update finds out.isError() true;
		// rotation is fixed at 0.
		super(drawMode, true, x, y, 0.0, 0.0, null, null, size1, size2, zHeight, lineWidth, style);
		this.exit = exit;
	}
}
