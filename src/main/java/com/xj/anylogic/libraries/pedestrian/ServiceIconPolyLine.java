package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon polyline that is filled only while the block holds at least one agent. It reads the owning
 * service on each update.
 */
final class ServiceIconPolyLine extends ShapePolyLine {

	private PedService service;

	/**
	 * x: The position of the first polyline point's x coordinate relative to the center of the shape's bounding box along the x axis.<br>
 * y: The position of the first polyline point's y coordinate relative to the center of the shape's bounding box along the y axis.<br>
 * z: The position of the first polyline point's z coordinate relative to the center of the shape's bounding box along the z axis.<br>
 * angle: The rotation angle of the polyline around the z axis.<br>
 * (x1, y1, z1), (x2, y1, z2), ... (xN, yN, zN): Polyline points 1...N. The coordinates are measured relativeley to the first point.<br>
 * lineThickness: Thickness of the polyline.<br>
 * endsType: The shape of the polyline ends.<br>
 * lineStyle: Style of the polyline: solid, dashed, etc.<br>
 */


	ServiceIconPolyLine(PedService _xjal_owner, ShapeDrawMode _xjal_drawMode, boolean _xjal_visible, double _xjal_x, double _xjal_y, double _xjal_z, Paint _xjal_lineColor, Paint _xjal_fillColor, int _xjal_pointsCount, double[] _xjal_pointsDX, double[] _xjal_pointsDY, double[] _xjal_pointsDZ, boolean _xjal_closed, double _xjal_lineThickness, double _xjal_opacityPercent, LineStyle _xjal_lineStyle) {
		// Always visible, with 12 points, an open path and full opacity. The count must match the
		// 12-element point arrays.
		super(_xjal_drawMode, true, _xjal_x, _xjal_y, 0.0, _xjal_lineColor, _xjal_fillColor, 12, _xjal_pointsDX, _xjal_pointsDY, _xjal_pointsDZ, false, _xjal_lineThickness, 1.0, _xjal_lineStyle);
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
private static final long serialVersionUID = -9223194012448668417L;

}
