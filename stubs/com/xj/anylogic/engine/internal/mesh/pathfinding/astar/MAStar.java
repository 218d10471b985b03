// Stand-in for the simulation engine's navigation-mesh A* (host program, not rebuilt): A* over the cell adjacency.
package com.xj.anylogic.engine.internal.mesh.pathfinding.astar;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractMesh;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public class MAStar<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>> {
    private final M mesh;
    private final MAStarCosts<M, V, E> costs;

    public MAStar(M mesh, MAStarCosts<M, V, E> costs) {
        this.mesh = mesh;
        this.costs = costs;
    }

    /**
     * The chain of cells from the cell of {@code start} to the cell of {@code end}, both included; a single cell when
     * both lie in the same one; null when either point lies outside the mesh or no connection exists.
     */
    public List<V> compute(MPoint start, MPoint end) {
        V first = mesh.findVertex(start.getX(), start.getY());
        V last = mesh.findVertex(end.getX(), end.getY());
        if (first == null || last == null) {
            return null;
        }
        if (first == last) {
            return new ArrayList<>(List.of(first));
        }
        // Euclidean distance to the goal, less the goal point's offset from its cell centroid, never overestimates
        // a chain of centroid-to-portal-to-centroid steps.
        double slack = dist(last.getCentroid(), end);
        Map<V, Double> gScores = new HashMap<>();
        Map<V, V> cameFrom = new HashMap<>();
        Set<V> closed = new HashSet<>();
        PriorityQueue<Object[]> open = new PriorityQueue<>((p, q) -> Double.compare((Double) p[0], (Double) q[0]));
        gScores.put(first, 0.0);
        open.add(new Object[]{Math.max(0, dist(first.getCentroid(), end) - slack), first});
        while (!open.isEmpty()) {
            @SuppressWarnings("unchecked")
            V current = (V) open.poll()[1];
            if (!closed.add(current)) {
                continue;
            }
            if (current == last) {
                List<V> path = new ArrayList<>();
                for (V v = last; v != null; v = cameFrom.get(v)) {
                    path.add(v);
                }
                Collections.reverse(path);
                return path;
            }
            double g = gScores.get(current);
            for (E edge : current.getOutcomingEdges()) {
                V next = edge.getTarget();
                if (closed.contains(next)) {
                    continue;
                }
                double tentative = g + costs.getEdgeGCost(current, next, edge, end, gScores, cameFrom);
                Double known = gScores.get(next);
                if (known == null || tentative < known) {
                    gScores.put(next, tentative);
                    cameFrom.put(next, current);
                    open.add(new Object[]{tentative + Math.max(0, dist(next.getCentroid(), end) - slack), next});
                }
            }
        }
        return null;
    }

    private static double dist(MPoint a, MPoint b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
