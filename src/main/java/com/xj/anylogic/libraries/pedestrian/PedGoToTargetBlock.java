/*
 * Gives a movement block its destination by asking the owning PedGoTo for each agent's target.
 * Nothing is computed or stored here beyond the PedGoTo reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Target block for one PedGoTo. Each target query is answered by PedGoTo.getTarget.
 */
final class PedGoToTargetBlock extends PedGoTo_xjal {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301266253664473L;
	
	private PedGoTo goTo;
	
	PedGoToTargetBlock(final PedGoTo goTo, final Engine engine, final Agent owner, final AgentList agents) {
		super(engine, owner, null);
		this.goTo = goTo;
	}
	
	@Override
	public final PathSegment target(final Agent agent) {
		return goTo.getTarget(agent);
	}
}
