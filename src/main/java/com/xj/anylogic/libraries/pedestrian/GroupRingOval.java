/*
 * Oval whose colours come from the enclosing PedGroupAssemble: on each dynamic-property update the
 * block applies setOccupiedFill to it, the setter GroupRouteLine also uses, before the base
 * update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

final class GroupRingOval extends ShapeOval {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197380107248848L;

	private PedGroupAssemble assemble;

	/**
	 * Only drawMode, x, y, fill, border, verticalRadius, the two angles and strkStyle reach the
	 * superclass; the other positions get constants.
	 */
	GroupRingOval(PedGroupAssemble enclosing, ShapeDrawMode drawMode, boolean selectable, double x, double y, double rotateZ, double horizontalRadius, Paint fill, Paint border, double verticalRadius, double angleBegin, double angleEnd, double strkWidth, LineStyle strkStyle) {
		super(drawMode, true, x, y, 0d, 0d, fill, border, verticalRadius, angleBegin, angleEnd, 1d, strkStyle);
		this.assemble = enclosing;
	}

	@Override
	public final void updateDynamicProperties(boolean show) {
		// Setting first means the block's values are in place when the base update runs.
		assemble.setOccupiedFill(this);
		super.updateDynamicProperties(show);
	}
}
