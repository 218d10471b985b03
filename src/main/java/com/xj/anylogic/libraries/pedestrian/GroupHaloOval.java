/*
 * Oval whose look comes from the enclosing PedGroupAssemble: on each dynamic-property update the
 * block applies setCancelErrorLine to it, and then the normal oval update runs.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

final class GroupHaloOval extends ShapeOval {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197381403506117L;

	private PedGroupAssemble assemble;

	GroupHaloOval(PedGroupAssemble enclosing, ShapeDrawMode drawMode, boolean selectable, double x, double y, double rotateZ, double horizontalRadius, Paint fill, Paint border, double verticalRadius, double angleBegin, double angleEnd, double strkWidth, LineStyle strkStyle) {
		// Fill and border reach the superclass as null and strkWidth is passed through, so any
		// colours come from the block's setter.
		super(drawMode, true, x, y, 0d, 0d, null, null, verticalRadius, angleBegin, angleEnd, strkWidth, strkStyle);
		this.assemble = enclosing;
	}

	@Override
	public final void updateDynamicProperties(boolean show) {
		// Setting first means the block's values are in place when the base update runs.
		assemble.setCancelErrorLine(this);
		super.updateDynamicProperties(show);
	}
}
