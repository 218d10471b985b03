// Stand-in for the simulation engine's funnel algorithm (host program, not rebuilt): string pulling over the portals of a channel.
package com.xj.anylogic.engine.internal.mesh.pathfinding.funnel;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;

import java.util.List;

public class MFunnel {
    private final MFunnelChannel channel;
    private final MPoint start;
    private final MPoint end;

    public MFunnel(MFunnelChannel channel, MPoint start, MPoint end) {
        this.channel = channel;
        this.start = start;
        this.end = end;
    }

    /** The shortest path from start to end through the channel's portals, as its bend points only. */
    public MFunnelPath stringPull() {
        List<MAbstractVertex<?, ?, ?>> cells = channel.getVertices();
        List<MAbstractEdge<?, ?, ?>> gates = channel.getEdges();
        int n = gates.size() + 2;
        // portal 0 is the start, portal i (1..n-2) is gates[i-1] with its left/right ends seen in travel direction,
        // portal n-1 is the end
        double[][] left = new double[n][], right = new double[n][];
        left[0] = right[0] = xy(start);
        left[n - 1] = right[n - 1] = xy(end);
        for (int i = 1; i < n - 1; i++) {
            MAbstractEdge<?, ?, ?> gate = gates.get(i - 1);
            double[] a = xy(gate.getLeft()), b = xy(gate.getRight());
            MPoint from = cells.get(i - 1).getCentroid(), to = cells.get(i).getCentroid();
            double dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
            boolean aLeft = dx * (a[1] - b[1]) - dy * (a[0] - b[0]) > 0;
            left[i] = aLeft ? a : b;
            right[i] = aLeft ? b : a;
        }

        MFunnelPath path = new MFunnelPath();
        double[] apex = left[0], l = left[0], r = right[0];
        int apexIndex = 0, leftIndex = 0, rightIndex = 0;
        for (int i = 1; i < n; i++) {
            double[] pl = left[i], pr = right[i];
            // tighten the right side
            if (cross(apex, r, pr) >= 0) {
                if (same(apex, r) || cross(apex, l, pr) <= 0) {
                    r = pr;
                    rightIndex = i;
                } else {
                    apex = l;
                    apexIndex = leftIndex;
                    bend(path, gates, apexIndex, apex);
                    r = l = apex;
                    rightIndex = leftIndex = apexIndex;
                    i = apexIndex;
                    continue;
                }
            }
            // tighten the left side
            if (cross(apex, l, pl) <= 0) {
                if (same(apex, l) || cross(apex, r, pl) >= 0) {
                    l = pl;
                    leftIndex = i;
                } else {
                    apex = r;
                    apexIndex = rightIndex;
                    bend(path, gates, apexIndex, apex);
                    r = l = apex;
                    rightIndex = leftIndex = apexIndex;
                    i = apexIndex;
                }
            }
        }
        return path;
    }

    /** A bend on portal k (1-based) lies on gate k-1; its vertex is the cell entered through that gate. */
    private static void bend(MFunnelPath path, List<MAbstractEdge<?, ?, ?>> gates, int portal, double[] p) {
        MAbstractEdge<?, ?, ?> gate = gates.get(portal - 1);
        path.add(new MFunnelTarget(gate.getTarget(), gate, new MPoint(p[0], p[1])));
    }

    private static double[] xy(MPoint p) {
        return new double[]{p.getX(), p.getY()};
    }

    /** Positive when c lies to the left of the ray a->b. */
    private static double cross(double[] a, double[] b, double[] c) {
        return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
    }

    private static boolean same(double[] a, double[] b) {
        return a[0] == b[0] && a[1] == b[1];
    }
}
