// Stand-in for the simulation engine's Shape3DPhantom (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

/** Holder of a displayed inner shape, with a z scale. */
public abstract class Shape3DPhantom extends Shape {

    private static final long serialVersionUID = 1L;

    private Shape shape;
    private double scaleZ = 1;

    protected Shape3DPhantom() {
    }

    public void setShape(Shape shape) { this.shape = shape; }

    public void setScaleZ(double scaleZ) { this.scaleZ = scaleZ; }

    /** Click hook; returns whether the click was handled. */
    public boolean onClick(double x, double y) {
        return false;
    }
}
