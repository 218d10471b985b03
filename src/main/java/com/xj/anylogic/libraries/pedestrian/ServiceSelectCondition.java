/*
 * Branching block on the service path, the counterpart of ExitSelectCondition, with
 * canProceedInQueue in place of canProceedInArea.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

/**
 * Two-way select whose boolean condition is supplied by the owner's canProceedInQueue for each
 * agent.
 */
final class ServiceSelectCondition extends SelectOutput
{
	ServiceSelectCondition( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * The owner is asked afresh for each agent, so two agents arriving together may go different
	 * ways if the owner's state changes between the calls.
	 */
	@Override	
	public final boolean condition( Agent agent ) 
	{ 
		return owner.canProceedInQueue( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670261L;

	private PedServices_xjal owner;

}
