/*
 * Represents a pedestrian's queue step, which holds one PathSegment and reports it through
 * getRoute. setSegment replaces the segment in place, so the same activity object can be
 * retargeted without being rebuilt.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class QueueActivity extends PedNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private PathSegment segment;

    protected QueueActivity(PathSegment segment) {
        super();
        this.segment = segment;
    }

    @Override
    protected final PathSegment getRoute() {
        return this.segment;
    }

    protected final void setSegment(PathSegment segment) {
        this.segment = segment;
    }

    @Override
    protected final PedConstants.PedAction getKind() {
        return PedConstants.PedAction.QUEUE;
    }

}
