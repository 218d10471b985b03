/*
 * Entry block that cancel and cancelGroup hand agents to: its hook clears the agent's state in the
 * owning PedGoTo_xjal and then calls the owner's onCancel, and the constructor keeps the owner and
 * passes null as population.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Enter;

final class PedGoTo_xjalCancelEnter extends Enter {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 3062458415891472267L;
   private PedGoTo_xjal owner_;

   PedGoTo_xjalCancelEnter(PedGoTo_xjal owner, Engine engine, Agent root, AgentList ownerPopulation) {
      super(engine, root, (AgentList)null);
      this.owner_ = owner;
   }

   public final void onEnter(Agent agent) {
      this.owner_.removeState(agent);
      this.owner_.onCancel(agent);
   }
}
