// Stand-in for the flowchart library's Enter block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.ArrayList;
import java.util.List;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/** Puts agents taken from elsewhere into the flowchart; refused agents wait here, first in first out. */
public class Enter<T extends Agent> extends Block<T> {
	public boolean addToCustomPopulation;
	public boolean pushProtocol;

	public final OutPort<T> out = new OutPort<>(this);

	private final List<Stay> waiting_ = new ArrayList<>();

	public Enter(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public boolean _addToCustomPopulation_DefaultValue_xjal() { return false; }

	public boolean _pushProtocol_DefaultValue_xjal() { return false; }

	/** Called when an agent is taken, before it is sent on. */
	public void onEnter(T agent) {}

	/** Calls {@link #onEnter}, then sends the agent on now if the next block accepts it, else keeps it. */
	public void take(Agent agent) {
		op_(() -> {
			onEnter(t_(agent));
			waiting_.add(new Stay(agent));
			retry_();
		});
	}

	@Override
	void retry_() { sendWaiting_(waiting_, out); }

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return null; }
}
