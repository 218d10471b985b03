// Stand-in for the simulation engine's read-out interface of service markup (host program, not rebuilt): implemented by the library's services block.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Agent;

import java.util.List;

public interface ServiceDataSource<Q extends QueueUnit> {
    List<Agent> getPeds(Q queue);

    int queueSize(Q queue);

    Q getShortestQueue(Agent agent, boolean reverse);

    Q getClosestQueue(ServiceUnit<Q> serviceUnit);

    Q getClosestQueueNotEmpty(ServiceUnit<Q> serviceUnit);

    Q getLongestQueue(ServiceUnit<Q> serviceUnit);

    boolean isServiceSuspended(ServiceUnit<Q> serviceUnit);

    void setServiceSuspended(ServiceUnit<Q> serviceUnit, boolean suspended);
}
