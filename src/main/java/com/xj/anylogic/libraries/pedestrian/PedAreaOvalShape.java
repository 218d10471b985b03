/*
 * Draws the small oval of the area block's icon. Before each refresh, the owning PedAreaDescriptor
 * sets its fill from whether the area holds agents.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

final class PedAreaOvalShape extends ShapeOval {

	private PedAreaDescriptor owner;

	PedAreaOvalShape(PedAreaDescriptor owner, ShapeDrawMode drawMode, boolean visible, double x, double y, double z, double rotation, Paint fillColor, Paint lineColor, double radiusX, double radiusY, double lineWidth, double zoomFactor, LineStyle lineStyle) {
		super(drawMode, true, x, y, 0, 0, fillColor, lineColor, radiusX, radiusY, lineWidth, 1.0, lineStyle);
		this.owner = owner;
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 182540102283663534L;

	@Override
	public final void updateDynamicProperties(boolean hyperlinkMode) {
		// The fill is updated first, then the superclass refresh runs.
		owner.updateOvalFill(this);
		super.updateDynamicProperties(hyperlinkMode);
	}

}
