package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;

import java.awt.Paint;

/**
 * Oval of the PedSource presentation. Its dynamic properties are refreshed
 * through the owning PedSource.
 */
final class SourceBodyOval extends ShapeOval {

    /** Serialization version. */
    @AnyLogicInternalCodegenAPI private static final long serialVersionUID = 2353698029339653451L;

    /** The owning smart object. */
    private PedSource owner;

    /**
     * Constructor. Several arguments are replaced by fixed values.
     *
     * @param context Owning PedSource.
     * @param gridDragMode Draw mode of the shape.
     * @param enabledDrag Not used; true is passed instead.
     * @param x X coordinate.
     * @param y Y coordinate.
     * @param z Not used; 0.0 is passed instead.
     * @param rotation Not used; 0.0 is passed instead.
     * @param fillPaint First paint.
     * @param linePaint Second paint.
     * @param angleStart Passed on to the shape.
     * @param angleExtent Passed on to the shape.
     * @param opacity Passed on to the shape.
     * @param lineWeight Not used; 1.0 is passed instead.
     * @param lineStyleID Line style.
     */
    SourceBodyOval(
            PedSource context,
            ShapeDrawMode gridDragMode, boolean enabledDrag, double x, double y, double z, double rotation,
            Paint fillPaint, Paint linePaint,
            double angleStart, double angleExtent, double opacity, double lineWeight,
            LineStyle lineStyleID) {

        // Unlike SourceHighlightOval, both paints are taken from the arguments. Line weight is
        // fixed at 1.0, z and rotation at 0.0, and the drag flag at true.
        super(gridDragMode, true, x, y, 0.0, 0.0, fillPaint, linePaint,
                angleStart, angleExtent, opacity, 1.0,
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
        // The owner's fill hook runs before the superclass refresh, so the refresh already
        // reflects its changes in the same pass.
        owner.styleOvalFill(this);
        // resetAll reaches the superclass unchanged.
        super.updateDynamicProperties(resetAll);
    }

}
