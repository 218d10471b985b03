// Stand-in for the flowchart library's SelectOutputIn block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.IdentityHashMap;
import java.util.Map;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Entry of a branch with any number of exits: {@link #choice} returns the {@link SelectOutputOut}
 * the agent leaves through (null: the agent waits). It is asked when the agent is offered, before
 * any callback of the move, and its answer is kept until the agent passes.
 */
public class SelectOutputIn<T extends Agent> extends Block<T> {
	public boolean conditionIsProbabilistic;

	public final InPort<T> in = new InPort<>(this);

	private final Map<Agent, SelectOutputOut<?>> chosen_ = new IdentityHashMap<>();

	public SelectOutputIn(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	/** The exit for this agent. */
	public SelectOutputOut<T> choice(T agent) { return null; }

	/** Called when the agent passes, before the exit's onExit. */
	public void onEnter(T agent) {}

	@Override
	boolean offer_(Agent a) {
		SelectOutputOut<?> o = choice(t_(a));
		if (o == null || !o.out.offer_(a)) return false;
		chosen_.put(a, o);
		return true;
	}

	@Override
	void accept_(Agent a) {
		SelectOutputOut<?> o = chosen_.remove(a);
		onEnter(t_(a));
		o.leave_(a);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in); }
}
