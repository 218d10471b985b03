// Stand-in helper of the flowchart library (cannot be had): common base of the blocks, holding the two-phase transfer protocol.
package com.xj.anylogic.libraries.processmodeling;

import java.util.List;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.FlowchartBlock;
import com.xj.anylogic.engine.Port;

/**
 * A move is two-phase. {@code offer_} travels downstream through pass-through blocks until a
 * storage block (or Sink) answers; only if the whole path says yes does the sender remove the
 * agent and call {@code accept_} along the path, which runs the enter callbacks in path order.
 */
abstract class Block<T extends Agent> extends FlowchartBlock implements ResourceCompatibleBlock {
	final Flow flow_;

	Block(Engine engine, Agent owner, AgentList<?> population) {
		super(engine, owner, population);
		flow_ = Flow.of(getEngine());
	}

	/** Offer phase: may this agent enter now (asking downstream if this block keeps nothing)? */
	boolean offer_(Agent a) { return false; }

	/** Accept phase: the agent enters (only after a successful offer). */
	void accept_(Agent a) {}

	/** Storage blocks: offer refused agents again. */
	void retry_() {}

	@SuppressWarnings("unchecked")
	final T t_(Agent a) { return (T) a; }

	/** Offers the agent of a stay through {@code out}, marking the stay as the offer's origin. */
	final boolean offerFrom_(Stay s, OutPort<T> out) {
		Object prev = flow_.stay;
		flow_.stay = s;
		try {
			return out.offer_(s.agent);
		} finally {
			flow_.stay = prev;
		}
	}

	/** Sends the waiting agents on through {@code out}, first in first out, until one is refused (it then waits). */
	final void sendWaiting_(List<Stay> waiting, OutPort<T> out) {
		while (!waiting.isEmpty()) {
			Stay s = waiting.get(0);
			if (!offerFrom_(s, out)) {
				flow_.waitFor(this);
				return;
			}
			if (waiting.isEmpty() || waiting.get(0) != s) continue; // already sent on by a nested call
			waiting.remove(0);
			out.send_(s.agent);
		}
	}

	/** Runs a public operation; agents refused meanwhile are offered again when the outermost one ends. */
	final void op_(Runnable r) {
		flow_.begin();
		try {
			r.run();
		} finally {
			flow_.end();
		}
	}

	/** {@code in} if {@code port} is one of {@code mine}, else null. */
	static <P extends InPort<?>> P mine_(Port<?, ?> port, P in, Port<?, ?>... mine) {
		for (Port<?, ?> p : mine)
			if (p == port) return in;
		return null;
	}

	@Override
	public void onDestroy() {
		flow_.forget(this);
		super.onDestroy();
	}

	/** One agent's stay in a storage block. */
	static final class Stay {
		final Agent agent;
		boolean ready;

		Stay(Agent agent) { this.agent = agent; }
	}
}
