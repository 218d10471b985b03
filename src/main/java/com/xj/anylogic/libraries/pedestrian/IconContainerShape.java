/*
 * Groups the density map's legend shapes under one container and sends every click on it to the
 * owning density map block, which decides the outcome for the icon container shape id.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeGroup;

final class IconContainerShape extends ShapeGroup {

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3026992056790212762L;

	/**
	Density map block that handles clicks on this group.
	*/
	private PedDensityMap_xjal owner;

	IconContainerShape(PedDensityMap_xjal owner, Presentable parent, ShapeDrawMode drawMode, boolean bound, double x, double y, double z, double angle, Object... members) {
		super(parent, drawMode, true, x, y, 0.0, angle, members);
		this.owner = owner;
	}

	@AnyLogicInternalCodegenAPI
	public boolean onClick(double actualX, double actualY) {
		// The sub-shape index is always 0 here; the returned flag tells the caller whether the
		// click was consumed.
		return owner.onShapeClick(PedDensityMap_xjal._iconContainer, 0, actualX, actualY);
	}

}
