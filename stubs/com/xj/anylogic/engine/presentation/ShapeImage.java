// Stand-in for the simulation engine's ShapeImage (host program, not rebuilt; data only: the
// image files are not loaded headless).
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;

public class ShapeImage extends Shape {

    private static final long serialVersionUID = 1L;

    private final double width, height;
    private final String resourceDir;
    private final String[] files;

    public ShapeImage(Presentable owner, ShapeDrawMode drawMode, boolean isPublic, double x, double y, double z,
            double rotation, double width, double height, String resourceDir, String[] files) {
        super(x, y, z, rotation);
        setOwner(owner);
        this.width = width;
        this.height = height;
        this.resourceDir = resourceDir;
        this.files = files;
    }
}
