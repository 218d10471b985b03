// Stand-in for the simulation engine's funnel channel (host program, not rebuilt): the corridor of cells and the portals between consecutive cells.
package com.xj.anylogic.engine.internal.mesh.pathfinding.funnel;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;

import java.util.ArrayList;
import java.util.List;

public class MFunnelChannel {
    private final List<MAbstractVertex<?, ?, ?>> vertices;
    private final List<MAbstractEdge<?, ?, ?>> edges;

    /** {@code edges.get(i)} leads from {@code vertices.get(i)} to {@code vertices.get(i + 1)}. */
    public MFunnelChannel(List<? extends MAbstractVertex<?, ?, ?>> vertices, List<? extends MAbstractEdge<?, ?, ?>> edges) {
        this.vertices = new ArrayList<>(vertices);
        this.edges = new ArrayList<>(edges);
    }

    List<MAbstractVertex<?, ?, ?>> getVertices() {
        return vertices;
    }

    List<MAbstractEdge<?, ?, ?>> getEdges() {
        return edges;
    }
}
