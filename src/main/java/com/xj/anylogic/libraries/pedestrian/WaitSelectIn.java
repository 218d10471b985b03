/*
 * Multi-way router where the owner registers each entering agent and picks each agent's output
 * port.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

final class WaitSelectIn extends SelectOutputIn
{
	WaitSelectIn( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final SelectOutputOut choice( Agent agent ) 
	{ 
		return owner.getChooseBehavior1Output( agent ); 
	}	

	/**
	 * Unlike SelectInChoice, this router passes each entering agent to registerAgentGroup, so the
	 * owner sees every agent that reaches this point.
	 */
	@Override	
	public final void onEnter( Agent agent ) 
	{ 
		owner.registerAgentGroup( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670245L;

	private PedServices_xjal owner;

}
