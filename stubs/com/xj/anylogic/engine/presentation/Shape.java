// Stand-in for the simulation engine's Shape (host program, not rebuilt; data only, no drawing).
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Base of all presentation shapes: position (px), rotation (radians), scale, visibility, owner
 * and the containing group. Getters return what was set or constructed.
 */
public abstract class Shape implements Serializable {

    private static final long serialVersionUID = 1L;

    private double x, y, z;
    private double rotation;
    private double scaleX = 1, scaleY = 1;
    private boolean visible = true;
    private Presentable owner;
    private ShapeGroup group;

    protected Shape() {
    }

    /** Sets position and rotation given to a subclass constructor. */
    Shape(double x, double y, double z, double rotation) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.rotation = rotation;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; }

    public double getRotation() { return rotation; }
    public void setRotation(double rotation) { this.rotation = rotation; }

    public double getScaleX() { return scaleX; }
    public double getScaleY() { return scaleY; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public Presentable getOwner() { return owner; }
    public void setOwner(Presentable owner) { this.owner = owner; }

    /** The group this shape is a member of, or null. */
    public ShapeGroup getGroup() { return group; }

    void setGroup(ShapeGroup group) { this.group = group; }

    /** Drawing hook (called by an engine animation; headless nothing calls it). */
    public void draw(Panel panel, Graphics2D g, AffineTransform t, boolean publicOnly) {
    }

    /** Hit-test hook in the shape's local coordinates. */
    public boolean contains(double px, double py) {
        return false;
    }

    /** Animation-frame hook, overridden by shapes that restyle themselves. */
    public void updateDynamicProperties() {
    }

    /** Animation-frame hook, overridden by shapes that restyle themselves. */
    public void updateDynamicProperties(boolean animated) {
    }
}
