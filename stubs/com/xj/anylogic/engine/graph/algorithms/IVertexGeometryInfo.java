// Stand-in for the simulation engine's vertex-geometry view (host program, not rebuilt): x/y of a graph vertex.
package com.xj.anylogic.engine.graph.algorithms;

public interface IVertexGeometryInfo {
    double getX();

    double getY();
}
