/*
 * A zero-time Delay that serves as a PedExit's inner processBlock and forwards its entry and exit
 * callbacks to that PedExit.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Delay;

/**
 * Zero-time delay that forwards enter and exit callbacks to the owning PedExit.
 */
final class PedExit$ExitDelay extends Delay
{
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9033506592680075016L;

	private PedExit exit;

	PedExit$ExitDelay(PedExit exit,Engine engine, Agent owner, AgentList population) {
		super(engine, owner, null);
		this.exit = exit;
	}
	
	public double delayTime(Agent agent) {
	// A delay of 0 lets each agent pass straight on to the out port.
	return 0.0;
	}
	
	public void onExit(Agent agent) {
		exit.onExit(agent);
	}
	
	public void onEnter(Agent agent, double delayTime) {
		exit.onEnter(agent);
		// This runs after the PedExit's onEnter hook, so user code sees the ped before process
		// removes it from the pedestrian settings.
		exit.process(agent);
	}
}
