/*
 * Wait block that places every agent in the single area returned by the owner and reports the
 * start of each wait back to it.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;

final class WaitBehavior extends PedWait // [WAIT]
{
	WaitBehavior( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * The agent argument is ignored, so all agents share one waiting area.
	 */
	@Override	
	public final AreaNode locationArea( Agent agent )
	{ 
		return owner.getWaitingArea(); 
	}

	/**
	 * The block itself is passed along, so the owner receives the block as well as the agent.
	 */
	@Override	
	public final void onBeginWait( Agent agent )
	{ 
		owner.notifyBeginWaitInArea( this, agent ); 
	}
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670240L;

	private PedServices_xjal owner;

}
