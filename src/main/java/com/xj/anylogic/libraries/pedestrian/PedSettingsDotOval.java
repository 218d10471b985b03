/*
 * Oval in the settings icon whose fill follows the owner's pedestrian count: no fill while pedSet
 * is empty, yellow-green otherwise, recomputed on each dynamic update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Paint;

final class PedSettingsDotOval extends ShapeOval {
    @AnyLogicInternalCodegenAPI
    private final static long serialVersionUID = -9211933535370918439L;

    private PedSettings owner;

    /**
     * Only x is taken from the position arguments: y, z and rotation become 0, the selected
     * argument is replaced by true, and 1.0 replaces the argument that follows lineWidth.
     */
    PedSettingsDotOval( PedSettings owner, // Settings
                        ShapeDrawMode drawMode, boolean selected, double x, double y, double z, double rotation, Paint lineColor, Paint fillColor, double width, double height, double lineWidth, double miterLimit, LineStyle lineStyle ) {
        super( drawMode, true, x, 0.0, 0.0, 0.0, lineColor, fillColor, width, height, lineWidth, 1.0, lineStyle );
        this.owner = owner;
    }

    @Override
    public final void updateDynamicProperties( boolean simulation ) {
        setFillColor( owner.pedSet  .size( ) == 0 ? null : UtilitiesColor.yellowGreen );
        super .updateDynamicProperties( simulation );
    }
}
