/*
 * Receives finished agents from the owner's delay block: its hook clears the agent's state in the
 * owning PedGoTo_xjal and then calls onExit, and its output is mapped to the owner's out port.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

final class PedGoTo_xjalExitTransfer extends PlainTransfer {
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 3062458415958494171L;
   private PedGoTo_xjal owner_;

   PedGoTo_xjalExitTransfer(PedGoTo_xjal owner, Engine engine, Agent root, AgentList ownerPopulation) {
      super(engine, root, (AgentList)null);
      this.owner_ = owner;
   }

   public final void onEnter(Agent agent) {
      this.owner_.removeState(agent);
      this.owner_.onExit(agent);
   }
}
