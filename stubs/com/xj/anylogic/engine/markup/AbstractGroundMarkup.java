// Stand-in for the simulation engine's markup lying on a pedestrian Ground (host program, not rebuilt): the ground is set when the element is added to it, or found through the owner (service units and queues belong to their service).
package com.xj.anylogic.engine.markup;

public abstract class AbstractGroundMarkup extends MarkupShape {
    private Ground ground;

    protected AbstractGroundMarkup() {
    }

    public Ground getGround() {
        if (ground != null) {
            return ground;
        }
        return getOwner() instanceof AbstractGroundMarkup m ? m.getGround() : null;
    }

    void setGround(Ground ground) {
        if (this.ground != null && this.ground != ground) {
            throw new IllegalStateException(this + " already lies on ground " + this.ground);
        }
        this.ground = ground;
    }

    /** Height of this element's level in pixels: the ground's z plus the element's own z. */
    double levelZ() {
        Ground g = getGround();
        return (g != null ? g.getZ() : 0) + getZ();
    }
}
