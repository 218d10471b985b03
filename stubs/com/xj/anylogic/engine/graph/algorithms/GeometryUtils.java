// Stand-in for the simulation engine's graph geometry utilities (host program, not rebuilt): closed-segment intersection.
package com.xj.anylogic.engine.graph.algorithms;

import com.xj.anylogic.engine.graph.Vertex;

public class GeometryUtils {

    /** An intersection point. */
    public static class Point {
        private double x;
        private double y;

        public Point() {
        }

        Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }

    /**
     * Intersection of the closed segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4), or null if they do not meet.
     * Overlapping collinear segments give the overlap point nearest to (x1,y1). The library always passes
     * {@code false} for the flag, which this stand-in does not interpret.
     */
    public static Point intersectionSegments(double x1, double y1, double x2, double y2,
                                             double x3, double y3, double x4, double y4, boolean flag) {
        double rx = x2 - x1, ry = y2 - y1, sx = x4 - x3, sy = y4 - y3;
        double qx = x3 - x1, qy = y3 - y1;
        double denom = rx * sy - ry * sx;
        double eps = 1e-12 * Math.max(1, Math.max(rx * rx + ry * ry, sx * sx + sy * sy));
        if (Math.abs(denom) > eps) {
            double t = (qx * sy - qy * sx) / denom;
            double u = (qx * ry - qy * rx) / denom;
            double tol = 1e-12;
            if (t < -tol || t > 1 + tol || u < -tol || u > 1 + tol) {
                return null;
            }
            t = Math.max(0, Math.min(1, t));
            return new Point(x1 + t * rx, y1 + t * ry);
        }
        if (Math.abs(qx * ry - qy * rx) > eps) {
            return null; // parallel, not collinear
        }
        double rr = rx * rx + ry * ry;
        if (rr == 0) {
            double ss = sx * sx + sy * sy;
            if (ss == 0) {
                return (x1 == x3 && y1 == y3) ? new Point(x1, y1) : null;
            }
            double u = ((x1 - x3) * sx + (y1 - y3) * sy) / ss;
            return (u >= 0 && u <= 1) ? new Point(x1, y1) : null;
        }
        double t0 = (qx * rx + qy * ry) / rr;
        double t1 = ((x4 - x1) * rx + (y4 - y1) * ry) / rr;
        double lo = Math.max(0, Math.min(t0, t1));
        double hi = Math.min(1, Math.max(t0, t1));
        if (lo > hi) {
            return null;
        }
        return new Point(x1 + lo * rx, y1 + lo * ry);
    }

    /** Graph vertices carry no geometry in this stand-in (the library reaches this only from unused code). */
    public static IVertexGeometryInfo getGeometryInfo(Vertex vertex) {
        throw new UnsupportedOperationException("graph vertices have no geometry in the engine stand-in");
    }
}
