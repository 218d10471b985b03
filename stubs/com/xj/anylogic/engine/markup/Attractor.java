// Stand-in for the simulation engine's attractor markup (host program, not rebuilt): a point in pixels with an orientation in radians; its owner is the AreaNode it was added to.
package com.xj.anylogic.engine.markup;

public class Attractor extends MarkupShape {
    private final double orientation;

    public Attractor(double x, double y, double orientation) {
        setX(x);
        setY(y);
        this.orientation = orientation;
    }

    public double getOrientation() {
        return orientation;
    }
}
