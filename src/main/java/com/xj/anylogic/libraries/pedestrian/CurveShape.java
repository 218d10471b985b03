package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeCurve;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

/**
 * Icon curve that is filled only while the block holds at least one agent. It reads the owning
 * service on each update.
 */
final class CurveShape extends ShapeCurve {

	private PedService service;

	/**
	 * x: The position of the first curve point's x coordinate relative to the center of the shape's bounding box along the x axis.<br>
 * y: The position of the first curve point's y coordinate relative to the center of the shape's bounding box along the y axis.<br>
 * (x1, y1), (x2, y1), ... (xf, yf): Curve points from which the shape is made.<br>
 * lineThickness: Thickness of the curve outline.<br>
 * lineStyle: Style of the curve outline; solid, dashed, etc.<br>
 */


	CurveShape(PedService _xjal_owner, boolean _xjal_visible, double _xjal_x, double _xjal_y, Paint _xjal_lineColor, Paint _xjal_fillColor, int _xjal_pointsCount, boolean _xjal_interpolation, double[] _xjal_pointsDX, double[] _xjal_pointsDY, boolean _xjal_close, double _xjal_lineThickness, LineStyle _xjal_lineStyle) {
		// Always visible and interpolated, with 12 points and an open path. The count must match
		// the 12-element point arrays.
		super(true, _xjal_x, _xjal_y, _xjal_lineColor, _xjal_fillColor, 12, true, _xjal_pointsDX, _xjal_pointsDY, false, 1.0, _xjal_lineStyle);
	this.service = _xjal_owner;
}

	

@Override
public final void updateDynamicProperties(boolean _xjal_animated) {
	// No fill when size() is 0, otherwise powderBlue. It is set before super so this frame uses
	// it.
	setFillColor(service.size() == 0 ? null : UtilitiesColor.powderBlue);
	super.updateDynamicProperties(_xjal_animated);
}

/**
 * Serial id
 */
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194012448665110L;

}
