/*
 * Multi-way router on the cancel path that mirrors ExitSelectIn, using getCancelOutput for the
 * port and releaseCancelAgent on entry.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutputIn;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

final class ServiceSelectIn extends SelectOutputIn
{
	ServiceSelectIn( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final SelectOutputOut choice( Agent agent ) 
	{ 
		return owner.getCancelOutput( agent ); 
	}	

	/**
	 * Entry bookkeeping is delegated to the owner's releaseCancelAgent. Removing this override
	 * would leave only SelectOutputIn's default entry behavior.
	 */
	@Override	
	public final void onEnter( Agent agent ) 
	{ 
		owner.releaseCancelAgent( agent ); 
	}	
    
    /**
     * Java serialization version id for this class.
     */
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670068L;

	private PedServices_xjal owner;

}
