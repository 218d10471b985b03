/*
 * Draws the sink's arrow polyline icon and fills it according to the owning PedSink's count. The
 * constructor stores the sink, and each dynamic-property update fills the shape yellow-green once
 * countPeds() is above zero and leaves it unfilled while the count is zero.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.presentation.UtilitiesColor;

final class ArrowLineShape extends com.xj.anylogic.engine.presentation.ShapePolyLine
{
	
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2314853831818841260L;
	
	private com.xj.anylogic.libraries.pedestrian.PedSink sink;

	ArrowLineShape(com.xj.anylogic.libraries.pedestrian.PedSink owner, com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, boolean visible, double x, double y, double z, java.awt.Paint lineColor, java.awt.Paint fillColor, int priority, double[] _pointsDX, double[] _pointsDY, double[] _pointsDZ, boolean rotateWhenMovingLinePoint, double baseLineWidth, double lineWidthMultiplier, com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
		super(drawMode, true, x, y, .0, lineColor, fillColor, 12, _pointsDX, _pointsDY, _pointsDZ, false, baseLineWidth, 1.0, lineStyle);
		this.sink = owner;
		}
	
	@Override
	public final void updateDynamicProperties(boolean isUnique) {
		// The fill is set before the base update runs. For example, a count of 0 gives a null fill
		// and a count of 3 gives yellow-green.
		this.setFillColor(sink.countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
		super.updateDynamicProperties(isUnique);
	}
}
