/*
 * Closed outline of the settings icon whose fill changes from none to gainsboro once the owner has
 * any pedestrian, checked on each dynamic update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class PedSettingsFrameLine extends ShapePolyLine {
    @AnyLogicInternalCodegenAPI
    private final static long serialVersionUID = -9211933535370919731L;

    private PedSettings owner;
    /**
     * The point count and closed flag are fixed at 29 and true whatever is passed. Rotation is 0,
     * the selected argument becomes true, and the argument after miterLimit becomes 1.0.
     */
    PedSettingsFrameLine( PedSettings owner, ShapeDrawMode drawMode, boolean selected, double x, double y, double rotation, Paint lineColor, Paint fillColor, int numPoints, double[] pointsDX, double[] pointsDY, double[] pointsDZ, boolean closed, double miterLimit, double lineWidth, LineStyle lineStyle ) {
        super( drawMode, true, x, y, 0.0, lineColor, fillColor, 29, pointsDX, pointsDY, pointsDZ, true, miterLimit, 1.0, lineStyle );
        this.owner = owner;
    }

    @Override
    public final void updateDynamicProperties( boolean simulation ) {
        this.setFillColor( owner.pedSet.size( ) == 0 ? null : UtilitiesColor.gainsboro );
        super.updateDynamicProperties( simulation );
    }
}
