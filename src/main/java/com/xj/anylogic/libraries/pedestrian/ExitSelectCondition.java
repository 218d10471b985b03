/*
 * Two-way routing block whose branch rule is kept in the PedServices_xjal owner, so this class
 * holds no state beyond that reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

/**
 * Exit-side twin of ServiceSelectCondition; the owner's canProceedInArea decides the branch for
 * each agent.
 */
final class ExitSelectCondition extends SelectOutput
{
	ExitSelectCondition( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final boolean condition( Agent agent ) 
	{ 
		return owner.canProceedInArea( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670245L;

	/**
	 * Set once in the constructor and read on every condition call, so it must be non-null before
	 * the first agent arrives or condition throws NullPointerException.
	 */
	private PedServices_xjal owner;

}
