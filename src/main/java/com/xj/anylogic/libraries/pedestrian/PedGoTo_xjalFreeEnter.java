/*
 * Entry block that free and freeGroup hand agents to: its hook clears the agent's state in the
 * owning PedGoTo_xjal and calls onExit, the same callback the normal exit path uses.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Enter;

final class PedGoTo_xjalFreeEnter extends Enter {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 3062458605959237342L;
   private PedGoTo_xjal owner_;

   PedGoTo_xjalFreeEnter(PedGoTo_xjal owner, Engine engine, Agent root, AgentList ownerPopulation) {
      super(engine, root, (AgentList)null);
      this.owner_ = owner;
   }

   public final void onEnter(Agent agent) {
      this.owner_.removeState(agent);
      this.owner_.onExit(agent);
   }
}
