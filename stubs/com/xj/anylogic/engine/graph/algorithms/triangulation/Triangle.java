// Stand-in for the simulation engine's triangulation triangle (host program, not rebuilt): holds its corner vertices.
package com.xj.anylogic.engine.graph.algorithms.triangulation;

import com.xj.anylogic.engine.graph.Vertex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Triangle implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<Vertex> vertices = new ArrayList<>(3);

    public Collection<Vertex> getVertices() {
        return vertices;
    }
}
