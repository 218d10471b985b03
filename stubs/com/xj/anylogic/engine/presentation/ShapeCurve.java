// Stand-in for the simulation engine's ShapeCurve (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;

/** Curve through points given as offsets (dx, dy) from (x, y). */
public class ShapeCurve extends ShapeLineFill {

    private static final long serialVersionUID = 1L;

    private final double[] dx, dy;
    private final boolean interpolated;
    private final boolean closed;

    public ShapeCurve(boolean isPublic, double x, double y, Paint lineColor, Paint fillColor, int nPoints,
            boolean interpolated, double[] dx, double[] dy, boolean closed, double lineWidth, LineStyle lineStyle) {
        super(x, y, 0, 0, lineColor, fillColor, lineWidth, lineStyle);
        this.dx = ShapePolyLine.copy(dx, nPoints);
        this.dy = ShapePolyLine.copy(dy, nPoints);
        this.interpolated = interpolated;
        this.closed = closed;
    }
}
