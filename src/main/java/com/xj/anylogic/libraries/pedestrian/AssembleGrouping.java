/*
 * Adapts the grouping callbacks of PedGroupAssemble_xjal to the enclosing PedGroupAssemble block.
 * Every timing, size, membership and completion query, and both grouping events, is answered by
 * one call on the stored block, so all grouping rules live there and this class keeps no other
 * state.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/* Grouping implementation of assemble */
final class AssembleGrouping extends PedGroupAssemble_xjal {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197187056297428L;

	private PedGroupAssemble assemble;

	/**
	 * Engine and owner reach the superclass with null as the third argument; the block reference
	 * is kept for forwarding.
	 */
	AssembleGrouping(PedGroupAssemble assemble, Engine engine, Agent owner, AgentList<Agent> agents) {
		super(engine, owner, null);
		this.assemble = assemble;
	}

	/**
	 * Each override forwards to the enclosing block's handler for the grouping callbacks.
	 */
	@Override
	public final double groupingTimeout() {
		return assemble.groupingTimeoutValue();
	}

	@Override
	public final double groupingTimeGap() {
		return assemble.groupingTimeGapValue();
	}

	@Override
	public final int groupSize(Agent model) {
		return assemble.groupSizeOf(model);
	}

	/**
	 * A pairwise test: the block's condition decides whether two agents belong to the same
	 * grouping.
	 */
	@Override
	public final boolean isInSameGroup(PedGroup grouping, Agent agent_1, Agent agent_2) {
		return assemble.matchesCondition(grouping, agent_1, agent_2);
	}

	@Override
	public final boolean isGroupCreated(PedGroup grouping, Agent sample, int ind) {
		return assemble.isAssemblyComplete(grouping, sample, ind);
	}

	@Override
	public final void onBeginGrouping(PedGroup grouping, Agent agent) {
		assemble.beginGroupingFor(grouping, agent);
	}

	/**
	 * Only the grouping reaches scheduleFreeGroup; the agent argument is not passed on.
	 */
	@Override
	public final void onEndGrouping(PedGroup grouping, Agent agent) {
		assemble.scheduleFreeGroup(grouping);
	}
}
