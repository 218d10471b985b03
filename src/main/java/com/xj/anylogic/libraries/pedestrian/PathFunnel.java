/*
 * Builds a walking route through an ordered chain of portal line segments by keeping a funnel from
 * an apex point to the current left and right bounds and narrowing it portal by portal. When a new
 * bound would cross over the opposite side, that opposite side's point becomes a turn. A
 * PathSegment on the portal that supplied it is recorded, the apex moves there and the scan
 * restarts after that portal. funnelForward walks the portals first to last and funnelBackward
 * last to first with the endpoints swapped. Both return only the turns as a PedPath; the finish
 * adds no segment of its own, and computeTangentPoint supplies each target.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class PathFunnel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Two points closer than this count as the same when deciding whether a funnel side still sits
     * on the apex.
     */
    private static final double EPSILON = 1. / 10000.;

    protected PathFunnel() {
        super();
    }

    protected final PedPath funnelForward(List<PedLineRegion> portals, PlanarPoint start, PlanarPoint finish, double r, double rmin, double rmax) {

        List<PathSegment> route = new ArrayList<PathSegment>(portals.size());

        PedLineRegion portal = null;

        PlanarPoint apex = start;

        PlanarPoint leftSide = start;
        PlanarPoint rightSide = start;

        int leftSegment = 0;
        int rightSegment = 0;
        int iSegment = 0;

        PlanarPoint left = null;
        PlanarPoint right = null;

        // There is one pass more than there are portals: the extra pass uses finish as both
        // bounds, so the funnel is also checked against the destination.
        for (int position = 0; position < portals.size() + 1; ++position) {

            if (position == portals.size()) {

                left = finish;
                right = finish;

            } else {

                portal = portals.get(position);

                left = portal.getSegment().getEndpoint(1);
                right = portal.getSegment().getEndpoint(0);
            }

            // This skips a portal whose endpoint is the apex itself (compared by reference), since
            // a side of zero length gives the cross-product tests no direction.
            if (apex == left || apex == right) {
                continue;
            }

            // The new right point is tested against the current right side; a non-positive cross
            // product is the case where it can narrow the funnel on the right.
            if (PedGeometry.crossProduct(apex, rightSide, right) <= 0.0) {
                // The point is accepted as the new right side when the old side still sits on the
                // apex or the point has not crossed the left side. Otherwise the left side becomes
                // the next turn.
                if (PedGeometry.isWithinDistance(apex, rightSide, EPSILON) || PedGeometry.crossProduct(apex, leftSide, right) > 0.0) {
                    // Reaching the finish while the funnel is still open ends the scan without
                    // adding a turn.
                    if (position == portals.size()) {
                        break;
                    }
                    // Tighten the funnel.
                    rightSide = right;
                    rightSegment = position;
                } else {
                    // Right over left, insert point on left side.
                    portal = portals.get(leftSegment);

                    // The left side's point becomes the turn. The recorded segment goes through
                    // the portal that supplied that point and targets a point near the portal's
                    // midpoint instead of the bare corner.
                    PlanarPoint newPoint = leftSide;
                    PlanarPoint tangentPoint = PathFunnel.computeTangentPoint(portal, newPoint, rmin, rmax);
                    PathSegment newRoute = new PathSegment(portal, tangentPoint, r);

                    route.add(newRoute);

                    apex = newPoint;
                    iSegment = leftSegment;

                    // The funnel collapses onto the new apex, and both side indices restart from
                    // the portal where the turn happened.
                    rightSide = leftSide = newPoint;
                    rightSegment = leftSegment = iSegment;

                    // Restart scan.
                    position = iSegment;

                    // The loop increment then resumes at the portal after the turn; for example, a
                    // turn at portal 3 rescans from portal 4.
                    continue;
                }
            }

            // This mirrors the right-side test: a non-negative cross product is the case where the
            // left point can narrow the funnel, and crossing the right side makes the right point
            // the turn.
            if (PedGeometry.crossProduct(apex, leftSide, left) >= 0.0) {

                if (PedGeometry.isWithinDistance(apex, leftSide, EPSILON) || PedGeometry.crossProduct(apex, rightSide, left) < 0.0) {
                    if (position == portals.size()) {
                        break;
                    }
                    // Tighten the funnel.
                    leftSide = left;
                    leftSegment = position;
                } else {
                    // Left over right, insert point on right side.
                    portal = portals.get(rightSegment);

                    PlanarPoint newPoint = rightSide;
                    PlanarPoint tangentPoint = PathFunnel.computeTangentPoint(portal, newPoint, rmin, rmax);
                    PathSegment newRoute = new PathSegment(portal, tangentPoint, r);

                    route.add(newRoute);

                    apex = newPoint;
                    iSegment = rightSegment;

                    rightSide = leftSide = newPoint;
                    leftSegment = rightSegment = iSegment;

                    // Restart scan.
                    position = iSegment;
                }
            }

        }

        return new PedPath(route);
    }

    /**
     * Runs the same funnel in reverse. Portals are taken last to first, endpoint 0 is the left
     * bound instead of endpoint 1, the side indices start at the last portal, and position -1
     * stands for the finish.
     */
    protected final PedPath funnelBackward(List<PedLineRegion> portals, PlanarPoint start, PlanarPoint finish, double r, double rmin, double rmax) {

        List<PathSegment> route = new ArrayList<PathSegment>(portals.size());

        PedLineRegion portal = null;

        PlanarPoint apex = start;

        PlanarPoint leftSide = start;
        PlanarPoint rightSide = start;

        int leftSegment = portals.size() - 1;
        int rightSegment = portals.size() - 1;
        int iSegment = 0;

        PlanarPoint left = null;
        PlanarPoint right = null;

        // The position counts down to -1, the finish pass. After a turn it is set to the turn's
        // portal, and the decrement resumes at the portal before it.
        for (int position = portals.size() - 1; position > -2; --position) {

            if (position == -1) {

                left = finish;
                right = finish;

            } else {

                portal = portals.get(position);

                left = portal.getSegment().getEndpoint(0);
                right = portal.getSegment().getEndpoint(1);
            }

            if (apex == left || apex == right) {
                continue;
            }

            if (PedGeometry.crossProduct(apex, rightSide, right) <= 0.0) {
                if (PedGeometry.isWithinDistance(apex, rightSide, EPSILON) || PedGeometry.crossProduct(apex, leftSide, right) > 0.0) {
                    if (position == -1) {
                        break;
                    }
                    // Tighten the funnel.
                    rightSide = right;
                    rightSegment = position;
                } else {
                    // Right over left, insert point on left side.
                    portal = portals.get(leftSegment);

                    PlanarPoint newPoint = leftSide;
                    PlanarPoint tangentPoint = PathFunnel.computeTangentPoint(portal, newPoint, rmin, rmax);
                    PathSegment newRoute = new PathSegment(portal, tangentPoint, r);

                    route.add(newRoute);

                    apex = newPoint;
                    iSegment = leftSegment;

                    rightSide = leftSide = newPoint;
                    rightSegment = leftSegment = iSegment;

                    // Restart scan.
                    position = iSegment;

                    continue;
                }
            }

            if (PedGeometry.crossProduct(apex, leftSide, left) >= 0.0) {

                if (PedGeometry.isWithinDistance(apex, leftSide, EPSILON) || PedGeometry.crossProduct(apex, rightSide, left) < 0.0) {
                    if (position == -1) {
                        break;
                    }
                    // Tighten the funnel.
                    leftSide = left;
                    leftSegment = position;
                } else {
                    // Left over right, insert point on right side.
                    portal = portals.get(rightSegment);

                    PlanarPoint newPoint = rightSide;
                    PlanarPoint tangentPoint = PathFunnel.computeTangentPoint(portal, newPoint, rmin, rmax);
                    PathSegment newRoute = new PathSegment(portal, tangentPoint, r);

                    route.add(newRoute);

                    apex = newPoint;
                    iSegment = rightSegment;

                    rightSide = leftSide = newPoint;
                    leftSegment = rightSegment = iSegment;

                    // Restart scan.
                    position = iSegment;
                }
            }

        }

        return new PedPath(route);

    }

    /**
     * Picks the target on the line from the turn point toward the portal's midpoint. When that
     * midpoint is nearer than rmin, rmax is passed to pointBetween; otherwise rmin is passed.
     */
    private static PlanarPoint computeTangentPoint(PedLineRegion portal, PlanarPoint point, double rmin, double rmax) {

        // Locate tangent region via midpoint.
        PlanarPoint midpoint = PedGeometry.segmentMidpoint(portal.getSegment());

        // Interpolate distance from target.
        return (PedGeometry.distance(midpoint, point) < rmin) ? PedGeometry.pointBetween(point, midpoint, rmax) : PedGeometry.pointBetween(point, midpoint, rmin);

    }
}
