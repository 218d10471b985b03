/*
 * An ordered vertex array with an open/closed flag. The array is stored and returned by reference,
 * so moving its points moves the polyline.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class Polyline implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlanarPoint[] points;
    private boolean closed;

    protected Polyline(PlanarPoint[] points, boolean closed) {
        setData(points, closed);
    }

    @SuppressWarnings("unused")
    private boolean isClosed() {
        return closed;
    }

    public final PlanarPoint[] getPoints() {
        return points;
    }

    public final PlanarPoint getPoint(int index) {
        return points[index];
    }

    @SuppressWarnings("unused")
    private void copyFrom(Polyline other) {
        setData(other.points, other.closed);
    }

    private void setData(PlanarPoint[] points, boolean closed) {
        this.closed = closed;
        this.points = points;
    }

    /**
     * Sums the distances between consecutive points and leaves out the closing edge even when
     * closed. For example, (0,0), (3,4), (3,0) gives 5 + 4 = 9, while zero or one point gives 0.
     */
    public final double getLength() {
        double length = 0;
        for (int i = 1; i < points.length; i++) {
            length += PedGeometry.distance(points[i - 1], points[i]);
        }
        return length;
    }
}
