// Stand-in for the simulation engine's ShapeTopLevelPresentationGroup (host program, not rebuilt;
// data only, no drawing).
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;

/** Root presentation group of an agent (or other presentable). */
public class ShapeTopLevelPresentationGroup extends ShapeGroup {

    private static final long serialVersionUID = 1L;

    public ShapeTopLevelPresentationGroup(Presentable owner, boolean isPublic, double x, double y, double z,
            double rotation, Object... members) {
        super(owner, ShapeDrawMode.SHAPE_DRAW_2D3D, isPublic, x, y, z, rotation, members);
    }
}
