/*
 * Serves as the embedded exit of a PedSink. It keeps the owning block and passes every agent
 * entering it to that block's onEnter, so the block's hook runs on each arrival.
 */
package com.xj.anylogic.libraries.pedestrian;

final class PedSinkExit extends com.xj.anylogic.libraries.pedestrian.PedExit
{
	
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2314853625996937468L;
	
	private com.xj.anylogic.libraries.pedestrian.PedSink sink;

	PedSinkExit(com.xj.anylogic.libraries.pedestrian.PedSink owner, com.xj.anylogic.engine.Engine engine, com.xj.anylogic.engine.Agent agentOwner, com.xj.anylogic.engine.AgentList agentList) {
		super(engine, agentOwner, null);
		this.sink = owner;
	}
  	
  	@Override
  	public final void onEnter(com.xj.anylogic.engine.Agent agent) {
  		sink.onEnter(agent);
  	}
}
