/*
 * A Delay block whose wait time per ped comes, through getDelayTimeout, from the wait block given
 * to the constructor. Its entry callback has that block register the ped, which records its wait
 * activity and sets its heading.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.libraries.processmodeling.Delay;

final class ProcessDelay extends Delay {
    
        ProcessDelay(PedWait_xjal wait, Engine engine, Agent owner, AgentList<?> population) {
            super(engine, owner, null);
            waitBlock = wait;
        }

        public final double delayTime(Agent agent) {
            return waitBlock.getDelayTimeout(agent);
        }

        public final void onEnter(Agent agent, double delayTime) {
            waitBlock.registerPed(agent);
        }

        private PedWait_xjal waitBlock;
    
    @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
    private static final long serialVersionUID = -6194697178238864436L;
}
