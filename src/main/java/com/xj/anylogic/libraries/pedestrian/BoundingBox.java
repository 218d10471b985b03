/*
 * An axis-aligned rectangle kept as two mutable corner points. Size, min/max and containment
 * queries read straight from their coordinates, and setBounds rewrites the corners in place.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class BoundingBox implements Serializable {

    private static final long serialVersionUID = 1L;
    private PlanarPoint start;
    private PlanarPoint end;


    BoundingBox(double startX, double startY, double endX, double endY) {
        this(new PlanarPoint(startX, startY), new PlanarPoint(endX, endY));
    }

    private BoundingBox(PlanarPoint star, PlanarPoint end) {
        this.start = star;
        this.end = end;
    }


    private PlanarPoint getStart() {
        return start;
    }

    private PlanarPoint getEnd() {
        return end;
    }


    /**
     * Overwrites the coordinates of the existing corner objects, so no new points are allocated.
     * Nothing reorders the values, so start may end up right of or above end.
     */
    final void setBounds(double startX, double startY, double endX, double endY) {
        start.x = startX;
        start.y = startY;

        end.x = endX;
        end.y = endY;
    }


    final double getStartX() {
        return start.x;
    }

    final double getStartY() {
        return start.y;
    }


    final double getEndX() {
        return end.x;
    }

    final double getEndY() {
        return end.y;
    }


    /**
     * Signed: corners (0,0) and (4,2) give height 2 and width 4, while swapped corners give
     * negative values. getMinX and its siblings stay correct in either case.
     */
    final double getHeight() {
        return end.y - start.y;
    }

    final double getWidth() {
        return end.x - start.x;
    }


    final double getMinX() {
        return Math.min(start.x, end.x);
    }

    final double getMinY() {
        return Math.min(start.y, end.y);
    }

    final double getMaxX() {
        return Math.max(start.x, end.x);
    }

    final double getMaxY() {
        return Math.max(start.y, end.y);
    }


    /**
     * Inclusive at both edges and assumes start.x <= end.x; with swapped corners no x passes.
     */
    final boolean isWithinX(double x) {
        return (x >= start.x) && (x <= end.x);
    }

    final boolean isWithinY(double y) {
        return (y >= start.y) && (y <= end.y);
    }


    final boolean contains(double x, double y) {
        return isWithinX(x) && isWithinY(y);
    }


}
