// Stand-in for the simulation engine's rule by which a service picks its next queue (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum ServiceQueueChoicePolicy {
    SERVICE_QUEUE_CLOSEST_STRICT,
    SERVICE_QUEUE_CLOSEST_NON_EMPTY,
    SERVICE_QUEUE_LONGEST,
    SERVICE_QUEUE_NEXT_ROUND_ROBIN,
    SERVICE_QUEUE_PRIORITY,
    SERVICE_QUEUE_CUSTOM
}
