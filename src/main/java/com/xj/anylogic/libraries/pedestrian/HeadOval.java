/*
 * A small oval in the icon, filled yellow-green while the owning block holds pedestrians and
 * unfilled when size() is 0, in step with ActiveArrow.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class HeadOval extends ShapeOval {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564287570398157L;

   /**
    * Line width is always 1.0, z and rotation 0 and locked true, whatever is passed for them.
    * Colours, radii, height and style come from the caller.
    */
   HeadOval(PedChangeGround ground, ShapeDrawMode smDraw, boolean locked, double x, double y, double z, double rotation, Paint lineColor, Paint fillColor, double radiusX, double radiusY, double zHeight, double lineWidth, LineStyle lineStyle) {
      super(smDraw, true, x, y, 0.0D, 0.0D, lineColor, fillColor, radiusX, radiusY, zHeight, 1.0D, lineStyle);
      this.ground = ground;
   }

   @Override
   public final void updateDynamicProperties(boolean modelMode) {
      this.setFillColor(this.ground.size() == 0?null:UtilitiesColor.yellowGreen);
      super.updateDynamicProperties(modelMode);
   }
}
