// Stand-in for the flowchart library's RestrictedAreaStart block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Start of a flowchart part that holds at most {@code capacity} agents; agents are counted out by
 * the {@link RestrictedAreaEnd} blocks whose {@code restrictedAreaStart()} is this block.
 */
public class RestrictedAreaStart<T extends Agent> extends Block<T> {
	public int capacity = Integer.MAX_VALUE;

	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);

	private int inside_;

	public RestrictedAreaStart(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public int _capacity_DefaultValue_xjal() { return Integer.MAX_VALUE; }

	public void set_capacity(int value) { op_(() -> capacity = value); }

	/** Agents between this block and its end blocks. */
	public int entitiesInside() { return inside_; }

	/** Called when an agent enters the area. */
	public void onEnter(T agent) {}

	void left_() {
		if (inside_ > 0) inside_--;
	}

	@Override
	boolean offer_(Agent a) { return inside_ < capacity && out.offer_(a); }

	@Override
	void accept_(Agent a) {
		inside_++;
		onEnter(t_(a));
		out.send_(a);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
