/*
 * Draws a ground's cell grid and its outer bounds as translucent red shapes inside the
 * presentation of the ground's owner. Each display is one lazily built ShapeGroup: building fills
 * it with lines or rectangles whose model coordinates pass through the settings' shape manager,
 * adds it to the owner's top-level presentation group and keeps it in a field; removal takes it
 * out and clears the field, so the next build starts fresh. gridManager must be set before any
 * drawing call, since all geometry and the owner lookup go through it. The remaining members hook
 * the agent into engine creation, parameter setting, owner lookups and three hidden labels.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

@SuppressWarnings("all")
public class PedGroundGridAnimator_xjal extends Agent {
	
	/**
	 * Grid group for drawing
	 */
	private transient ShapeGroup gridGroup;
	
	/**
	 * Alpha 150 of 255 makes grid lines and highlighted cells partly transparent; both use this
	 * one color.
	 */
	private static final Color gridColor = new Color(255, 0, 0, 150);
	
	/**
	 * Grid manager agent itself
	 */
	public PedGroundGridManager_xjal gridManager;
	
	@AnyLogicInternalCodegenAPI
	public PedGroundGridManager_xjal _gridManager_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Compares by reference, so onChange runs only when a different manager object is assigned;
	 * passing the current one does nothing.
	 */
	public void set_gridManager(PedGroundGridManager_xjal _gridManager) {
		if (_gridManager == gridManager) {
			return;
		}
		this.gridManager = _gridManager;
		onChange();
	}

	@SuppressWarnings("unused")
	private void reservedHook() {
	}

	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	private static void reservedStaticHook() {
	}

	public PedGroundGridAnimator_xjal() {
		createLabels();
	}

	/**
	 * Assigns the field directly after marking parameters as set, so unlike set_gridManager no
	 * onChange is raised here.
	 */
	public PedGroundGridAnimator_xjal(PedGroundGridManager_xjal _gridManager) {
		createLabels();
	
		markParametersAreSet();
	
		this.gridManager = _gridManager;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		
		// onCreate runs only when this class is the top-level class, which keeps a subclass from
		// running the hook a second time; start follows the same rule for onStartup.
		setupInitialConditions_xjal(PedGroundGridAnimator_xjal.class);
		if (isTopLevelClass_xjal(PedGroundGridAnimator_xjal.class)) {
			onCreate();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		super.start();
		
		if (isTopLevelClass_xjal(PedGroundGridAnimator_xjal.class)) {
			onStartup();
		}
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		
	}

	@Override
	public void setParametersToDefaultValues() {
	
		super.setParametersToDefaultValues();
	
		// The default is null, and every drawing method dereferences gridManager, so they throw
		// NullPointerException until a manager is supplied.
		gridManager = _gridManager_DefaultValue_xjal();
	}

	@Override
	public boolean setParameter(String name, Object value,
			boolean setDefault) {
		
		// With setDefault the value goes through set_gridManager and may raise onChange; otherwise
		// it is stored silently. A value of another type fails the cast with ClassCastException,
		// and other names go to the superclass.
		if ("gridManager".equals(name)) {
			if (setDefault) {
				set_gridManager((PedGroundGridManager_xjal) value);
			}
			else {
				
				this.gridManager = (PedGroundGridManager_xjal) value;
			}
			return true;
		}
		
		return super.setParameter(name, value, setDefault);
	}

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	private static void reservedStaticHookN() {
	}

	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	private static void reservedStaticHookO() {
	}

	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	private static void reservedStaticHookP() {
	}

	public PedGroundGridManager_xjal get_PedGroundGridManager_xjal() {
		Agent owner = getOwner();
		// Yields the owner only when it is a grid manager; any other owner, or none, gives null.
		if (owner instanceof PedGroundGridManager_xjal) {
			return (PedGroundGridManager_xjal) owner;
		}
		return null;
	}
	public PedGround_xjal get_PedGround_xjal() {
		// Resolves through the owning grid manager, returning null when there is no such owner or
		// it has no result.
		PedGroundGridManager_xjal owner = get_PedGroundGridManager_xjal();
		if (owner != null) {
			PedGround_xjal result = owner.get_PedGround_xjal();
			if (result != null) return result;
		}
		return null;
	}
	public PedSettings get_PedSettings() {
		PedGroundGridManager_xjal owner = get_PedGroundGridManager_xjal();
		if (owner != null) {
			PedSettings result = owner.get_PedSettings();
			if (result != null) return result;
		}
		return null;
	}
	@Override
	@SuppressWarnings("all")
	public AgentList<? extends PedGroundGridAnimator_xjal> getPopulation() {
		return super.getPopulation();
	}
	@Override
	@SuppressWarnings("all")
	public List<? extends PedGroundGridAnimator_xjal> agentsInRange(double radius) {
		return super.agentsInRange(radius);
	}
	
	/**
	 * Just proxy to ground settings
	 */
	private PedSettings getGroundSettings() {
		return gridManager.ground.getSettings();
	}
	
	/**
	 * Used for positions and lengths alike, including the fixed line widths 0.1 and 0.25 below, so
	 * all of them scale with the same conversion.
	 */
	private double toAnimationCoord(double coord) {
		return gridManager.ground.getSettings().getShapeManager().toAnimation(coord);
	}

	/**
	 * Top-level presentation group of the ground owner
	 */
	private ShapeTopLevelPresentationGroup getPresentationGroup() {
		
		Presentable owner = getGroundOwner();
		
		// Takes persistent shape 0 of the ground owner and casts it; an owner whose shape 0 is not
		// a top-level presentation group fails here with ClassCastException.
		return (ShapeTopLevelPresentationGroup) owner.getPersistentShape(0);
		
	}
	
	/**
	 * Points to the owner of the ground agent
	 */
	private Presentable getGroundOwner() {
		// Follows gridManager's ground field, then that object's ground field, to its owner; new
		// shape groups are created for this owner.
		return gridManager.ground.ground.getOwner();
	}
	
	/**
	 * 'on' means - should show grid presentation
	 */
	protected void showGrid(boolean on) {

		
		// When on is true and a group already exists nothing is rebuilt, so a grid changed after
		// drawing shows only after turning off and on again.
		if (on) {
			if (gridGroup == null) {
				gridGroup = new ShapeGroup(getGroundOwner());
				
				PedGrid grid = gridManager.getCellGrid();
				
				BoundingBox bounding = grid.getBounds();
				
				// The loop includes the last index, giving columns + 1 vertical lines. With startX
				// 2, cell size 0.5 and 4 columns, lines sit at x = 2, 2.5, 3, 3.5 and 4, each
				// spanning startY to endY.
				for (int col = 0; col <= grid.getColumns(); col++) {
					Shape gridLine = gridLine(
						bounding.getStartX() + grid.getCellSize() * col,
						bounding.getStartY(),
						bounding.getStartX() + grid.getCellSize() * col,
						bounding.getEndY()
					);
					gridGroup.add(gridLine);
				}
				
				// Likewise rows + 1 horizontal lines, each spanning the full width from startX to
				// endX.
				for (int row = 0; row <= grid.getRows(); row++) {
					Shape gridLine = gridLine(
						bounding.getStartX(),
						bounding.getStartY() + grid.getCellSize() * row,
						bounding.getEndX(),
						bounding.getStartY() + grid.getCellSize() * row
					);
					gridGroup.add(gridLine);
				}
				
				// Fills each neighbor of the cell returned by getCell(6, 6) with a rectangle
				// covering that neighbor's bounding box, which the cell's getOwner returns.
				for (GridCell cell : grid.getCell(6, 6).getNeighbors()) {
					
					BoundingBox cellBounds = cell.getOwner();
					
					ShapeRectangle rect = new ShapeRectangle();
					rect.setFillColor(gridColor);
					// A null line color leaves the highlight rectangles without an outline, so
					// only the fill shows.
					rect.setLineColor(null);
					rect.setX(toAnimationCoord(cellBounds.getStartX()));
					rect.setY(toAnimationCoord(cellBounds.getStartY()));
		 
					rect.setWidth(toAnimationCoord(cellBounds.getWidth()));
					rect.setHeight(toAnimationCoord(cellBounds.getHeight()));
					
					gridGroup.add(rect);
		
				}
				
				// The group joins the presentation only once it is fully populated.
				getPresentationGroup().add(gridGroup);
			
			}
		} else if (gridGroup != null) {
			
			getPresentationGroup().remove(gridGroup);
			
			// Clearing the field lets a later showGrid(true) build a fresh group.
			gridGroup = null;
			
		}
		
	}
	
	/**
	 * Add presentation group to group on owner
	 */
	private void buildGrid() {
		
		// The guard makes repeated calls no-ops while a grid is shown; the build below matches
		// showGrid(true).
		if (gridGroup != null) return;
		
		gridGroup = new ShapeGroup(getGroundOwner());
		
		PedGrid grid = gridManager.getCellGrid();
		
		BoundingBox bounding = grid.getBounds();
		
		for (int col = 0; col <= grid.getColumns(); col++) {
			Shape gridLine = gridLine(
				bounding.getStartX() + grid.getCellSize() * col,
				bounding.getStartY(),
				bounding.getStartX() + grid.getCellSize() * col,
				bounding.getEndY()
			);
			gridGroup.add(gridLine);
		}
		
		for (int row = 0; row <= grid.getRows(); row++) {
			Shape gridLine = gridLine(
				bounding.getStartX(),
				bounding.getStartY() + grid.getCellSize() * row,
				bounding.getEndX(),
				bounding.getStartY() + grid.getCellSize() * row
			);
			gridGroup.add(gridLine);
		}
		
		for (GridCell cell : grid.getCell(6, 6).getNeighbors()) {
			
			BoundingBox cellBounds = cell.getOwner();
			
			ShapeRectangle rect = new ShapeRectangle();
			rect.setFillColor(gridColor);
			rect.setLineColor(null);
			rect.setX(toAnimationCoord(cellBounds.getStartX()));
			rect.setY(toAnimationCoord(cellBounds.getStartY()));
 
			rect.setWidth(toAnimationCoord(cellBounds.getWidth()));
			rect.setHeight(toAnimationCoord(cellBounds.getHeight()));
			
			gridGroup.add(rect);

		}
		
		getPresentationGroup().add(gridGroup);
		
	}
	
	/**
	 * Remove presentation group from group on owner
	 */
	private void removeGrid() {
		// Does nothing when no grid is shown, so removal may be called any number of times.
		if (gridGroup == null) return;
		getPresentationGroup().remove(gridGroup);
		gridGroup = null;
	}
	
	/**
	 * The end point is passed as an offset from the start: for a vertical line x2 equals x1, so dx
	 * is toAnimationCoord(0).
	 */
	private Shape gridLine(double x1, double y1, double x2, double y2) {
		ShapeLine line = new ShapeLine();
		line.setColor(gridColor);
		line.setLineStyle(LINE_STYLE_SOLID);
		line.setLineWidth(toAnimationCoord(0.1));
		line.setX(toAnimationCoord(x1));
		line.setY(toAnimationCoord(y1));
		line.setDx(toAnimationCoord(x2 - x1));
		line.setDy(toAnimationCoord(y2 - y1));
		return line;
	}
	
	/**
	 * Holds the bounds outline while shown and null otherwise; buildBounds, showBounds and
	 * removeBounds test it to decide whether to build or remove.
	 */
	public ShapeGroup boundsAnimation;
	
	/**
	 * Same value as gridColor but kept as a separate constant, so the outline color can differ
	 * from the grid.
	 */
	private static final Color boundsColor = new Color(255, 0, 0, 150);
	
	private void buildBounds() {
		
		// Returns early while an outline exists, so only one bounds group is ever attached by this
		// agent.
		if (boundsAnimation != null) return;
		
		boundsAnimation = new ShapeGroup(getGroundOwner());
		
		PedGrid grid = gridManager.getCellGrid();
		
		BoundingBox bounding = grid.getBounds();
		
		ShapeRectangle shape = new ShapeRectangle();
		shape.setLineColor(boundsColor);
		
		shape.setX(toAnimationCoord(bounding.getStartX()));
		shape.setY(toAnimationCoord(bounding.getStartY()));
		
		// Width and height are end minus start in model units, converted like positions; bounds
		// from x 2 to x 4 give toAnimationCoord(2).
		shape.setWidth(toAnimationCoord(bounding.getEndX() - bounding.getStartX()));
		shape.setHeight(toAnimationCoord(bounding.getEndY() - bounding.getStartY()));
		// A dashed line of 0.25 model units, wider than the 0.1 grid lines, keeps the outline
		// distinct.
		shape.setLineWidth(toAnimationCoord(0.25));
		shape.setLineStyle(LineStyle.LINE_STYLE_DASHED);
		boundsAnimation.add(shape);
		
		getPresentationGroup().add(boundsAnimation);
		
	}
	
	private void removeBounds() {
		if (boundsAnimation == null) return;
		getPresentationGroup().remove(boundsAnimation);
		boundsAnimation = null;
	}
	
	/**
	 * On builds the same dashed outline as buildBounds only if none exists; off removes it and
	 * clears the field.
	 */
	protected void showBounds(boolean on) {
		if (on) {
			if (boundsAnimation == null) {
				
				boundsAnimation = new ShapeGroup(getGroundOwner());
				
				PedGrid grid = gridManager.getCellGrid();
				
				BoundingBox bounding = grid.getBounds();
				
				ShapeRectangle shape = new ShapeRectangle();
				shape.setLineColor(boundsColor);
				
				shape.setX(toAnimationCoord(bounding.getStartX()));
				shape.setY(toAnimationCoord(bounding.getStartY()));
				
				shape.setWidth(toAnimationCoord(bounding.getEndX() - bounding.getStartX()));
				shape.setHeight(toAnimationCoord(bounding.getEndY() - bounding.getStartY()));
				shape.setLineWidth(toAnimationCoord(0.25));
				shape.setLineStyle(LineStyle.LINE_STYLE_DASHED);
				boundsAnimation.add(shape);
				
				getPresentationGroup().add(boundsAnimation);
				
			}
		} else if (boundsAnimation != null) {
			
			getPresentationGroup().remove(boundsAnimation);
			
			boundsAnimation = null;
			
		}
	}
	
	/**
	 * Builds the same dashed outline rectangle for any given box and returns it without adding it
	 * to a group.
	 */
	private Shape boundsRectangle(BoundingBox bounding) {
		ShapeRectangle shape = new ShapeRectangle();
		shape.setLineColor(boundsColor);
		
		shape.setX(toAnimationCoord(bounding.getStartX()));
		shape.setY(toAnimationCoord(bounding.getStartY()));
		
		shape.setWidth(toAnimationCoord(bounding.getEndX() - bounding.getStartX()));
		shape.setHeight(toAnimationCoord(bounding.getEndY() - bounding.getStartY()));
		shape.setLineWidth(toAnimationCoord(0.25));
		shape.setLineStyle(LineStyle.LINE_STYLE_DASHED);
		return shape;
	}
	
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}

	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16); 
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font; 
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font; 
	/**
	 * Shape ids 1 to 3 belong to the three labels; _SHAPE_NEXT_ID_xjal is the next free id, 4.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 1 ; 
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = _ParametersLabel + 1; 
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = _FunctionsLabel + 1; 
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 4; 
	
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = {
		_ParametersLabel,
		_FunctionsLabel,
		_VariablesLabel
	};
	
	protected static final int presentation = 0; 
	/**
	 * The presentation group has id 0 and the icon id -1; both report SHAPE_GROUP below.
	 */
	protected static final int icon = 0 - 1; 
	
	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int group) {
		// Only the presentation group lists its contents here, the three label ids; other ids go
		// to the superclass.
		switch (group) {
		case presentation:
			return _presentation_content;
		}
		return super.getShapeGroupContent(group);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int id) {
		switch (id) {
		case presentation:
			return SHAPE_GROUP;
		case icon:
			return SHAPE_GROUP;
		}
    	return super.getShapeType(id);
	}
	
	private ShapeText parametersLabel;
	private ShapeText functionsLabel;
	private ShapeText variablesLabel;
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id) {
		switch (id) {
		case presentation:
			// The presentation group has no persistent shape object, so null is returned for it
			// while labels return their fields.
			return null;
		case _ParametersLabel:
			return parametersLabel;
		case _FunctionsLabel:
			return functionsLabel;
		case _VariablesLabel:
			return variablesLabel;
		}
		return super.getPersistentShape(id);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shp) {
		if (shp == null) return null;
		try {
			String name;

			// Each check returns the given name when shp matches that label; the first match wins,
			// and an exception during checks yields null rather than propagating.
			name = checkNameOfShape_xjal(shp, parametersLabel, "ParametersLabel");
			if (name != null) return name;
			
			name = checkNameOfShape_xjal(shp, functionsLabel, "FunctionsLabel");
			if (name != null) return name;
			
			name = checkNameOfShape_xjal(shp, variablesLabel, "VariablesLabel");
			if (name != null) return name;
		}
		catch (Exception e) {
			return null;
		}
		
		return super.getNameOfShape_xjal(shp);
	}
	
	@AnyLogicInternalCodegenAPI
	private void createLabels() {
		// The labels are built hidden at fixed 2D positions, y 60 and x 70, 670 and 370, and every
		// constructor calls this, so the fields are never null.
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// Drawing is delegated with isSuccessor forced to true, whatever the caller passed.
		super.drawModelElements(panel, g, publicOnly, true);
		
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
	    // As in drawing, clicks are forwarded with isSuccessor forced to true.
	    return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	@SuppressWarnings("all")
	public PedGroundGridAnimator_xjal(Engine engine, Agent owner, AgentList<? extends PedGroundGridAnimator_xjal> ownerPopulation) {
		super(engine, owner, (AgentList)ownerPopulation);
		createLabels();
		// The base structure is instantiated only when this is the top-level class, leaving it to
		// a subclass otherwise.
		if (isTopLevelClass_xjal(PedGroundGridAnimator_xjal.class)) {
			instantiateBaseStructure_xjal();
		}
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
		
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		
	}

	/**
	 * Fixes the serialized form's version; gridGroup is transient and so is left out of
	 * serialization.
	 */
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 3064747050138321332L;
	
}
