/*
 * An oval marker whose outline shows the error state of the owning block's inner output port.
 * Before each dynamic-property update it asks the block for a line color, then the base update
 * runs.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.awt.Paint;

final class ErrorOvalOutline extends com.xj.anylogic.engine.presentation.ShapeOval {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615447104498351917L;

  // block this shape belongs to
  private PedGroupDisassemble owner;


  ErrorOvalOutline(final PedGroupDisassemble owner, final com.xj.anylogic.engine.presentation.ShapeDrawMode drawMode, final boolean shouldRotate, final double x, final double y, final double z, final double rotationAngle, final Paint lineColor, final Paint fillColor, final double width, final double height, final double raduisCornerX, final double radiusCornerY, final com.xj.anylogic.engine.presentation.LineStyle lineStyle) {
    // Line and fill colors start as null whatever is passed, so the oval draws nothing until the
    // block sets a color; rotation is on, and z and angle are 0.0.
    super(drawMode, true, x, y, 0.0, 0.0, null, null, width, height, raduisCornerX, radiusCornerY, lineStyle);
    this.owner = owner;
  }

  
  @Override
  public final void updateDynamicProperties(boolean duringAnimation) {
    // The line becomes red while processBlock.out.isError() is true, and null otherwise.
    owner.outlineOvalOnError(this);
    super.updateDynamicProperties(duringAnimation);
  }

}
