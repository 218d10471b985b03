/*
 * A polyline whose fill is refreshed by the owning PedSelectOutput through updateArrowFill before
 * each inherited dynamic-property update.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.awt.Paint;

final class PedSelectOutputPolyLineShape extends ShapePolyLine
{
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2893748857914440322L;
    /**
     * Set once in the constructor and used on every update, so it must not be null when the shape
     * is refreshed.
     */
    private PedSelectOutput owner;

    PedSelectOutputPolyLineShape(PedSelectOutput owner, ShapeDrawMode drawMode, boolean showSelection, double x, double y, double z, Paint lineColor, Paint fillColor, int pointCount, double[] dx, double[] dy, double[] dz, boolean closed, double zoomLevel, double lineWidth, LineStyle lineStyle)
    {
        // The superclass always gets zero for z, 12 as the point count, false for closed and a
        // line width of 1.0, whatever pointCount, closed and lineWidth hold; dx, dy and dz are
        // passed through.
        super(drawMode, true, x, y, 0.0D, lineColor, fillColor, 12, dx, dy, dz, false, zoomLevel, 1.0D, lineStyle);
        this.owner = owner;
    }

    @Override
    public final void updateDynamicProperties(boolean animated)
    {
        // The owner's hook runs first so the inherited update uses the fill it sets.
        this.owner.updateArrowFill(this);
        super.updateDynamicProperties(animated);
    }
}
