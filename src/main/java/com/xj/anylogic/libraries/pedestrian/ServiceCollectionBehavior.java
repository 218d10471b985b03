package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

/**
 * Every service callback is forwarded to the owner, which receives this instance first so shared
 * owner methods can tell blocks apart.
 */
final class ServiceCollectionBehavior extends PedServiceCollection_xjal
{
	ServiceCollectionBehavior( PedServices_xjal owner, Engine _engine, Agent _owner, AgentList _collection )
	{
		// The collection argument is not forwarded; the superclass always receives null here.
		super( _engine, _owner, null );
		this.owner = owner;
	}

	@Override	
	public final PedServiceCollectionEntry_xjal selectService( Agent agent )
	{ 
		return owner.serviceSelectService( this, agent ); 
	}

	@Override	
	public final double delay( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		// The owner decides both delays per entry and agent; the value is returned unchanged.
		return owner.serviceDelay( this, entry, agent ); 
	}

	@Override	
	public final double recoveryDelay( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		return owner.serviceRecoveryDelay( this, entry, agent ); 
	}

	@Override	
	public final boolean straightDirection( Agent agent )
	{ 
		return owner.serviceStraightDirection( this, agent ); 
	}

	@Override	
	public final void onBeginService( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.serviceOnBeginService( this, entry, agent ); 
	}

	@Override	
	public final void onEndService( PedServiceCollectionEntry_xjal entry, Agent agent )
	{ 
		owner.serviceOnEndService( this, entry, agent ); 
	}

	@Override	
	public final void onBecomeIdle( PedServiceCollectionEntry_xjal entry )
	{ 
		owner.serviceOnBecomeIdle( this, entry ); 
	}
    
    @AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = 2920735954646670065L;

	private PedServices_xjal owner;

}
