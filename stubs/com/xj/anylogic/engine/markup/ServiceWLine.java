// Stand-in for the simulation engine's services-with-line-queues markup (host program, not rebuilt): queue paths (forward and reverse), queue-choice and group settings; custom queue choice and queue priority are user hooks a model overrides.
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

    /** Adds a queue for pedestrians served in the reverse direction; this service becomes its owner. */
    public void addReverseQueue(QueuePath queue) {
        queue.setOwner(this);
        reverseQueues.add(queue);
    }

    public List<QueueUnit> getReverseQueues() {
        return Collections.unmodifiableList(reverseQueues);
    }

    public ServiceWLineType getType() {
        return type;
    }

    public void setType(ServiceWLineType type) {
        this.type = type;
    }

    public ServiceQueueChoicePolicy getQueueChoicePolicy() {
        return queueChoicePolicy;
    }

    public void setQueueChoicePolicy(ServiceQueueChoicePolicy queueChoicePolicy) {
        this.queueChoicePolicy = queueChoicePolicy;
    }

    public ServiceGroupBehavior getGroupBehavior() {
        return groupBehavior;
    }

    public void setGroupBehavior(ServiceGroupBehavior groupBehavior) {
        this.groupBehavior = groupBehavior;
    }

    public ServiceGroupBehaviorMode getGroupBehaviorMode() {
        return groupBehaviorMode;
    }

    public void setGroupBehaviorMode(ServiceGroupBehaviorMode groupBehaviorMode) {
        this.groupBehaviorMode = groupBehaviorMode;
    }

    public AreaNode getGroupWaitingArea() {
        return groupWaitingArea;
    }

    public void setGroupWaitingArea(AreaNode groupWaitingArea) {
        this.groupWaitingArea = groupWaitingArea;
    }

    /** Whether a service line waits for the served pedestrian to leave it (read by the library for ServiceLines). */
    public boolean isWaitForExit() {
        return waitForExit;
    }

    public void setWaitForExit(boolean waitForExit) {
        this.waitForExit = waitForExit;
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
