// Stand-in for the simulation engine's DynamicEvent (host program, not rebuilt): a one-shot event scheduled by its
// constructor; execute() runs when it is due, unless the owner was destroyed first.
package com.xj.anylogic.engine;

import java.io.Serializable;

public class DynamicEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Agent owner;

	public DynamicEvent(Agent owner, double timeout) {
		this.owner = owner;
		owner.getEngine().schedule(timeout, owner, this::execute);
	}

	public void execute() {
	}

	public Agent getAgent() {
		return owner;
	}
}
