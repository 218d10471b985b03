/*
 * Supplies per-agent routing for one PedGoTo. target answers with PedGoTo.getReverseTarget and
 * path with PedGoTo.getRoute, so both end point and route come from the owning PedGoTo and nothing
 * is stored here.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedGoToTargetPath extends PedGoTo_xjal {
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2344301456038301852L;
	
	private PedGoTo goTo;
	
	PedGoToTargetPath(final PedGoTo goTo, final Engine engine, final Agent $this, final AgentList agents) {
		super(engine, $this, null);
		this.goTo = goTo;
	}
	
	@Override
	public final PathSegment target(final Agent agent) {
		return goTo.getReverseTarget(agent);
	}
	
	@Override
	public final PedPath path(final Agent agent) {
		return goTo.getRoute(agent);
	}
}
