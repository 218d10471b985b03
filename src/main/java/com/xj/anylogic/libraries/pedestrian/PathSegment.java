/*
 * Represents one route step: a region to pass through, a target point and an offset margin.
 * isReachable tests a point against the region with the stored offset, while isReachableWithin
 * uses a margin the caller gives. Segments are never rebuilt here, only read.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

class PathSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private PedRegion region;

    private PlanarPoint target;

    private double offset;

    /**
     * The r argument becomes the offset; the funnel passes the same r to every turn it records.
     */
    protected PathSegment(PedRegion region, PlanarPoint target, double r) {
        super();
        this.region = region;
        this.target = target;
        this.offset = r;
    }

    public PedRegion getRegion() {
        return region;
    }

    public PlanarPoint getTarget() {
        return target;
    }

    public double getOffset() {
        return offset;
    }

    private void setOffset(double r) {
        this.offset = r;
    }

    public boolean isReachable(PlanarPoint point) {
        return region.containsWithMargin(point, offset);
    }

    public boolean isReachableWithin(PlanarPoint point, double margin) {
        return region.containsWithMargin(point, margin);
    }

}
