/*
 * A planar point that also carries a heading; position and heading are set together through set or
 * copyFrom.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class PedPose extends PlanarPoint implements Serializable
{

    private static final long serialVersionUID = 1L;
    protected double heading = 0;

    protected PedPose()
    {
        this(0);
    }

    /**
     * Both private constructors discard their arguments, so every pose starts at (0, 0) with
     * heading 0.
     */
    private PedPose( double x, double y )
    {
        this(0);
    }

    private PedPose( double r )
    {
        super(0, 0);
    }

    public final void copyFrom( PedPose point )
    {
        this.set(point.getX(), point.getY(), point.heading);
    }

    public final void set( double x, double y, double r )
    {
        this.setXY(x, y);
        this.heading = r;
    }

    public final void setHeading( double heading )
    {
        this.heading = heading;
    }

    public final double getHeading()
    {
        return heading;
    }

    @Override
    public final String toString()
    {
        // Prints as {x, y, heading}, e.g. {1.0, 2.0, 0.5}.
        return String.format("{%s, %s, %s}", x, y, heading);
    }
}
