// Stand-in for the simulation engine's services-with-area-queues markup (host program, not rebuilt): its queues are QueueAreas.
package com.xj.anylogic.engine.markup;

public class ServiceWArea extends ServiceBase {
    public ServiceWArea() {
    }

    /** Adds a queue; this service becomes its owner. */
    public void addQueue(QueueArea queue) {
        addQueueUnit(queue);
    }
}
