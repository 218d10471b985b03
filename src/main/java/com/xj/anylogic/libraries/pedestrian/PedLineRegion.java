package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;

/**
 * Region along a single segment. Only the margin test answers containment; contains always throws.
 */
final class PedLineRegion implements PedRegion, Serializable
{

    private static final long serialVersionUID = 1L;
    @AnyLogicCustomSerialization
    private transient PedGround_xjal ground;
    private Segment segment;

    /**
     * Creates region sampler for a line segment.
     */
    protected PedLineRegion( PedGround_xjal ground, Segment segment )
    {
        this.ground = ground;
        this.segment = segment;

    }

    /**
     * @return the line segment of this region.
     */
    protected final Segment getSegment()
    {
        return segment;
    }

    @Override
    public final PedGround_xjal getGround()
    {
        return this.ground;
    }

    @Override
    public final PlanarPoint sample( PedSettings settings )
    {
        // A uniform offset along the segment's length gives a uniformly distributed point on the
        // line.
        double offset = settings.uniform(0, this.segment.getLength());
        return PedGeometry.pointAlongSegment(this.segment, offset);
    }

    /*
     * A line has no width, so containment without a margin is not supported.
     */
    @Override
    public final boolean contains( PlanarPoint point )
    {
        // We have no width to use for checks
        throw new RuntimeException();
    }

    /**
     * Strict comparison, so a margin of 0 excludes every point, including points on the line;
     * callers must pass a positive margin.
     */
    @Override
    public final boolean containsWithMargin( PlanarPoint point, final double margin )
    {
        // Define the margin as a strip around the line
        return PedGeometry.distanceToSegment(this.segment, point) < margin;
    }

}
