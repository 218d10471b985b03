/*
 * Walking stage of the queue: for each pedestrian it heads for whatever target the owner's
 * getCurrentTarget reports from pedQueueInternal, so walkers go to their current place in line.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedQueueGoToHandler extends PedGoTo_xjal {
	PedQueueGoToHandler(PedQueue owner, Engine _engine, Agent _owner, AgentList _population) {
		super(_engine, _owner, null);
		this.owner = owner;
	}

	@Override
	public final PathSegment target(Agent p) {
		// Computed anew on each call, so reroutes that pass the same owner query stay consistent
		// with it.
		return owner.getCurrentTarget(p);
	}

	private PedQueue owner;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6737337077887162215L;
}
