/*
 * Inner queue whose extension points forward to the owning PedQueue, giving spacing and manual
 * positions from the owner's overridable methods and relaying queue events to its callbacks. On
 * each arrival in a path queue it also reroutes every pedestrian still walking, so walkers follow
 * targets that change as the line grows.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

import java.util.Set;

final class PedQueueInternalHandler extends PedQueue_xjal {
	PedQueueInternalHandler(PedQueue owner, Engine _engine, Agent _owner, AgentList _population) {
		super(_engine, _owner, null);
		this.owner = owner;
	}

	@Override
	public final double spaceForOnePed(Agent pedestrian) {
		// Called by the queue logic for each pedestrian, so an override in the owner takes effect
		// without changes here.
		return owner.spaceForOnePed(pedestrian);
	}

	@Override
	public final PlanarPoint queueManual(Agent pedestrian) {
		return owner.queueManual(pedestrian);
	}

	@Override
	public final void onEnter(Agent pedestrian) {
		owner.onQueueUp(pedestrian);

		// Tests the inner block's own queueType, which the owner's set_queueType keeps in step.
		if (owner.pedQueueInternal.queueType == PedQueue.QUEUE_PATH) {
			// refresh targets of pedestrians walking to the queue
			Set<Agent> peds = owner.pedGoToInternal.getPeds();
			for (Agent ped : peds) {
				// Each walker gets the target the queue now reports for it, after the new arrival
				// has been placed in line.
				owner.pedGoToInternal.reroute(ped, owner.getCurrentTarget(ped));
			}
		}
	}

	@Override
	public final void onAtExit(Agent pedestrian) {
		// Relays the event to the owner's onAtExit.
		owner.onAtExit(pedestrian);
	}

	private PedQueue owner;

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6737337077887162211L;
}
