// Stand-in for the simulation engine's navigation-mesh cell (host program, not rebuilt): a convex walkable cell with its outgoing portals.
package com.xj.anylogic.engine.internal.mesh.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MAbstractVertex<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
        implements Serializable {
    private static final long serialVersionUID = 1L;

    protected MPoint centroid;
    private M graph;
    private List<MPoint> contour = new ArrayList<>();
    private final List<E> outcomingEdges = new ArrayList<>();

    public MAbstractVertex() {
    }

    /** Builder hook: the mesh, the contour (the mesh's own points, convex) and a centroid object of its own. */
    public void init(M graph, List<MPoint> contour, MPoint centroid) {
        this.graph = graph;
        this.contour = new ArrayList<>(contour);
        this.centroid = centroid;
    }

    /** Builder hook. */
    public void addOutcomingEdge(E edge) {
        outcomingEdges.add(edge);
    }

    public M getGraph() {
        return graph;
    }

    public MPoint getCentroid() {
        return centroid;
    }

    public List<MPoint> getContour() {
        return contour;
    }

    public List<E> getOutcomingEdges() {
        return outcomingEdges;
    }

    /** The portal from this cell to {@code other}, or null if they are not connected. */
    public E findOutcomingEdge(V other) {
        for (E e : outcomingEdges) {
            if (e.getTarget() == other) {
                return e;
            }
        }
        return null;
    }

    /** Inclusive point-in-convex-polygon test on the current contour coordinates (either winding). */
    public boolean contains(double x, double y) {
        int n = contour.size();
        if (n < 3) {
            return false;
        }
        boolean pos = false, neg = false;
        for (int i = 0; i < n; i++) {
            MPoint a = contour.get(i), b = contour.get((i + 1) % n);
            double c = (b.getX() - a.getX()) * (y - a.getY()) - (b.getY() - a.getY()) * (x - a.getX());
            if (c > 0) {
                pos = true;
            } else if (c < 0) {
                neg = true;
            }
            if (pos && neg) {
                return false;
            }
        }
        return true;
    }
}
