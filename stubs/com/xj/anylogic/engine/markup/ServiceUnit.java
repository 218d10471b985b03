// Stand-in for the simulation engine's service place markup (host program, not rebuilt): owned by its service; no own queue-choice policy (its service's applies); the custom queue choice and queue priority are user hooks a model overrides.
package com.xj.anylogic.engine.markup;

public abstract class ServiceUnit<Q extends QueueUnit> extends AbstractGroundMarkup {
    private ServiceQueueChoicePolicy customQueueChoicePolicy;

    protected ServiceUnit() {
    }

    /** This unit's own queue-choice policy, or null to use its service's. */
    public ServiceQueueChoicePolicy getCustomQueueChoicePolicy() {
        return customQueueChoicePolicy;
    }

    /** Queue chosen under the CUSTOM policy; a model overrides this (the base chooses none). */
    public Q customSelectQueue() {
        return null;
    }

    /** Priority of a queue under the PRIORITY policy; a model overrides this (the base gives 0). */
    public int queuePriority(QueuePath queue) {
        return 0;
    }
}
