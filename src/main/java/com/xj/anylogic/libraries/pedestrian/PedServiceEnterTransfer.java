package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

/**
 * Enter transfer that registers each arriving agent with the shared services block and records it
 * as inside.
 */
final class PedServiceEnterTransfer extends PlainTransfer {

	private PedService service;


	PedServiceEnterTransfer(PedService _xjal_owner, Engine engine, Agent _xjal_owner_1, AgentList<Agent> pop) {
		super(engine, _xjal_owner_1, null);
	this.service = _xjal_owner;
}

	
@Override
public final void onAtEnter(Agent _xjal_selectedPed) {
    Agent selectedPed = _xjal_selectedPed;
	
	// The services block must be loaded before any agent arrives.
	if (service.services == null||service.serviceBlock == null) {
	    service.error( PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage( "services" ) );
	}
	service.serviceBlock.registre( selectedPed, service );
	
}

@Override
public final void onEnter(Agent _xjal_selectedPed) {
    Agent selectedPed = _xjal_selectedPed;
	
	PedService currentService = service;
    // The agent is added before the callback, so size() inside onEnter already counts it.
    service.pedStore.add(selectedPed);
    
    service.onEnter(selectedPed);
	
}

/**
 * Serial id
 */
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194200303365714L;

}
