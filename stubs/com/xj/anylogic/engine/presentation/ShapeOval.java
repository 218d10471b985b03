// Stand-in for the simulation engine's ShapeOval (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;

/** Oval centred at (x, y). */
public class ShapeOval extends ShapeLineFill {

    private static final long serialVersionUID = 1L;

    private double radiusX, radiusY;
    private double zHeight;

    public ShapeOval() {
    }

    public ShapeOval(ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, double rotation,
            Paint lineColor, Paint fillColor, double radiusX, double radiusY, double zHeight, double lineWidth,
            LineStyle lineStyle) {
        super(x, y, z, rotation, lineColor, fillColor, lineWidth, lineStyle);
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.zHeight = zHeight;
    }

    /** Makes the oval a circle of the given radius. */
    public void setRadius(double radius) {
        radiusX = radius;
        radiusY = radius;
    }
}
