/*
 * Draws a red round icon part of a PedGroupChangeFormation block. It is filled red once the
 * block's countPeds() is above 0 and has no fill while the count is 0.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class RedOval1Shape extends ShapeOval {

    private PedGroupChangeFormation formation;

    RedOval1Shape(PedGroupChangeFormation formation, ShapeDrawMode drawOnTop,boolean is3D,double x0,double y0,double z0,double rotation,Paint lineColor,Paint fillColor,double ax,double ay,double lineWidth,double transparency,LineStyle lineStyle) {
        // true, 0, 0 and 1.0 are passed in place of is3D, z0, rotation and transparency; the line
        // color comes from the block's static constant.
        super(drawOnTop,true,x0,y0,0,0,lineColor,fillColor,ax,ay,lineWidth,1.0,lineStyle);
        this.formation = formation;
    }

    @Override
    public final void updateDynamicProperties(boolean recoverPercentagePoints) {
        // Only the fill is driven by the count, before the superclass refresh.
        setFillColor(formation.countPeds() == 0 ? null : UtilitiesColor.red);
        super.updateDynamicProperties(recoverPercentagePoints);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066274175454238L;
}
