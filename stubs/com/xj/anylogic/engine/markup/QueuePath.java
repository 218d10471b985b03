// Stand-in for the simulation engine's queue-path markup (host program, not rebuilt): a polyline in pixels with real geometry (length, bounds, positions along it, point tests); the queue's head is its end point.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.Position;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class QueuePath extends AbstractGroundMarkup implements QueueUnit {
    /** Half-width of the band around the polyline that contains(x, y) accepts, in pixels. */
    private static final double BAND = 1;

    private final List<MarkupSegment> segments;

    /** The path runs through the given points (at least two), from its start to its end. */
    public QueuePath(Point... points) {
        segments = segmentsThrough(points);
    }

    static List<MarkupSegment> segmentsThrough(Point... points) {
        if (points.length < 2) {
            throw new IllegalArgumentException("at least two points are needed");
        }
        List<MarkupSegment> result = new ArrayList<>(points.length - 1);
        for (int i = 1; i < points.length; i++) {
            result.add(new MarkupSegmentLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y));
        }
        return result;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public MarkupSegment getSegment(int i) {
        return segments.get(i);
    }

    public double length() {
        double length = 0;
        for (MarkupSegment s : segments) {
            length += lengthOf(s);
        }
        return length;
    }

    public Point getStartPoint() {
        MarkupSegment s = segments.get(0);
        return point(s.getStartX(), s.getStartY());
    }

    public Point getEndPoint() {
        MarkupSegment s = segments.get(segments.size() - 1);
        return point(s.getEndX(), s.getEndY());
    }

    public Rectangle2D getBounds() {
        MarkupSegment first = segments.get(0);
        Rectangle2D.Double bounds = new Rectangle2D.Double(first.getStartX(), first.getStartY(), 0, 0);
        for (MarkupSegment s : segments) {
            bounds.add(s.getEndX(), s.getEndY());
        }
        return bounds;
    }

    /**
     * Fills {@code out} (a new Position if null) with the point at the given distance from the start
     * (clamped to the path) and the path heading there, start to end.
     */
    public Position getPositionAtOffset(double offset, Position out) {
        Position p = out != null ? out : new Position();
        MarkupSegment s = segments.get(0);
        double rest = Math.max(offset, 0);
        for (MarkupSegment candidate : segments) {
            s = candidate;
            double len = lengthOf(s);
            if (rest <= len) {
                break;
            }
            rest -= len;
        }
        double len = lengthOf(s);
        double t = len > 0 ? Math.min(rest / len, 1) : 0;
        p.x = s.getStartX() + (s.getEndX() - s.getStartX()) * t;
        p.y = s.getStartY() + (s.getEndY() - s.getStartY()) * t;
        p.z = levelZ();
        p.setRotation(Math.atan2(s.getEndY() - s.getStartY(), s.getEndX() - s.getStartX()));
        return p;
    }

    /** As {@link #getPositionAtOffset}, with the distance measured back from the end. */
    public Position getPositionAtOffsetFromEnd(double offset, Position out) {
        return getPositionAtOffset(length() - offset, out);
    }

    /** Whether (x, y) lies on the path's band. */
    public boolean contains(double x, double y) {
        return contains(x, y, 0);
    }

    /** Whether (x, y) lies within {@code margin} of the path's band. */
    public boolean contains(double x, double y, double margin) {
        for (MarkupSegment s : segments) {
            if (distance(s, x, y) <= BAND + margin) {
                return true;
            }
        }
        return false;
    }

    private Point point(double x, double y) {
        Point p = new Point(x, y);
        p.z = levelZ();
        return p;
    }

    private static double lengthOf(MarkupSegment s) {
        return Math.hypot(s.getEndX() - s.getStartX(), s.getEndY() - s.getStartY());
    }

    private static double distance(MarkupSegment s, double x, double y) {
        double dx = s.getEndX() - s.getStartX(), dy = s.getEndY() - s.getStartY();
        double l2 = dx * dx + dy * dy;
        double t = l2 > 0 ? ((x - s.getStartX()) * dx + (y - s.getStartY()) * dy) / l2 : 0;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (s.getStartX() + t * dx), y - (s.getStartY() + t * dy));
    }
}
