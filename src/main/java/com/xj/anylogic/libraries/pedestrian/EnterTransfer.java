/*
 * Entry step of the change-ground flow. Each arriving agent gets a TargetPair made of an exit
 * target on its exitLine and an entry target on its entryLine. The pair is stored in the owner's
 * passages map and then set as the agent's activity. That map entry is what size(), the go-to and
 * wait blocks and the readiness check read later.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

final class EnterTransfer extends PlainTransfer {
   private PedChangeGround ground;
   @AnyLogicInternalCodegenAPI
   private static final long serialVersionUID = 2893564095349623769L;

   EnterTransfer(PedChangeGround ground, Engine owner, Agent creator, AgentList parent) {
      super(owner, creator, null);
      this.ground = ground;
   }

   /**
    * Reads the pair stored by onAtEnter; if the map holds none for this agent, null is what
    * setActivity receives.
    */
   public final void onEnter(Agent agent) {
      PedAgentAccess.setActivity(agent, (TargetPair)this.ground.passages.get(agent));
   }

   public final void onAtEnter(Agent agent) {
      // The user's onEnter hook runs first, before exitLine and entryLine are asked for this
      // agent.
      this.ground.onEnter(agent);
      TargetLine exit;
      if((exit = this.ground.exitLine(agent)) == null) {
         this.ground.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"exitLine"}));
      }

      TargetLine entry;
      if((entry = this.ground.entryLine(agent)) == null) {
         this.ground.error(PedEnums.ErrorMessage.PAREMETER_IS_NOT_SPECIFIED.formatMessage(new Object[]{"entryLine"}));
      }

      PedRegion exitRegion;
      // The exit point is whatever the exit line's region returns from sample for the current
      // settings.
      PlanarPoint exitPoint = (exitRegion = this.ground.getSettings().getShapeManager().getLocation(exit)).sample(this.ground.getSettings());
      PathSegment exitTarget = new PathSegment(exitRegion, exitPoint, this.ground.reachTolerance);
      PedRegion entryRegion = this.ground.getSettings().getShapeManager().getLocation(entry);
      // The entry point starts as a copy of the exit point and is kept when the entry region
      // contains it within a 0.25 margin. For example, an exit point at (10, 5) lying in the entry
      // region gives an entry target at (10, 5); one well outside it is replaced by a sample of
      // the entry region.
      PlanarPoint entryPoint = new PlanarPoint(exitPoint);
      if(!entryRegion.containsWithMargin(entryPoint, 0.25D)) {
         entryPoint = entryRegion.sample(this.ground.getSettings());
      }

      // Both segments take reachTolerance as it is at this moment, so a later change only affects
      // pedestrians that arrive afterwards.
      PathSegment entryTarget = new PathSegment(entryRegion, entryPoint, this.ground.reachTolerance);
      TargetPair pair = new TargetPair(exitTarget, entryTarget);
      this.ground.passages.put(agent, pair);
   }
}
