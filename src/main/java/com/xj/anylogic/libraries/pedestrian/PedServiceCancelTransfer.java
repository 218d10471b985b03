package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

/**
 * Cancel transfer that forgets the agent and then calls onCancel.
 */
final class PedServiceCancelTransfer extends PlainTransfer {

	private PedService service;


	PedServiceCancelTransfer(PedService _xjal_owner, Engine engine, Agent _xjal_owner_1, AgentList<Agent> pop) {
		super(engine, _xjal_owner_1, null);
	this.service = _xjal_owner;
}

	

@Override
public final void onEnter(Agent _xjal_selectedPed) {
    Agent selectedPed = _xjal_selectedPed;
	
	// The agent is removed first, so size() inside onCancel no longer counts it.
	service.removePed(selectedPed);
    service.onCancel(selectedPed);
	
}

/**
 * Serial id
 */
@AnyLogicInternalCodegenAPI
private static final long serialVersionUID = -9223194200307559238L;

}
