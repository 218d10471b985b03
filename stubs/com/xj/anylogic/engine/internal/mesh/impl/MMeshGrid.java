// Stand-in for the simulation engine's navigation-mesh lookup grid (host program, not rebuilt): uniform buckets of cells for point location.
package com.xj.anylogic.engine.internal.mesh.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MMeshGrid<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
        implements Serializable {
    private static final long serialVersionUID = 1L;

    private final M mesh;
    private double minX, minY, maxX, maxY, cellSize;
    private int xCount, yCount;
    private List<List<V>> buckets;

    public MMeshGrid(M mesh) {
        this.mesh = mesh;
    }

    void fill(double cellSize, int border) {
        double x0 = Double.POSITIVE_INFINITY, y0 = Double.POSITIVE_INFINITY;
        double x1 = Double.NEGATIVE_INFINITY, y1 = Double.NEGATIVE_INFINITY;
        for (MPoint p : mesh.getPoints()) {
            x0 = Math.min(x0, p.getX());
            y0 = Math.min(y0, p.getY());
            x1 = Math.max(x1, p.getX());
            y1 = Math.max(y1, p.getY());
        }
        if (x0 > x1) {
            x0 = y0 = x1 = y1 = 0;
        }
        this.cellSize = cellSize;
        double pad = Math.max(0, border) * cellSize;
        minX = x0 - pad;
        minY = y0 - pad;
        xCount = Math.max(1, (int) Math.ceil((x1 + pad - minX) / cellSize));
        yCount = Math.max(1, (int) Math.ceil((y1 + pad - minY) / cellSize));
        maxX = minX + xCount * cellSize;
        maxY = minY + yCount * cellSize;
        buckets = new ArrayList<>(xCount * yCount);
        for (int i = 0; i < xCount * yCount; i++) {
            buckets.add(new ArrayList<>(2));
        }
        for (V v : mesh.getVertices()) {
            double a = Double.POSITIVE_INFINITY, b = Double.POSITIVE_INFINITY;
            double c = Double.NEGATIVE_INFINITY, d = Double.NEGATIVE_INFINITY;
            for (MPoint p : v.getContour()) {
                a = Math.min(a, p.getX());
                b = Math.min(b, p.getY());
                c = Math.max(c, p.getX());
                d = Math.max(d, p.getY());
            }
            for (int i = column(a); i <= column(c); i++) {
                for (int j = row(b); j <= row(d); j++) {
                    buckets.get(j * xCount + i).add(v);
                }
            }
        }
    }

    boolean isFilled() {
        return buckets != null;
    }

    private int column(double x) {
        return Math.max(0, Math.min(xCount - 1, (int) Math.floor((x - minX) / cellSize)));
    }

    private int row(double y) {
        return Math.max(0, Math.min(yCount - 1, (int) Math.floor((y - minY) / cellSize)));
    }

    /** The cell containing (x,y), or null if none does. */
    V locate(double x, double y) {
        if (!(x >= minX && x <= maxX && y >= minY && y <= maxY)) {
            return null;
        }
        for (V v : buckets.get(row(y) * xCount + column(x))) {
            if (v.contains(x, y)) {
                return v;
            }
        }
        return null;
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public double getCellSize() {
        return cellSize;
    }

    public int getXCount() {
        return xCount;
    }

    public int getYCount() {
        return yCount;
    }
}
