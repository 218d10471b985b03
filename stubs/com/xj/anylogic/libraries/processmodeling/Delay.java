// Stand-in for the flowchart library's Delay block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Keeps each agent for {@link #delayTime} (TIMEOUT) or until {@link #stopDelay} (MANUAL), within a
 * capacity. An agent whose delay is over but that cannot leave stays inside (counted by
 * {@link #size()}) and is offered again later; such agents do not block each other.
 */
public class Delay<T extends Agent> extends Block<T> {
	public enum Type { TIMEOUT, MANUAL }

	public static final Type TIMEOUT = Type.TIMEOUT;
	public static final Type MANUAL = Type.MANUAL;

	public Type type = TIMEOUT;
	public int capacity = 1;
	/** True: unlimited capacity. */
	public boolean maximumCapacity;
	public Object entityLocation;
	public boolean pushProtocol;
	public boolean restoreEntityLocationOnExit;
	public boolean forceStatisticsCollection;

	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);

	private final List<Stay> stays_ = new ArrayList<>();
	private final List<Stay> ready_ = new ArrayList<>();
	private final Map<Agent, Stay> byAgent_ = new IdentityHashMap<>();

	public Delay(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public Type _type_DefaultValue_xjal() { return TIMEOUT; }

	public int _capacity_DefaultValue_xjal() { return 1; }

	public Object _entityLocation_DefaultValue_xjal() { return null; }

	public boolean _pushProtocol_DefaultValue_xjal() { return false; }

	public boolean _restoreEntityLocationOnExit_DefaultValue_xjal() { return false; }

	public boolean _forceStatisticsCollection_DefaultValue_xjal() { return false; }

	/** Applies to agents entering from now on. */
	public void set_type(Type value) { type = value; }

	public void set_capacity(int value) { op_(() -> capacity = value); }

	public void set_maximumCapacity(boolean value) { op_(() -> maximumCapacity = value); }

	/** Delay of an entering agent (TIMEOUT type); asked before {@link #onEnter}. */
	public double delayTime(T agent) { return 0; }

	/** Called after the agent has entered; {@code delayTime} is +infinity for the MANUAL type. */
	public void onEnter(T agent, double delayTime) {}

	/** Called when the agent leaves, before the next block's callbacks. */
	public void onExit(T agent) {}

	/** Agents inside, including those whose delay is over but that could not leave yet. */
	public int size() { return stays_.size(); }

	/** Ends the agent's delay now; it leaves at once if it can. No effect if absent or already over. */
	public void stopDelay(Agent agent) {
		Stay s = byAgent_.get(agent);
		if (s != null && !s.ready) op_(() -> done_(s));
	}

	/** {@link #stopDelay} for every agent inside, in entry order. */
	public void stopDelayForAll() {
		op_(() -> {
			for (Stay s : new ArrayList<>(stays_))
				if (!s.ready && byAgent_.get(s.agent) == s) done_(s);
		});
	}

	/** Takes the agent out without any callback; returns it, or null if it is not inside. */
	public T remove(Agent agent) {
		Stay s = byAgent_.remove(agent);
		if (s == null) return null;
		stays_.remove(s);
		ready_.remove(s);
		s.ready = true;
		return t_(agent);
	}

	@Override
	boolean offer_(Agent a) { return maximumCapacity || stays_.size() < capacity; }

	@Override
	void accept_(Agent a) {
		Stay s = new Stay(a);
		stays_.add(s);
		byAgent_.put(a, s);
		boolean timed = type == TIMEOUT;
		double d = timed ? delayTime(t_(a)) : Double.POSITIVE_INFINITY;
		onEnter(t_(a), d);
		if (timed && d != Double.POSITIVE_INFINITY && !s.ready && byAgent_.get(a) == s)
			getEngine().schedule(d > 0 ? d : 0, this, () -> {
				if (!s.ready && byAgent_.get(s.agent) == s) op_(() -> done_(s));
			});
	}

	private void done_(Stay s) {
		s.ready = true;
		ready_.add(s);
		leave_(s);
	}

	private void leave_(Stay s) {
		if (!offerFrom_(s, out)) {
			flow_.waitFor(this);
			return;
		}
		if (byAgent_.get(s.agent) != s) return; // taken out by a callback of the offer
		byAgent_.remove(s.agent);
		stays_.remove(s);
		ready_.remove(s);
		onExit(t_(s.agent));
		out.send_(s.agent);
	}

	@Override
	void retry_() {
		for (Stay s : new ArrayList<>(ready_))
			if (byAgent_.get(s.agent) == s) leave_(s);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
