package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeCurve;

import java.awt.Paint;

/**
 * Curve of the PedSource presentation. Its dynamic properties are refreshed
 * through the owning PedSource.
 */
final class SourceCurveShape extends ShapeCurve {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353698029322035278L;

    /** The owning smart object. */
    private PedSource owner;

    /**
     * Constructor. Several arguments are replaced by fixed values.
     *
     * @param context Owning PedSource.
     * @param enabledDrag Not used; true is passed instead.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param fill First paint.
     * @param line Second paint.
     * @param anchorMode Not used; 9 is passed instead.
     * @param interpolate Not used; true is passed instead.
     * @param curvePointX X location of each curve point.
     * @param curvePointY Y location of each curve point.
     * @param closed Not used; false is passed instead.
     * @param transparent Not used; 1.0 is passed instead.
     * @param lineStyleID Line style.
     */
    SourceCurveShape(
            PedSource context,
            boolean enabledDrag, double x, double y,
            Paint fill, Paint line,
            int anchorMode,
            boolean interpolate, double[] curvePointX, double[] curvePointY, boolean closed,
            double transparent,
            LineStyle lineStyleID) {

        // The drag flag, anchor mode, interpolation, closed flag and transparency are fixed here,
        // whatever the caller passes. Position, both paints, the curve point arrays and line style
        // come from the arguments.
        super(true, x, y,
                fill, line,
                9, true, curvePointX, curvePointY,
                false, 1.0,
                lineStyleID);

        // Owner stays null until this assignment. The refresh override below must not run during
        // superclass construction.
        this.owner = context;
    }

    /**
     * Lets the owner update the shape before the dynamic properties are refreshed.
     *
     * @param resetAll Passed on to the superclass.
     */
    @Override
    public final void updateDynamicProperties(boolean resetAll) {
        // The owner styles the curve before the superclass refresh, so the refresh sees the new
        // style in the same pass.
        owner.styleCurveFill(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
