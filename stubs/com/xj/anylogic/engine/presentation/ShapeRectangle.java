// Stand-in for the simulation engine's ShapeRectangle (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;

/** Rectangle with its corner at (x, y), rotated about that corner. */
public class ShapeRectangle extends ShapeLineFill {

    private static final long serialVersionUID = 1L;

    private double width, height;
    private double zHeight;

    public ShapeRectangle() {
    }

    public ShapeRectangle(ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, double rotation,
            Paint lineColor, Paint fillColor, double width, double height, double zHeight, double lineWidth,
            LineStyle lineStyle) {
        super(x, y, z, rotation, lineColor, fillColor, lineWidth, lineStyle);
        this.width = width;
        this.height = height;
        this.zHeight = zHeight;
    }

    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public void setWidth(double width) { this.width = width; }
    public void setHeight(double height) { this.height = height; }
}
