/*
 * An oval placed over the icon's ccl port that gets a red outline while the cancel block's out
 * port reports an error, and no outline otherwise.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class CancelErrorOval extends ShapeOval {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564288846454429L;

   /**
    * Line colour, fill colour and rotation are passed as null, null and 0 whatever the arguments
    * are, so the oval shows nothing until updateDynamicProperties sets red. Radii, height, line
    * width and style come from the caller.
    */
   CancelErrorOval(PedChangeGround ground, ShapeDrawMode smDraw, boolean locked, double x, double y, double z, double rotation, Paint lineColor, Paint fillColor, double radiusX, double radiusY, double zHeight, double lineWidth, LineStyle lineStyle) {
      super(smDraw, true, x, y, 0.0D, 0.0D, null, null, radiusX, radiusY, zHeight, lineWidth, lineStyle);
      this.ground = ground;
   }

   @Override
   public final void updateDynamicProperties(boolean modelMode) {
      this.setLineColor(this.ground.cancelBlock.out.isError()?UtilitiesColor.red:null);
      super.updateDynamicProperties(modelMode);
   }
}
