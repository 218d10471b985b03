package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;

/**
 * Region that samples points uniformly along a polyline route.
 */
final class RouteSampler implements PedRegion, Serializable {

    /**
     * System version ID for the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ground the region belongs to.
     */
    @AnyLogicCustomSerialization
    private transient PedGround_xjal ground;

    /**
     * Polyline route along which points are sampled.
     */
    private Polyline route;

    /**
     * Creates a new sampler which samples points along a polyline route.
     * @param ground Ground the sampler belongs to.
     * @param route Polyline specifying the route
     */
    public RouteSampler(PedGround_xjal ground, Polyline route) {
        super();
        this.ground = ground;
        this.route = route;
    }

    /**
     * Returns the polyline route along which points are sampled.
     * @return Polyline specifying the route
     */
    private Polyline getRoute() {
        return this.route;
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedRegion#getGround()
     */
    @Override
    public final PedGround_xjal getGround() {
        return this.ground;
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedRegion#sample(PedSettings)
     */
    @Override
    public final PlanarPoint sample(PedSettings settings) {

        // lambda is an arc length drawn uniformly from zero to the route's total length; the point
        // found at that distance along the route is returned.
        double lambda = settings.uniform(0.0, this.route.getLength());

        Polyline route = this.getRoute();

        PlanarPoint[] points = route.getPoints();
        PlanarPoint pointA, pointB = null, pointC = null;
        double pathTotal = 0;
        double segmentLength = 0;

        for (int index = 1; index < points.length; index++) {
            pointA = points[index - 1];
            pointB = points[index];

            // pathTotal is the length covered before the current segment starts, taken before this
            // segment is added. So lambda - pathTotal is the distance into the segment. With
            // segments of 3 and 4 and lambda 5, the second segment matches and the point lies 2
            // units past its start.
            pathTotal = segmentLength;
            segmentLength += PedGeometry.distance(pointA, pointB);

            if (segmentLength >= lambda) {
                pointC = PedGeometry.pointBetween(pointA, pointB, lambda - pathTotal);
                return pointC;
            }
        }

        // Reached only when no running total reaches lambda, as with a route of fewer than two
        // points where the loop never runs.
        return null;
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedRegion#contains(PlanarPoint)
     */
    @Override
    public final boolean contains(PlanarPoint point) {
        throw new RuntimeException();
    }

    /**
     * @see com.xj.anylogic.libraries.pedestrian.PedRegion#containsWithMargin(PlanarPoint, double)
     */
    @Override
    public final boolean containsWithMargin(PlanarPoint point, double margin) {

        Polyline route = this.getRoute();

        PlanarPoint[] points = route.getPoints();
        PlanarPoint pointA, pointB = null;

        for (int index = 1; index < points.length; index++) {
            pointA = points[index - 1];
            pointB = points[index];

            // The comparison is strict, so a point exactly margin away from every segment is not
            // contained. The first segment within margin decides, and a route of fewer than two
            // points contains nothing.
            if (PedGeometry.distanceFromPointToSegment(pointA, pointB, point) < margin) {
                return true;
            }
        }

        return false;
    }

}
