/*
 * Choice block placed after the hold that routes each agent by asking the collection. The
 * collection's chooseEnterBlock returns the enter block of the queue entry picked by selectQueue.
 * The block is constructed with a null population.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

final class SelectQueueChoice extends SelectOutputIn
{

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2894270527502189632L;

	private PedQueueCollection_xjal collection;

	SelectQueueChoice(PedQueueCollection_xjal collection, Engine e, Agent owner, AgentList<?> list)
	{
		super(e, owner, null);
		this.collection = collection;
	}

	@Override
	public final SelectOutputOut choice(Agent entity)
	{
		return collection.chooseEnterBlock( entity );
	}
}
