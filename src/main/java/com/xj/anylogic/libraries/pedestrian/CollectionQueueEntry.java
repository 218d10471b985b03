/*
 * Forwards every lifecycle callback of one queue entry (entering, queuing up, reaching the head,
 * exiting, being cancelled) to the owning collection. It passes itself along, so the collection
 * knows which queue fired. Exit and cancel callbacks also reach the collection's shared entity
 * counter through these calls.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class CollectionQueueEntry extends PedQueueCollectionEntry_xjal
{

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2894270527553306640L;

	private PedQueueCollection_xjal collection;
	/**
	 * Position in the entries list when the entry was created. The collection passes the list size
	 * before the add, so with three existing entries the new one gets 3.
	 */
	final int index;

	CollectionQueueEntry(PedQueueCollection_xjal collection, Engine e, Agent owner, AgentList<?> list, int index)
	{
		super(e, owner, list);
		this.collection = collection;
		this.index = index;
	}

	@Override
	public final void onEnter(Agent entity)
	{
		collection.handleEnter( this, entity );
	}

	@Override
	public final void onQueueUp(Agent entity)
	{
		collection.handleQueueUp( this, entity );
	}

	@Override
	public final void onExit( Agent entity )
	{
		collection.handleExit( this, entity );
	}

	/**
	 * Reaching the head is reported separately from leaving. Only exit and cancel change the
	 * collection's count.
	 */
	@Override
	public final void onAtExit( Agent entity )
	{
		collection.handleAtExit( this, entity );
	}

	@Override
	public final void onCancel( Agent entity )
	{
		collection.handleCancel( this, entity );
	}
}
