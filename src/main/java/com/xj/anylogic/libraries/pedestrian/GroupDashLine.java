/*
 * Polyline whose look comes from the enclosing PedGroupAssemble: on each dynamic-property update
 * the block applies setEmptyBlackColors to it, and the only shape here to use that setter, before
 * the base update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

final class GroupDashLine extends ShapePolyLine {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197380110329236L;

	private PedGroupAssemble assemble;

	/**
	 * The fill goes to the superclass as null and the pixel-points flag as true, while the stipple
	 * argument is passed through.
	 */
	GroupDashLine(PedGroupAssemble enclosing, ShapeDrawMode drawMode, boolean selectable, double x, double y, double rotateZ, Paint fill, Paint border, int aStrkWidth, double[] points_x, double[] points_y, double[] points_z, boolean points_pix, double strkWidth, double strkStipple, LineStyle strkStyle) {
		super(drawMode, true, x, y, 0d, null, border, 9, points_x, points_y, points_z, true, strkWidth, strkStipple, strkStyle);
		this.assemble = enclosing;
	}

	@Override
	public final void updateDynamicProperties(boolean show) {
		// Setting first means the block's colours are in place when the base update runs.
		assemble.setEmptyBlackColors(this);
		super.updateDynamicProperties(show);
	}
}
