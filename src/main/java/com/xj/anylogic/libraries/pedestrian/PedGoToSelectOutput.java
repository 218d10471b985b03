/*
 * Picks the output branch for agents passing one PedGoTo. The choice is delegated to the owning
 * PedGoTo, and this block keeps only that reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

/**
 * Output selection for one PedGoTo. The condition for each agent is decided by
 * PedGoTo.isReachTargetMode.
 */
final class PedGoToSelectOutput extends SelectOutput<Agent> {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301456038379912L;
	
	private PedGoTo goTo;
	
	PedGoToSelectOutput(final PedGoTo goTo, final Engine engine, final Agent $this, final AgentList agents) {
		super(engine, $this, null);
		this.goTo = goTo;
	}
	
	/**
	 * The agent is not consulted, so every agent checked at the same moment takes the branch set
	 * by the PedGoTo's current mode.
	 */
	public final boolean condition(final Agent agent) {
		return goTo.isReachTargetMode();
	}
}
