// Stand-in for the simulation engine's area queue of a service with area queues (host program, not rebuilt): data only.
package com.xj.anylogic.engine.markup;

public class QueueArea extends QueueUnit {
    public QueueArea() {
    }
}
