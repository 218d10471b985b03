/*
 * An oval with no fill or selection colour whose appearance is refreshed through the owner's
 * updatePortError2 hook on each dynamic-property update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

final class PedSelectOutputRingShapeA extends ShapeOval
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2893748859261938631L;

	private PedSelectOutput owner;

	PedSelectOutputRingShapeA(PedSelectOutput owner, ShapeDrawMode drawMode, boolean showSelection, double x, double y, double xsize, double ysize, Paint fillColor, Paint selectColor, double showTextLevel, double showZoomLevel, double movingDiscriminationTime, double lineWidth, LineStyle lineStyle)
	{
		// Both colours are null and both sizes zero regardless of the arguments; line width and
		// style are taken as passed, and selection is always true.
		super(drawMode, true, x, y, 0.0, 0.0, null, null, showTextLevel, showZoomLevel, movingDiscriminationTime, lineWidth, lineStyle);
		this.owner = owner;
	}

	@Override
	public final void updateDynamicProperties(boolean animated)
	{
		// Called before the inherited update so that update sees whatever the owner changes on
		// this shape.
		owner.updatePortError2(this);
		super.updateDynamicProperties(animated);
	}
}
