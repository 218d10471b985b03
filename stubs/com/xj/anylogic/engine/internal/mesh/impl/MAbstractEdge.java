// Stand-in for the simulation engine's navigation-mesh portal (host program, not rebuilt): a directed crossing between two cells.
package com.xj.anylogic.engine.internal.mesh.impl;

import java.io.Serializable;

public abstract class MAbstractEdge<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
        implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Portal ends as seen in the direction of travel; objects of this edge alone. */
    protected MPoint left;
    protected MPoint right;
    private MPoint centroid;
    private M graph;
    private V source;
    private V target;

    public MAbstractEdge() {
    }

    /** Builder hook; left, right and centroid must be objects of this edge alone. */
    public void init(M graph, V source, V target, MPoint left, MPoint right, MPoint centroid) {
        this.graph = graph;
        this.source = source;
        this.target = target;
        this.left = left;
        this.right = right;
        this.centroid = centroid;
    }

    public M getGraph() {
        return graph;
    }

    public V getSource() {
        return source;
    }

    public V getTarget() {
        return target;
    }

    public MPoint getLeft() {
        return left;
    }

    public MPoint getRight() {
        return right;
    }

    public MPoint getCentroid() {
        return centroid;
    }
}
