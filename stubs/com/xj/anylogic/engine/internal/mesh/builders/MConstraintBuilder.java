// Stand-in for the simulation engine's wall-constraint builder (host program, not rebuilt): obstacle segments snapped, de-duplicated and split into constraint segments.
package com.xj.anylogic.engine.internal.mesh.builders;

import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.markup.Obstacle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MConstraintBuilder {
    private final List<Obstacle> obstacles;

    public MConstraintBuilder(List<Obstacle> obstacles) {
        this.obstacles = obstacles;
    }

    /**
     * Returns the obstacles as 2-point segments: endpoints closer than {@code snapDistance} are merged, zero-length and
     * repeated pieces are dropped, and pieces longer than {@code segmentSize} are split into equal parts.
     */
    public List<Point[]> build(double segmentSize, double snapDistance) {
        Snapper snapper = new Snapper(snapDistance);
        Set<List<Double>> seen = new HashSet<>();
        List<Point[]> result = new ArrayList<>();
        for (Obstacle o : obstacles) {
            double[] a = snapper.snap(o.getX1(), o.getY1());
            double[] b = snapper.snap(o.getX2(), o.getY2());
            double len = Math.hypot(b[0] - a[0], b[1] - a[1]);
            if (len == 0) {
                continue;
            }
            boolean forward = a[0] < b[0] || (a[0] == b[0] && a[1] < b[1]);
            List<Double> key = forward ? Arrays.asList(a[0], a[1], b[0], b[1]) : Arrays.asList(b[0], b[1], a[0], a[1]);
            if (!seen.add(key)) {
                continue;
            }
            int n = (segmentSize > 0 && len > segmentSize && !Double.isInfinite(segmentSize)) ? (int) Math.ceil(len / segmentSize) : 1;
            for (int i = 0; i < n; i++) {
                result.add(new Point[]{at(a, b, i, n), at(a, b, i + 1, n)});
            }
        }
        return result;
    }

    private static Point at(double[] a, double[] b, int i, int n) {
        if (i == 0) {
            return new Point(a[0], a[1]);
        }
        if (i == n) {
            return new Point(b[0], b[1]);
        }
        double t = (double) i / n;
        return new Point(a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t);
    }

    /** Merges each endpoint into the first earlier endpoint within the snap distance. */
    private static final class Snapper {
        private final double d;
        private final Map<List<Long>, List<double[]>> cells = new HashMap<>();

        Snapper(double d) {
            this.d = d > 0 && !Double.isInfinite(d) ? d : 0;
        }

        double[] snap(double x, double y) {
            if (d == 0) {
                return new double[]{x, y};
            }
            long cx = (long) Math.floor(x / d), cy = (long) Math.floor(y / d);
            double[] best = null;
            double bestDist = d;
            for (long i = cx - 1; i <= cx + 1; i++) {
                for (long j = cy - 1; j <= cy + 1; j++) {
                    for (double[] p : cells.getOrDefault(Arrays.asList(i, j), List.of())) {
                        double dist = Math.hypot(p[0] - x, p[1] - y);
                        if (dist <= bestDist) {
                            best = p;
                            bestDist = dist;
                        }
                    }
                }
            }
            if (best == null) {
                best = new double[]{x, y};
                cells.computeIfAbsent(Arrays.asList(cx, cy), k -> new ArrayList<>()).add(best);
            }
            return best;
        }
    }
}
