/*
 * Polyline whose colours come from the enclosing PedGroupAssemble: on each dynamic-property update
 * the block applies setOccupiedFill2 to it, the setter GroupCircleOval also uses, and then runs
 * the normal update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

final class GroupTrailLine extends ShapePolyLine {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197380107264389L;

	private PedGroupAssemble assemble;

	/**
	 * Only drawMode, x, y, fill, border, the point arrays, strkWidth and strkStyle reach the
	 * superclass; the other positions get constants.
	 */
	GroupTrailLine(PedGroupAssemble enclosing, ShapeDrawMode drawMode, boolean selectable, double x, double y, double rotateZ, Paint fill, Paint border, int aStrkWidth, double[] points_x, double[] points_y, double[] points_z, boolean points_pix, double strkWidth, double strkStipple, LineStyle strkStyle) {
		super(drawMode, true, x, y, 0d, fill, border, 14, points_x, points_y, points_z, false, strkWidth, 1d, strkStyle);
		this.assemble = enclosing;
	}

	@Override
	public final void updateDynamicProperties(boolean show) {
		// Setting first means the block's values are in place when the base update runs.
		assemble.setOccupiedFill2(this);
		super.updateDynamicProperties(show);
	}
}
