package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.PlainTransfer;

/**
 * Receives peds from processBlock.out after a timeout, free or freeAll, and clears their wait
 * command.
 */
final class PedWait_xjalExitTransfer extends PlainTransfer {
        PedWait_xjalExitTransfer(PedWait_xjal wait, Engine engine, Agent owner, AgentList<?> population) {
            super(engine, owner, null);
            waitBlock = wait;
        }

        /**
         * This is where commands loses a ped that leaves normally.
         */
        public final void onEnter(Agent agent) {
            waitBlock.exitPed(agent);
        }

        private PedWait_xjal waitBlock;
    
    @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6194697178578606388L;
}
