/*
 * Draws the sink's small dot oval and fills it according to the owning PedSink's pedestrian count.
 * The fill is recomputed from the stored sink on every dynamic-property update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.presentation.UtilitiesColor;

final class DotOvalShape extends com.xj.anylogic.engine.presentation.ShapeOval
{
	
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2314853831818792360L;
	
	private com.xj.anylogic.libraries.pedestrian.PedSink sink;
	
	DotOvalShape(com.xj.anylogic.libraries.pedestrian.PedSink owner, com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, boolean visible, double x, double y, double z, double angle, java.awt.Paint lineColor, java.awt.Paint fillColor, double width, double height, double baseLineWidth, double lineWidthMultiplier, com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
		super(drawMode, true, x, y, .0, .0, lineColor, fillColor, width, height, baseLineWidth, 1.0, lineStyle);
		this.sink = owner;
		}
	
	@Override
	public final void updateDynamicProperties(boolean isUnique) {
		// A count of zero clears the fill to null, and any positive count, such as 1, selects
		// yellow-green. The base update runs only after the fill is set.
		this.setFillColor(sink.countPeds() == 0 ? null : UtilitiesColor.yellowGreen);
		super.updateDynamicProperties(isUnique);
	}
}
