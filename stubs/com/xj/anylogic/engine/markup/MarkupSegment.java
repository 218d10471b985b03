// Stand-in for the simulation engine's straight markup segment (host program, not rebuilt): absolute start/end coordinates in pixels.
package com.xj.anylogic.engine.markup;

import java.io.Serializable;

public abstract class MarkupSegment implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double startX, startY, endX, endY;

    protected MarkupSegment(double startX, double startY, double endX, double endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndX() {
        return endX;
    }

    public double getEndY() {
        return endY;
    }
}
