// Stand-in for the simulation engine's service point markup (host program, not rebuilt): a point in pixels with an orientation in radians.
package com.xj.anylogic.engine.markup;

public class ServicePoint extends ServiceUnit<QueueUnit> {
    private final double orientation;

    public ServicePoint(double x, double y, double orientation) {
        setX(x);
        setY(y);
        this.orientation = orientation;
    }

    public double getOrientation() {
        return orientation;
    }
}
