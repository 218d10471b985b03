// Stand-in for the flowchart library's SelectOutputOut block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/** One exit of a {@link SelectOutputIn}: agents its entry's choice names leave through {@link #out}. */
public class SelectOutputOut<T extends Agent> extends Block<T> {
	public SelectOutputIn<?> selectOutputIn;

	public final OutPort<T> out = new OutPort<>(this);

	public SelectOutputOut(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public void set_selectOutputIn(SelectOutputIn<?> value) { selectOutputIn = value; }

	/** Called when the agent leaves through this exit. */
	public void onExit(T agent) {}

	void leave_(Agent a) {
		onExit(t_(a));
		out.send_(a);
	}

	/** For its own port: the input port of its entry block. */
	@Override
	public InPort<?> getInPort(Port<?, ?> port) { return port == out && selectOutputIn != null ? selectOutputIn.in : null; }
}
