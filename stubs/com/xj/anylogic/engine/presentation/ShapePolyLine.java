// Stand-in for the simulation engine's ShapePolyLine (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;
import java.util.Arrays;

/** Polyline whose points are offsets (dx, dy, dz) from (x, y, z). */
public class ShapePolyLine extends ShapeLineFill {

    private static final long serialVersionUID = 1L;

    private double[] dx = new double[0], dy = new double[0], dz = new double[0];
    private boolean closed;
    private double zHeight;

    public ShapePolyLine() {
    }

    public ShapePolyLine(boolean isPublic, double x, double y, Paint lineColor, Paint fillColor, int nPoints,
            double[] dx, double[] dy, boolean closed, double lineWidth, LineStyle lineStyle) {
        this(ShapeDrawMode.SHAPE_DRAW_2D, isPublic, x, y, 0, lineColor, fillColor, nPoints, dx, dy, null, closed,
                0, lineWidth, lineStyle);
    }

    public ShapePolyLine(ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, Paint lineColor,
            Paint fillColor, int nPoints, double[] dx, double[] dy, double[] dz, boolean closed, double zHeight,
            double lineWidth, LineStyle lineStyle) {
        super(x, y, z, 0, lineColor, fillColor, lineWidth, lineStyle);
        this.dx = copy(dx, nPoints);
        this.dy = copy(dy, nPoints);
        this.dz = copy(dz, nPoints);
        this.closed = closed;
        this.zHeight = zHeight;
    }

    /** The first n values of a (zero-padded; all zeros for null), in a new array. */
    static double[] copy(double[] a, int n) {
        return a == null ? new double[n] : Arrays.copyOf(a, n);
    }

    public int getNPoints() { return dx.length; }

    /** Resizes the point arrays, keeping the first points and adding (0, 0, 0) offsets. */
    public void setNPoints(int n) {
        dx = copy(dx, n);
        dy = copy(dy, n);
        dz = copy(dz, n);
    }

    public double getPointDx(int i) { return dx[i]; }
    public double getPointDy(int i) { return dy[i]; }
    public void setPointDx(int i, double value) { dx[i] = value; }
    public void setPointDy(int i, double value) { dy[i] = value; }

    public boolean isClosed() { return closed; }
}
