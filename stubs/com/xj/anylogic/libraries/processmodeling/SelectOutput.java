// Stand-in for the flowchart library's SelectOutput block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.IdentityHashMap;
import java.util.Map;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Two-way branch: {@link #condition} is evaluated when the agent is offered (true: {@link #outT},
 * false: {@link #outF}); the decision is kept until the agent passes, and made anew on a re-offer.
 */
public class SelectOutput<T extends Agent> extends Block<T> {
	public boolean conditionIsProbabilistic;

	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> outT = new OutPort<>(this);
	public final OutPort<T> outF = new OutPort<>(this);

	private final Map<Agent, OutPort<T>> chosen_ = new IdentityHashMap<>();

	public SelectOutput(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	/** True: the agent leaves through outT. */
	public boolean condition(T agent) { return randomTrue(0.5); }

	@Override
	boolean offer_(Agent a) {
		OutPort<T> o = condition(t_(a)) ? outT : outF;
		if (!o.offer_(a)) return false;
		chosen_.put(a, o);
		return true;
	}

	@Override
	void accept_(Agent a) { chosen_.remove(a).send_(a); }

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, outT, outF); }
}
