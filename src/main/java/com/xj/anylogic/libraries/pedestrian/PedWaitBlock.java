/*
 * A wait block that holds pedestrians whose way into the destination is not clear yet. Their
 * target is the exit segment of their passage, and the owner's stepEvent frees them.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedWaitBlock extends PedWait_xjal<Agent> {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564094566276760L;

   PedWaitBlock(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
      super(owner, creator, null);
      this.ground = ground;
   }

   /**
    * An agent with no stored passage makes get return null, and the call then fails with
    * NullPointerException.
    */
   @Override
   public final PathSegment target(Agent agent) {
      return ((TargetPair)this.ground.passages.get(agent)).getFirst();
   }
}
