// Stand-in for the simulation engine's funnel target (host program, not rebuilt): one bend of a pulled path, with the portal it lies on and the cell entered there.
package com.xj.anylogic.engine.internal.mesh.pathfinding.funnel;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;

public class MFunnelTarget {
    private final MAbstractVertex<?, ?, ?> vertex;
    private final MAbstractEdge<?, ?, ?> gate;
    private final MPoint point;

    MFunnelTarget(MAbstractVertex<?, ?, ?> vertex, MAbstractEdge<?, ?, ?> gate, MPoint point) {
        this.vertex = vertex;
        this.gate = gate;
        this.point = point;
    }

    /** The cell entered through the gate (the gate's target). */
    public MAbstractVertex<?, ?, ?> getVertex() {
        return vertex;
    }

    public MAbstractEdge<?, ?, ?> getGate() {
        return gate;
    }

    public MPoint getPoint() {
        return point;
    }
}
