// Stand-in for the simulation engine's ShapeText (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import java.awt.Font;
import java.awt.Paint;

public class ShapeText extends Shape {

    private static final long serialVersionUID = 1L;

    private final Paint color;
    private final String text;
    private final Font font;
    private final TextAlignment alignment;

    public ShapeText(ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z, double rotation,
            Paint color, String text, Font font, TextAlignment alignment) {
        super(x, y, z, rotation);
        this.color = color;
        this.text = text;
        this.font = font;
        this.alignment = alignment;
    }
}
