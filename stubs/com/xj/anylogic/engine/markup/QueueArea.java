// Stand-in for the simulation engine's area queue of a service with area queues (host program, not rebuilt): a polygonal area with queue capacity.
package com.xj.anylogic.engine.markup;

public class QueueArea extends PolygonalNode implements QueueUnit {
    public QueueArea(double x, double y, double[] dx, double[] dy) {
        super(x, y, dx, dy);
    }

    private final Limits limits = new Limits();

    public boolean isCapacityLimited() {
        return limits.capacityLimited;
    }

    public int capacity() {
        return limits.capacity;
    }

    /** Limits the queue to the given number of pedestrians. */
    public void setCapacity(int capacity) {
        limits.capacity = capacity;
        limits.capacityLimited = true;
    }

    public void setCapacityLimited(boolean capacityLimited) {
        limits.capacityLimited = capacityLimited;
    }

    public ExceededQueuePolicy getExceededQueuePolicy() {
        return limits.exceededQueuePolicy;
    }

    public void setExceededQueuePolicy(ExceededQueuePolicy exceededQueuePolicy) {
        limits.exceededQueuePolicy = exceededQueuePolicy;
    }
}
