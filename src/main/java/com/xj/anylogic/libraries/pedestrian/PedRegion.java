package com.xj.anylogic.libraries.pedestrian;

/**
 * contains may throw, as it does for a line region, so callers with no known area should use
 * containsWithMargin.
 */
interface PedRegion
{

    public PedGround_xjal getGround();

    /**
     * Returns a sampled point from the region
     */
    public PlanarPoint sample( PedSettings settings );

    /**
     * Determines if the point is encapsulated by the area
     */
    public boolean contains( PlanarPoint point );

    /**
     * Determines if the point lies within the given margin of the area
     */
    public boolean containsWithMargin( PlanarPoint point, final double margin );

}
