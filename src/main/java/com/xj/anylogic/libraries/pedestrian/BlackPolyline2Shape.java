/*
 * Draws the second black polyline icon of a PedGroupChangeFormation block. It is outlined in black
 * with no fill while countPeds() is 0, and filled black with no outline after the first pedestrian
 * has left.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class BlackPolyline2Shape extends ShapePolyLine {

    private PedGroupChangeFormation formation;

    BlackPolyline2Shape(PedGroupChangeFormation formation, ShapeDrawMode drawOnTop,boolean is3D,double x0,double y0,double z0,Paint lineColor,Paint fillColor,int pointCount,double[] pointsDx,double[] pointsDy,double[] pointsDz,boolean isClosed,double lineTransparency,double fillTransparency,LineStyle lineStyle) {
        // true, 0, null, 9 and a closed outline are passed in place of is3D, z0, lineColor,
        // pointCount and isClosed. The 9 matches the polyline9 arrays that getTopBlock supplies.
        super(drawOnTop,true,x0,y0,0,null,fillColor,9,pointsDx,pointsDy,pointsDz,true,lineTransparency,fillTransparency,lineStyle);
        this.formation = formation;
    }

    @Override
    public final void updateDynamicProperties(boolean recoverPercentagePoints) {
        // The line and fill are swapped as a pair on every refresh, before the superclass update.
        setLineColor(formation.countPeds() == 0 ? UtilitiesColor.black : null);
        setFillColor(formation.countPeds() == 0 ? null : UtilitiesColor.black);
        super.updateDynamicProperties(recoverPercentagePoints);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066274175737113L;
}
