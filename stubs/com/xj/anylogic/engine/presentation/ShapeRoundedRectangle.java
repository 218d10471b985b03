// Stand-in for the simulation engine's ShapeRoundedRectangle (host program, not rebuilt; data
// only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Paint;

public class ShapeRoundedRectangle extends ShapeLineFill {

    private static final long serialVersionUID = 1L;

    private double width, height, cornerRadius;

    public ShapeRoundedRectangle(boolean isPublic, double x, double y, double rotation, Paint lineColor,
            Paint fillColor, double width, double height, double cornerRadius, double lineWidth,
            LineStyle lineStyle) {
        super(x, y, 0, rotation, lineColor, fillColor, lineWidth, lineStyle);
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }
}
