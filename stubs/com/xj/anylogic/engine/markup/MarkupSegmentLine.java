// Stand-in for the simulation engine's straight-line markup segment (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public class MarkupSegmentLine extends MarkupSegment {
    private static final long serialVersionUID = 1L;

    public MarkupSegmentLine(double startX, double startY, double endX, double endY) {
        super(startX, startY, endX, endY);
    }
}
