/*
 * A twelve-point polyline in the block icon that fills itself yellow-green while the owning
 * PedChangeGround holds at least one pedestrian, and stays unfilled when it holds none.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class ActiveArrow extends ShapePolyLine {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564287570398156L;

   /**
    * The superclass always gets locked true, z 0, 12 points, an open outline and line width 1.0,
    * whatever is passed for those arguments. The offset arrays supplied must therefore hold 12
    * points each.
    */
   ActiveArrow(PedChangeGround ground, ShapeDrawMode smDraw, boolean locked, double x, double y, double z, Paint lineColor, Paint fillColor, int pointCount, double[] DX, double[] DY, double[] DZ, boolean closed, double zHeight, double lineWidth, LineStyle style) {
      super(smDraw, true, x, y, 0.0D, lineColor, fillColor, 12, DX, DY, DZ, false, zHeight, 1.0D, style);
      this.ground = ground;
   }

   @Override
   public final void updateDynamicProperties(boolean modelMode) {
      // The fill is set before the superclass update runs, so each redraw uses the current size().
      this.setFillColor(this.ground.size() == 0?null:UtilitiesColor.yellowGreen);
      super.updateDynamicProperties(modelMode);
   }
}
