// Stand-in for the simulation engine's ShapeLine (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;

/** Line from (x, y, z) to (x + dx, y + dy, z + dz). */
public class ShapeLine extends Shape {

    private static final long serialVersionUID = 1L;

    private Paint color;
    private double dx, dy, dz;
    private double lineWidth = 1;
    private double zHeight;
    private LineStyle lineStyle = LineStyle.LINE_STYLE_SOLID;

    public ShapeLine() {
    }

    public ShapeLine(ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, Paint color,
            double dx, double dy, double dz, double lineWidth, double zHeight, LineStyle lineStyle) {
        super(x, y, z, 0);
        this.color = color;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.lineWidth = lineWidth;
        this.zHeight = zHeight;
        this.lineStyle = lineStyle;
    }

    public double getDx() { return dx; }
    public double getDy() { return dy; }
    public void setDx(double dx) { this.dx = dx; }
    public void setDy(double dy) { this.dy = dy; }

    public void setColor(Paint color) { this.color = color; }
    public void setLineWidth(double lineWidth) { this.lineWidth = lineWidth; }
    public void setLineStyle(LineStyle lineStyle) { this.lineStyle = lineStyle; }
}
