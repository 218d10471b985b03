// Stand-in for the simulation engine's UtilitiesDrawing (host program, not rebuilt; headless:
// the immediate-mode drawing calls do nothing).
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class UtilitiesDrawing {

    public static void drawLine(Panel panel, Graphics2D g, AffineTransform t, double x, double y,
            double rotation, double scaleX, double scaleY, Color color, double dx, double dy,
            double lineWidth, LineStyle lineStyle) {
    }

    public static void drawOval(Panel panel, Graphics2D g, AffineTransform t, double x, double y,
            double rotation, double scaleX, double scaleY, Color lineColor, Color fillColor,
            double width, double height, double lineWidth, LineStyle lineStyle) {
    }

    public static void drawRectangle(Panel panel, Graphics2D g, AffineTransform t, double x, double y,
            double rotation, double scaleX, double scaleY, Color lineColor, Color fillColor,
            double width, double height, double lineWidth, LineStyle lineStyle) {
    }
}
