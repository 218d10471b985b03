// Stand-in for the simulation engine's ShapeLineFill (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Paint;

/** Shape with an outline (colour, width, style) and a fill colour. */
public abstract class ShapeLineFill extends Shape {

    private static final long serialVersionUID = 1L;

    private Paint lineColor;
    private Paint fillColor;
    private double lineWidth = 1;
    private LineStyle lineStyle = LineStyle.LINE_STYLE_SOLID;

    protected ShapeLineFill() {
    }

    ShapeLineFill(double x, double y, double z, double rotation, Paint lineColor, Paint fillColor,
            double lineWidth, LineStyle lineStyle) {
        super(x, y, z, rotation);
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.lineWidth = lineWidth;
        this.lineStyle = lineStyle;
    }

    /** The fill set last if it is a Color, otherwise null. */
    public Color getFillColor() {
        return fillColor instanceof Color ? (Color) fillColor : null;
    }

    public void setFillColor(Paint fillColor) { this.fillColor = fillColor; }

    /** The outline colour set last if it is a Color, otherwise null. */
    public Color getLineColor() {
        return lineColor instanceof Color ? (Color) lineColor : null;
    }

    public void setLineColor(Paint lineColor) { this.lineColor = lineColor; }

    public void setLineWidth(double lineWidth) { this.lineWidth = lineWidth; }

    public void setLineStyle(LineStyle lineStyle) { this.lineStyle = lineStyle; }
}
