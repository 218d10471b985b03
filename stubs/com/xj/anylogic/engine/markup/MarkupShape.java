// Stand-in for the simulation engine's space-markup base shape (host program, not rebuilt): a named Shape (position, z, rotation and owner come from Shape); coordinates in pixels, angles in radians.
package com.xj.anylogic.engine.markup;

import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.Shape;

public abstract class MarkupShape extends Shape implements Presentable {
    private String name;

    protected MarkupShape() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Markup has no presentation group of its own. */
    @Override
    public Object getPersistentShape(int id) {
        return null;
    }

    @Override
    public String toString() {
        return name != null ? name : getClass().getSimpleName();
    }
}
