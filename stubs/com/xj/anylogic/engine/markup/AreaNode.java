// Stand-in for the simulation engine's area markup (host program, not rebuilt): attractors it owns, optional slope, position-choice mode, and the surface height at a point (pixels).
package com.xj.anylogic.engine.markup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AreaNode extends AbstractGroundMarkup {
    private final List<Attractor> attractors = new ArrayList<>();
    private Slope slope;
    private PositionChoiceMode positionChoiceMode = PositionChoiceMode.POSITION_CHOICE_BY_ATTRACTORS;

    protected AreaNode() {
    }

    public List<Attractor> getAttractors() {
        return Collections.unmodifiableList(attractors);
    }

    /** Adds an attractor; the area becomes its owner. */
    public void addAttractor(Attractor attractor) {
        attractor.setOwner(this);
        attractors.add(attractor);
    }

    public Slope getSlope() {
        return slope;
    }

    public void setSlope(Slope slope) {
        this.slope = slope;
    }

    public PositionChoiceMode getPositionChoiceMode() {
        return positionChoiceMode;
    }

    /**
     * Height of the area's surface at (x, y): the ground's z plus the area's own z, and with a slope
     * the rise measured from the area's anchor (x, y) along the slope direction (turned by the
     * rotation of a rectangular area).
     */
    public double getZ(double x, double y) {
        double z = levelZ();
        if (slope == null) {
            return z;
        }
        double h = slope.getHorizontalAngle() + (this instanceof RectangularNode ? getRotation() : 0);
        double run = (x - getX()) * Math.cos(h) + (y - getY()) * Math.sin(h);
        return z + run * Math.tan(slope.getVerticalAngle());
    }
}
