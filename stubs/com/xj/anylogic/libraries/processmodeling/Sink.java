// Stand-in for the flowchart library's Sink block (cannot be had): only the members the pedestrian library calls.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/** End of a flowchart: accepts every agent, counts it and disposes of it (out of its population, destroyed). */
public class Sink<T extends Agent> extends Block<T> {
	public final InPort<T> in = new InPort<>(this);

	private long count_;

	public Sink(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	/** Agents disposed of so far. */
	public long count() { return count_; }

	@Override
	boolean offer_(Agent a) { return true; }

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void accept_(Agent a) {
		count_++;
		if (a.getPopulation() instanceof AgentArrayList l) l._remove(a);
		a.onDestroy();
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in); }
}
