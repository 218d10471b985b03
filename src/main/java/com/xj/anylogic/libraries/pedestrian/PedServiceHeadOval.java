package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon oval that is filled only while the block holds at least one agent. It reads the owning
 * service on each update.
 */
final class PedServiceHeadOval extends ShapeOval {

	private PedService service;

	/**
	 * xyz: The position of the shape center (meters).<br>
 * angle: The rotation angle of the shape around the z axis.<br>
 * radiusX: Width of the shape along the x axis.<br>
 * radiusY: Height of the shape along the y axis.<br>
 * lineThickness: Thickness of the shape outline line.<br>
 * lineStyle: Style of the shape outline line such as solid, dashed, etc.<br>
 */


	PedServiceHeadOval(PedService _xjal_owner, ShapeDrawMode _xjal_drawMode, boolean _xjal_visible, double _xjal_x, double _xjal_y, double _xjal_z, double _xjal_angle, Paint _xjal_lineColor, Paint _xjal_fillColor, double _xjal_radiusX, double _xjal_radiusY, double _xjal_lineThickness, double _xjal_opacityPercent, LineStyle _xjal_lineStyle) {
		// Always visible, with z and angle fixed at 0 and full opacity.
		super(_xjal_drawMode, true, _xjal_x, _xjal_y, 0.0, 0.0, _xjal_lineColor, _xjal_fillColor, _xjal_radiusX, _xjal_radiusY, _xjal_lineThickness, 1.0, _xjal_lineStyle);
	this.service = _xjal_owner;
}

	

@Override
public final void updateDynamicProperties(boolean _xjal_animated) {
	// No fill when size() is 0, otherwise yellowGreen. It is set before super so this frame uses
	// it.
	setFillColor(service.size() == 0 ? null : UtilitiesColor.yellowGreen);
	super.updateDynamicProperties(_xjal_animated);
}

/**
 * Serial id
 */
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194012448668421L;

}
