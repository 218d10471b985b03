/*
 * Hold block whose per-agent test is answered by the owner's canHoldInQueue.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Hold;

final class HoldCondition extends Hold // [HOLD]
{
	HoldCondition( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * The result is returned unaltered, so which value blocks an agent and which lets it pass is
	 * decided by Hold, not by this class.
	 */
	@Override	
	public final boolean condition( Agent agent ) 
	{ 
		return owner.canHoldInQueue( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735970737016545L;

	private PedServices_xjal owner;

}
