package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

/**
 * Dashed polyline whose fill is set by PedEnter each update.
 */
final class EnterDashedPolyLine extends ShapePolyLine
{

    EnterDashedPolyLine(PedEnter enter, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z,
    Paint lineColor, Paint fillColor, int pointCount, double[] dx, double[] dy, double[] dz,
    boolean closed, double lineWidth, double zHeight, LineStyle lineStyle)
    {
        // The shape is always open with 12 points. The isPublic, z, pointCount, closed and zHeight
        // arguments are ignored.
        super(drawMode, true, x, y, 0.0D, lineColor, fillColor, 12, dx, dy, dz, false, lineWidth, 1.0D, lineStyle);
        this.enter = enter;
    }

    @Override
    public final void updateDynamicProperties(boolean first)
    {
        // The fill must be set before super runs, so that it uses the current colour.
        enter.styleDashedFill(this);
        super.updateDynamicProperties(first);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798729045736283L;
    private PedEnter enter;
}
