package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval whose outline colour is set by PedEnter each update.
 */
final class EnterFillOval extends ShapeOval
{

    EnterFillOval(PedEnter enter, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, double rotation,
    Paint lineColor, Paint fillColor, double radiusX, double radiusY,
    double lineWidth, double zHeight, LineStyle lineStyle)
    {
        // Both colors are always null and rotation is 0. The given zHeight is kept.
        super(drawMode, true, x, y, 0.0D, 0.0D, null, null, radiusX, radiusY, lineWidth, zHeight, lineStyle);
        this.enter = enter;
    }

    @Override
    public final void updateDynamicProperties(boolean first)
    {
        // The outline colour must be set before super runs, so that it uses the current one.
        enter.styleErrorOval(this);
        super.updateDynamicProperties(first);
    }

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -9222798727685712735L;
    private PedEnter enter;
}
