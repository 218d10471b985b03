// Stand-in helper of the flowchart library (cannot be had): the per-engine bookkeeping behind refused agents being offered again.
package com.xj.anylogic.libraries.processmodeling;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.xj.anylogic.engine.Engine;

/**
 * Every public operation that can move agents or change what blocks accept runs between
 * {@link #begin()} and {@link #end()}. A storage block whose agent was refused registers through
 * {@link #waitFor}; when the outermost operation ends, the waiting blocks offer their agents
 * again, round after round, until a round moves nothing.
 */
final class Flow {
	private static final Map<Engine, WeakReference<Flow>> ALL = new WeakHashMap<>();

	static synchronized Flow of(Engine engine) {
		WeakReference<Flow> ref = ALL.get(engine);
		Flow f = ref == null ? null : ref.get();
		if (f == null) ALL.put(engine, new WeakReference<>(f = new Flow()));
		return f;
	}

	private int busy;
	/** Agents moved across a port so far. */
	long moves;
	/** The stay whose agent is being offered right now (see {@link PlainTransfer}). */
	Object stay;
	private final Set<Block<?>> waiting = new LinkedHashSet<>();

	void begin() { busy++; }

	void end() {
		if (busy > 1) {
			busy--;
			return;
		}
		try {
			while (!waiting.isEmpty()) {
				long before = moves;
				List<Block<?>> round = new ArrayList<>(waiting);
				waiting.clear();
				for (Block<?> b : round) b.retry_();
				if (moves == before) break;
			}
		} finally {
			busy = 0;
		}
	}

	void waitFor(Block<?> b) { waiting.add(b); }

	void forget(Block<?> b) { waiting.remove(b); }
}
