package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.Position;
import com.xj.anylogic.engine.markup.QueuePath;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Holds a QueuePath's geometry in pedestrian grid coordinates, where grid = world / scale. For
 * scale 10, a world point (50, 20) becomes (5, 2) and a world length of 80 becomes 8.
 */
final class ScaledPath implements Serializable
{

    private static final long serialVersionUID = 1L;
    @AnyLogicCustomSerialization
    private transient QueuePath queuePath;
    private double scale;
    private Position startPosition;
    /**
     * Length in grid coordinates
     */
    private double length;
    private PlanarPoint endPoint;
    private PlanarPoint startPoint;
    private BoundingBox bounds;

    private Segment segment;

    /**
     * Scratch position reused by getPointAtDistance to avoid allocating on every call. Callers
     * always get a new PlanarPoint, never this object.
     */
    private Position tmpPosition = new Position();

    ScaledPath(QueuePath path, double scale)
    {
        this.queuePath = path;
        this.scale = scale;

        Point start = path.getStartPoint();
        Point end = path.getEndPoint();

        // set internal coords in pedestrian library grid coordinates
        endPoint = new PlanarPoint(end.x / scale, end.y / scale);
        startPoint = new PlanarPoint(start.x / scale, start.y / scale);

        length = path.length() / scale;
        startPosition = path.getPositionAtOffset(0, new Position());
        Rectangle2D b = path.getBounds();
        bounds = new BoundingBox(b.getMinX() / scale, b.getMinY() / scale, b.getMaxX() / scale, b.getMaxY() / scale);
    }

    private QueuePath getQueuePath()
    {
        return queuePath;
    }

    private double getScale()
    {
        return scale;
    }

    private void setScale(double scale)
    {
        this.scale = scale;
    }

    private Position getStartPosition()
    {
        return startPosition;
    }

    private double getLength()
    {
        return length;
    }

    public final PlanarPoint getEndPoint()
    {
        return endPoint;
    }

    private PlanarPoint getStartPoint()
    {
        return startPoint;
    }

    /**
     * Point at the given offset in grid coordinates. Offsets beyond the path's length continue on the virtual
     * segment, if there is one.
     */
    public final PlanarPoint getPointAtDistance(double offsetFromStart)
    {
        // The offset goes to getPositionAtOffsetFromEnd, so 0 maps to the path's end and length
        // maps to its start. Past length, the walk continues on the virtual segment, which begins
        // at startPoint.
        if (offsetFromStart > length)
        {
            if (segment == null)
            {
                return new PlanarPoint(startPoint);
            }
            double dist = segment.getLength();
            double offset = offsetFromStart - length;
            // Offsets beyond the segment are clamped to its far endpoint.
            if (offset > dist)
            {
                return new PlanarPoint(segment.getEndpoint(1));
            }
            return PedGeometry.pointAlongSegment(segment, offset);
        }

        queuePath.getPositionAtOffsetFromEnd(offsetFromStart * scale, tmpPosition);
        return new PlanarPoint(toGrid(tmpPosition.x), toGrid(tmpPosition.y));
    }

    /**
     * Get the segment that represents the continuation of this path, or {@code null} if no segment has been generated
     * yet.
     *
     * The segment is virtual, and is only generated/updated via {@link #updateSegment(PedGround_xjal)}.
     *
     * @return the virtual straight segment, or {@code null} if there is none.
     */
    private Segment getSegment()
    {
        return segment;
    }

    public final void updateSegment(PedGround_xjal ground_xjal)
    {
        BoundingBox bounds = ground_xjal.getTopBlock().getCellGrid().getBounds();
        // Width plus height is longer than the grid's diagonal, so the unclipped segment reaches
        // past the ground boundary from any start inside it.
        double segLength = bounds.getHeight() + bounds.getWidth();

        double dir1 = getStartPosition().getRotation();
        // With angle = rotation + PI/2, the direction (-sin, cos) equals (-cos rotation, -sin
        // rotation), so the segment points opposite the start rotation. Rotation 0 gives (-1, 0).
        double angle = dir1 + Math.PI / 2;
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);

        double x1 = startPoint.x;
        double y1 = startPoint.y;

        segment = new Segment(x1, y1, x1 + -segLength * sin, y1 + segLength * cos);
        double maxDist = Double.MAX_VALUE;

        for (PedPathSegment wall : ground_xjal.getLayoutManager().getObstacles())
        {
            PlanarPoint intersection = PedGeometry.segmentIntersection(wall.getPath(), segment);
            if (intersection != null)
            {
                // Distances are measured from the segment's start, so maxDist ends up as the
                // nearest wall crossing. With no crossing, the full-length segment is kept.
                double dist = PedGeometry.distance(intersection, segment.getEndpoint(0));
                if (dist < maxDist)
                {
                    maxDist = dist;
                }
            }
        }
        if (maxDist != Double.MAX_VALUE)
        {
            // Stop the segment short of the nearest obstacle
            double segLen = maxDist - 0.5;
            segment = new Segment(x1, y1, x1 + -segLen * sin, y1 + segLen * cos);
        }
    }

    /**
     * Check if the coordinates are within the implicit polygon of this path
     */
    private boolean containsPoint(PlanarPoint point)
    {
        return queuePath.contains(point.x * scale, point.y * scale);
    }

    /**
     * Check if the coordinates are within a certain distance of the path's implicit polygon
     */
    private boolean containsPointWithMargin(PlanarPoint point, double margin)
    {
        return queuePath.contains(point.x * scale, point.y * scale, margin * scale);
    }

    public final BoundingBox getBounds()
    {
        return bounds;
    }

    private double toGrid(double x)
    {
        return x / scale;
    }

    private double toWorld(double x)
    {
        return x * scale;
    }

}
