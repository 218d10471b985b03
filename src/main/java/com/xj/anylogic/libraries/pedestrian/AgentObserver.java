package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;

/**
 * Base class for an object that observes agents and is notified on agent state changes.
 */
abstract class AgentObserver {

    /**
     * Invoked when an agent is added to the observer.
     *
     * @param agent the agent being added
     */
    protected abstract void onAgentAdded(Agent agent);

    /**
     * Invoked when an agent is removed from the observer.
     *
     * @param agent the agent being removed
     */
    protected abstract void onAgentRemoved(Agent agent);

    /**
     * Resets the observer.
     */
    protected abstract void onReset();

    /**
     * Invoked when an agent is updated.
     */
    protected abstract void onAgentUpdated(Agent agent);

}
