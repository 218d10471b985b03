/*
 * Represents a pedestrian's wait step, which keeps one PathSegment (returned by getRoute and
 * replaceable through setSegment) together with the timing it was created with. That timing is a
 * start time, a duration, a delay and an end time computed once.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

final class WaitActivity extends PedNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private PathSegment segment;

    private double startTime;

    private double duration;

    private double endTime;

    private double delay;

    protected WaitActivity(PathSegment segment, double time, double duration, double delay) {
        super();
        this.segment = segment;
        this.startTime = time;
        this.duration = duration;
        // The end time is fixed here as start plus duration; for example, a start of 10 and a
        // duration of 5 give 15. It is not recomputed later, and the delay is stored separately
        // rather than added.
        this.endTime = time + duration;
        this.delay = delay;
    }

    @Override
    protected final PathSegment getRoute() {
        return this.segment;
    }

    protected final void setSegment(PathSegment segment) {
        this.segment = segment;
    }

    private double getStartTime() {
        return startTime;
    }

    private double getDuration() {
        return duration;
    }

    private double getEndTime() {
        return endTime;
    }

    private double getDelay() {
        return delay;
    }

    @Override
    protected final PedConstants.PedAction getKind() {
        return PedConstants.PedAction.WAIT;
    }

}
