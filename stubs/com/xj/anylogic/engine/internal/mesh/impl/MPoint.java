// Stand-in for the simulation engine's navigation-mesh point (host program, not rebuilt): mutable x/y, flagged when it lies on a wall constraint.
package com.xj.anylogic.engine.internal.mesh.impl;

import java.io.Serializable;

public class MPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private double x;
    private double y;
    private final boolean constraint;

    public MPoint(double x, double y) {
        this(x, y, false);
    }

    /** Used by the mesh builder for points on (or held off) a wall constraint. */
    public MPoint(double x, double y, boolean constraint) {
        this.x = x;
        this.y = y;
        this.constraint = constraint;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public boolean isConstraint() {
        return constraint;
    }
}
