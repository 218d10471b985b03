// Stand-in for the simulation engine's services-with-line-queues markup (host program, not rebuilt): queue paths (no reverse ones), queue-choice and group settings at their defaults; custom queue choice and queue priority are user hooks a model overrides.
package com.xj.anylogic.engine.markup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceWLine extends ServiceBase {
    private final List<QueueUnit> reverseQueues = new ArrayList<>();
    private ServiceWLineType type = ServiceWLineType.SERVICE_TYPE_POINT;
    private ServiceQueueChoicePolicy queueChoicePolicy = ServiceQueueChoicePolicy.SERVICE_QUEUE_CLOSEST_STRICT;
    private ServiceGroupBehavior groupBehavior = ServiceGroupBehavior.SERVICE_GROUP_INDIVIDUAL_SERVING;
    private ServiceGroupBehaviorMode groupBehaviorMode = ServiceGroupBehaviorMode.SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS;
    private AreaNode groupWaitingArea;
    private boolean waitForExit;

    public ServiceWLine() {
    }

    /** Adds a queue; this service becomes its owner. Its head is the path's end point. */
    public void addQueue(QueuePath queue) {
        addQueueUnit(queue);
    }

    public List<QueueUnit> getReverseQueues() {
        return Collections.unmodifiableList(reverseQueues);
    }

    public ServiceWLineType getType() {
        return type;
    }

    public ServiceQueueChoicePolicy getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    public ServiceGroupBehavior getGroupBehavior() {
        return groupBehavior;
    }

    public ServiceGroupBehaviorMode getGroupBehaviorMode() {
        return groupBehaviorMode;
    }

    public AreaNode getGroupWaitingArea() {
        return groupWaitingArea;
    }

    /** Whether a service line waits for the served pedestrian to leave it (read by the library for ServiceLines). */
    public boolean isWaitForExit() {
        return waitForExit;
    }

    /** Queue chosen for a unit under the CUSTOM policy; a model overrides this (the base chooses none). */
    public QueuePath customSelectQueue(ServiceUnit<?> unit) {
        return null;
    }

    /** Priority of a queue under the PRIORITY policy; a model overrides this (the base gives 0). */
    public int queuePriority(QueuePath queue) {
        return 0;
    }
}
