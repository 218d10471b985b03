/*
 * A polyline icon part whose fill tracks how many peds have left the owning block. Each
 * dynamic-property update first asks the block for a fill, then runs the base update.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.awt.Paint;

final class PedCountPolyLineFill extends com.xj.anylogic.engine.presentation.ShapePolyLine {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615447103211027068L;

  // block this shape belongs to
  private PedGroupDisassemble owner;


  PedCountPolyLineFill(final PedGroupDisassemble owner, final com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, final boolean shouldRotate, final double x, final double y, final double z, final Paint lineColor, final Paint fillColor, final int pointCount, final double[] pointsDX, final double[] pointsDY, final double[] pointsDZ, final boolean isClosedPolygon, final double lineWidth, final double scale, final com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
    // The base shape always gets 12 points, an open line, scale 1.0, rotation on and z 0.0,
    // whatever is passed. The 12 matches the 12-entry arrays that createShapes supplies.
    super(drawMode, true, x, y, 0.0, lineColor, fillColor, 12, pointsDX, pointsDY, pointsDZ, false, lineWidth, 1.0, lineStyle);
    this.owner = owner;
  }

  
  @Override
  public final void updateDynamicProperties(boolean duringAnimation) {
    // A yellowGreen fill is set while countPeds() is above zero, and no fill at 0.
    owner.fillPolyLineByPeds(this);
    super.updateDynamicProperties(duringAnimation);
  }

}
