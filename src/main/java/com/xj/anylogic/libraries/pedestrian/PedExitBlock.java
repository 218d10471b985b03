/*
 * Hold block fed by the queue process's output. On entry it strips the ped's queue activity and
 * queued status through removePed, then fires the owner's onExit hook. The peds behind are
 * re-slotted by PedQueueProcess.onExit, not here.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Hold;

final class PedExitBlock extends Hold
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 623796642247474096L;
	
	private PedQueue_xjal owner;
	PedExitBlock(PedQueue_xjal owner, Engine root, Agent owningAgent, AgentList agentList) {
		super(root, owningAgent, null);
		this.owner = owner;
	}
	
	@Override
	public final void onEnter(Agent ped)
	{
		owner.removePed(ped);
		owner.onExit(ped);
	}
}
