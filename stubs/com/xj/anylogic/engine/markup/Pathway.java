// Stand-in for the simulation engine's pathway markup (host program, not rebuilt): a polyline of straight segments in pixels.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Point;

import java.util.Collections;
import java.util.List;

public class Pathway extends AbstractGroundMarkup {
    private final List<MarkupSegment> segments;

    /** The pathway runs through the given points (at least two), in order. */
    public Pathway(Point... points) {
        segments = Collections.unmodifiableList(QueuePath.segmentsThrough(points));
    }

    public List<MarkupSegment> getSegments() {
        return segments;
    }

    public int getSegmentCount() {
        return segments.size();
    }
}
