package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * A fixed-point region of a service that also carries the orientation a pedestrian takes there.
 */
final class ServiceLocation extends PedFixedPointRegion implements Serializable {

    private static final long serialVersionUID = 1L;

    private double orientation;

    public ServiceLocation(PedGround_xjal ground, PlanarPoint point, double orientation) {
        super(ground, point);
        this.orientation = orientation;
    }

    public final double getOrientation() {
        return orientation;
    }
}
