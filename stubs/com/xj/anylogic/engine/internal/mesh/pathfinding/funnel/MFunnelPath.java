// Stand-in for the simulation engine's funnel result (host program, not rebuilt): the ordered bends of the pulled path, start and end excluded.
package com.xj.anylogic.engine.internal.mesh.pathfinding.funnel;

import java.util.ArrayList;
import java.util.List;

public class MFunnelPath {
    private final List<MFunnelTarget> targets = new ArrayList<>();

    void add(MFunnelTarget target) {
        targets.add(target);
    }

    public List<MFunnelTarget> getChannelTargets() {
        return targets;
    }
}
