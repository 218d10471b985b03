/*
 * Runs the waiting step of PedGroupAssemble by forwarding each PedWait callback to the enclosing
 * block. The block picks the area for each agent, handles entry and exit, and assigns or cancels
 * the pedestrian, so waiting behaviour changes only there.
 */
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

	private PedGroupAssemble assemble;

	/**
	 * Engine and owner reach the superclass with null as the third argument.
	 */
	AssembleWait(PedGroupAssemble assemble, Engine engine, Agent owner, AgentList<Agent> agents) {
		super(engine, owner, null);
		this.assemble = assemble;
	}

	/**
	 * Each override forwards to the enclosing block's handler for this inner part.
	 */
	@Override
	public final AreaNode locationArea(Agent agent) {
		// The area is chosen per agent, so different pedestrians can wait in different areas.
		return assemble.locationAreaOf(agent);
	}

	@Override
	public final void onEnter(Agent agent) {
		assemble.onEnter(agent);
	}

	/**
	 * The start of waiting is where the block assigns the pedestrian.
	 */
	@Override
	public final void onBeginWait(Agent agent) {
		assemble.assignPed(agent);
	}

	@Override
	public final void onExit(Agent agent) {
		assemble.onExit(agent);
	}

	@Override
	public final void onCancel(Agent agent) {
		assemble.cancelPed(agent);
	}
}
