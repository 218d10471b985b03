/*
 * Queue process block that holds pedestrians in order and mirrors each entry and exit into the
 * owning PedQueue_xjal's bookkeeping. On entry it fires the owner's onEnter hook, picks a
 * PathSegment target by queue type, gives the ped a QueueActivity through addPed and extends the
 * path length in use. When a ped reaches the exit it forwards the hook, and after an exit it
 * re-slots the remaining peds.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Queue;

final class PedQueueProcess extends Queue
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 623796638018306017L;
	
	private PedQueue_xjal owner;
	PedQueueProcess(PedQueue_xjal owner, Engine root, Agent owningAgent, AgentList agentList) {
		super(root, owningAgent, null);
		this.owner = owner;
	}
	
	@Override
	public final void onEnter(Agent ped)
	{
		owner.onEnter(ped);			
		
		PathSegment newTarget;
		// PATH always builds a fresh slot, while MANUAL and AREA reuse a target registered earlier
		// and build one only when none exists.
		switch (this.owner.queueType)
		{
			case PATH:
			{
				newTarget = owner.createPathTarget(ped);
				
				//A registered target is replaced with the new position on the path.
				if (owner.targets.containsKey(ped))
				{
					owner.targets.put(ped, newTarget);
				}
			}
			
			break;
			
			case MANUAL:
			{
				//The manually created one is first created when the ped joins the queue. We don't replace it here.
				newTarget = (PathSegment) owner.targets.get(ped);
				if (newTarget == null)
				{
					newTarget = owner.createManualTarget(ped);
				}
			}
			break;
			
			case AREA:
			{
				newTarget = (PathSegment) owner.targets.get(ped);
				if (newTarget == null)
				{
					newTarget = owner.createAreaTarget(ped);
				}
			}
			break;
			
			default:
			{
				newTarget = null;
			}
		}
		
		owner.addPed(ped, newTarget);
		
		double spaceForPed = owner.spaceForOnePed(ped);
		double pedLength = PedAgentAccess.getPedExtension(ped).getDiameter();
		// The target is made first and the length grown second, so the slot of a ped starts at the
		// old totalLength.
		owner.totalLength += 2 * spaceForPed + pedLength;
		
		if (owner.queueType == PedQueue_xjal.QUEUE_PATH)
		{
			owner.tailPosition.copyFrom(owner.queuePath.getPointAtDistance(owner.totalLength));
		}
	}

	@Override
	public final void onAtExit(Agent ped)
	{
		owner.onAtExit(ped);
	}

	@Override
	public final void onExit(Agent ped)
	{
		owner.updateQueuePositions();
	}
}
