package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Outline polyline whose fill is set by PedEnter each update.
 */
final class EnterOutlinePolyLine extends ShapePolyLine
{

    EnterOutlinePolyLine(PedEnter enter, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z,
    Paint lineColor, Paint fillColor, int pointCount, double[] dx, double[] dy, double[] dz,
    boolean closed, double lineWidth, double zHeight, LineStyle lineStyle)
    {
        // Several arguments are ignored: it is always public, z is 0, it has 6 points, it is
        // closed, and zHeight is 1.
        super(drawMode, true, x, y, 0.0D, lineColor, fillColor, 6, dx, dy, dz, true, lineWidth, 1.0D, lineStyle);
        this.enter = enter;
    }

    @Override
    public final void updateDynamicProperties(boolean first)
    {
        // The fill must be set before super runs, so that it uses the current colour.
        enter.styleArrowFill(this);
        super.updateDynamicProperties(first);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798729045916172L;
    private PedEnter enter;
}
