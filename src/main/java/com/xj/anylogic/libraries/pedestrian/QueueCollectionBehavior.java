/*
 * Pedestrian queue group that routes each agent's queue pick, and its enter, queue-up, exit and
 * at-exit events, to one PedServices_xjal that keeps all queue state. This class only maps each
 * callback to one owner method.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Queue collection whose choice and events go to the owner's queue methods.
 */
final class QueueCollectionBehavior extends PedQueueCollection_xjal
{
	QueueCollectionBehavior( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final PedQueueCollectionEntry_xjal selectQueue( Agent agent )
	{ 
		return owner.selectQueue( agent ); 
	}

	/**
	 * onEnter forwards to onQueueSelected while the other three events go to notify methods, so
	 * the owner can tell the selection apart from the later stages.
	 */
	@Override	
	public final void onEnter( PedQueueCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.onQueueSelected( entry, agent ); 
	}

	@Override	
	public final void onQueueUp( PedQueueCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.notifyEnterQueue( entry, agent ); 
	}

	@Override	
	public final void onExit( PedQueueCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.notifyExitQueue( entry, agent ); 
	}

	@Override	
	public final void onAtExit( PedQueueCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.notifyAtExitQueue( entry, agent ); 
	}
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670069L;

	/**
	 * Every override dereferences this reference.
	 */
	private PedServices_xjal owner;

}
