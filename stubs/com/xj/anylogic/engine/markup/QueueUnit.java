// Stand-in for the simulation engine's service-queue markup (host program, not rebuilt): capacity and overflow policy of a queue path or queue area; its owner is its service.
package com.xj.anylogic.engine.markup;

public interface QueueUnit {
    String getName();

    /** Queues are not capacity-limited here, and an overflowing queue extends into the free space. */
    default boolean isCapacityLimited() {
        return false;
    }

    default int capacity() {
        return Integer.MAX_VALUE;
    }

    default ExceededQueuePolicy getExceededQueuePolicy() {
        return ExceededQueuePolicy.EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE;
    }
}
