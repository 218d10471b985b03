/*
 * A region lying on one navigation-mesh edge. It picks random points along the edge's constraint
 * line and tests membership by distance to that line combined with the enclosing area.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;

final class EdgePointSampler implements PedRegion, Serializable {

    private static final long serialVersionUID = 1L;

    @AnyLogicCustomSerialization
    private transient PedGround_xjal ground;
    @AnyLogicCustomSerialization
    private transient PedGroundNavigationMesh_xjal.PedNavVertex area;
    @AnyLogicCustomSerialization
    private transient PedGroundNavigationMesh_xjal.PedNavEdge edge;

    protected EdgePointSampler(PedGround_xjal ground, PedGroundNavigationMesh_xjal.PedNavVertex area, PedGroundNavigationMesh_xjal.PedNavEdge edge) {
        this.ground = ground;
        this.area = area;
        this.edge = edge;
    }

    protected final Segment getEdge() {
        return edge.getConstraintLine();
    }

    @Override
    public final PedGround_xjal getGround() {
        return ground;
    }

    @Override
    public final PlanarPoint sample(PedSettings settings) {
        // Draws a position between 0 and the line's length from the settings' uniform generator
        // and hands it to PedGeometry.pointAlongSegment.
        double position = settings.uniform(0, edge.getConstraintLine().getLength());
        return PedGeometry.pointAlongSegment(edge.getConstraintLine(), position);
    }

    @Override
    public final boolean contains(PlanarPoint point) {
        return containsWithMargin(point, 0);
    }

    @Override
    public final boolean containsWithMargin(PlanarPoint point, double margin) {
        double distance = PedGeometry.distanceToSegment(edge.getConstraintLine(), point);
        // A point closer than the margin always counts. Otherwise it must be closer than 3 to the
        // line and also inside the area: with margin 0, a point 2 away inside the area is
        // contained, while one 4 away is not.
        return distance < margin || distance < 3 && area.contains(point.x, point.y);
    }
}
