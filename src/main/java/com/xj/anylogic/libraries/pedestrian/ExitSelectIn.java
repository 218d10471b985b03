/*
 * Multi-way exit router that lets the owner both handle each entering agent and pick that agent's
 * output port.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

final class ExitSelectIn extends SelectOutputIn
{
	ExitSelectIn( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * Port selection is left wholly to getExitOutput and its result is returned as given.
	 */
	@Override	
	public final SelectOutputOut choice( Agent agent ) 
	{ 
		return owner.getExitOutput( agent ); 
	}	

	/**
	 * On entry the agent is passed to releaseExitAgent, so any bookkeeping for leaving happens in
	 * the owner, not here.
	 */
	@Override	
	public final void onEnter( Agent agent ) 
	{ 
		owner.releaseExitAgent( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670064L;

	private PedServices_xjal owner;

}
