/*
 * Wait-style block whose per-agent target segment is supplied by the owner's
 * getQueueLeaderTargetFor, alongside GoToTarget, which uses getQueueTailTargetFor.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class WaitTarget extends PedWait_xjal // [WAIT]
{
	WaitTarget( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * The segment is computed on each call with no caching, so the owner's current state decides
	 * it.
	 */
	@Override	
	public final PathSegment target( Agent agent )
	{ 
		return owner.getQueueLeaderTargetFor( agent ); 
	}
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670241L;

	private PedServices_xjal owner;

}
