// Stand-in for the simulation engine's service-queue markup (host program, not rebuilt): capacity (unlimited unless set) and overflow policy; its owner is its service.
package com.xj.anylogic.engine.markup;

public abstract class QueueUnit extends AbstractGroundMarkup {
    private boolean capacityLimited;
    private int capacity = Integer.MAX_VALUE;
    private ExceededQueuePolicy exceededQueuePolicy = ExceededQueuePolicy.EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE;

    protected QueueUnit() {
    }

    public boolean isCapacityLimited() {
        return capacityLimited;
    }

    public int capacity() {
        return capacity;
    }

    /** Limits the queue to the given number of pedestrians. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        this.capacityLimited = true;
    }

    public void setCapacityLimited(boolean capacityLimited) {
        this.capacityLimited = capacityLimited;
    }

    public ExceededQueuePolicy getExceededQueuePolicy() {
        return exceededQueuePolicy;
    }

    public void setExceededQueuePolicy(ExceededQueuePolicy exceededQueuePolicy) {
        this.exceededQueuePolicy = exceededQueuePolicy;
    }
}
