/*
 * A go-to block that walks each pedestrian to the exit target of its passage, the first segment of
 * the TargetPair stored in the owner's passages map.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;

final class PedGoToBlock extends PedGoTo_xjal {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564095552196236L;

   PedGoToBlock(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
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
