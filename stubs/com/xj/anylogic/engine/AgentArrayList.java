// Stand-in for the simulation engine's AgentArrayList (host program, not rebuilt): an ArrayList-backed population owned
// by an agent; generated populations add their members themselves through _add/_remove.
package com.xj.anylogic.engine;

import java.util.ArrayList;

public class AgentArrayList<E extends Agent> extends AgentList<E> {
	private static final long serialVersionUID = 1L;

	private final Agent owner;
	private final ArrayList<E> agents = new ArrayList<>();

	public AgentArrayList(Agent owner) {
		this.owner = owner;
	}

	public void _add(E agent) {
		agents.add(agent);
	}

	/** Returns whether the agent was a member. */
	public boolean _remove(E agent) {
		return agents.remove(agent);
	}

	/** Hook of generated populations: set up the parameters of a new member. */
	public void callSetupParameters(E agent, int index) {
	}

	/** Hook of generated populations: create a new member. */
	public void callCreate(E agent, int index) {
	}

	/** java.util.List add, used by the flowchart stand-in to put a new agent into a population. */
	@Override
	public boolean add(E agent) {
		_add(agent);
		return true;
	}

	@Override
	public E get(int index) {
		return agents.get(index);
	}

	@Override
	public int size() {
		return agents.size();
	}
}
