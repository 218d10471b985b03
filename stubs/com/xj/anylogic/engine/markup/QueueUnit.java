// Stand-in for the simulation engine's service-queue markup (host program, not rebuilt): capacity and overflow policy of a queue path or queue area; its owner is its service.
package com.xj.anylogic.engine.markup;

public interface QueueUnit {
    String getName();

    boolean isCapacityLimited();

    int capacity();

    ExceededQueuePolicy getExceededQueuePolicy();

    /** Capacity and policy of one queue: unlimited unless a capacity is set. */
    class Limits {
        boolean capacityLimited;
        int capacity = Integer.MAX_VALUE;
        ExceededQueuePolicy exceededQueuePolicy = ExceededQueuePolicy.EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE;
    }
}
