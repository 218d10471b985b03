/*
 * Ends the restricted area opened by the owner's enterBlock for canceled pedestrians: each one
 * arriving from either movement block is unregistered from the internal queue and reported to the
 * owner's onCancel, then leaves through the owner's ccl port.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaEnd;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

/**
* Cancel block of the queue: unregisters canceled pedestrians
*/
final class PedQueueCancelBlock extends RestrictedAreaEnd {
	PedQueueCancelBlock(PedQueue owner, Engine _engine, Agent _owner, AgentList _population) {
		// The population argument is not used; null is passed on.
		super(_engine, _owner, null);
		this.owner = owner;
	}

	/**
	 * Pairs this end with the owner's enterBlock, so a canceled pedestrian no longer counts as
	 * inside.
	 */
	public final RestrictedAreaStart restrictedAreaStart() {
		return owner.enterBlock;
	}

	public final void onEnter(Agent p) {
		// Unregistered before the user callback runs.
		owner.unregisterPed(p);
		owner.onCancel(p);
	}

	private PedQueue owner;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6737337077887162215L;
}
