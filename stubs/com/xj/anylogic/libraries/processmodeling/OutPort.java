// Stand-in for the flowchart library's output port (cannot be had): only the members the pedestrian library calls, plus the routing they imply.
package com.xj.anylogic.libraries.processmodeling;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Port;

/**
 * Output port of a block. The receiver is found at transfer time: the first {@link InPort} reached
 * from this port by following map links (an outer port is its inner port), one connect link, then
 * map links again.
 */
public class OutPort<T extends Agent> extends Port<Object, Object> {
	private long count_;
	private boolean error_;
	/** Receiver found by a successful offer, used by the send that follows it. */
	private final Map<Agent, InPort<?>> routes_ = new IdentityHashMap<>();

	OutPort(Block<?> block) { super(block); }

	/** Agents that have left through this port. */
	public long count() { return count_; }

	/** True when the last offer through this port found no block connected to it. */
	public boolean isError() { return error_; }

	boolean offer_(Agent a) {
		InPort<?> r = receiver_();
		error_ = r == null;
		if (r == null || !r.block_.offer_(a)) return false;
		routes_.put(a, r);
		return true;
	}

	void send_(Agent a) {
		InPort<?> r = routes_.remove(a);
		if (r == null) r = receiver_();
		if (r == null) {
			error_ = true;
			return;
		}
		count_++;
		r.passed_();
		r.block_.flow_.moves++;
		r.block_.accept_(a);
	}

	private InPort<?> receiver_() {
		for (Port<?, ?> a : alias_(this))
			for (Port<?, ?> c : a.getConnections())
				for (Port<?, ?> x : alias_(c))
					if (x instanceof InPort<?> in) return in;
		return null;
	}

	/** {@code p} and every port joined to it by map links, transitively, breadth first. */
	private static List<Port<?, ?>> alias_(Port<?, ?> p) {
		Set<Port<?, ?>> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		List<Port<?, ?>> all = new ArrayList<>();
		ArrayDeque<Port<?, ?>> todo = new ArrayDeque<>(List.of(p));
		seen.add(p);
		while (!todo.isEmpty()) {
			Port<?, ?> x = todo.poll();
			all.add(x);
			for (Port<?, ?> y : x.getMappings())
				if (seen.add(y)) todo.add(y);
		}
		return all;
	}
}
