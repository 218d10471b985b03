/*
 * A fixed point region on a ground graph that also carries a numeric weight and an optional
 * attractor; the three-argument constructor leaves the attractor null.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.markup.Attractor;

import java.io.Serializable;

final class AttractorPoint extends PedFixedPointRegion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The weight is stored exactly as given, with no range check.
     */
    private double weight;
    private Attractor attractor;

    public AttractorPoint(PedGround_xjal graph, PlanarPoint point, double weightPoint) {
        this(graph, point, null, weightPoint);
    }

    public AttractorPoint(PedGround_xjal graph, PlanarPoint point, Attractor att, double weightPoint) {
        super(graph, point);
        attractor = att;
        weight = weightPoint;
    }

    public final Attractor getAttractor() {
        return attractor;
    }

    public final double getWeight() {
        return weight;
    }
}
