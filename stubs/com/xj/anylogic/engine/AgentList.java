// Stand-in for the simulation engine's AgentList (host program, not rebuilt): a read-only ordered list of agents.
package com.xj.anylogic.engine;

import java.io.Serializable;
import java.util.AbstractList;

public abstract class AgentList<E extends Agent> extends AbstractList<E> implements Serializable {
	private static final long serialVersionUID = 1L;

	public AgentList() {
	}
}
