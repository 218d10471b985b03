/*
 * Opens the owner's restricted area: each pedestrian entering through the owner's in port is
 * registered in pedQueueInternal and reported to the owner's onEnter before it moves on to
 * pedGoToInternal, and its capacity is the owner's entry limit.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.RestrictedAreaStart;

/**
* Pedestrian Enter Block, registers new pedestrians in the internal queue
*/
final class PedQueueEnterBlock extends RestrictedAreaStart {
	PedQueueEnterBlock(PedQueue owner, Engine _engine, Agent _owner, AgentList _population) {
		super(_engine, _owner, null);
		this.owner = owner;
	}

	public final void onEnter(Agent p) {
		owner.pedQueueInternal.registre(p);
		owner.onEnter(p);
	}

	private PedQueue owner;
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -6737337077887162215L;
}
