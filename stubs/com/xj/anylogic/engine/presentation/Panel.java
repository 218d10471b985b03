// Stand-in for the simulation engine's Panel (host program, not rebuilt; headless: the
// inspector callbacks do nothing).
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Agent;

public class Panel {

    public void addInspect(double x, double y, Agent agent, String name) {
    }

    public void browseAgent_xjal(double x, double y, Agent agent, String name) {
    }
}
