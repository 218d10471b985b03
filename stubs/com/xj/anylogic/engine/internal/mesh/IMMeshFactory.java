// Stand-in for the simulation engine's navigation-mesh factory interface (host program, not rebuilt): creates mesh, cells and portals for the builders.
package com.xj.anylogic.engine.internal.mesh;

import com.xj.anylogic.engine.internal.mesh.impl.MAbstractEdge;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractMesh;
import com.xj.anylogic.engine.internal.mesh.impl.MAbstractVertex;

public interface IMMeshFactory<M extends MAbstractMesh<M, V, E>, V extends MAbstractVertex<M, V, E>, E extends MAbstractEdge<M, V, E>> {
    M createGraph();

    MAbstractVertex<M, V, E> createVertex();

    MAbstractEdge<M, V, E> createEdge();
}
