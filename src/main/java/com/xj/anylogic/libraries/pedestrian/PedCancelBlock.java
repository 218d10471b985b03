/*
 * Enter block that cancel() feeds after taking a ped out of the queue process. On entry it drops
 * the ped's activity, re-slots the peds still queued along the path, then fires the owner's
 * onCancel hook.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Enter;

final class PedCancelBlock extends Enter
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 623796637665979364L;
	
	private PedQueue_xjal owner;
	PedCancelBlock(PedQueue_xjal owner, Engine root, Agent owningAgent, AgentList agentList) {
		super(root, owningAgent, null);
		this.owner = owner;
	}
	
	@Override
	public final void onEnter(Agent ped)
	{
		owner.removePed(ped);
		owner.updateQueuePositions();
		
		owner.onCancel(ped);
	}
}
