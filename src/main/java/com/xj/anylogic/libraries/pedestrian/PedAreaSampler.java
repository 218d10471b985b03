/*
 * Represents a polygon area as a pedestrian region. The constructor caches the polygon's bounding
 * box, area and centroid once. sample draws uniform points from that box until one falls inside
 * the polygon, and the containment checks reject by the box before testing the polygon itself. The
 * ground is transient and marked for custom serialization, so by default only the shape and its
 * derived values are serialized.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;

/**
 * Implements a region sampler for an entire polygon area.
 *
 * This region sampler checks if points are within the given polygon.
 */
final class PedAreaSampler implements PedRegion, Serializable
{

    private static final long serialVersionUID = 1L;
    @AnyLogicCustomSerialization
    private transient PedGround_xjal ground;
    private Polyline shape;
    private BoundingBox bounds;
    private PlanarPoint centroid;
    private double extent;

    public PedAreaSampler( PedGround_xjal ground, Polyline shape)
    {
        this.ground = ground;
        this.shape = shape;
        this.computeBounds();
    }

    private void computeBounds()
    {
        // startX and startY climb to the largest coordinates and endX and endY fall to the
        // smallest, so the box below is built as (min x, min y, max x, max y); e.g. points (0,0),
        // (4,1), (2,3) give the box (0,0)-(4,3).
        double startX = -Double.MAX_VALUE;
        double startY = -Double.MAX_VALUE;
        double endX = Double.MAX_VALUE;
        double endY = Double.MAX_VALUE;

        for (PlanarPoint p : this.shape.getPoints())
        {
            if (startX < p.x)
            {
                startX = p.x;
            }
            if (startY < p.y)
            {
                startY = p.y;
            }
            if (endX > p.x)
            {
                endX = p.x;
            }
            if (endY > p.y)
            {
                endY = p.y;
            }
        }

        this.bounds = new BoundingBox(endX, endY, startX, startY);
        this.extent = PedGeometry.polygonArea(shape);
        this.centroid = PedGeometry.polygonCentroid(shape);
    }

    public final Polyline getShape()
    {
        return shape;
    }

    @Override
    public final PedGround_xjal getGround()
    {
        return this.ground;
    }

    @Override
    public final PlanarPoint sample(PedSettings settings)
    {
        // This is rejection sampling: one point object is reused across attempts and returned once
        // it lies inside. The expected number of draws is the box area over the polygon area, e.g.
        // about two for a right triangle that fills half its box.
        PlanarPoint nextPoint = new PlanarPoint();
        boolean isSearching;
        do
        {

            isSearching = true;
            nextPoint.setXY(settings.uniform(this.bounds.getStartX(), this.bounds.getEndX()), settings.uniform(this.bounds.getStartY(), this.bounds.getEndY()));

            // If point is inside polygon, break
            if (PedGeometry.isInsidePolygon(this.shape, nextPoint))
            {
                isSearching = false;
            }
        }
        while (isSearching);

        return nextPoint;
    }

    @Override
    public final boolean contains(PlanarPoint p)
    {
        // With margin 0 the edge loop can never succeed, since a distance is never below zero, so
        // this reduces to the box test plus the polygon test.
        return containsWithMargin(p, 0);
    }

    @Override
    public final boolean containsWithMargin(PlanarPoint p, double margin)
    {
        // Quick rejection against the bounding box widened by the margin
        if ((p.x < this.bounds.getStartX() - margin) || (p.x > this.bounds.getEndX() + margin)
                || (p.y < this.bounds.getStartY() - margin) || (p.y > this.bounds.getEndY() + margin))
        {
            return false;
        }

        if (PedGeometry.isInsidePolygon(this.shape, p))
        {
            return true;
        }

        // A point outside counts when it is closer than the margin to an edge
        PlanarPoint[] points = this.shape.getPoints();
        // The modulo index pairs the last vertex with the first, so the closing edge of the
        // polygon is also tested.
        for (int i = 0; i < points.length; i++)
        {
            if (PedGeometry.distanceFromPointToSegment(points[i], points[(i + 1) % points.length], p) < margin)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Area of the sampled region
     */
    protected final double getExtent()
    {
        return extent;
    }

    /**
     * 2D centroid of the entire area
     */
    protected final PlanarPoint getCentroid()
    {
        return centroid;
    }

}
