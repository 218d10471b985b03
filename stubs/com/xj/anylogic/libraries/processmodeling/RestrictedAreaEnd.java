// Stand-in for the flowchart library's RestrictedAreaEnd block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/** End of a restricted area: an agent passing here frees its place in {@link #restrictedAreaStart()}. */
public class RestrictedAreaEnd<T extends Agent> extends Block<T> {
	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);

	public RestrictedAreaEnd(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	/** The start block of the area this block ends; asked each time an agent passes. */
	public RestrictedAreaStart<?> restrictedAreaStart() { return null; }

	/** Called when an agent leaves the area. */
	public void onEnter(T agent) {}

	@Override
	boolean offer_(Agent a) { return out.offer_(a); }

	@Override
	void accept_(Agent a) {
		RestrictedAreaStart<?> s = restrictedAreaStart();
		if (s != null) s.left_();
		onEnter(t_(a));
		out.send_(a);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
