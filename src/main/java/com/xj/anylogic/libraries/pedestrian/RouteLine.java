/*
 * A closed nine-point polyline of the icon. While the owner is empty it shows as a black outline
 * with no fill, and while it holds pedestrians as a black fill with no outline.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class RouteLine extends ShapePolyLine {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564287500406685L;

   RouteLine(PedChangeGround ground, ShapeDrawMode smDraw, boolean locked, double x, double y, double z, Paint lineColor, Paint fillColor, int pointCount, double[] DX, double[] DY, double[] DZ, boolean closed, double zHeight, double lineWidth, LineStyle style) {
      // The line colour argument is replaced by null, and nine points and a closed outline are set
      // here. Line width and style come from the caller, which passes 0.5.
      super(smDraw, true, x, y, 0.0D, null, fillColor, 9, DX, DY, DZ, true, zHeight, lineWidth, style);
      this.ground = ground;
   }

   @Override
   public final void updateDynamicProperties(boolean modelMode) {
      this.setLineColor(this.ground.size() == 0?UtilitiesColor.black:null);
      this.setFillColor(this.ground.size() == 0?null:UtilitiesColor.black);
      super.updateDynamicProperties(modelMode);
   }
}
