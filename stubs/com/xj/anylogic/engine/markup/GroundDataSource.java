// Stand-in for the simulation engine's read-out interface of a pedestrian Ground (host program, not rebuilt): implemented by the library's ground block.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Agent;

import java.util.Set;

public interface GroundDataSource {
    Set<Agent> getPeds();

    int size();
}
