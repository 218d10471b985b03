/*
 * The step that carries a ready pedestrian from its source ground to its destination ground. It
 * calls onExitGround, resets the displacement, places the pedestrian on the entry target if
 * needed, moves it and calls onEnterGround. When the agent enters, its passage is removed through
 * detachAgent.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

final class ProcessTransfer extends PlainTransfer {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564094296858332L;

   ProcessTransfer(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
      super(owner, creator, null);
      this.ground = ground;
   }

   public final void onEnter(Agent agent) {
      this.ground.detachAgent(agent);
   }

   public final void onAtEnter(Agent agent) {
      TargetPair pair;
      // The exit segment's region gives the source ground, and the entry segment's region gives
      // the destination.
      PedGround_xjal fromGround = (pair = (TargetPair)this.ground.passages.get(agent)).getFirst().getRegion().getGround();
      PedGround_xjal toGround = pair.getSecond().getRegion().getGround();
      this.ground.onExitGround(agent, fromGround.ground);
      PedExtension extension = PedAgentAccess.getPedExtension(agent);
      PathSegment target = pair.getSecond();
      // Displacement is cleared before the move. A pedestrian whose position is not within reach
      // of the entry target is placed exactly on it; otherwise it keeps its position.
      extension.getDisplacement().setXY(0.0D, 0.0D);
      if(!target.isReachable(extension.getPosition())) {
         extension.setPointXY(target.getTarget());
      }

      this.ground.getSettings();
      PedSettings.movePedToGround(agent, toGround);
      this.ground.onEnterGround(agent, toGround.ground);
   }
}
