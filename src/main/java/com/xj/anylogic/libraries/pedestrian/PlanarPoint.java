/*
 * A mutable 2D point whose constructors and copyFrom all write through setXY, so geometry helpers
 * can transform it in place.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

class PlanarPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    protected double x;
    protected double y;

    /**
     * Places the point at the origin.
     */
    protected PlanarPoint() {
        setXY(0, 0);
    }

    protected PlanarPoint(double x, double y) {
        setXY(x, y);
    }

    /**
     * Copies the coordinates, so later changes to the other point do not affect this one.
     */
    protected PlanarPoint(PlanarPoint other) {
        copyFrom(other);
    }

    protected final void copyFrom(PlanarPoint other) {
        setXY(other.x, other.y);
    }

    protected final void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final double getX() {
        return x;
    }

    private void setX(double value) {
        x = value;
    }

    public final double getY() {
        return y;
    }

    private void setY(double value) {
        y = value;
    }

    @Override
    public String toString() {
        // Formats both coordinates with %s, for example {1.5, 2.0}.
        return String.format("{%s, %s}", x, y);
    }
}
