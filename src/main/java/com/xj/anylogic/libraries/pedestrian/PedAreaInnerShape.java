/*
 * Draws the inner polyline of the area block's icon. Before each refresh, the owning
 * PedAreaDescriptor sets its fill from whether the area currently holds agents.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

final class PedAreaInnerShape extends ShapePolyLine {

	private PedAreaDescriptor owner;

	PedAreaInnerShape(PedAreaDescriptor owner, ShapeDrawMode drawMode, boolean visible, double x, double y, double z, Paint lineColor, Paint fillColor, int pointCount, double[] arg9, double[] arg10, double[] arg11, boolean closed, double lineWidth, double zoomFactor, LineStyle lineStyle) {
		super(drawMode, true, x, y, 0, lineColor, fillColor, 12, arg9, arg10, arg11, false, lineWidth, 1.0, lineStyle);
		this.owner = owner;
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 182540102283663787L;

	@Override
	public final void updateDynamicProperties(boolean hyperlinkMode) {
		// The fill is cleared for an empty area and set to yellow-green otherwise, before the
		// superclass refresh runs.
		owner.updateInnerFill(this);
		super.updateDynamicProperties(hyperlinkMode);
	}

}
