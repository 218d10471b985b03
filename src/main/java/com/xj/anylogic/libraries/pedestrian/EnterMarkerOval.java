package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Marker oval whose fill is set by PedEnter each update.
 */
final class EnterMarkerOval extends ShapeOval
{

    EnterMarkerOval(PedEnter enter, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, double rotation,
    Paint lineColor, Paint fillColor, double radiusX, double radiusY,
    double lineWidth, double zHeight, LineStyle lineStyle)
    {
        // Several arguments are ignored: it is always public, z and rotation are 0, and zHeight is
        // 1.
        super(drawMode, true, x, y, 0.0D, 0.0D, lineColor, fillColor, radiusX, radiusY, lineWidth, 1.0D, lineStyle);
        this.enter = enter;
    }

    @Override
    public final void updateDynamicProperties(boolean first)
    {
        // The fill must be set before super runs, so that it uses the current colour.
        enter.styleMarkerFill(this);
        super.updateDynamicProperties(first);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798729045736224L;
    private PedEnter enter;
}
