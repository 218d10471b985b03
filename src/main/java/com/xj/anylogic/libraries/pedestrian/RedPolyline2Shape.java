/*
 * Draws a second open red polyline icon part for a PedGroupChangeFormation block, unfilled while
 * countPeds() is 0 and red afterwards.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class RedPolyline2Shape extends ShapePolyLine {

    private PedGroupChangeFormation formation;

    RedPolyline2Shape(PedGroupChangeFormation formation, ShapeDrawMode drawOnTop,boolean is3D,double x0,double y0,double z0,Paint lineColor,Paint fillColor,int pointCount,double[] pointsDx,double[] pointsDy,double[] pointsDz,boolean isClosed,double lineTransparency,double fillTransparency,LineStyle lineStyle) {
        // The point count is fixed to 12, the outline is open and the fill transparency is 1.0.
        // The 12 equals the length of the polyline2 arrays passed by getTopBlock, which must stay
        // in step with it.
        super(drawOnTop,true,x0,y0,0,lineColor,fillColor,12,pointsDx,pointsDy,pointsDz,false,lineTransparency,1.0,lineStyle);
        this.formation = formation;
    }

    @Override
    public final void updateDynamicProperties(boolean recoverPercentagePoints) {
        // Only the fill follows the count, and it is set before the superclass refresh runs.
        setFillColor(formation.countPeds() == 0 ? null : UtilitiesColor.red);
        super.updateDynamicProperties(recoverPercentagePoints);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066274175782158L;
}
