// Stand-in for the simulation engine's graph vertex (host program, not rebuilt): the library only names the type.
package com.xj.anylogic.engine.graph;

import java.io.Serializable;

public class Vertex implements Serializable {
    private static final long serialVersionUID = 1L;
}
