/*
 * Delay that holds walking agents for the owning PedGoTo_xjal: on entry its hook ignores the delay
 * value and calls the owner's enterAgent to build the route and activity.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Delay;

final class PedGoTo_xjalProcessDelay extends Delay {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 3062458416229883871L;
   private PedGoTo_xjal owner_;

   PedGoTo_xjalProcessDelay(PedGoTo_xjal owner, Engine engine, Agent root, AgentList ownerPopulation) {
      super(engine, root, (AgentList)null);
      this.owner_ = owner;
   }

   public final void onEnter(Agent agent, double delay) {
      this.owner_.enterAgent(agent);
   }
}
