// Stand-in for the simulation engine's queue-overflow policy of a queue path (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum ExceededQueuePolicy {
    EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE, EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END
}
