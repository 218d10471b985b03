package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Filled polyline with no outline, whose line and fill colours are set by PedEnter each update.
 */
final class EnterFillPolyLine extends ShapePolyLine
{

    EnterFillPolyLine(PedEnter enter, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z,
    Paint lineColor, Paint fillColor, int pointCount, double[] dx, double[] dy, double[] dz,
    boolean closed, double lineWidth, double zHeight, LineStyle lineStyle)
    {
        // Line color is always null. It is fixed at 9 closed points, and the given zHeight is
        // kept.
        super(drawMode, true, x, y, 0.0D, null, fillColor, 9, dx, dy, dz, true, lineWidth, zHeight, lineStyle);
        this.enter = enter;
    }

    @Override
    public final void updateDynamicProperties(boolean first)
    {
        // The colours must be set before super runs, so that it uses the current ones.
        enter.styleFillLine(this);
        super.updateDynamicProperties(first);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798729027844703L;
    private PedEnter enter;
}
