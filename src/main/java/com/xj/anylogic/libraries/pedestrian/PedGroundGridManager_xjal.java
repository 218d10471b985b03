/*
 * Keeps a spatial index of pedestrian agents and obstacle segments on a ground, so that
 * neighbours, nearby obstacles and local density can be looked up by point or by agent. buildGrid
 * reads the ground's layout bounds and obstacles into a cell grid and a density grid. addPed,
 * updatePed and removePed then keep each ped registered in that grid. The query methods find a
 * cell and return iterators over the peds or obstacles around it. buildGrid must run before any
 * ped, obstacle or query call, because those calls dereference the grid fields it assigns. The
 * agent also owns a child animator that it creates, starts and destroys along with itself, plus
 * three hidden text labels.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

 public  class PedGroundGridManager_xjal extends Agent {
     public PedGround_xjal  ground; 
      /**
       * Cell edge length handed to PedGrid in buildGrid; it defaults to 0.5 through
       * _cellSize_DefaultValue_xjal.
       */
      public double cellSize;
      /**
       * Defaults to 2 and is passed to PedGrid as its last argument, after offset.
       */
      public int neighourOffset;
      /**
       * Defaults to 4 and is passed to PedGrid just before neighourOffset, so the two must not be
       * swapped when editing that call.
       */
      public int offset;
    private PedGrid cellGrid; 
    private PedDensityGrid densityGrid; 
    /**
     * Holds each ped registered through addPed, in insertion order. The set is transient and
     * readObject replaces it with an empty one, so a deserialized manager starts with no
     * registered peds.
     */
    @AnyLogicCustomSerialization
    private transient LinkedHashSet<Agent> peds  = new LinkedHashSet<Agent>(); 
    @AnyLogicInternalCodegenAPI
     static protected final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;   
    /**
     * Child animator made by instantiateBaseStructure_xjal. create, start, getEmbeddedObjects and
     * onDestroy all dereference it, so it must exist before create runs.
     */
    public PedGroundGridAnimator_xjal animator_xjal; 
    
         
    @AnyLogicInternalCodegenAPI
     public PedGround_xjal _ground_DefaultValue_xjal(){return null;}
      
      /**
       * Each setter ignores a value equal to the current one; otherwise it assigns the value and
       * calls onChange. For ground the comparison is by reference.
       */
      public void set_ground( PedGround_xjal  value ){
         if (value==this.ground) return;
         this.ground = value;
        onChange();
     }
      private void groundSetHook(){}
     
    @AnyLogicInternalCodegenAPI
     static private void initGroundStatics(){}
     
         
    @AnyLogicInternalCodegenAPI
     public double _cellSize_DefaultValue_xjal(){return 0.5;}
      
      /**
       * The test uses ==, so assigning NaN never matches the stored NaN and calls onChange every
       * time.
       */
      public void set_cellSize( double  value ){
         if (value==this.cellSize) return;
         this.cellSize = value;
        onChange();
     }
      private void cellSizeSetHook(){}
     
    @AnyLogicInternalCodegenAPI
     static private void initCellSizeStatics(){}
     
         
    @AnyLogicInternalCodegenAPI
     public int _neighourOffset_DefaultValue_xjal(){return 2;}
      
      public void set_neighourOffset( int  value ){
         if (value==this.neighourOffset) return;
         this.neighourOffset = value;
        onChange();
     }
      private void neighourOffsetSetHook(){}
     
    @AnyLogicInternalCodegenAPI
     static private void initNeighourOffsetStatics(){}
     
         
    @AnyLogicInternalCodegenAPI
     public int _offset_DefaultValue_xjal(){return 4;}
      
      public void set_offset( int  value ){
         if (value==this.offset) return;
         this.offset = value;
        onChange();
     }
      private void offsetSetHook(){}
     
    @AnyLogicInternalCodegenAPI
     static private void initOffsetStatics(){}
     
    /**
     * Resets all four parameters from their _DefaultValue_xjal methods. This leaves ground null,
     * so buildGrid cannot run until a ground is set.
     */
    @Override
     public void setParametersToDefaultValues(){
        super.setParametersToDefaultValues();
        ground = _ground_DefaultValue_xjal();
        cellSize = _cellSize_DefaultValue_xjal();
        neighourOffset = _neighourOffset_DefaultValue_xjal();
        offset = _offset_DefaultValue_xjal();
     }
    @Override
     public  boolean setParameter(  String name,    Object value,    boolean callOnChange ){
        if ("ground".equals(name)){ if (callOnChange) set_ground((PedGround_xjal)value); else this.ground = (PedGround_xjal)value; return true; }
        if ("cellSize".equals(name)){ if (callOnChange) set_cellSize(((Number)value).doubleValue()); else this.cellSize = ((Number)value).doubleValue(); return true; }
        if ("neighourOffset".equals(name)){ if (callOnChange) set_neighourOffset(((Number)value).intValue()); else this.neighourOffset = ((Number)value).intValue(); return true; }
        if ("offset".equals(name)){ if (callOnChange) set_offset(((Number)value).intValue()); else this.offset = ((Number)value).intValue(); return true; }
         return super.setParameter(name,value,callOnChange);
     }
    @Override
     public   String getNameOf(  Agent agent ){
        if( agent  ==  animator_xjal ) return "animator_xjal";
         return super.getNameOf(agent);
     }
    @Override
     public   String getNameOf(  AgentList<?> agentList ){
         return super.getNameOf(agentList);
     }
     /**
      * Creates the animator with this agent as owner and no population.
      */
     protected   PedGroundGridAnimator_xjal instantiate_animator_xjal_xjal(){
         PedGroundGridAnimator_xjal animator_xjal;
         return animator_xjal = new PedGroundGridAnimator_xjal(getEngine(), this, null);
     }
     /**
      * Points the animator back to this manager; create makes the same assignment inline before
      * creating the animator.
      */
     private void bindAnimator( PedGroundGridAnimator_xjal  _animator_ ){
         _animator_.gridManager = this;
     }
     private static void createAnimator(PedGroundGridAnimator_xjal _animator_ ){
         _animator_.create();
     }
     /**
      * The grid must already exist. Adding a ped that is already in the set leaves the set
      * unchanged, but cellGrid.addAgent is still called for it.
      */
     protected void addPed( Agent ped ){
        peds.add(ped);
        cellGrid.addAgent(ped);
     }
     /**
      * Removal goes through the static PedGrid.detachAgent, which takes only the ped and does not
      * use this manager's cellGrid field.
      */
     protected void removePed( Agent ped ){
        peds.remove(ped);
        PedGrid.detachAgent(ped);
     }
      /**
       * Hands the ped to cellGrid.moveAgent. The agent-based neighbour queries find the cell
       * through PedGrid.getAgentCell, not from the ped's position.
       */
      protected void updatePed( Agent ped ){
        cellGrid.moveAgent(ped);
     }
      /**
       * Walks peds in insertion order. updatePed never changes the set, so the loop is not
       * disturbed.
       */
      protected void updateAllPeds(){
         for (Agent ped : peds) {
            updatePed(ped);
         }
     }
      // Builds the cell grid over the layout bounds, registers obstacles in the cells they cross and creates the density grid
      final void buildGrid(){
        // Depends on ground being set; the grid spans the start and end corners of the layout
        // bounds.
        final BoundingBox boundingBox = ground.getLayoutManager().getBounds();
        cellGrid = new PedGrid(boundingBox.getStartX(), boundingBox.getStartY(), boundingBox.getEndX(), boundingBox.getEndY(), cellSize, offset, neighourOffset);
         for (PedPathSegment segment : ground.getLayoutManager().getObstacles()) {
            // Each obstacle goes into every cell that getCellsIntersecting returns for the line
            // from path endpoint 0 to endpoint 1. addObstacle and removeObstacle use the same
            // rule.
            for (GridCell cell : cellGrid.getCellsIntersecting(segment.getPath().getEndpoint(0).getX(), segment.getPath().getEndpoint(0).getY(), segment.getPath().getEndpoint(1).getX(), segment.getPath().getEndpoint(1).getY())) {
                cell.addObstacle(segment);
            }
         }
        // Built from cellGrid, so it has to come after the PedGrid construction above.
        densityGrid = new PedDensityGrid(cellGrid, 2, true);
     }
     protected NeighbourPedIterator getNeighourPeds( PlanarPoint pt ){
      return getNeighourPeds(pt.getX(), pt.getY());
     }
     /**
      * A point outside the grid yields no cell and raises a RuntimeException naming the
      * coordinates. Otherwise the result is a fresh iterator already positioned on the first ped
      * found among that cell's neighbour cells.
      */
     protected NeighbourPedIterator getNeighourPeds( double x, double y ){
        final GridCell cell = cellGrid.getCellAt(x, y);
         if (cell == null) {
            throw new RuntimeException(String.format("Not found grid cell {%s, %s}", x, y));
         }
        return new NeighbourPedIterator(cell);
     }
     protected Iterator<PedPathSegment> getNeighourObstacles( PlanarPoint point ){
      return getNeighourObstacles(point.getX(), point.getY());
     }
     /**
      * Uses the same lookup as the ped version, but the iterator lists the cell's nearby
      * obstacles, which buildGrid and addObstacle fill.
      */
     protected Iterator<PedPathSegment> getNeighourObstacles( double x, double y){
        final GridCell cell = cellGrid.getCellAt(x, y);
         if (cell == null) {
            throw new RuntimeException(String.format("Not found grid cell {%s, %s}", x, y));
         }
        return new ObstacleIterator(cell);
     }
     protected double getDensity( PlanarPoint pt ){
      return getDensity(pt.getX(), pt.getY());
     }
     /**
      * Looks in densityGrid rather than cellGrid, so the point must fall inside a density cell;
      * outside one it throws like the other lookups.
      */
     protected double getDensity( double x, double y ){
        final PedDensityCell cell = densityGrid.getCellAt(x, y);
         if (cell == null) {
            throw new RuntimeException(String.format("Not found grid cell {%s, %s}", x, y));
         }
        return cell.getDensity();
     }
     final PedGrid getCellGrid(){
        return cellGrid;
     }
     final PedDensityGrid getDensityGrid(){
        return densityGrid;
     }
     final PedGroundGridAnimator_xjal getAnimator(){
        return animator_xjal;
     }
     /**
      * Uses the cell the grid has recorded for the ped instead of computing one from a position.
      * If no cell is recorded it throws, and the message gives the position taken from the ped's
      * extension.
      */
     protected NeighbourPedIterator getNeighourPeds( Agent self ){
        GridCell cell = PedGrid.getAgentCell(self);
         if (cell == null) {
           Agent pedAgent = self;
           PlanarPoint pos = PedAgentAccess.getPedExtension(self).getPosition();
            throw new RuntimeException(String.format("Not found grid cell %s", pos.toString()));
         }
        return new NeighbourPedIterator(cell);
     }
     /**
      * Performs the same lookup as above, but rewinds the caller's iterator onto the cell instead
      * of allocating a new one.
      */
     protected void getNeighourPeds( Agent self, NeighbourPedIterator iterator ){
        GridCell cell = PedGrid.getAgentCell(self);
         if (cell == null) {
           Agent pedAgent = self;
           PlanarPoint pos = PedAgentAccess.getPedExtension(self).getPosition();
            throw new RuntimeException(String.format("Not found grid cell %s", pos.toString()));
         }
        iterator.reset(cell);
     }
     /**
      * Switches the density grid on or off through setActive; buildGrid must have run first.
      */
     private void setDensityUpdating( boolean flag ){
        densityGrid.setActive(flag);
     }
     /**
      * Unlike the coordinate overloads, passes the point itself to getCellAt and rewinds the
      * caller's ObstacleIterator instead of creating one.
      */
     protected void getNeighourObstacles( PlanarPoint pt, ObstacleIterator iterator ){
        GridCell cell = cellGrid.getCellAt(pt);
         if (cell == null) {
            throw new RuntimeException(String.format("Not found grid cell %s", pt.toString()));
         }
        iterator.reset(cell);
     }
     /**
      * Adds a segment after the grid exists, using the same endpoint-0 to endpoint-1 cell rule as
      * buildGrid.
      */
     protected void addObstacle( PedPathSegment segment ){
         for (GridCell cell : cellGrid.getCellsIntersecting(segment.getPath().getEndpoint(0).getX(), segment.getPath().getEndpoint(0).getY(), segment.getPath().getEndpoint(1).getX(), segment.getPath().getEndpoint(1).getY())) {
            cell.addObstacle(segment);
         }
     }
     /**
      * Recomputes the cells from the segment's current endpoints. It therefore reaches the cells
      * addObstacle used only if those endpoints have not changed since.
      */
     protected void removeObstacle( PedPathSegment segment ){
         for (GridCell cell: cellGrid.getCellsIntersecting(segment.getPath().getEndpoint(0).getX(), segment.getPath().getEndpoint(0).getY(), segment.getPath().getEndpoint(1).getX(), segment.getPath().getEndpoint(1).getY())) {
            cell.removeObstacle(segment);
         }
     }
     
    @AnyLogicInternalCodegenAPI
     static final protected int _ParametersLabel = 1;
    @AnyLogicInternalCodegenAPI
     protected static final  Font _ParametersLabel_Font = new Font( Font.SANS_SERIF, Font.BOLD, 16 );
    @AnyLogicInternalCodegenAPI
     static final protected int _FunctionsLabel = 2;
    @AnyLogicInternalCodegenAPI
     protected static final  Font _FunctionsLabel_Font = _ParametersLabel_Font;
    @AnyLogicInternalCodegenAPI
     static final protected int _VariablesLabel = 3;
    @AnyLogicInternalCodegenAPI
     protected static final  Font _VariablesLabel_Font = _ParametersLabel_Font;
    /**
     * Next free shape id after the three labels numbered 1 to 3.
     */
    @AnyLogicInternalCodegenAPI
     protected static final int _SHAPE_NEXT_ID_xjal = 4;
    /**
     * The presentation group, id 0, contains the three labels; getShapeGroupContent returns this
     * array for it.
     */
    @AnyLogicInternalCodegenAPI
     protected static final int[] _presentation_content = new int[]{
        _ParametersLabel,
         _FunctionsLabel,
         _VariablesLabel
    };
     final static protected int presentation = 0;
     /**
      * presentation is 0 and icon is -1; getShapeType reports both as shape groups.
      */
     final static protected int icon = -1;
    @AnyLogicInternalCodegenAPI
    public boolean isPublicPresentationDefined(){
        return false;
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int shapeIdentifier){
        switch (shapeIdentifier) {
            case presentation: return _presentation_content;
             default: return super.getShapeGroupContent(shapeIdentifier);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
        public ShapeType getShapeType(int shape_id){
        switch( shape_id ){
            case presentation: return SHAPE_GROUP;
            case icon: return SHAPE_GROUP;
            default: return super.getShapeType( shape_id );
        }
     }
    private  ShapeText parametersLabel; 
    private  ShapeText functionsLabel; 
    private  ShapeText variablesLabel; 
    @AnyLogicInternalCodegenAPI
     private void createShapes(){
        parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70, 60, 0, 0, UtilitiesColor.gray,  "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT  ); 
        parametersLabel.setVisible(false);
        functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670, 60, 0, 0, UtilitiesColor.gray,  "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT  ); 
        functionsLabel.setVisible(false);
        variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370, 60, 0, 0, UtilitiesColor.gray,  "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT  ); 
        variablesLabel.setVisible(false);
    }
    @AnyLogicInternalCodegenAPI
     static private void initShapeStatics(){
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int shapeID){
        // Id 0 is the presentation group, which has no stored shape, so it maps to null; each
        // label id maps to its field.
        switch( shapeID ){
            case 0 : return null;
            case _ParametersLabel: return parametersLabel;
            case _FunctionsLabel: return functionsLabel;
            case _VariablesLabel: return variablesLabel;
            default: return super.getPersistentShape(shapeID);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        if (shape == null) {
            return null;
        }
        try {
            String res;
            if((res = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel")) != null) {
                return res;
            }
            if((res = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel")) != null) {
                return res;
            }
            if((res = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel")) != null) {
                return res;
            }
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements( Panel panel,  Graphics2D g,  boolean publicOnly,  boolean isSuccessor){
        // isSuccessor is always passed as true, whatever the caller asked for.
        super.drawModelElements(panel, g, publicOnly, true);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(Panel panel,double x,double y,int clickCount,boolean publicOnly,boolean isSuccessor){
        // Same as drawing: clicks are always handled with isSuccessor true.
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }

    public PedGroundGridManager_xjal(Engine engine, Agent _owner, AgentList<? extends PedGroundGridManager_xjal> _population){
        // The population is cast to a raw AgentList for the superclass. Shapes are built first.
        // The animator is instantiated here only when isTopLevelClass_xjal holds for this class,
        // the same guard that create and start place on onCreate and onStartup.
        super(engine, _owner, (AgentList) _population );
        createShapes();
        if (isTopLevelClass_xjal(PedGroundGridManager_xjal.class)){
            instantiateBaseStructure_xjal();
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public void onOwnerChanged_xjal(){
        super.onOwnerChanged_xjal();
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public void instantiateBaseStructure_xjal(){
        super.instantiateBaseStructure_xjal();
        animator_xjal = instantiate_animator_xjal_xjal();
    }
    @AnyLogicInternalCodegenAPI
     private static void initCreateStatics(){
    }
    /**
     * Creates only the shapes. The animator stays null until instantiateBaseStructure_xjal runs,
     * and the parameters keep Java defaults until they are set.
     */
    public PedGroundGridManager_xjal(){
        createShapes();
    }
    /**
     * Marks the parameters as set and writes the fields directly, so onChange is not called,
     * unlike with the set_ methods.
     */
    public PedGroundGridManager_xjal( PedGround_xjal  ground, double cellSize, int neighourOffset, int offset){
        createShapes();
        markParametersAreSet();
        {
        this.ground = ground;
        this.cellSize = cellSize;
        this.neighourOffset = neighourOffset;
        this.offset = offset;
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public void create(){ 
        // The order matters. super.create runs first, then the animator is linked back to this
        // manager before its own create. Only after that are initial conditions applied and
        // onCreate called. A null animator_xjal makes this method fail.
        super.create();
        this.animator_xjal.gridManager = this;
        createAnimator(this.animator_xjal);
        setupInitialConditions_xjal(PedGroundGridManager_xjal.class);
        if (isTopLevelClass_xjal(PedGroundGridManager_xjal.class)){ 
            onCreate();
        } 
    } 
    @Override
    @AnyLogicInternalCodegenAPI
        public void start(){ 
        // Starts the animator after the superclass and before onStartup.
        super.start();
        animator_xjal.start();
        if (isTopLevelClass_xjal(PedGroundGridManager_xjal.class)){
            onStartup();
        }
    } 
    @AnyLogicInternalCodegenAPI
     public void setupPlainVariables_xjal(){
    }
    @AnyLogicInternalCodegenAPI
     static private void initStartStatics(){}
    /**
     * Returns the owner when it is a PedGround_xjal and null otherwise. This does not read the
     * ground parameter, which is set separately and may refer to a different object.
     */
    public PedGround_xjal get_PedGround_xjal(){
        Agent owner_xjal;
        if ((owner_xjal = getOwner()) instanceof PedGround_xjal) {
            return (PedGround_xjal) owner_xjal;
        }
        return null;
    }
    /**
     * Returns null when the owner is not a ground; otherwise it returns that ground's settings.
     */
    public PedSettings get_PedSettings(){
        PedGround_xjal _ped_ground;
        if ((_ped_ground = get_PedGround_xjal()) == null) {
            return null;
        }
        return _ped_ground.get_PedSettings();
    }
    @Override
    public List< Object> getEmbeddedObjects(){
        // The superclass may return null, in which case a new list is created before the animator
        // is added.
        List< Object> list = super.getEmbeddedObjects();
        if (list == null) list = new LinkedList< Object>();
        list.add(animator_xjal);
        return list;
    }
    @Override
    public AgentList<? extends PedGroundGridManager_xjal> getPopulation(){ 
         return (AgentList<? extends PedGroundGridManager_xjal>)super.getPopulation();
    }
    @Override 
     public List<? extends PedGroundGridManager_xjal> agentsInRange(double radius){ 
         return super.agentsInRange(radius);
     }
    @Override
    @AnyLogicInternalCodegenAPI
    public  void onDestroy(){
        // The animator is torn down before the superclass destroys this agent.
        animator_xjal.onDestroy();
        super.onDestroy();
    }
     private  void readObject( ObjectInputStream in)  throws IOException,ClassNotFoundException{
        // Restores the serialized fields, then recreates the transient ped set as an empty set
        // because it was not written.
        in.defaultReadObject();
        peds = new LinkedHashSet<Agent>();
    }
     /**
      * Iterates one cell's nearby-obstacle list by index and rereads the list size on every
      * hasNext call. The no-argument form leaves cell null, so reset must be called before hasNext
      * or next. Removal is not supported.
      */
     static final class ObstacleIterator implements Iterator<PedPathSegment> {
        private GridCell cell;
        private int index;

        protected ObstacleIterator() {
            this.cell = null;
            this.index = 0;
        }

        protected ObstacleIterator(GridCell cell) {
            this.cell = cell;
            this.index = 0;
        }

        protected final void reset(GridCell cell) {
            this.cell = cell;
            this.index = 0;
        }

        public final boolean hasNext() {
            return index < (cell.getNearbyObstacles().size());
        }

        public final PedPathSegment next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            PedPathSegment seg = cell.getNearbyObstacles().get(index);
            ++index;
            return seg;
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
     /**
      * Yields the peds of each neighbour cell of a centre cell, in array order, skipping empty
      * cells. cellIndex marks the current neighbour cell and agentIndex the next ped in it;
      * agentIndex -1 means exhausted. The no-argument form starts exhausted, so hasNext returns
      * false without touching the null cell.
      */
     static final class NeighbourPedIterator implements Iterator<Agent> {
        private GridCell cell;
        private int cellIndex;
        private int agentIndex;

        protected NeighbourPedIterator() {
            this.cell = null;
            cellIndex = -1;
            agentIndex = -1;
        }

        protected NeighbourPedIterator(GridCell cell) {
            this.cell = cell;
            cellIndex = -1;
            agentIndex = -1;
            advance();
        }

        protected final void reset(GridCell cell) {
            this.cell = cell;
            cellIndex = -1;
            agentIndex = -1;
            advance();
        }

        /**
         * Keeps the position if it still points at a ped; otherwise it moves to the next neighbour
         * cell that has peds. Example with neighbours A holding 2 peds, B empty and C holding 1:
         * the first call lands on A at index 0. After A[0] and A[1] are returned, index 2 fails, B
         * is skipped and C sets agentIndex to 0. After C[0], cellIndex passes the end and
         * agentIndex becomes -1.
         */
        private void advance(){
            if(hasNext())
                return;

            ++cellIndex;
            while (cellIndex < (cell.getNeighbors()).length)
            {
                List<Agent> agents = cell.getNeighbors()[cellIndex].getAgents();
                if (!agents.isEmpty())
                {
                    agentIndex = 0;
                    return;
                }

                ++cellIndex;
            }

            // No more agents if we get here
            agentIndex = -1;
        }

        public final boolean hasNext() {
            // The agentIndex test comes first, so an exhausted iterator, whose cellIndex may be
            // past the end of the array, never indexes the neighbours array.
            return (agentIndex >= 0) && (agentIndex < (cell.getNeighbors()[cellIndex].getAgents()).size());
        }

        public final Agent next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            Agent agent = cell.getNeighbors()[cellIndex].getAgents().get(agentIndex);
            ++agentIndex;
            // Advancing right after each step keeps the iterator either positioned on a ped or
            // marked exhausted, which hasNext relies on.
            advance();
            return agent;
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
     /**
      * Performs the same walk as NeighbourPedIterator, but over a cell array supplied by the
      * caller instead of a cell's neighbours. An empty array leaves it exhausted at once. The
      * no-argument form stays empty until reset supplies an array.
      */
     static final class CellPedIterator implements Iterator<Agent> {
        private GridCell[] cells;
        private int cellIndex;
        private int agentIndex;

        CellPedIterator() {
            this.cells = null;
            cellIndex = -1;
            agentIndex = -1;
        }

        private CellPedIterator(GridCell[] cells) {
            this.cells = cells;
            cellIndex = -1;
            agentIndex = -1;
            advance();
        }

        final void reset(GridCell[] cells) {
            this.cells = cells;
            cellIndex = -1;
            agentIndex = -1;
            advance();
        }

        private void advance() {
            if (hasNext()) {
                return;
            }

            ++cellIndex;

            while (cellIndex < cells.length) {
                List<Agent> agents = cells[cellIndex].getAgents();
                if (!agents.isEmpty()) {
                    agentIndex = 0;
                    return;
                }

                ++cellIndex;
            }

            // No more agents if we get here
            agentIndex = -1;
        }

        public final boolean hasNext() {
            // Reads the live agent lists on every call, so those lists are expected to stay
            // unchanged while a walk is in progress.
            return (agentIndex >= 0) && (agentIndex < (cells[cellIndex].getAgents()).size());
        }

        public final Agent next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }

            Agent agent = cells[cellIndex].getAgents().get(agentIndex);
            ++agentIndex;
            advance();
            return agent;
        }

        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
