/*
 * Draws the sink's closed curve icon and fills it from the owning PedSink's count on each
 * dynamic-property update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.presentation.UtilitiesColor;

final class FlowCurveShape extends com.xj.anylogic.engine.presentation.ShapeCurve
{
	
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2314853831824035260L;
	
	private com.xj.anylogic.libraries.pedestrian.PedSink sink;
	
	FlowCurveShape(com.xj.anylogic.libraries.pedestrian.PedSink owner, boolean visible, double x, double y, java.awt.Paint lineColor, java.awt.Paint fillColor, int priority, boolean _closed, double[] _pointsDX, double[] _pointsDY, boolean rotateWhenMovingLinePoint, double lineWidthMultiplier, com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
		super(true, x, y, lineColor, fillColor, 9, true, _pointsDX, _pointsDY, false, 1.0, lineStyle);
		this.sink = owner;
		}
	
	@Override
	public final void updateDynamicProperties(boolean isUnique) {
		// Zero pedestrians gives no fill and any positive count gives yellow-green. The fill is
		// set before the base update draws with it.
		this.setFillColor(sink.countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
		super.updateDynamicProperties(isUnique);
	}
}
