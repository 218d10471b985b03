/*
 * Links one transfer point of a process flow to PedGoTo's cancel handling. The block holds only a
 * reference to its PedGoTo and forwards each entering agent to it, so the cancel logic itself
 * lives in PedGoTo.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

/**
 * Transfer block for one PedGoTo. Each arriving agent is handled by PedGoTo.cancelAgent.
 */
final class PedGoToEnterTransfer extends PlainTransfer {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301456038383756L;
	
	private PedGoTo goTo;
	
	PedGoToEnterTransfer(final PedGoTo goTo, final Engine engine, final Agent $this, final AgentList agents) {
		super(engine, $this, null);
		this.goTo = goTo;
	}
	
	/**
	 * Runs for each agent that enters; no agent state is read or kept here.
	 */
	public final void onEnter(final Agent agent) {
		goTo.cancelAgent(agent);
	}
}
