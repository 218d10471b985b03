/*
 * Keeps an ordered list of observers for one agent and passes its lifecycle events to them.
 * notifyStart, notifyStop and notifyReset call each registered observer's added, removed or
 * updated callback with the stored agent.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class AgentListeners implements Serializable {

	private static final long serialVersionUID = 1L;

    @AnyLogicCustomSerialization
	private transient Agent agent;
    /**
     * This list is not transient, so observers are serialized with this object. Duplicates are
     * allowed, and removeListener drops only the first match.
     */
    private List<AgentObserver> listeners;

	protected AgentListeners(Agent agent) {
		this.agent = agent;
		listeners = new ArrayList<AgentObserver>(0);
	}

	protected final void addListener(AgentObserver listener) {
		listeners.add(listener);
	}

	protected final void removeListener(AgentObserver listener) {
		listeners.remove(listener);
	}

	/**
	 * The loop re-reads size() on every pass, so an observer added during notification is also
	 * called in the same pass.
	 */
	protected final void notifyStart() {
        for(int i = 0; i < listeners.size(); i++){
			listeners.get(i).onAgentAdded(agent);
        }
	}

	protected final void notifyStop() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAgentRemoved(agent);
        }
	}

	protected final void notifyReset() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAgentUpdated(agent);
        }
	}

	protected final void visitListeners() {
        for(int i = 0; i < listeners.size(); i++){
			listeners.get(i);
        }
	}
}
