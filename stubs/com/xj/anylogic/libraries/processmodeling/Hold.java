// Stand-in for the flowchart library's Hold block (cannot be had): only the members the pedestrian library calls or overrides.
package com.xj.anylogic.libraries.processmodeling;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;

/**
 * Gate that keeps no agents: while closed, agents stay in the block before it. MANUAL: open unless
 * blocked; BLOCK_AFTER_N_ENTITIES: also blocks itself once {@code nEntitiesForSelfBlock} agents
 * have passed since it was last unblocked; CONDITIONAL: an agent is held while {@link #condition}
 * is true for it.
 */
public class Hold<T extends Agent> extends Block<T> {
	public enum Mode { MANUAL, BLOCK_AFTER_N_ENTITIES, CONDITIONAL }

	public static final Mode MANUAL = Mode.MANUAL;
	public static final Mode BLOCK_AFTER_N_ENTITIES = Mode.BLOCK_AFTER_N_ENTITIES;
	public static final Mode CONDITIONAL = Mode.CONDITIONAL;

	public Mode mode = MANUAL;
	public int nEntitiesForSelfBlock = 1;
	/** State set by {@link #create()}. */
	public boolean initiallyBlocked;

	public final InPort<T> in = new InPort<>(this);
	public final OutPort<T> out = new OutPort<>(this);

	private boolean blocked_;
	private int passed_;

	public Hold(Engine engine, Agent owner, AgentList<?> population) { super(engine, owner, population); }

	public Mode _mode_DefaultValue_xjal() { return MANUAL; }

	public int _nEntitiesForSelfBlock_DefaultValue_xjal() { return 1; }

	public boolean _initiallyBlocked_DefaultValue_xjal() { return false; }

	/** Parameter only: the current state is changed by {@link #setBlocked}. */
	public void set_initiallyBlocked(boolean value) { initiallyBlocked = value; }

	@Override
	public void create() {
		super.create();
		blocked_ = initiallyBlocked;
		passed_ = 0;
	}

	/** Blocking condition (CONDITIONAL mode): true holds the agent. */
	public boolean condition(T agent) { return false; }

	/** Called when an agent passes. */
	public void onEnter(T agent) {}

	public void setBlocked(boolean blocked) {
		op_(() -> {
			blocked_ = blocked;
			if (!blocked) passed_ = 0;
		});
	}

	public void unblock() { setBlocked(false); }

	/** Evaluates the condition again for the agents waiting in front of this block. */
	public void recalculateConditions() { op_(() -> {}); }

	@Override
	boolean offer_(Agent a) {
		if (mode == CONDITIONAL ? condition(t_(a)) : blocked_) return false;
		return out.offer_(a);
	}

	@Override
	void accept_(Agent a) {
		if (mode == BLOCK_AFTER_N_ENTITIES && ++passed_ >= nEntitiesForSelfBlock) blocked_ = true;
		onEnter(t_(a));
		out.send_(a);
	}

	@Override
	public InPort<T> getInPort(Port<?, ?> port) { return mine_(port, in, in, out); }
}
