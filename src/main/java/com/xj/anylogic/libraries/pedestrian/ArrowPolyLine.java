package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Arrow polyline that shows as an outline when the block is empty and as a solid shape when it is
 * occupied.
 */
final class ArrowPolyLine extends ShapePolyLine {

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


	ArrowPolyLine(PedService _xjal_owner, ShapeDrawMode _xjal_drawMode, boolean _xjal_visible, double _xjal_x, double _xjal_y, double _xjal_z, Paint _xjal_lineColor, Paint _xjal_fillColor, int _xjal_pointsCount, double[] _xjal_pointsDX, double[] _xjal_pointsDY, double[] _xjal_pointsDZ, boolean _xjal_closed, double _xjal_lineThickness, double _xjal_opacityPercent, LineStyle _xjal_lineStyle) {
		// The line color is forced to null and the path is closed with 9 points. The count must
		// match the 9-element point arrays.
		super(_xjal_drawMode, true, _xjal_x, _xjal_y, 0.0, null, _xjal_fillColor, 9, _xjal_pointsDX, _xjal_pointsDY, _xjal_pointsDZ, true, _xjal_lineThickness, _xjal_opacityPercent, _xjal_lineStyle);
	this.service = _xjal_owner;
}

	

@Override
public final void updateDynamicProperties(boolean _xjal_animated) {
	// Outline and fill swap together: black outline with no fill when empty, black fill with no
	// outline otherwise.
	setLineColor(service.size() == 0 ? UtilitiesColor.black : null);
	setFillColor(service.size() == 0 ? null : UtilitiesColor.black);
	super.updateDynamicProperties(_xjal_animated);
}

/**
 * Serial id
 */
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194012449652561L;

}
