/*
 * Hold at the collection's entry point whose only added behavior is to report each arriving agent
 * to the collection. The collection then raises the shared entity count and rechecks whether this
 * hold must block.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Hold;

final class QueueHold extends Hold
{

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2894270527553323077L;

	private PedQueueCollection_xjal collection;

	QueueHold(PedQueueCollection_xjal collection, Engine e, Agent owner, AgentList<?> list)
	{
		super(e, owner, null);
		this.collection = collection;
	}

	@Override
	public final void onEnter(Agent agent)
	{
		collection.onEntityEntered( agent );
	}
}
