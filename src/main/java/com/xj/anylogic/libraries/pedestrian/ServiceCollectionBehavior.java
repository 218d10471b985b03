/*
 * Service group adapter: the owner chooses the service point, supplies the service and recovery
 * delays and the direction flag, and receives the begin, end and idle events. No state lives here
 * except the owner reference.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Every service callback is forwarded to the owner.
 */
final class ServiceCollectionBehavior extends PedServiceCollection_xjal
{
	ServiceCollectionBehavior( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final PedServiceCollectionEntry_xjal selectService( Agent agent )
	{ 
		return owner.getAgentServiceEntry( agent ); 
	}

	/**
	 * Both delays are taken from the owner per entry and per agent, so timing can vary by service
	 * point and by pedestrian.
	 */
	@Override	
	public final double delay( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		return owner.getServiceDelay( entry, agent ); 
	}

	@Override	
	public final double recoveryDelay( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		return owner.getRecoveryDelay( entry, agent ); 
	}

	@Override	
	public final boolean straightDirection( Agent agent )
	{ 
		return owner.isForwardDirection( agent ); 
	}

	@Override	
	public final void onBeginService( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.notifyServiceBegin( entry, agent ); 
	}

	@Override	
	public final void onEndService( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.notifyServiceEnd( entry, agent ); 
	}

	/**
	 * When a service point becomes idle, the owner receives only the entry, with no agent, through
	 * assignQueueForService.
	 */
	@Override	
	public final void onBecomeIdle( PedServiceCollectionEntry_xjal entry )
	{ 
		owner.assignQueueForService( entry ); 
	}
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670065L;

	private PedServices_xjal owner;

}
