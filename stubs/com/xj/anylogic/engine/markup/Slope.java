// Stand-in for the simulation engine's slope of an area (host program, not rebuilt): a direction vector (LINE) or horizontal/vertical angles in radians (PLANE); the other form is derived so both read-outs agree.
package com.xj.anylogic.engine.markup;

import java.io.Serializable;

public class Slope implements Serializable {
    private static final long serialVersionUID = 1L;

    private final SlopeType type;
    private final double dx, dy, dz;
    private final double horizontalAngle, verticalAngle;

    /** LINE slope rising by dz over the horizontal run (dx, dy), in pixels. */
    public Slope(double dx, double dy, double dz) {
        this.type = SlopeType.SLOPE_TYPE_LINE;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontalAngle = Math.atan2(dy, dx);
        this.verticalAngle = Math.atan2(dz, Math.hypot(dx, dy));
    }

    /** PLANE slope rising in the horizontal direction horizontalAngle at the angle verticalAngle. */
    public Slope(double horizontalAngle, double verticalAngle) {
        this.type = SlopeType.SLOPE_TYPE_PLANE;
        this.horizontalAngle = horizontalAngle;
        this.verticalAngle = verticalAngle;
        this.dx = Math.cos(horizontalAngle) * Math.cos(verticalAngle);
        this.dy = Math.sin(horizontalAngle) * Math.cos(verticalAngle);
        this.dz = Math.sin(verticalAngle);
    }

    public SlopeType getType() {
        return type;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getDz() {
        return dz;
    }

    public double getHorizontalAngle() {
        return horizontalAngle;
    }

    public double getVerticalAngle() {
        return verticalAngle;
    }
}
