/*
 * Converts markup and presentation shapes into PlanarPoint, Polyline and Segment geometry in model
 * coordinates. Presentation shapes start from local offsets, then get the shape's own scale,
 * rotation and position, then those of each enclosing ShapeGroup from the innermost outward.
 * Markup lines and service shapes take their absolute coordinates as given. Every transform helper
 * changes points in place, so each converter builds fresh points before transforming them.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;
import com.xj.anylogic.engine.markup.MarkupSegmentLine;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.PolygonalNode;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.engine.markup.ServiceLine;
import com.xj.anylogic.engine.markup.ServicePoint;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapePixel;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;

final class ShapeGeometry {

    /**
     * Starts from the pixel's own x and y, then scales and rotates that point before applying the
     * parent groups. For example, a pixel at (2, 0) with rotation π/2 and no groups ends at (0,
     * 2).
     */
    static PlanarPoint pixelPoint(ShapePixel shape) {
        PlanarPoint point = new PlanarPoint(shape.getX(), shape.getY());
        scalePoint(point, shape.getScaleX(), shape.getScaleY());
        rotatePoint(point, shape.getRotation());
        // Follows getGroup() upward until null, so the innermost group is applied first.
        for (ShapeGroup parentGroup = shape.getGroup(); parentGroup != null; parentGroup = parentGroup.getGroup()) {
            // Each group applies its scale, then its rotation, then its translation, the same
            // order used for the shape itself.
            scalePoint(point, parentGroup.getScaleX(), parentGroup.getScaleY());
            rotatePoint(point, parentGroup.getRotation());
            translatePoint(point, parentGroup.getX(), parentGroup.getY());
        }
        return point;
    }

    static PlanarPoint attractorPoint(Attractor attractor) {
        // Uses only the attractor's x and y, with no further transform.
        return new PlanarPoint(attractor.getX(), attractor.getY());
    }

    static Polyline rectangleShape(ShapeRectangle shape) {
        // Corners start at the local origin. A 4 by 2 rectangle at (10, 5) with unit scale and
        // zero rotation becomes (10,5), (14,5), (14,7), (10,7).
        Polyline polyline = new Polyline(new PlanarPoint[]{
                new PlanarPoint(0, 0),
                new PlanarPoint(shape.getWidth(), 0),
                new PlanarPoint(shape.getWidth(), shape.getHeight()),
                new PlanarPoint(0, shape.getHeight())
        }, true);
        scalePolyline(polyline, shape.getScaleX(), shape.getScaleY());
        rotatePolyline(polyline, shape.getRotation());
        rotatePolylineBySinCos(polyline, shape.getX(), shape.getY());

        for (ShapeGroup parentGroup = shape.getGroup(); parentGroup != null; parentGroup = parentGroup.getGroup()) {
            scalePolyline(polyline, parentGroup.getScaleX(), parentGroup.getScaleY());
            rotatePolyline(polyline, parentGroup.getRotation());
            rotatePolylineBySinCos(polyline, parentGroup.getX(), parentGroup.getY());
        }

        return polyline;
    }

    static Polyline targetLineShape(TargetLine shape) {
        // Only the shape's position is applied here; scale, rotation and groups are not read, and
        // the result is open.
        PlanarPoint[] points = new PlanarPoint[shape.getNPoints()];
        for (int i = 0; i < points.length; i++) {
            double dx = shape.getPointDx(i);
            double dy = shape.getPointDy(i);
            points[i] = new PlanarPoint(dx, dy);
        }

        rotatePointsBySinCos(points, shape.getX(), shape.getY());
        return new Polyline(points, false);
    }

    static Polyline polyLineShape(ShapePolyLine shape) {
        PlanarPoint[] points = new PlanarPoint[shape.getNPoints()];
        for (int i = 0; i < points.length; i++) {
            double dx = shape.getPointDx(i);
            double dy = shape.getPointDy(i);
            points[i] = new PlanarPoint(dx, dy);
        }

        // The closed flag is copied from the shape, and the transforms follow the same order as in
        // rectangleShape.
        Polyline polyline = new Polyline(points, shape.isClosed());
        scalePolyline(polyline, shape.getScaleX(), shape.getScaleY());
        rotatePolyline(polyline, shape.getRotation());
        rotatePolylineBySinCos(polyline, shape.getX(), shape.getY());

        for (ShapeGroup parentGroup = shape.getGroup(); parentGroup != null; parentGroup = parentGroup.getGroup()) {
            scalePolyline(polyline, parentGroup.getScaleX(), parentGroup.getScaleY());
            rotatePolyline(polyline, parentGroup.getRotation());
            rotatePolylineBySinCos(polyline, parentGroup.getX(), parentGroup.getY());
        }

        return polyline;
    }

    static Segment flowStatisticsSegment(PedFlowStatistics shape) {
        // Start and end are absolute coordinates used without any transform, as in
        // serviceLineSegment and markupSegmentSegment.
        PlanarPoint startPoint = new PlanarPoint(shape.getStartX(), shape.getStartY());
        PlanarPoint endPoint = new PlanarPoint(shape.getEndX(), shape.getEndY());
        return new Segment(startPoint, endPoint);
    }

    static Segment serviceLineSegment(ServiceLine shape) {
        PlanarPoint startPoint = new PlanarPoint(shape.getStartX(), shape.getStartY());
        PlanarPoint endPoint = new PlanarPoint(shape.getEndX(), shape.getEndY());
        return new Segment(startPoint, endPoint);
    }

    static PlanarPoint servicePointPoint(ServicePoint shape) {
        return new PlanarPoint(shape.getX(), shape.getY());
    }

    static Segment lineShapeSegment(ShapeLine shape) {
        // The line runs from the local origin to (dx, dy) before the transforms. For example, dx
        // 3, dy 0, rotation π/2 at (1, 1) gives (1, 1) to (1, 4).
        PlanarPoint startPoint = new PlanarPoint(0, 0);
        PlanarPoint endPoint = new PlanarPoint(shape.getDx(), shape.getDy());
        Segment segment = new Segment(startPoint, endPoint);
        scaleSegment(segment, shape.getScaleX(), shape.getScaleY());
        rotateSegment(segment, shape.getRotation());
        rotateSegmentBySinCos(segment, shape.getX(), shape.getY());

        for (ShapeGroup parentGroup = shape.getGroup(); parentGroup != null; parentGroup = parentGroup.getGroup()) {
            scaleSegment(segment, parentGroup.getScaleX(), parentGroup.getScaleY());
            rotateSegment(segment, parentGroup.getRotation());
            rotateSegmentBySinCos(segment, parentGroup.getX(), parentGroup.getY());
        }

        return segment;
    }

    static Polyline areaNodeShape(AreaNode shape) {
        // Rectangular nodes get rotation and position but no scale, and polygonal nodes get only
        // their position. Any other AreaNode yields null.
        if (shape instanceof RectangularNode) {
            RectangularNode convertedShape = (RectangularNode) shape;
            Polyline polyline = new Polyline(new PlanarPoint[]{
                    new PlanarPoint(0, 0),
                    new PlanarPoint(convertedShape.getWidth(), 0),
                    new PlanarPoint(convertedShape.getWidth(), convertedShape.getHeight()),
                    new PlanarPoint(0, convertedShape.getHeight())
            }, true);
            rotatePolyline(polyline, convertedShape.getRotation());
            rotatePolylineBySinCos(polyline, convertedShape.getX(), convertedShape.getY());
            return polyline;
        } else if (shape instanceof PolygonalNode) {
            PolygonalNode convertedShape = (PolygonalNode) shape;
            PlanarPoint[] points = new PlanarPoint[convertedShape.getNPoints()];
            for (int i = 0; i < points.length; i++) {
                double dx = convertedShape.getPointDx(i);
                double dy = convertedShape.getPointDy(i);
                points[i] = new PlanarPoint(dx, dy);
            }

            Polyline polyline = new Polyline(points, true);
            rotatePolylineBySinCos(polyline, convertedShape.getX(), convertedShape.getY());
            return polyline;
        } else
            return null;
    }

    static Polyline rectangularNodeShape(RectangularNode shape) {
        // Gives the same result as the RectangularNode branch of areaNodeShape.
        Polyline polyline = new Polyline(new PlanarPoint[]{
                new PlanarPoint(0, 0),
                new PlanarPoint(shape.getWidth(), 0),
                new PlanarPoint(shape.getWidth(), shape.getHeight()),
                new PlanarPoint(0, shape.getHeight())
        }, true);
        rotatePolyline(polyline, shape.getRotation());
        rotatePolylineBySinCos(polyline, shape.getX(), shape.getY());
        return polyline;
    }

    static Polyline polygonalNodeShape(PolygonalNode shape) {
        PlanarPoint[] points = new PlanarPoint[shape.getNPoints()];
        for (int i = 0; i < points.length; i++) {
            double dx = shape.getPointDx(i);
            double dy = shape.getPointDy(i);
            points[i] = new PlanarPoint(dx, dy);
        }

        Polyline polyline = new Polyline(points, true);
        rotatePolylineBySinCos(polyline, shape.getX(), shape.getY());
        return polyline;
    }

    static Segment markupSegmentSegment(MarkupSegmentLine shape) {
        PlanarPoint startPoint = new PlanarPoint(shape.getStartX(), shape.getStartY());
        PlanarPoint endPoint = new PlanarPoint(shape.getEndX(), shape.getEndY());
        return new Segment(startPoint, endPoint);
    }

    private static Polyline queuePathShape(QueuePath shape) {
        // Lists the path backwards, giving segmentCount + 1 points: the end of the last segment
        // comes first, then each segment's start from last to first. For segments a then b, the
        // order is b.end, b.start, a.start.
        PlanarPoint[] points = new PlanarPoint[shape.getSegmentCount() + 1];
        double x = shape.getSegment(shape.getSegmentCount() - 1).getEndX();
        double y = shape.getSegment(shape.getSegmentCount() - 1).getEndY();
        points[0] = new PlanarPoint(x, y);
        for (int i = 0; i < shape.getSegmentCount(); i++) {
            x = shape.getSegment(shape.getSegmentCount() - i - 1).getStartX();
            y = shape.getSegment(shape.getSegmentCount() - i - 1).getStartY();
            points[i + 1] = new PlanarPoint(x, y);
        }

        return new Polyline(points, false);
    }

    static void scaleSegment(Segment segment, double scale) {
        // Applies the same factor to both axes.
        scaleSegment(segment, scale, scale);
    }

    static void scaleSegment(Segment segment, double scaleX, double scaleY) {
        scalePoints(segment.getEndpoints(), scaleX, scaleY);
    }

    static void scalePolyline(Polyline polyline, double scale) {
        scalePolyline(polyline, scale, scale);
    }

    static void scalePolyline(Polyline polyline, double scaleX, double scaleY) {
        scalePoints(polyline.getPoints(), scaleX, scaleY);
    }

    private static void scalePoints(PlanarPoint[] points, double scaleX, double scaleY) {
        for (PlanarPoint point : points)
            scalePoint(point, scaleX, scaleY);
    }

    static void scalePoint(PlanarPoint point, double scale) {
        scalePoint(point, scale, scale);
    }

    static void scalePoint(PlanarPoint point, double scaleX, double scaleY) {
        // Scales about the origin, so (2, 3) scaled by (2, 0.5) becomes (4, 1.5).
        point.setXY(point.getX() * scaleX, point.getY() * scaleY);
    }

    private static void rotateSegment(Segment segment, double rotation) {
        rotatePoints(segment.getEndpoints(), rotation);
    }

    private static void rotatePolyline(Polyline polyline, double rotation) {
        rotatePoints(polyline.getPoints(), rotation);
    }

    private static void rotatePoints(PlanarPoint[] points, double rotation) {
        // Sine and cosine are computed once and reused for every point; the angle is in radians,
        // as Math.sin expects.
        double sin = Math.sin(rotation);
        double cos = Math.cos(rotation);
        for (PlanarPoint point : points)
            rotatePointBySinCos(point, sin, cos);
    }

    private static void rotatePoint(PlanarPoint point, double angle) {
        rotatePointBySinCos(point, Math.sin(angle), Math.cos(angle));
    }

    private static void rotatePointBySinCos(PlanarPoint point, double sin, double cos) {
        // Applies the standard rotation about the origin, so (1, 0) with sin 1 and cos 0 becomes
        // (0, 1). Both new coordinates are computed from the old values before setXY writes them,
        // so neither sees the other's update.
        point.setXY(point.getX() * cos - point.getY() * sin, point.getX() * sin + point.getY() * cos);
    }

    private static void rotateSegmentBySinCos(Segment segment, double dx, double dy) {
        rotatePointsBySinCos(segment.getEndpoints(), dx, dy);
    }

    private static void rotatePolylineBySinCos(Polyline polyline, double dx, double dy) {
        rotatePointsBySinCos(polyline.getPoints(), dx, dy);
    }

    /**
     * Adds dx and dy to every point, translating the array in place.
     */
    private static void rotatePointsBySinCos(PlanarPoint[] points, double dx, double dy) {
        for (PlanarPoint point : points)
            translatePoint(point, dx, dy);
    }

    private static void translatePoint(PlanarPoint point, double dx, double dy) {
        point.setXY(point.getX() + dx, point.getY() + dy);
    }

    private static ShapeLine segmentToShapeLine(Segment segment) {
        // Reverses lineShapeSegment for an untransformed line: the position is the first endpoint,
        // and dx, dy are the difference to the second.
        ShapeLine shapeLine = new ShapeLine();
        shapeLine.setX(segment.getEndpoint(0).getX());
        shapeLine.setY(segment.getEndpoint(0).getY());
        shapeLine.setDx((segment.getEndpoint(1).getX() - segment.getEndpoint(0).getX()));
        shapeLine.setDy((segment.getEndpoint(1).getY() - segment.getEndpoint(0).getY()));
        return shapeLine;
    }

    private static ShapePolyLine polylineToShapePolyLine(Polyline polyline) {
        ShapePolyLine shapePolyline = new ShapePolyLine();
        PlanarPoint[] points = polyline.getPoints();
        // The position is fixed at the origin, so each absolute vertex is stored directly as its
        // offset. The point count is set before the offsets are written by index.
        shapePolyline.setNPoints(points.length);
        shapePolyline.setX(0);
        shapePolyline.setY(0);
        for (int i = 0; i < points.length; i++) {
            shapePolyline.setPointDx(i, points[i].getX());
            shapePolyline.setPointDy(i, points[i].getY());
        }
        return shapePolyline;
    }
}
