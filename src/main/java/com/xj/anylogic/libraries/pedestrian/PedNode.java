package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * Base class for nodes that may be linked to a parent node.
 */
abstract class PedNode implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The parent link is set only through setParent.
	 */
	private PedNode parent;
	
	protected final PedNode getParent() {
		return parent;
	}
	protected final void setParent(PedNode parent) {
		this.parent = parent;
	}
	
	/**
	 * Defaults are no route and never blocked; subclasses may override them.
	 */
	protected PathSegment getRoute(){
		return null;
	}
	
	protected boolean isBlocked(){
		return false;
	}
	
	protected abstract PedConstants.PedAction getKind();

}
