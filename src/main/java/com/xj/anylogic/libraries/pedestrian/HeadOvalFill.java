/*
 * An oval icon part whose fill follows the owning PedGroupDisassemble block. Each dynamic-property
 * update first lets the block recolor it, then runs the base update.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.awt.Paint;

final class HeadOvalFill extends com.xj.anylogic.engine.presentation.ShapeOval {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615447103211027308L;

  // block this shape belongs to
  private PedGroupDisassemble owner;


  HeadOvalFill(final PedGroupDisassemble owner, final com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, final boolean shouldRotate, final double x, final double y, final double z, final double rotationAngle, final Paint lineColor, final Paint fillColor, final double width, final double height, final double raduisCornerX, final double radiusCornerY, final com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
    // Whatever is passed, rotation is on, z and rotation angle are 0.0, and radiusCornerY is fixed
    // at 1.0.
    super(drawMode, true, x, y, 0.0, 0.0, lineColor, fillColor, width, height, raduisCornerX, 1.0, lineStyle);
    this.owner = owner;
  }

  
  @Override
  public final void updateDynamicProperties(boolean duringAnimation) {
    // fillOvalGreen gives a yellowGreen fill when countPeds() is nonzero, and no fill when no ped
    // has left the block.
    owner.fillOvalGreen(this);
    super.updateDynamicProperties(duringAnimation);
  }

}
