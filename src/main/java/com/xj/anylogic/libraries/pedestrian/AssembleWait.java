package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;

/** Internal implementation of {@link PedWait} in {@link PedGroupAssemble} block */
final class AssembleWait extends PedWait {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197187102438804L;

	/**
	 * Enclosing block that answers every callback below; set once in the constructor.
	 */
	private PedGroupAssemble assemble;

	AssembleWait(PedGroupAssemble assemble, Engine engine, Agent owner, AgentList<Agent> agents) {
		super(engine, owner, null);
		this.assemble = assemble;
	}

	/**
	 * Each override forwards to the enclosing block and passes this instance, so the block can
	 * tell which inner part is calling.
	 */
	@Override
	public final AreaNode locationArea(Agent agent) {
		return assemble.locationArea(this, agent);
	}

	@Override
	public final void onBeginWait(Agent agent) {
		assemble.onBeginWait(this, agent);
	}

	@Override
	public final void onCancel(Agent agent) {
		assemble.onCancel(this, agent);
	}
}
