/*
 * A pass-through block for pedestrians cancelled on their way to the exit line. On entry it
 * removes the agent's passage through detachAgent, and it calls the owner's onCancel hook.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

final class CancelTransfer extends PlainTransfer {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564284333706205L;

   /**
    * The parent list argument is dropped; the superclass always receives null for it.
    */
   CancelTransfer(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
      super(owner, creator, null);
      this.ground = ground;
   }

   public final void onEnter(Agent agent) {
      this.ground.detachAgent(agent);
   }

   public final void onAtEnter(Agent agent) {
      this.ground.onCancel(agent);
   }
}
