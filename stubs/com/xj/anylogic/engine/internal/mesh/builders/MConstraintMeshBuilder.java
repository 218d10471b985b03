// Stand-in for the simulation engine's navigation-mesh builder (host program, not rebuilt): conforming Delaunay triangulation (JTS) of the wall segments; triangles become cells, free shared sides wide enough become portal pairs.
package com.xj.anylogic.engine.internal.mesh.builders;

import com.xj.anylogic.engine.Point;
import com.xj.anylogic.engine.internal.mesh.IMMeshFactory;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractMesh;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;
import com.xj.anylogic.engine.internal.mesh.impl.MPoint;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.index.strtree.STRtree;
import org.locationtech.jts.triangulate.ConformingDelaunayTriangulationBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MConstraintMeshBuilder {
    private final List<Point[]> constraints;

    public MConstraintMeshBuilder(List<Point[]> constraints) {
        this.constraints = constraints;
    }

    /**
     * Fills {@code mesh} with triangular cells covering the convex hull of the constraints (in practice the enclosing
     * border) and a pair of directed portals for every shared triangle side that is not on a wall and is at least
     * {@code 2*minOffset} wide. Portal ends are pulled in from the walls by {@code min(defaultOffset, 0.45*width)}.
     * {@code decompression} is not used.
     */
    @SuppressWarnings("unchecked")
    public <M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
    void build(M mesh, IMMeshFactory<M, V, E> factory, double minOffset, double defaultOffset, double decompression) {
        GeometryFactory gf = new GeometryFactory();
        List<LineString> lines = new ArrayList<>();
        Envelope extent = new Envelope();
        for (Point[] s : constraints) {
            Coordinate a = new Coordinate(s[0].x, s[0].y), b = new Coordinate(s[1].x, s[1].y);
            if (!a.equals2D(b)) {
                lines.add(gf.createLineString(new Coordinate[]{a, b}));
                extent.expandToInclude(a);
                extent.expandToInclude(b);
            }
        }
        if (lines.isEmpty()) {
            return;
        }
        Geometry noded = gf.createMultiLineString(lines.toArray(new LineString[0])).union();
        double size = Math.max(extent.getWidth(), extent.getHeight());

        Geometry triangles = null;
        double tolerance = 0;
        for (double t : new double[]{0, 1e-9, 1e-6}) {
            tolerance = t * size;
            try {
                ConformingDelaunayTriangulationBuilder cdt = new ConformingDelaunayTriangulationBuilder();
                cdt.setSites(noded);
                cdt.setConstraints(noded);
                cdt.setTolerance(tolerance);
                triangles = cdt.getTriangles(gf);
                break;
            } catch (RuntimeException e) {
                if (t == 1e-6) {
                    throw e;
                }
            }
        }

        STRtree walls = new STRtree();
        for (int i = 0; i < noded.getNumGeometries(); i++) {
            Coordinate[] cs = noded.getGeometryN(i).getCoordinates();
            for (int j = 0; j + 1 < cs.length; j++) {
                LineSegment seg = new LineSegment(cs[j], cs[j + 1]);
                walls.insert(new Envelope(cs[j], cs[j + 1]), seg);
            }
        }
        double wallTolerance = Math.max(1e-7 * size, 2 * tolerance);

        Map<Coordinate, MPoint> points = new HashMap<>();
        Map<Coordinate, Integer> ids = new HashMap<>();
        Map<Long, Object[]> openSides = new HashMap<>();
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            Coordinate[] c = Arrays.copyOf(triangles.getGeometryN(i).getCoordinates(), 3);
            double area2 = (c[1].x - c[0].x) * (c[2].y - c[0].y) - (c[1].y - c[0].y) * (c[2].x - c[0].x);
            if (Math.abs(area2) <= 1e-14 * size * size) {
                continue;
            }
            if (area2 < 0) {
                Coordinate tmp = c[1];
                c[1] = c[2];
                c[2] = tmp;
            }
            List<MPoint> contour = new ArrayList<>(3);
            for (Coordinate k : c) {
                contour.add(points.computeIfAbsent(k, key -> {
                    ids.put(key, ids.size());
                    MPoint p = new MPoint(key.x, key.y, true);
                    mesh.addPoint(p);
                    return p;
                }));
            }
            V cell = (V) factory.createVertex();
            cell.init(mesh, contour, new MPoint((c[0].x + c[1].x + c[2].x) / 3, (c[0].y + c[1].y + c[2].y) / 3));
            mesh.addVertex(cell);

            for (int k = 0; k < 3; k++) {
                Coordinate a = c[k], b = c[(k + 1) % 3];
                if (onWall(walls, a, b, wallTolerance)) {
                    continue;
                }
                long ia = ids.get(a), ib = ids.get(b);
                long key = Math.min(ia, ib) * (1L << 31) + Math.max(ia, ib);
                Object[] other = openSides.remove(key);
                if (other == null) {
                    openSides.put(key, new Object[]{cell});
                    continue;
                }
                double w = a.distance(b);
                if (w < 2 * minOffset || w == 0) {
                    continue;
                }
                double s = Math.min(defaultOffset, 0.45 * w);
                double ux = (b.x - a.x) / w, uy = (b.y - a.y) / w;
                double[] pa = {a.x + ux * s, a.y + uy * s};
                double[] pb = {b.x - ux * s, b.y - uy * s};
                V first = (V) other[0];
                link(mesh, factory, first, cell, pa, pb);
                link(mesh, factory, cell, first, pa, pb);
            }
        }
    }

    private static boolean onWall(STRtree walls, Coordinate a, Coordinate b, double tolerance) {
        Envelope env = new Envelope(a, b);
        env.expandBy(tolerance);
        for (Object o : walls.query(env)) {
            LineSegment seg = (LineSegment) o;
            if (seg.distance(a) <= tolerance && seg.distance(b) <= tolerance) {
                return true;
            }
        }
        return false;
    }

    /** Adds the portal from -> to across (pa,pb); left is the end on the positive cross-product side of travel. */
    @SuppressWarnings("unchecked")
    private static <M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>>
    void link(M mesh, IMMeshFactory<M, V, E> factory, V from, V to, double[] pa, double[] pb) {
        double mx = (pa[0] + pb[0]) / 2, my = (pa[1] + pb[1]) / 2;
        double dx = mx - from.getCentroid().getX(), dy = my - from.getCentroid().getY();
        boolean aLeft = dx * (pa[1] - my) - dy * (pa[0] - mx) > 0;
        double[] l = aLeft ? pa : pb, r = aLeft ? pb : pa;
        E edge = (E) factory.createEdge();
        edge.init(mesh, from, to, new MPoint(l[0], l[1], true), new MPoint(r[0], r[1], true), new MPoint(mx, my));
        from.addOutcomingEdge(edge);
        mesh.addEdge(edge);
    }
}
