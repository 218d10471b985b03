/*
 * Go-to block whose destination segment comes from the owner's getQueueTailTargetFor, asked once
 * for each agent that calls target.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class GoToTarget extends PedGoTo_xjal // [GOTO]
{
	GoToTarget( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * Nothing is cached here, so each call reflects the owner's state at that moment.
	 */
	@Override	
	public final PathSegment target( Agent agent )
	{ 
		return owner.getQueueTailTargetFor( agent ); 
	}

    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670260L;

	private PedServices_xjal owner;

}
