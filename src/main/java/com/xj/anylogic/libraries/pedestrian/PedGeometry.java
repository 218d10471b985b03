/*
 * Stateless static helpers for planar geometry on PlanarPoint, Segment and Polyline values.
 * Distances and interpolation build on distanceRaw and pointBetweenRaw. Nearest-point queries
 * project onto the supporting line with setProjectionOnLine, and clamp to an endpoint when
 * isWithinSegmentSpan rejects the foot. Segment intersections are delegated to GeometryUtils or
 * Line2D. Polygon helpers treat a Polyline's points as a closed ring, adding the edge from the
 * last point back to the first, and the angle helpers map radians into the range 0 to 2π.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.graph.Vertex;
import com.xj.anylogic.engine.graph.algorithms.GeometryUtils;
import com.xj.anylogic.engine.graph.algorithms.IVertexGeometryInfo;
import com.xj.anylogic.engine.graph.algorithms.triangulation.Triangle;

import java.awt.geom.Line2D;
import java.util.Iterator;

final class PedGeometry {

    private static double HALF_PI = 0.5 * Math.PI;
    private static double PI = Math.PI;
    private static double TWO_PI = 2 * Math.PI;
    private static double THREE_HALF_PI = 1.5 * Math.PI;

    /**
     * Exact comparison with no tolerance: (1, 2) and (1, 2.0000001) are different points.
     */
    private static boolean samePoint(PlanarPoint c1, PlanarPoint c2) {
        if (c1 == c2)
            return true;

        if (c1.getX() == c2.getX() && c1.getY() == c2.getY())
            return true;

        return false;
    }

    /**
     * Endpoints may match in either order, so segment A-B equals B-A.
     */
    private static boolean sameSegment(Segment l1, Segment l2) {
        if (l1 == l2)
            return true;

        if ((samePoint(l1.getEndpoint(0), l2.getEndpoint(0))) && (samePoint(l1.getEndpoint(1), l2.getEndpoint(1))) || (samePoint(l1.getEndpoint(0), l2.getEndpoint(1))) && (samePoint(l1.getEndpoint(1), l2.getEndpoint(0))))
            return true;

        return false;

    }

    /**
     * Twice the signed area of triangle c1, c2, c3: zero when collinear, with the sign giving the
     * turn direction. For (1,0), (0,1), (0,0) it is 1·1 − 0·0 = 1.
     */
    private static double orientation(PlanarPoint c1, PlanarPoint c2, PlanarPoint c3) {
        return (c1.getX() - c3.getX()) * (c2.getY() - c3.getY()) - (c2.getX() - c3.getX()) * (c1.getY() - c3.getY());
    }

    private static double orientationRaw(double x1, double y1, double x2, double y2, double x3, double y3) {
        return (x1 - x3) * (y2 - y3) - (x2 - x3) * (y1 - y3);
    }

    /**
     * Uses the triangle's first three vertices and tests which side of each edge p lies on. p is
     * accepted when all three "negative" flags agree. A zero result counts as non-negative, so a
     * point on an edge passes only if the other two results are non-negative too.
     */
    private static boolean isPointInTriangle(Triangle triangle, PlanarPoint p) {

        Iterator<Vertex> it = triangle.getVertices().iterator();
        Vertex t1 = it.next();
        Vertex t2 = it.next();
        Vertex t3 = it.next();

        IVertexGeometryInfo p1 = GeometryUtils.getGeometryInfo(t1);
        IVertexGeometryInfo p2 = GeometryUtils.getGeometryInfo(t2);
        IVertexGeometryInfo p3 = GeometryUtils.getGeometryInfo(t3);

        boolean b1 = orientationRaw(p.getX(), p.getY(), p1.getX(), p1.getY(), p2.getX(), p2.getY()) < 0.0f;
        boolean b2 = orientationRaw(p.getX(), p.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY()) < 0.0f;
        boolean b3 = orientationRaw(p.getX(), p.getY(), p3.getX(), p3.getY(), p1.getX(), p1.getY()) < 0.0f;

        return (b1 == b2) && (b2 == b3);
    }

    private static PlanarPoint toPoint(Vertex v) {
        IVertexGeometryInfo geometryInfo = GeometryUtils.getGeometryInfo(v);
        return new PlanarPoint(geometryInfo.getX(), geometryInfo.getY());
    }

    private static Vector2 vectorBetween(PlanarPoint c1, PlanarPoint c2) {
        Vector2 v = new Vector2();
        v.setX(c2.getX() - c1.getX());
        v.setY(c2.getY() - c1.getY());
        return v;
    }

    public static double distance(PlanarPoint c1, PlanarPoint c2) {
        return distanceRaw(c1.x, c1.y, c2.x, c2.y);
    }

    private static double distanceRaw(double x1, double y1, double x2, double y2) {
        double vx = x2 - x1;
        double vy = y2 - y1;
        return Math.sqrt(vx * vx + vy * vy);
    }

    private static double magnitude(double x1, double y1) {
        return Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * The segment's endpoints go first and the point last in the call to Utilities.
     */
    public static double distanceToSegment(Segment l1, PlanarPoint c1) {
        return Utilities.getDistanceFromPointToSegment(l1.getEndpoint(0).x, l1.getEndpoint(0).y, l1.getEndpoint(1).x, l1.getEndpoint(1).y, c1.x, c1.y);
    }

    /**
     * Makes the same call as distanceToSegment, so c1 and c2 act as the segment ends and c3 as the
     * point.
     */
    public static double distanceFromPointToSegment(PlanarPoint c1, PlanarPoint c2, PlanarPoint c3) {
        return Utilities.getDistanceFromPointToSegment(c1.x, c1.y, c2.x, c2.y, c3.x, c3.y);
    }

    /**
     * Tracks the length before (d4) and after (d3) each segment, and interpolates on the first
     * segment whose running total reaches d1. For (0,0), (3,0), (3,4) and d1 = 5, the totals are 3
     * and then 7, giving pointBetween((3,0), (3,4), 2) = (3, 2). Returns null when d1 exceeds the
     * total length or there are fewer than two points.
     */
    public static PlanarPoint pointAlongPolyline(Polyline i1, double d1) {

        PlanarPoint[] arrpoint = i1.getPoints();
        PlanarPoint[] arrpoint2 = null;
        PlanarPoint point1 = null;
        double d3 = 0.0;

        PlanarPoint point2;
        PlanarPoint point3;
        for (int j = 1; j < arrpoint.length; ++j) {
            point2 = arrpoint[j - 1];
            point3 = arrpoint[j];
            double d4 = d3;
            d3 += PedGeometry.distance(point2, point3);
            if (d3 >= d1)
                return PedGeometry.pointBetween(point2, point3, d1 - d4);
        }

        return null;
    }

    public static PlanarPoint pointAlongSegment(Segment l1, double d1) {
        return pointBetween(l1.getEndpoint(0), l1.getEndpoint(1), d1);
    }

    public static PlanarPoint pointBetween(PlanarPoint c1, PlanarPoint c2, double d1) {
        return pointBetweenRaw(c1.x, c1.y, c2.x, c2.y, d1);
    }

    /**
     * Steps d1 along the unit direction from the first point. A d1 below zero or beyond the length
     * extrapolates past an end, and coincident points divide by zero, giving NaN coordinates.
     */
    public static PlanarPoint pointBetweenRaw(double x1, double y1, double x2, double y2, double d1) {
        double d2 = distanceRaw(x1, y1, x2, y2);
        return new PlanarPoint(x1 + (x2 - x1) / d2 * d1, y1 + (y2 - y1) / d2 * d1);
    }

    private static PlanarPoint nearestPointOnSegment(double x1, double y1, double x2, double y2, double x, double y) {
        PlanarPoint c = new PlanarPoint();
        if (x1 == x2 && y1 == y2) {
            c.setXY(x1, y1);
        } else {
            setNearestPointOnSegment(c, x1, y1, x2, y2, x, y);
        }
        return c;
    }

    /**
     * Projects onto the infinite line first. If the foot lies outside the segment, the endpoint
     * nearer by squared distance is taken, with ties going to the second endpoint.
     */
    private static void setNearestPointOnSegment(PlanarPoint c, double x1, double y1, double x2, double y2, double x, double y) {
        if (x1 == x2 && y1 == y2) {
            c.setXY(x1, y1);
        } else {
            PedGeometry.setProjectionOnLine(c, x1, y1, x2, y2, x, y);
            boolean b = PedGeometry.isWithinSegmentSpan(c, x1, y1, x2, y2);
            if (!b) {
                // projection falls outside the segment: take the closer endpoint
                if (PedGeometry.squaredDistance(x1, y1, x, y) < PedGeometry.squaredDistance(x2, y2, x, y)) {
                    c.x = x1;
                    c.y = y1;
                } else {
                    c.x = x2;
                    c.y = y2;
                }
            }
        }
    }

    /**
     * Writes the line as a·x + b·y + g = 0 and computes the foot of the perpendicular from (x, y).
     * Segment (0,0)-(2,0) with point (1,3) gives a = 0, b = −2, g = 0, e = 2 and f = 0.25, so the
     * foot is (1, 0). Coincident endpoints would make f equal 1/0, so callers exclude them first.
     */
    private static final void setProjectionOnLine(PlanarPoint c, double x1, double y1, double x2, double y2, double x, double y) {
        double a = y2 - y1;
        double b = x1 - x2;
        double g = x2 * y1 - x1 * y2;
        double e = a * y - b * x;
        double f = 1.0 / (a * a + b * b);
        c.setXY((-(a * g + b * e) * f), ((-b * g + a * e) * f));
    }

    /**
     * Checks only the axis along which the segment spans more, inclusive at both ends. This
     * suffices for points already on the segment's line, such as projections.
     */
    private static final boolean isWithinSegmentSpan(PlanarPoint c, double x1, double y1, double x2, double y2) {
        if (Math.abs(x2 - x1) > Math.abs(y2 - y1)) {
            if (x2 >= x1 && x2 >= c.x && c.x >= x1) return true;
            if (x2 < x1 && x1 >= c.x && c.x >= x2) return true;
            return false;
        }
        if (y2 >= y1 && y2 >= c.y && c.y >= y1) return true;
        if (y2 < y1 && y1 >= c.y && c.y >= y2) return true;
        return false;
    }

    private static double squaredDistance(double x1, double y1, double x2, double y2) {
        return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
    }

    private static double squaredLength(double x, double y) {
        return x * x + y * y;
    }

    /**
     * Passes only points inside the segment's span. For a slanted segment it then compares the
     * difference of the x and y parameter ratios with d; for a horizontal or vertical one the span
     * test alone decides.
     */
    private static boolean isPointNearSegment(Segment l1, PlanarPoint c1, double d) {
        PlanarPoint c2 = l1.getEndpoint(0);
        PlanarPoint c3 = l1.getEndpoint(1);
        boolean p = isWithinSegmentSpan(c1, c2.x, c2.y, c3.x, c3.y);
        if (p) {
            double dx = c3.x - c2.x;
            double dy = c3.y - c2.y;
            if (dx != 0 && dy != 0) {
                double deltaDistance = (c1.x - c2.x) / dx - (c1.y - c2.y) / dy;
                if (deltaDistance < d) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Line2D.linesIntersect also reports touching endpoints and collinear overlap as an
     * intersection.
     */
    static boolean segmentsIntersect(PlanarPoint c1, PlanarPoint c2, PlanarPoint c3, PlanarPoint c4) {
        return Line2D.linesIntersect(c1.x, c1.y, c2.x, c2.y, c3.x, c3.y, c4.x, c4.y);
    }

    /**
     * Wraps GeometryUtils' result in a new PlanarPoint, or returns null when there is no
     * intersection.
     */
    static PlanarPoint segmentIntersection(Segment l1, Segment l2) {
        PlanarPoint c1 = l1.getEndpoint(0);
        PlanarPoint c2 = l1.getEndpoint(1);
        PlanarPoint c3 = l2.getEndpoint(0);
        PlanarPoint c4 = l2.getEndpoint(1);
        GeometryUtils.Point p = GeometryUtils.intersectionSegments(c1.x, c1.y, c2.x, c2.y, c3.x, c3.y, c4.x, c4.y, false);
        if (p == null)
            return null;

        return new PlanarPoint(p.getX(), p.getY());
    }

    private static PlanarPoint segmentIntersectionPoint(PlanarPoint c1, PlanarPoint c2, PlanarPoint c3, PlanarPoint c4) {
        GeometryUtils.Point p = GeometryUtils.intersectionSegments(c1.x, c1.y, c2.x, c2.y, c3.x, c3.y, c4.x, c4.y, false);
        if (p == null)
            return null;

        return new PlanarPoint(p.getX(), p.getY());
    }

    private static PlanarPoint intersectSegmentCoords(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        GeometryUtils.Point p = GeometryUtils.intersectionSegments(x1, y1, x2, y2, x3, y3, x4, y4, false);
        if (p == null)
            return null;

        return new PlanarPoint(p.getX(), p.getY());
    }

    // Centroid of a closed polygon by the shoelace formula
    static PlanarPoint polygonCentroid(Polyline i1) {
        // Sums the cross term of each consecutive pair, adds the closing edge, and divides by six
        // times the signed area 0.5·(d + a), so either winding gives the same point. For the
        // square (0,0), (2,0), (2,2), (0,2): d = 8, closing a = 0, both sums are 24, the divisor
        // is 24, and the centroid is (1, 1). A zero-area ring divides by zero.
        PlanarPoint c1 = new PlanarPoint();
        double d = 0, a = 0;
        PlanarPoint c2 = i1.getPoint(0);
        PlanarPoint c3 = c2;
        for (int i = 0; i < i1.getPoints().length - 1; i++) {
            PlanarPoint c4 = i1.getPoint(i);
            c3 = i1.getPoint(i + 1);
            a = (c4.x * c3.y) - (c3.x * c4.y);
            d += a;
            c1.x += (c4.x + c3.x) * a;
            c1.y += (c4.y + c3.y) * a;
        }
        a = (c3.x * c2.y) - (c2.x * c3.y);
        c1.x += (c3.x + c2.x) * a;
        c1.y += (c3.y + c2.y) * a;
        c1.x /= (0.5 * (d + a) * 6);
        c1.y /= (0.5 * (d + a) * 6);
        return c1;
    }

    static PlanarPoint segmentMidpoint(Segment l1) {
        PlanarPoint c1 = l1.getEndpoint(0);
        PlanarPoint c2 = l1.getEndpoint(1);
        return new PlanarPoint((c1.x + c2.x) * 0.5, (c1.y + c2.y) * 0.5);
    }

    private static PlanarPoint midpoint(PlanarPoint c1, PlanarPoint c2) {
        return new PlanarPoint((c1.x + c2.x) * 0.5, (c1.y + c2.y) * 0.5);
    }

    // Even-odd crossing test
    static boolean isInsidePolygon(Polyline i1, PlanarPoint c1) {
        // Casts a ray from c1 toward +y and toggles for each edge whose x-range straddles c1.x.
        // The half-open test counts a shared vertex once and skips vertical edges. The product
        // test holds when c1 lies below the edge, with c4 as the edge's left end.
        PlanarPoint[] arrpoint;
        if ((arrpoint = i1.getPoints()).length < 3) {
            return false;
        }
        boolean bl = false;
        PlanarPoint c3 = arrpoint[arrpoint.length - 1];
        int i = 0;
        while (i < arrpoint.length) {
            PlanarPoint c4;
            PlanarPoint c5;
            PlanarPoint c2 = arrpoint[i];
            if (c2.x > c3.x) {
                c4 = c3;
                c5 = c2;
            } else {
                c4 = c2;
                c5 = c3;
            }
            boolean bl3 = c2.x < c1.x;
            boolean bl4 = c1.x <= c3.x;
            if (bl3 == bl4 && (c1.y - c4.y) * (c5.x - c4.x) < (c5.y - c4.y) * (c1.x - c4.x)) {
                bl = !bl;
            }
            c3 = c2;
            ++i;
        }
        return bl;
    }

    /**
     * The sign gives the side of c3 relative to the directed line c1→c2. For (0,0)→(1,0) and c3 =
     * (0,1) it is 0·0 − 1·1 = −1, and it is 0 when the points are collinear.
     */
    static double crossProduct(PlanarPoint c1, PlanarPoint c2, PlanarPoint c3) {
        double dx = c2.x - c1.x;
        double dy = c2.y - c1.y;
        return (c3.x - c1.x) * dy - dx * (c3.y - c1.y);
    }

    private static double pointDistance(PlanarPoint c1, PlanarPoint c2) {
        double dx = c2.x - c1.x;
        double dy = c2.y - c1.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Strict: points exactly d apart are not within distance d.
     */
    static boolean isWithinDistance(PlanarPoint c1, PlanarPoint c2, double d) {
        return Math.sqrt((c2.x - c1.x) * (c2.x - c1.x) + (c2.y - c1.y) * (c2.y - c1.y)) < d;
    }

    /**
     * Shoelace sum over consecutive pairs plus the closing pair, halved and made absolute so
     * winding does not matter. The square (0,0), (2,0), (2,2), (0,2) gives 4. An empty point array
     * fails on arrpoint[0].
     */
    static double polygonArea(Polyline i1) {
        double area = 0;
        PlanarPoint[] arrpoint = i1.getPoints();
        for (int i = 1; i < arrpoint.length; i++) {
            area += arrpoint[i].x * arrpoint[i - 1].y;
            area -= arrpoint[i - 1].x * arrpoint[i].y;
        }
        area += arrpoint[0].x * arrpoint[arrpoint.length - 1].y;
        area -= arrpoint[arrpoint.length - 1].x * arrpoint[0].y;
        area *= 0.5;
        return Math.abs(area);
    }

    /**
     * atan2 returns a value in (−π, π], and negatives are shifted up by 2π, so (0, −1) becomes
     * 3π/2.
     */
    private static double angleOfVector(double x, double y) {
        double a = Math.atan2(y, x);
        if (a > TWO_PI) {
            a = a % TWO_PI;
        } else if (a < 0) {
            a = TWO_PI + a % TWO_PI;
        }
        return a;
    }

    /**
     * Wraps into the range 0 to 2π: 5π becomes π and −π/2 becomes 3π/2. Exactly 2π is left as is,
     * and a negative multiple of 2π maps to 2π.
     */
    private static double normalizeAngle(double a) {
        if (a > TWO_PI) {
            a = a % TWO_PI;
        } else if (a < 0) {
            a = TWO_PI + a % TWO_PI;
        }
        return a;
    }

}
