// Stand-in for the simulation engine's rectangular area markup (host program, not rebuilt): anchored at (x, y), width and height in pixels, turned by the rotation about (x, y).
package com.xj.anylogic.engine.markup;

public class RectangularNode extends AreaNode {
    private final double width, height;

    public RectangularNode(double x, double y, double width, double height) {
        setX(x);
        setY(y);
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
