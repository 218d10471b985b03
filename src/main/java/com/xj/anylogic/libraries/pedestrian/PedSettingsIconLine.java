/*
 * Open polyline inside the settings icon whose fill is empty while the owner has no pedestrians
 * and yellow-green otherwise, refreshed on each dynamic update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class PedSettingsIconLine extends ShapePolyLine {
    @AnyLogicInternalCodegenAPI
    private final static long serialVersionUID = -9211933535370918456L;

    private PedSettings owner;
    /**
     * Whatever is passed, y is fixed at 1.0, the point count at 12 and closed at false. Rotation
     * is 0 and the argument after miterLimit becomes 1.0.
     */
    PedSettingsIconLine( PedSettings owner, // Settings
                         ShapeDrawMode drawMode, boolean selected, double x, double y, double rotation, Paint lineColor, Paint fillColor, int numPoints, double[] pointsDX, double[] pointsDY, double[] pointsDZ, boolean closed, double miterLimit, double lineWidth, LineStyle lineStyle ) {
        super( drawMode, true, x, 1.0, 0.0, lineColor, fillColor, 12, pointsDX, pointsDY, pointsDZ, false, miterLimit, 1.0, lineStyle );
        this.owner = owner;
    }

    @Override
    public final void updateDynamicProperties( boolean simulation ) {
        setFillColor( owner.pedSet  .size( ) == 0 ? null : UtilitiesColor.yellowGreen );
        super.updateDynamicProperties(simulation);
    }
}
