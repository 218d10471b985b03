/*
 * An oval whose fill is refreshed by the owning PedSelectOutput through updateInOvalFill on each
 * dynamic-property update, before the inherited update runs.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

final class PedSelectOutputDotShapeA extends ShapeOval
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2893748857914440391L;

	/**
	 * Set once in the constructor; each update calls into it, so a null owner would throw when the
	 * shape is updated.
	 */
	private PedSelectOutput owner;

	PedSelectOutputDotShapeA(PedSelectOutput owner, ShapeDrawMode drawMode, boolean showSelection, double x, double y, double xsize, double ysize, Paint fillColor, Paint selectColor, double showTextLevel, double showZoomLevel, double movingDiscriminationTime, double lineWidth, LineStyle lineStyle)
	{
		// The superclass always gets true for selection, zero width and height and a line width of
		// 1, whatever showSelection, xsize, ysize and lineWidth hold.
		super(drawMode, true, x, y, 0.0, 0.0, fillColor, selectColor, showTextLevel, showZoomLevel, movingDiscriminationTime, 1, lineStyle);
		this.owner = owner;
	}

	@Override
	public final void updateDynamicProperties(boolean animated)
	{
		// The owner's hook runs first so the inherited update works with whatever it has just set
		// on this shape.
		owner.updateInOvalFill(this);
		super.updateDynamicProperties(animated);
	}
}
