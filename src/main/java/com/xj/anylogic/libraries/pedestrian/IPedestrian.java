package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.markup.Ground;

/**
 * Read-only view of a pedestrian's identity, position, target and speed, plus setters for size and
 * comfortable speed.
 */
public interface IPedestrian {
    public int getId();
    public Ground getGround();
    public PedGroup getGroup();
    public double getDiameter();
    public void setDiameter(double diameter);
    public double getRadius();
    public void setRadius(double newVal);
    public double getComfortableSpeed();
    public void setComfortableSpeed(double newVal);
    public double getX();
    public double getY();
    public double getZ();
    public double getTargetX();
    public double getTargetY();
    public double getTargetZ();
    public double getVelocity();
}
