/*
 * Draws the error marker oval of a PedGroupChangeFormation block. Its outline is red while the
 * block's internal transfer reports an error on its out port, and it has no line color otherwise.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class ErrorOvalShape extends ShapeOval {

    private PedGroupChangeFormation formation;

    ErrorOvalShape(PedGroupChangeFormation formation, ShapeDrawMode drawOnTop,boolean is3D,double x0,double y0,double z0,double rotation,Paint lineColor,Paint fillColor,double ax,double ay,double lineWidth,double transparency,LineStyle lineStyle) {
        // Both colors start as null whatever is passed, and is3D, z0 and rotation are fixed to
        // true, 0 and 0, so the marker has no color until a refresh sets the red line.
        super(drawOnTop,true,x0,y0,0,0,null,null,ax,ay,lineWidth,transparency,lineStyle);
        this.formation = formation;
    }

    @Override
    public final void updateDynamicProperties(boolean recoverPercentagePoints) {
        // Only the line is driven here; the fill stays null.
        setLineColor(formation.processBlock.out.isError() ? UtilitiesColor.red : null);
        super.updateDynamicProperties(recoverPercentagePoints);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6329066272900390237L;
}
