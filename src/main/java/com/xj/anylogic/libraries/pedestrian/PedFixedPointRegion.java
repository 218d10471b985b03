/*
 * Represents a region consisting of a single point. Sampling yields that point, exact containment
 * compares coordinates, and margin containment uses distance.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;

/**
 * Implements a region processor / sampler for a fixed grid point, by copying the fixed point.
 */
class PedFixedPointRegion implements PedRegion, Serializable
{

    private static final long serialVersionUID = 1L;
    @AnyLogicCustomSerialization
    private transient PedGround_xjal ground;
    private PlanarPoint point;

    public PedFixedPointRegion( PedGround_xjal ground, PlanarPoint point )
    {
        this.ground = ground;
        this.point = point;
    }

    /**
     * Returns the stored object itself, so a caller that mutates it moves the region, as the swarm
     * formation does on each update.
     */
    public final PlanarPoint getPoint()
    {
        return point;
    }

    @Override
    public final PedGround_xjal getGround()
    {
        return ground;
    }

    @Override
    public final PlanarPoint sample( PedSettings settings )
    {

        // Returns a fresh copy, so callers cannot shift the region through the sampled point.
        return new PlanarPoint(point);
    }

    @Override
    public final boolean contains( PlanarPoint point )
    {
        if (this.point.getX() == point.getX() && this.point.getY() == point.getY())
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean containsWithMargin( PlanarPoint point, double margin )
    {
        // The comparison is strict, so with margin 0 even the point itself is not contained.
        if (PedGeometry.distance(this.point, point) < margin)
        {
            return true;
        }

        return false;
    }
}
