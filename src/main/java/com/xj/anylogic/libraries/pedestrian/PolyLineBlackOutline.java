/*
 * A closed polyline arrow whose drawing style follows the owning block's ped count. Each
 * dynamic-property update first lets the block restyle it, then runs the base update.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.awt.Paint;

final class PolyLineBlackOutline extends com.xj.anylogic.engine.presentation.ShapePolyLine {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615447103211027053L;

  // block this shape belongs to
  private PedGroupDisassemble owner;


  PolyLineBlackOutline(final PedGroupDisassemble owner, final com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, final boolean shouldRotate, final double x, final double y, final double z, final Paint lineColor, final Paint fillColor, final int pointCount, final double[] pointsDX, final double[] pointsDY, final double[] pointsDZ, final boolean isClosedPolygon, final double lineWidth, final double scale, final com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
    // The line color starts null and the point count is fixed at 9, matching the 9-entry arrays
    // from createShapes. The shape is closed, z is 0.0 and rotation is on, but the scale argument
    // passes through.
    super(drawMode, true, x, y, 0.0, null, fillColor, 9, pointsDX, pointsDY, pointsDZ, true, lineWidth, scale, lineStyle);
    this.owner = owner;
  }

  
  @Override
  public final void updateDynamicProperties(boolean duringAnimation) {
    // With countPeds() at 0 the arrow is a black outline with no fill. Otherwise it is solid black
    // with no line.
    owner.shadePolyLineBlack(this);
    super.updateDynamicProperties(duringAnimation);
  }

}
