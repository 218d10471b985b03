/*
 * A polyline icon part whose fill follows the owning PedGroupDisassemble block. Each
 * dynamic-property update first lets the block set its fill, then runs the base update.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.awt.Paint;

final class PolyLineFillD extends com.xj.anylogic.engine.presentation.ShapePolyLine {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615447103139675773L;

  // block this shape belongs to
  private PedGroupDisassemble owner;


  PolyLineFillD(final PedGroupDisassemble owner, final com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, final boolean shouldRotate, final double x, final double y, final double z, final Paint lineColor, final Paint fillColor, final int pointCount, final double[] pointsDX, final double[] pointsDY, final double[] pointsDZ, final boolean isClosedPolygon, final double lineWidth, final double scale, final com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
    // Whatever is passed, the point count is fixed at 14, matching the 14-entry arrays from
    // createShapes. The line is open, scale is 1.0, rotation is on and z is 0.0.
    super(drawMode, true, x, y, 0.0, lineColor, fillColor, 14, pointsDX, pointsDY, pointsDZ, false, lineWidth, 1.0, lineStyle);
    this.owner = owner;
  }

  
  @Override
  public final void updateDynamicProperties(boolean duringAnimation) {
    // fillPolyLineYellowA gives a yellowGreen fill when countPeds() is nonzero, and no fill at
    // zero.
    owner.fillPolyLineYellowA(this);
    super.updateDynamicProperties(duringAnimation);
  }

}
