// Stand-in for the flowchart library's PlainTransfer block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.IdentityHashMap;
import java.util.Map;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Pass-through block with two hooks: {@link #onAtEnter} runs when an agent is first offered here
 * (before anything downstream is asked; not again when the same stay is offered again),
 * {@link #onEnter} when it actually passes.
 */
public class PlainTransfer<T extends Agent> extends Block<T> {
	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);
	/** Agent -> the stay it was offered from when onAtEnter ran. */
	private final Map<Agent, Object> atEnter_ = new IdentityHashMap<>();

	public PlainTransfer(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public void onAtEnter(T agent) {}

	public void onEnter(T agent) {}

	@Override
	boolean offer_(Agent a) {
		Object origin = flow_.stay;
		if (!atEnter_.containsKey(a) || atEnter_.get(a) != origin) {
			atEnter_.put(a, origin);
			onAtEnter(t_(a));
		}
		return out.offer_(a);
	}

	@Override
	void accept_(Agent a) {
		atEnter_.remove(a);
		onEnter(t_(a));
		out.send_(a);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
