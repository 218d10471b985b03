// Stand-in for the simulation engine's Port (host program, not rebuilt): the link structure between block ports.
// Agents are moved by the flowchart stand-in's port subclasses, which follow the links exposed here.
package com.xj.anylogic.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Port<I, O> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Agent owner;
	private final List<Port<?, ?>> connections = new ArrayList<>();
	private final List<Port<?, ?>> mappings = new ArrayList<>();

	public Port(Agent owner) {
		this.owner = owner;
	}

	/** The agent (block) this port belongs to. */
	public Agent getOwner() {
		return owner;
	}

	/** Links this port and {@code other} as peers (recorded on both). */
	public void connect(Port<?, ?> other) {
		link(connections, other, other.connections);
	}

	/** Delegates this (outer) port to a port of an embedded block (recorded on both). */
	public void map(Port<?, ?> inner) {
		link(mappings, inner, inner.mappings);
	}

	private void link(List<Port<?, ?>> mine, Port<?, ?> other, List<Port<?, ?>> theirs) {
		if (other == this || mine.contains(other)) return;
		mine.add(other);
		theirs.add(this);
	}

	/** Peer ports linked by connect, in link order. */
	public List<Port<?, ?>> getConnections() {
		return Collections.unmodifiableList(connections);
	}

	/** Ports linked by map, in link order: inner ports of an outer port, and the outer port of an inner one. */
	public List<Port<?, ?>> getMappings() {
		return Collections.unmodifiableList(mappings);
	}

	/** Drops every link, on both sides. */
	public void onDestroy() {
		for (Port<?, ?> p : connections) p.connections.remove(this);
		for (Port<?, ?> p : mappings) p.mappings.remove(this);
		connections.clear();
		mappings.clear();
	}
}
