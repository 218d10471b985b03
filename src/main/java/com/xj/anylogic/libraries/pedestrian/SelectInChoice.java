/*
 * Multi-way router that, unlike WaitSelectIn, registers nothing with the owner on entry and only
 * asks it for a port.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

/**
 * Overrides only choice, delegating to getChooseBehavior2Output; onEnter is not overridden, so the
 * superclass behavior applies on entry.
 */
final class SelectInChoice extends SelectOutputIn
{
	SelectInChoice( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	/**
	 * The port comes straight from the owner. Together with WaitSelectIn, which uses
	 * getChooseBehavior1Output, this lets the owner steer two routing points independently.
	 */
	@Override	
	public final SelectOutputOut choice( Agent agent ) 
	{ 
		return owner.getChooseBehavior2Output( agent ); 
	}	
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670257L;

	private PedServices_xjal owner;

}
