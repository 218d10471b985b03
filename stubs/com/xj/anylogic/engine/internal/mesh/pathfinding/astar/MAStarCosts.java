// Stand-in for the simulation engine's navigation-mesh A* cost function (host program, not rebuilt): geometric step cost between adjacent cells.
package com.xj.anylogic.engine.internal.mesh.pathfinding.astar;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractMesh;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;

import java.io.Serializable;
import java.util.Map;

public abstract class MAStarCosts<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
        implements Serializable {
    private static final long serialVersionUID = 1L;

    public MAStarCosts() {
    }

    /**
     * Cost of stepping from cell {@code from} to the adjacent cell {@code to} through {@code edge}: centroid of
     * {@code from} to the portal centre, then on to the centroid of {@code to}. {@code gScores} are the costs found so
     * far and {@code localGoal} maps each cell to the cell it was reached from.
     */
    public double getEdgeGCost(MAbstractVertex<M, V, E> from, MAbstractVertex<M, V, E> to, MAbstractEdge<M, V, E> edge,
                               MPoint goal, Map<V, Double> gScores, Map<V, V> localGoal) {
        MPoint a = from.getCentroid(), m = edge.getCentroid(), b = to.getCentroid();
        return Math.hypot(m.getX() - a.getX(), m.getY() - a.getY()) + Math.hypot(b.getX() - m.getX(), b.getY() - m.getY());
    }
}
