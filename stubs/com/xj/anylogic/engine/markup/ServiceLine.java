// Stand-in for the simulation engine's service line (passage) markup (host program, not rebuilt): absolute endpoints in pixels, forward and reverse headings in radians.
package com.xj.anylogic.engine.markup;

public class ServiceLine extends ServiceUnit<QueueUnit> {
    private final double startX, startY, endX, endY;
    private final double forwardOrientation, reverseOrientation;

    public ServiceLine(double startX, double startY, double endX, double endY,
            double forwardOrientation, double reverseOrientation) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.forwardOrientation = forwardOrientation;
        this.reverseOrientation = reverseOrientation;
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

    public double getForwardOrientation() {
        return forwardOrientation;
    }

    public double getReverseOrientation() {
        return reverseOrientation;
    }
}
