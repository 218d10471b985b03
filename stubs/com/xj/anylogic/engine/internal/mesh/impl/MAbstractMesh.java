// Stand-in for the simulation engine's navigation mesh (host program, not rebuilt): points, convex cells, directed portals and a lookup grid.
package com.xj.anylogic.engine.internal.mesh.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MAbstractMesh<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
        implements Serializable {
    private static final long serialVersionUID = 1L;

    protected MMeshGrid<M, V, E> grid;
    private final List<MPoint> points = new ArrayList<>();
    private final List<V> vertices = new ArrayList<>();
    private final List<E> edges = new ArrayList<>();

    public MAbstractMesh() {
    }

    /** Builder hook: each contour point is added once. */
    public void addPoint(MPoint point) {
        points.add(point);
    }

    /** Builder hook. */
    public void addVertex(V vertex) {
        vertices.add(vertex);
    }

    /** Builder hook. */
    public void addEdge(E edge) {
        edges.add(edge);
    }

    /** Every contour point of the mesh, each once. */
    public Iterable<MPoint> getPoints() {
        return points;
    }

    public Iterable<V> getVertices() {
        return vertices;
    }

    public Iterable<E> getEdges() {
        return edges;
    }

    public MMeshGrid<M, V, E> getGrid() {
        return grid;
    }

    /** Creates the lookup grid; subclasses may supply their own grid object. */
    @SuppressWarnings("unchecked")
    protected void initializeGrid() {
        grid = new MMeshGrid<>((M) this);
    }

    /**
     * Builds the cell lookup grid over the current coordinates of the mesh, with square cells of {@code cellSize}
     * and {@code border} empty cells around the mesh extent.
     */
    public void generateGrid(double cellSize, int border) {
        initializeGrid();
        MMeshGrid<M, V, E> g = getGrid();
        if (g != null) {
            g.fill(cellSize, border);
        }
    }

    /** The cell containing (x,y), or null; uses the grid once generated, otherwise scans all cells. */
    public V findVertex(double x, double y) {
        MMeshGrid<M, V, E> g = getGrid();
        if (g != null && g.isFilled()) {
            return g.locate(x, y);
        }
        for (V v : vertices) {
            if (v.contains(x, y)) {
                return v;
            }
        }
        return null;
    }
}
