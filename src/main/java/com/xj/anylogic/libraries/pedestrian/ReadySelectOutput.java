/*
 * A two-way switch whose condition is the owner's isPathClear: true sends the pedestrian to the
 * process block, false to the wait block.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.SelectOutput;

final class ReadySelectOutput extends SelectOutput {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564078119639757L;

   ReadySelectOutput(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
      super(owner, creator, null);
      this.ground = ground;
   }

   /**
    * Evaluated for agents arriving from the go-to block and for agents returned by the wait
    * block's ccl port.
    */
   public final boolean condition(Agent agent) {
      return this.ground.isPathClear(agent);
   }
}
