/*
 * A line segment held as a two-element array of endpoint objects. The point-taking constructor
 * keeps the given objects, and getEndpoints returns the live array, so transforms applied to it
 * move the segment.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class Segment implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlanarPoint[] endpoints = new PlanarPoint[2];

    protected Segment(double x1, double y1, double x2, double y2) {
        setEndpoints(new PlanarPoint(x1, y1), new PlanarPoint(x2, y2));
    }

    protected Segment(PlanarPoint startPoint, PlanarPoint endPoint) {
        setEndpoints(startPoint, endPoint);
    }

    @SuppressWarnings("unused")
    private void copyFrom(Segment other) {
        // Writes new coordinates into the existing endpoint objects instead of replacing them, so
        // anyone holding those points sees the change.
        setEndpoints(other.endpoints[0].getX(), other.endpoints[0].getY(), other.endpoints[1].getX(), other.endpoints[1].getY());
    }

    private void setEndpoints(PlanarPoint startPoint, PlanarPoint endPoint) {
        setEndpoint(0, startPoint);
        setEndpoint(1, endPoint);
    }

    private void setEndpoints(double startX, double startY, double endX, double endY) {
        endpoints[0].setXY(startX, startY);
        endpoints[1].setXY(endX, endY);
    }

    public final PlanarPoint[] getEndpoints() {
        return endpoints;
    }

    public final PlanarPoint getEndpoint(int index) {
        return endpoints[index];
    }

    private void setEndpoint(int index, PlanarPoint value) {
        endpoints[index] = value;
    }

    public final double getLength() {
        return PedGeometry.distance(endpoints[0], endpoints[1]);
    }

    @Override
    public final String toString() {
        // Nests the endpoints' own formatting, for example {{0.0, 0.0}, {3.0, 4.0}}.
        return String.format("{%s, %s}", endpoints[0], endpoints[1]);
    }
}
