package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/* Grouping implementation of assemble */
final class AssembleGrouping extends PedGroupAssemble_xjal {
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3063197187056297428L;

	/**
	 * Enclosing block that answers every grouping callback; set once in the constructor.
	 */
	private PedGroupAssemble assemble;

	AssembleGrouping(PedGroupAssemble assemble, Engine engine, Agent owner, AgentList<Agent> agents) {
		super(engine, owner, null);
		this.assemble = assemble;
	}

	/**
	 * Each override forwards to the enclosing block with this instance as the first argument. This
	 * lets one PedGroupAssemble serve the grouping callbacks and tell them apart from its other
	 * parts.
	 */
	@Override
	public final double groupingTimeout() {
		return assemble.groupingTimeout(this);
	}

	@Override
	public final double groupingTimeGap() {
		return assemble.groupingTimeGap(this);
	}

	@Override
	public final int groupSize(Agent model) {
		return assemble.groupSize(this, model);
	}

	/**
	 * The grouping is passed through unchanged with both agents.
	 */
	@Override
	public final boolean isInSameGroup(PedGroup grouping, Agent agent_1, Agent agent_2) {
		return assemble.isInSameGroup(this, grouping, agent_1, agent_2);
	}

	@Override
	public final boolean isGroupCreated(PedGroup grouping, Agent sample, int ind) {
		return assemble.isGroupCreated(this, grouping, sample, ind);
	}

	@Override
	public final void onBeginGrouping(PedGroup grouping, Agent agent) {
		assemble.onBeginGrouping(this, grouping, agent);
	}

	@Override
	public final void onEndGrouping(PedGroup grouping, Agent agent) {
		assemble.onEndGrouping(this, grouping, agent);
	}
}
