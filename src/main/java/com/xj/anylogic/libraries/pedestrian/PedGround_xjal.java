/*
 * Binds a pedestrian ground layout to the running model through four single embedded agents (grid
 * manager, layout manager, navigation mesh manager and animator) and four agent lists of
 * descriptors for flow statistics, services, areas and density maps. The lifecycle runs
 * construction, then instantiateBaseStructure_xjal, then create, then start. After that,
 * loadSettings builds the layout constraints, the grid and the mesh from the ground. It creates
 * area and flow-statistics descriptors through lookups keyed by markup objects, and it registers
 * this object as the ground's data source. Pedestrians join through addPed and leave through
 * removePed, which keep the grid, the pedestrian set and every area descriptor in step. The
 * transient lookup maps are rebuilt from the deserialized descriptor lists in readObject.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.DensityMap;
import com.xj.anylogic.engine.markup.ExceededQueuePolicy;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.GroundDataSource;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.QueuePath;
import com.xj.anylogic.engine.markup.QueueUnit;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.markup.ServiceWLine;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Pedestrian space markup: connects a ground layout with the grid, layout and
 * navigation mesh managers, the animator and the descriptors of areas, services,
 * flow statistics and density maps placed on it.
 */
public  class PedGround_xjal extends PedBlock_xjal implements GroundDataSource  {

	/**
	 * Default for the ground parameter is null, so a ground reset through
	 * setParametersToDefaultValues has no layout until set_ground or setParameter supplies one;
	 * loadSettings, addPed and the init helpers all read ground directly.
	 */
	@AnyLogicInternalCodegenAPI
	public  Ground _ground_DefaultValue_xjal() {
		return null;
	}
	
	/**
	 */
	public Ground ground
	
	;
	
	/**
	 * The identity check skips onChange when the very same instance, or null twice, is passed. Any
	 * other instance, even one that is equal, is assigned first and then triggers onChange.
	 */
	public void set_ground(Ground value) {
		if( value == ground) return;
		this.ground = value;
		onChange();
	}
	
	private void onInitHook(){}
	
	@AnyLogicInternalCodegenAPI
	private  static void emptyStaticHook() {}
	
	/**
	 * Inherited parameters are reset first, then ground gets its null default by a direct write,
	 * so onChange does not fire here.
	 */
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		ground = _ground_DefaultValue_xjal();
	}
	
	/**
	 * Only the name "ground" is handled here. onChangeCall chooses between set_ground, which may
	 * fire onChange, and a plain field write that never does. Every other name is passed to the
	 * superclass, whose result is returned. A value that is not a Ground throws ClassCastException
	 * at the cast.
	 */
	@Override
	public boolean setParameter(final String parameterName, final Object parameterValue, boolean onChangeCall) {
		if ("ground".equals(parameterName)) {
			if (onChangeCall)
				set_ground((Ground)parameterValue);
			else
				ground = ((Ground)parameterValue);
			return true;
		}
		return super.setParameter(parameterName, parameterValue, onChangeCall);
	}
	
	/**
	 * Matches the agent by reference against the four single embedded agents and returns the field
	 * name. Descriptors inside the four lists, like any other agent, fall through to the
	 * superclass.
	 */
	@Override
	public String getNameOf(Agent agent) {
		if (agent == gridManager_xjal) {
			return "gridManager_xjal";
		}
		if (agent == layoutManager_xjal) {
			return "layoutManager_xjal";
		}
		if (agent == navigationMeshManager_xjal) {
			return "navigationMeshManager_xjal";
		}
		if (agent == animator_xjal) {
			return "animator_xjal";
		}
		return super.getNameOf(agent);
	}
	
	/**
	 * Same reference matching for the four descriptor lists. Any other list, including an equal
	 * but distinct one, gets the superclass name.
	 */
	@Override
	public String getNameOf(AgentList<?> list) {
		if (list == pedFlowStatistics_xjal) {
			return "pedFlowStatistics_xjal";
		}
		if (list == pedServices_xjal) {
			return "pedServices_xjal";
		}
		if (list == pedAreas_xjal) {
			return "pedAreas_xjal";
		}
		if (list == pedDensityMap_xjal) {
			return "pedDensityMap_xjal";
		}
		return super.getNameOf(list);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///    region Library Code 
	//////////////////////////////////////////////////////////////////////////////
	
	/**
	* Unmodifiable view of the pedestrians on this space.
	*/
	private transient Set<Agent> pedsView;
	
	/**
	* Set of pedestrians which are moving on the space.
	*/
	@AnyLogicCustomSerialization
	private transient LinkedHashSet<Agent> pedsSet = new LinkedHashSet<Agent>();
	
	/**
	* Flow statistics descriptors added to this space.
	*/
	@AnyLogicCustomSerialization
	private transient LinkedHashMap<PedFlowStatistics, PedFlowStatisticsDescriptor_xjal> flowStatisticsDescriptors =
		new LinkedHashMap<PedFlowStatistics, PedFlowStatisticsDescriptor_xjal>();
	
	/**
	* The descriptor of the areas registered in model.
	*/
	@AnyLogicCustomSerialization
	private transient LinkedHashMap<AreaNode, PedAreaDescriptor> areaDescriptors =
		new LinkedHashMap<AreaNode, PedAreaDescriptor>();
	
	/**
	* The descriptor of the service and it queues registered in model.
	*/
	@AnyLogicCustomSerialization
	private transient LinkedHashMap<ServiceBase, PedServices_xjal> serviceDescriptors =
		new LinkedHashMap<ServiceBase, PedServices_xjal>();
	
	////////////////////////////////////////////////////////////////////////////
	// Lower level objects
	////////////////////////////////////////////////////////////////////////////
	
	/**
	* The object responsible for adopting the simulation state to the grid.
	*/
	public PedGroundGridManager_xjal gridManager_xjal;
	
	/**
	* The object responsible for adopting the simulation state to the layout.
	*/
	public PedGroundLayoutManager_xjal layoutManager_xjal;
	
	/**
	* The object responsible for accesses the meshes.
	*/
	public PedGroundNavigationMesh_xjal navigationMeshManager_xjal;
	
	/**
	* Animator to sync the animation and model.
	*/
	public PedGroundAnimator_xjal animator_xjal;
	
	//////////////////////////////////////////////////////////////////////////////
	///     PopulationHolder 
	//////////////////////////////////////////////////////////////////////////////
	
	/**
	* Collection of flow statistics descriptors
	*/
	public _pedFlowStatistics_xjal_Class pedFlowStatistics_xjal = new _pedFlowStatistics_xjal_Class(PedGround_xjal.this);
	
	/**
	 * Agent list that holds this ground's flow-statistics descriptors. Its two hooks route to the
	 * static initFlowStatistics and createFlowStatistics, so the no-argument add method applies
	 * defaults and then creates through the same path used by the other three lists.
	 */
	public class _pedFlowStatistics_xjal_Class extends AgentArrayList<PedFlowStatisticsDescriptor_xjal> {
	
	    /**
	     * The owner passed here is the enclosing ground, given from the field initializer.
	     */
	    _pedFlowStatistics_xjal_Class(Agent owner){
	        super(owner);
	    }
	    
	    /**Sets up initial member values for descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callSetupParameters(PedFlowStatisticsDescriptor_xjal _descriptor_xjal, int _id_xjal) {
				// Replaces whatever flowStatistics the descriptor holds with its default. The id
				// is not consulted.
				PedGround_xjal.initFlowStatistics(_descriptor_xjal);
		}
	
	    /**Creates descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callCreate(PedFlowStatisticsDescriptor_xjal _descriptor_xjal, int _id_xjal) {
				// Called only after parameters are in place, either from defaults or from the add
				// overload that takes a markup.
				PedGround_xjal.createFlowStatistics(_descriptor_xjal);
		}
	
		/**
		 * Fixed serial version for this list class. Serialized instances stay compatible only
		 * while this value is unchanged.
		 */
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 36076720993222440L;
	}
	
	/**
	* Collection of service descriptors
	*/
	public _pedServices_xjal_Class pedServices_xjal = new _pedServices_xjal_Class(PedGround_xjal.this);
	
	/**
	 * Agent list for service descriptors. It has the same two-hook shape as the flow-statistics
	 * list, routed to initServices and createServices.
	 */
	public class _pedServices_xjal_Class extends AgentArrayList<PedServices_xjal<Agent>> {
	
	    _pedServices_xjal_Class(Agent owner){
	        super(owner);
	    }
	    
	    /**Sets up initial member values for descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callSetupParameters(PedServices_xjal<Agent> _descriptor_xjal, int _id_xjal) {
				// Resets services to its default. Callers that need a specific service use the add
				// overload that skips this hook.
				PedGround_xjal.initServices(_descriptor_xjal);
		}
	
	    /**Creates descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callCreate(PedServices_xjal<Agent> _descriptor_xjal, int _id_xjal) {
				// Runs the descriptor's create once services is set.
				PedGround_xjal.createServices(_descriptor_xjal);
		}
	
		/**
		 * Serial version of the services list class.
		 */
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 36076720993222441L;
	}
	
	/**
	* Collection of area descriptors
	*/
	public _pedAreas_xjal_Class pedAreas_xjal = new _pedAreas_xjal_Class(PedGround_xjal.this);
	
	/**
	 * Agent list for area descriptors. It routes to initArea, which resets all nine area
	 * parameters, and to createArea.
	 */
	public class _pedAreas_xjal_Class extends AgentArrayList<PedAreaDescriptor<Agent>> {
	
	    _pedAreas_xjal_Class(Agent owner){
	        super(owner);
	    }
	    
	    /**Sets up initial member values for descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callSetupParameters(PedAreaDescriptor<Agent> _descriptor_xjal, int _id_xjal) {
				// Writes defaults into every area parameter, including locationArea, so anything
				// set before this call is lost.
				PedGround_xjal.initArea(_descriptor_xjal);
		}
	
	    /**Creates descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callCreate(PedAreaDescriptor<Agent> _descriptor_xjal, int _id_xjal) {
				// Runs the area descriptor's create after its parameters are set.
				PedGround_xjal.createArea(_descriptor_xjal);
		}
	
		/**
		 * Serial version of the areas list class.
		 */
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 36076720993222444L;
	}
	
	/**
	* Collection of density map descriptors
	*/
	public _pedDensityMap_xjal_Class pedDensityMap_xjal = new _pedDensityMap_xjal_Class(PedGround_xjal.this);
	
	/**
	 * Agent list for density map descriptors, routed to initDensityMap and createDensityMap.
	 */
	public class _pedDensityMap_xjal_Class extends AgentArrayList<PedDensityMap_xjal> {
	
	    _pedDensityMap_xjal_Class(Agent owner){
	        super(owner);
	    }
	    
	    /**Sets up initial member values for descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callSetupParameters(PedDensityMap_xjal _descriptor_xjal, int _id_xjal) {
				// Resets markup to its default before create.
				PedGround_xjal.initDensityMap(_descriptor_xjal);
		}
	
	    /**Creates descriptors.*/
		@AnyLogicInternalCodegenAPI
		public void callCreate(PedDensityMap_xjal _descriptor_xjal, int _id_xjal) {
				// Runs the density map descriptor's create.
				PedGround_xjal.createDensityMap(_descriptor_xjal);
		}
	
		/**
		 * Serial version of the density map list class.
		 */
		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = 36076914316045097L;
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     PopulationHolderInitializationMethods 
	//////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Add new element to the collection pedFlowStatistics
	 */
	public PedFlowStatisticsDescriptor_xjal add_pedFlowStatistics_xjal() {
		// The id is the list size before insertion, e.g. 0 for the first descriptor or 3 when
		// three already exist. Instantiation appends to the list, so size() is id + 1 once it
		// returns. The steps run as defaults, then create, then start.
		PedFlowStatisticsDescriptor_xjal _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedFlowStatistics_xjal.size();
		// The descriptor is already a list member after this call, so if a later step throws, it
		// stays in pedFlowStatistics_xjal.
		_descriptor_xjal = instantiate_pedFlowStatistics_xjal_xjal(_id_xjal);
	
		// Setup parameters
		pedFlowStatistics_xjal.callSetupParameters(_descriptor_xjal, _id_xjal);
		
		// Create
		pedFlowStatistics_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Add new element to the collection pedFlowStatistics
	 */
	public PedFlowStatisticsDescriptor_xjal add_pedFlowStatistics_xjal(final PedFlowStatistics _flowStatistics) {
		// Same sequence as the no-argument overload, except that the supplied markup takes the
		// place of the default.
		PedFlowStatisticsDescriptor_xjal _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedFlowStatistics_xjal.size();
		_descriptor_xjal = instantiate_pedFlowStatistics_xjal_xjal(_id_xjal);
		// callSetupParameters is not called here: the argument goes straight into flowStatistics,
		// so initFlowStatistics never overwrites it before create.
		_descriptor_xjal.markParametersAreSet();
		{
			_descriptor_xjal.flowStatistics = _flowStatistics;
		}
	
	
	
		// Create
		pedFlowStatistics_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Remove specified element from the collection pedFlowStatistics
	 */
	public boolean remove_pedFlowStatistics_xjal(PedFlowStatisticsDescriptor_xjal toRemove) {
		// The _remove result gates setDestroyed. A descriptor that is not in the list, or was
		// already removed, returns false and is left untouched. flowStatisticsDescriptors is not
		// touched here; removeFlowStatistics clears that map entry before calling this.
		if(pedFlowStatistics_xjal._remove(toRemove)){
			toRemove.setDestroyed();
			return true;
		}
		return false;
	}
	
	/**
	 * Add new element to the collection pedServices
	 */
	public PedServices_xjal<Agent> add_pedServices_xjal() {
		// The id equals the current service count before insertion; then defaults, create and
		// start follow in that order.
		PedServices_xjal<Agent> _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedServices_xjal.size();
		// Instantiation appends the descriptor to pedServices_xjal before any setup runs.
		_descriptor_xjal = instantiate_pedServices_xjal_xjal(_id_xjal);
	
		// Setup parameters
		pedServices_xjal.callSetupParameters(_descriptor_xjal, _id_xjal);
		
		// Create
		pedServices_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Add new element to the collection pedServices
	 */
	public PedServices_xjal<Agent> add_pedServices_xjal(final ServiceBase _services) {
		// Overload used by getPedServices and addPedServices; the supplied service replaces the
		// default.
		PedServices_xjal<Agent> _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedServices_xjal.size();
		_descriptor_xjal = instantiate_pedServices_xjal_xjal(_id_xjal);
		// Marking parameters as set and skipping callSetupParameters keeps the supplied services
		// value through create.
		_descriptor_xjal.markParametersAreSet();
		{
			_descriptor_xjal.services = _services;
		}
	
	
	
		// Create
		pedServices_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Remove specified element from the collection pedServices
	 */
	public boolean remove_pedServices_xjal(PedServices_xjal<Agent> toRemove) {
		// Returns false without destroying when the descriptor is not in the list;
		// serviceDescriptors is cleared separately by removePedServices.
		if(pedServices_xjal._remove(toRemove)){
			toRemove.setDestroyed();
			return true;
		}
		return false;
	}
	
	/**
	 * Add new element to the collection pedAreas
	 */
	public PedAreaDescriptor<Agent> add_pedAreas_xjal() {
		// Used by addPedArea. The descriptor is created and started with all nine default
		// parameters, and locationArea is assigned only after this method returns.
		PedAreaDescriptor<Agent> _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedAreas_xjal.size();
		// The descriptor joins pedAreas_xjal here, before defaults are applied.
		_descriptor_xjal = instantiate_pedAreas_xjal_xjal(_id_xjal);
	
		// Setup parameters
		pedAreas_xjal.callSetupParameters(_descriptor_xjal, _id_xjal);
		
		// Create
		pedAreas_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Add new element to the collection pedAreas
	 */
	public PedAreaDescriptor<Agent> add_pedAreas_xjal(final AreaNode _locationArea, final boolean _speedIsLimited, final double _maximumSpeed, final boolean _speedIsMultiplied, final double _speedFactor, final boolean _isMoving, final double _movingSpeed, final boolean _enableAccessControl, final double _throughput) {
		// All nine area parameters come from the arguments; none is taken from the
		// _DefaultValue_xjal methods.
		PedAreaDescriptor<Agent> _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedAreas_xjal.size();
		_descriptor_xjal = instantiate_pedAreas_xjal_xjal(_id_xjal);
		// With callSetupParameters skipped, the assignments below are the values create sees.
		_descriptor_xjal.markParametersAreSet();
		{
			_descriptor_xjal.locationArea = _locationArea;
	
			_descriptor_xjal.speedIsLimited = _speedIsLimited;
	
			_descriptor_xjal.maximumSpeed = _maximumSpeed;
	
			_descriptor_xjal.speedIsMultiplied = _speedIsMultiplied;
	
			_descriptor_xjal.speedFactor = _speedFactor;
	
			_descriptor_xjal.isMoving = _isMoving;
	
			_descriptor_xjal.movingSpeed = _movingSpeed;
	
			_descriptor_xjal.enableAccessControl = _enableAccessControl;
	
			_descriptor_xjal.throughput = _throughput;
	
		}
	
	
	
		// Create
		pedAreas_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Remove specified element from the collection pedAreas
	 */
	public boolean remove_pedAreas_xjal(PedAreaDescriptor<Agent> toRemove) {
		// A descriptor that is not in the list gives false and is not destroyed; areaDescriptors
		// is updated separately by removePedArea.
		if(pedAreas_xjal._remove(toRemove)){
			toRemove.setDestroyed();
			return true;
		}
		return false;
	}
	
	/**
	 * Add new element to the collection pedDensityMap
	 */
	public PedDensityMap_xjal add_pedDensityMap_xjal() {
		// No-argument form: markup gets its default before create and start.
		PedDensityMap_xjal _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedDensityMap_xjal.size();
		// Appends the new density map descriptor to pedDensityMap_xjal.
		_descriptor_xjal = instantiate_pedDensityMap_xjal_xjal(_id_xjal);
	
		// Setup parameters
		pedDensityMap_xjal.callSetupParameters(_descriptor_xjal, _id_xjal);
		
		// Create
		pedDensityMap_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Add new element to the collection pedDensityMap
	 */
	public PedDensityMap_xjal add_pedDensityMap_xjal(final DensityMap _markup) {
		// Overload used by loadSettings and initDensityMaps with the ground's density map.
		PedDensityMap_xjal _descriptor_xjal;
		int _id_xjal;
		
		// Create agent
		_id_xjal = pedDensityMap_xjal.size();
		_descriptor_xjal = instantiate_pedDensityMap_xjal_xjal(_id_xjal);
		// Skipping callSetupParameters keeps the supplied markup for create.
		_descriptor_xjal.markParametersAreSet();
		{
			_descriptor_xjal.markup = _markup;
		}
	
	
	
		// Create
		pedDensityMap_xjal.callCreate(_descriptor_xjal, _id_xjal);
		
		// Start children. We assume the population to be created dynamically, 
		// so we have to start children immediatelly.
		_descriptor_xjal.start();
		
		return _descriptor_xjal;
	}
	
	/**
	 * Remove specified element from the collection pedDensityMap
	 */
	public boolean remove_pedDensityMap_xjal(PedDensityMap_xjal toRemove) {
		// Returns false for a descriptor that is not in the list; only a removed one is marked
		// destroyed.
		if(pedDensityMap_xjal._remove(toRemove)){
			toRemove.setDestroyed();
			return true;
		}
		return false;
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     ElementInitializationMethods 
	//////////////////////////////////////////////////////////////////////////////
	
	protected PedGroundGridManager_xjal instantiate_gridManager_xjal_xjal() {
		// Built with a null population, so the grid manager is a single embedded agent rather than
		// a list member. Its fields stay unset until create configures it.
		PedGroundGridManager_xjal _gridManager_xjal = new PedGroundGridManager_xjal(getEngine(), this, null);
		return _gridManager_xjal;
	}/** Run-time initialization for this agent */
	
	/**
	 * Points the grid manager back at this ground and applies its default cell size, neighbour
	 * offset and offset. create performs the same assignments inline before calling the manager's
	 * create.
	 */
	private void initGridManager(PedGroundGridManager_xjal _gridManager_xjal) {
		_gridManager_xjal.ground = PedGround_xjal.this;
	
		_gridManager_xjal.cellSize = _gridManager_xjal._cellSize_DefaultValue_xjal();
	
		_gridManager_xjal.neighourOffset = _gridManager_xjal._neighourOffset_DefaultValue_xjal();
	
		_gridManager_xjal.offset = _gridManager_xjal._offset_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Only calls create, so the manager's fields must already be assigned.
	 */
	private static void createGridManager(PedGroundGridManager_xjal _gridManager_xjal) {
		_gridManager_xjal.create();
	}
	
	/**
	 * Single embedded layout manager with no population; create configures it.
	 */
	protected PedGroundLayoutManager_xjal instantiate_layoutManager_xjal_xjal() {
		PedGroundLayoutManager_xjal _layoutManager_xjal = new PedGroundLayoutManager_xjal(getEngine(), this, null);
		return _layoutManager_xjal;
	}/** Run-time initialization for this agent */
	
	/**
	 * Links the layout manager to this ground and applies its default segment size, snap distance
	 * and offset, matching the inline setup in create.
	 */
	private void initLayoutManager(PedGroundLayoutManager_xjal _layoutManager_xjal) {
		_layoutManager_xjal.ground = PedGround_xjal.this;
	
		_layoutManager_xjal.segmentSize = _layoutManager_xjal._segmentSize_DefaultValue_xjal();
	
		_layoutManager_xjal.snapDistance = _layoutManager_xjal._snapDistance_DefaultValue_xjal();
	
		_layoutManager_xjal.offset = _layoutManager_xjal._offset_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Calls create on an already configured layout manager.
	 */
	private static void createLayoutManager(PedGroundLayoutManager_xjal _layoutManager_xjal) {
		_layoutManager_xjal.create();
	}
	
	/**
	 * Single embedded navigation mesh manager; it is configured in create and filled later by
	 * buildMesh in loadSettings.
	 */
	protected PedGroundNavigationMesh_xjal instantiate_navigationMeshManager_xjal_xjal() {
		PedGroundNavigationMesh_xjal _navigationMeshManager_xjal = new PedGroundNavigationMesh_xjal(getEngine(), this, null);
		return _navigationMeshManager_xjal;
	}/** Run-time initialization for this agent */
	
	/**
	 * Links the mesh manager to this ground and applies its four offset and cell-size defaults,
	 * the same values create assigns inline.
	 */
	private void initNavigationMesh(PedGroundNavigationMesh_xjal _navigationMeshManager_xjal) {
		_navigationMeshManager_xjal.ground = PedGround_xjal.this;
	
		_navigationMeshManager_xjal.obstacleMinOffset = _navigationMeshManager_xjal._obstacleMinOffset_DefaultValue_xjal();
	
		_navigationMeshManager_xjal.obstacleDefaultOffset = _navigationMeshManager_xjal._obstacleDefaultOffset_DefaultValue_xjal();
	
		_navigationMeshManager_xjal.decompression = _navigationMeshManager_xjal._decompression_DefaultValue_xjal();
	
		_navigationMeshManager_xjal.gridCellSize = _navigationMeshManager_xjal._gridCellSize_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Calls create on the configured mesh manager.
	 */
	private static void createNavigationMesh(PedGroundNavigationMesh_xjal _navigationMeshManager_xjal) {
		_navigationMeshManager_xjal.create();
	}
	
	/**
	 * The list is passed to the constructor as the population and is then appended to, so the
	 * descriptor is a member before any setup hook runs. The id argument is not consulted.
	 */
	protected PedFlowStatisticsDescriptor_xjal instantiate_pedFlowStatistics_xjal_xjal(int _id_xjal) {
		PedFlowStatisticsDescriptor_xjal _descriptor_xjal = new PedFlowStatisticsDescriptor_xjal(getEngine(), this, pedFlowStatistics_xjal);
	
		// Add new descriptor to the collection
		pedFlowStatistics_xjal._add(_descriptor_xjal);
		
		return _descriptor_xjal;
	}/** Initialization for this agent before initial conditions are set */
	
	/**
	 * Static so the inner list class can call it without a ground reference. create also calls it
	 * for descriptors already in the list, resetting their flowStatistics.
	 */
	private static void initFlowStatistics(PedFlowStatisticsDescriptor_xjal _descriptor_xjal) {
		_descriptor_xjal.flowStatistics = _descriptor_xjal._flowStatistics_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Runs create on the descriptor; parameters must already be final.
	 */
	private static void createFlowStatistics(PedFlowStatisticsDescriptor_xjal _descriptor_xjal) {
		_descriptor_xjal.create();
	}
	
	/**
	 * Builds the services descriptor with pedServices_xjal as its population and appends it to
	 * that list.
	 */
	protected PedServices_xjal<Agent> instantiate_pedServices_xjal_xjal(int _id_xjal) {
		PedServices_xjal<Agent> _descriptor_xjal = new PedServices_xjal<Agent>(getEngine(), this, pedServices_xjal);
	
		// Add new descriptor to the collection
		pedServices_xjal._add(_descriptor_xjal);
		
		return _descriptor_xjal;
	}/** Initialization for this agent before initial conditions are set */
	
	/**
	 * Resets services to the default; create calls this for every existing service descriptor too.
	 */
	private static void initServices(PedServices_xjal<Agent> _descriptor_xjal) {
		_descriptor_xjal.services = _descriptor_xjal._services_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Runs create on the service descriptor.
	 */
	private static void createServices(PedServices_xjal<Agent> _descriptor_xjal) {
		_descriptor_xjal.create();
	}
	
	/**
	 * Creates an anonymous subclass of PedAreaDescriptor with its own serial version, then appends
	 * it to pedAreas_xjal.
	 */
	protected PedAreaDescriptor<Agent> instantiate_pedAreas_xjal_xjal(int _id_xjal) {
		PedAreaDescriptor<Agent> _descriptor_xjal = new PedAreaDescriptor<Agent>(getEngine(), this, pedAreas_xjal) {
			// Serial version of the anonymous area descriptor subclass.
			@AnyLogicInternalCodegenAPI
			private static final long serialVersionUID = 36076720993222444L;
		};
	
		// Add new descriptor to the collection
		pedAreas_xjal._add(_descriptor_xjal);
		
		return _descriptor_xjal;
	}/** Initialization for this agent before initial conditions are set */
	
	/**
	 * Resets all nine area parameters to the descriptor's defaults, in declaration order.
	 */
	private static void initArea(PedAreaDescriptor<Agent> _descriptor_xjal) {
		_descriptor_xjal.locationArea = _descriptor_xjal._locationArea_DefaultValue_xjal();
	
		_descriptor_xjal.speedIsLimited = _descriptor_xjal._speedIsLimited_DefaultValue_xjal();
	
		_descriptor_xjal.maximumSpeed = _descriptor_xjal._maximumSpeed_DefaultValue_xjal();
	
		_descriptor_xjal.speedIsMultiplied = _descriptor_xjal._speedIsMultiplied_DefaultValue_xjal();
	
		_descriptor_xjal.speedFactor = _descriptor_xjal._speedFactor_DefaultValue_xjal();
	
		_descriptor_xjal.isMoving = _descriptor_xjal._isMoving_DefaultValue_xjal();
	
		_descriptor_xjal.movingSpeed = _descriptor_xjal._movingSpeed_DefaultValue_xjal();
	
		_descriptor_xjal.enableAccessControl = _descriptor_xjal._enableAccessControl_DefaultValue_xjal();
	
		_descriptor_xjal.throughput = _descriptor_xjal._throughput_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Runs create on the area descriptor.
	 */
	private static void createArea(PedAreaDescriptor<Agent> _descriptor_xjal) {
		_descriptor_xjal.create();
	}
	
	/**
	 * Single embedded animator with no population; create sets its ground before creating it.
	 */
	protected PedGroundAnimator_xjal instantiate_animator_xjal_xjal() {
		PedGroundAnimator_xjal _animator_xjal = new PedGroundAnimator_xjal(getEngine(), this, null);
		return _animator_xjal;
	}/** Run-time initialization for this agent */
	
	/**
	 * Only the ground link is needed; the animator takes no other parameters here.
	 */
	private void initAnimator(PedGroundAnimator_xjal _animator_xjal) {
		_animator_xjal.ground = PedGround_xjal.this;
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Calls create on the animator once ground is set.
	 */
	private static void createAnimator(PedGroundAnimator_xjal _animator_xjal) {
		_animator_xjal.create();
	}
	
	/**
	 * Builds a density map descriptor with pedDensityMap_xjal as its population and appends it.
	 */
	protected PedDensityMap_xjal instantiate_pedDensityMap_xjal_xjal(int _id_xjal) {
		PedDensityMap_xjal _descriptor_xjal = new PedDensityMap_xjal(getEngine(), this, pedDensityMap_xjal);
	
		// Add new descriptor to the collection
		pedDensityMap_xjal._add(_descriptor_xjal);
		
		return _descriptor_xjal;
	}/** Initialization for this agent before initial conditions are set */
	
	/**
	 * Resets markup to the descriptor's default.
	 */
	private static void initDensityMap(PedDensityMap_xjal _descriptor_xjal) {
		_descriptor_xjal.markup = _descriptor_xjal._markup_DefaultValue_xjal();
	
	}/** Initialization for this agent after all initial conditions are set */
	
	/**
	 * Runs create on the density map descriptor.
	 */
	private static void createDensityMap(PedDensityMap_xjal _descriptor_xjal) {
		_descriptor_xjal.create();
	}
	
	/**
	 * Order matters. The ground link is set before the grid sees the pedestrian, and space and Z
	 * are set before the areas test containment. Z comes from groundScale, which stays 0.0 until
	 * loadSettings or updateScale has run. Adding a pedestrian already in pedsSet leaves the set
	 * unchanged, but the grid and area calls still run.
	 */
	final void addPed(Agent ped) {
		// Init connections
		PedAgentAccess.setPedGround(ped, this);
	
		gridManager_xjal.addPed(ped);
		pedsSet.add(ped);
	
		// Set space
		ped.setSpace(ground.getSpace());
		PedAgentAccess.getPedExtension(ped).setZ(groundScale);
	
		// Enter areas
		for(PedAreaDescriptor a : areaDescriptors.values()) {
			// Each area decides containment itself. Iteration follows the order in which areas
			// were put into the map.
			a.enterIfInside(ped);
		}
	}
	
	/**
	 * Reverse of addPed. The pedestrian leaves the set, its ground link is cleared, and it is
	 * removed from the grid. removeAgent then runs on every area whether or not the pedestrian was
	 * inside it, and the space is detached last.
	 */
	final void removePed(Agent ped) {
		pedsSet.remove(ped);
		PedAgentAccess.setPedGround(ped, (PedGround_xjal)null);
		gridManager_xjal.removePed(ped);
		// Remove from areas
		for(PedAreaDescriptor a : areaDescriptors.values()) {
			a.removeAgent(ped);
		}
		ped.setSpace(null);
	}
	
	/**
	 * Returns the unmodifiable view over pedsSet, which reflects later adds and removes. It is
	 * null until create, setupPlainVariables_xjal or readCustomData assigns it.
	 */
	@Override
	public Set<Agent> getPeds() {
		return pedsView;
	}
	
	/**
	 * Refreshes one pedestrian's grid entry by delegating to the grid manager.
	 */
	private void updatePed(Agent ped) {
		gridManager_xjal.updatePed(ped);
	}
	
	/**
	 * Refreshes every pedestrian in the grid; update calls this before the areas.
	 */
	protected void updateAllPeds() {
		gridManager_xjal.updateAllPeds();
	}
	
	/**
	 * The navigation mesh alone answers path queries; buildMesh in loadSettings fills it.
	 */
	final PedPath findPath(PlanarPoint start, PlanarPoint finish) {
		return navigationMeshManager_xjal.getPath(start, finish);
	}
	
	/**
	 * Neighbour queries go to the grid, so they see only pedestrians registered through addPed.
	 */
	final Iterator<Agent> getNeighbourPeds(PlanarPoint pedLocation) {
		return gridManager_xjal.getNeighourPeds(pedLocation);
	}
	
	/**
	 * Same neighbour lookup, taking raw coordinates instead of a PlanarPoint.
	 */
	private Iterator<Agent> getNeighbourPeds(double pedX, double pedY) {
		return gridManager_xjal.getNeighourPeds(pedX, pedY);
	}
	
	/**
	 * Obstacle lookup near a point, also answered by the grid manager.
	 */
	private Iterator<PedPathSegment> getNeighbourObstacles(PlanarPoint pedLocation) {
		return gridManager_xjal.getNeighourObstacles(pedLocation);
	}
	
	/**
	 * Coordinate form of the obstacle lookup.
	 */
	final Iterator<PedPathSegment> getNeighbourObstacles(double pedX, double pedY) {
		return gridManager_xjal.getNeighourObstacles(pedX, pedY);
	}

	/**
	 * Density is answered by the grid manager; this ground stores no density of its own.
	 */
	final double getDensity(PlanarPoint location) {
		return gridManager_xjal.getDensity(location);
	}
	
	/**
	 * Coordinate form of the density lookup.
	 */
	final double getDensity(double pedX, double pedY) {
		return gridManager_xjal.getDensity(pedX, pedY);
	}
	
	/**
	 * Runs in this order: the superclass settings, the selection animator, groundScale, and the
	 * area descriptors. Then come layout constraints, grid and mesh, followed by flow statistics
	 * and queue extension. The ground's data source is set next, and the density map last. Areas
	 * and flow statistics go through the map lookups, so a repeated call reuses them. The density
	 * map branch adds a new descriptor on every call.
	 */
	@Override
	final void loadSettings() {
		super.loadSettings();
	
		animator_xjal.showSelectionAnimator();
	
		// The ground's Z is converted to model units by the settings; addPed gives this value to
		// each pedestrian as its Z.
		groundScale = getSettings().toModelUnits(ground.getZ());
	
		// The returned descriptor is ignored; the call exists to register each ground area in
		// areaDescriptors.
		for(AreaNode area : ground.getAreas()) {
			getPedAreaDescriptor(area);
		}
	
		
		// Layout constraints are rebuilt first, then the grid, then the navigation mesh that
		// findPath queries.
		layoutManager_xjal.rebuildConstraints();
		gridManager_xjal.buildGrid();
		navigationMeshManager_xjal.buildMesh();
	
		// Registers a descriptor for each flow statistics markup of the ground; ones already
		// mapped are reused.
		for(PedFlowStatistics flowStatistics : ground.getPedFlowStatistics()) {
			getPedFlowStatisticsDescriptor(flowStatistics);
		}

		// Only the queues are handled here; service descriptors are not created, that waits for
		// the first getPedServices call. For a ServiceWLine both the forward and the reverse
		// queues are processed.
		for(ServiceBase service : ground.getServices()) {
			List<QueueUnit> queues = service.getQueues();
			processQueues(queues);
			if(service instanceof ServiceWLine) {
				List<QueueUnit> reverseQueues = ((ServiceWLine)service).getReverseQueues();
				processQueues(reverseQueues);
			}
		}
	
		// From this point the ground reaches this object through the GroundDataSource interface.
		ground.setDataSource(this);
	
		// getDensityMap returns a single map or null; null means no density map descriptor is
		// added.
		DensityMap densityMap = ground.getDensityMap();
		if (densityMap != null) {
			PedDensityMap_xjal pedDensityMap = add_pedDensityMap_xjal(densityMap);
			pedDensityMap.loadSettings();
		}
	}
	
	/**
	 * Neighbour lookup keyed by the pedestrian itself rather than by a location.
	 */
	private Iterator<Agent> getNeighbourPeds(Agent source) {
		return gridManager_xjal.getNeighourPeds(source);
	}

	/**
	 * Shows/hides mesh.
	 */
	final void showNavigationMesh(boolean showNavigationMesh) {
		// The view toggles go to the animator of the manager that owns the geometry: mesh views to
		// the navigation mesh manager, obstacles to the layout manager, grid and bounds to the
		// grid manager.
		navigationMeshManager_xjal.getAnimator().showNavigationMesh(showNavigationMesh);
	}

	/**
	 * Shows/hides mesh relations.
	 */
	final void showNavigationMeshRelations(boolean showNavigationMeshRelations) {
		// Toggles drawing of the links between mesh elements.
		navigationMeshManager_xjal.getAnimator().showNavigationMeshRelations(showNavigationMeshRelations);
	}

	/**
	 * Shows/hides the path.
	 */
	final void showPath(PedPath path, boolean state) {
		// Shows or hides one given path on the mesh animator.
		navigationMeshManager_xjal.getAnimator().showPath(path, state);
	}

	/**
	 * Shows/hides obstacles.
	 */
	final void showObstacles(boolean visible) {
		// Obstacles belong to the layout manager, so its animator draws them.
		layoutManager_xjal.getAnimator().showObstacles(visible);
	}

	/**
	 * Shows/hides grid.
	 */
	final void showGrid(boolean visible) {
		// Toggles the grid drawing on the grid manager's animator.
		gridManager_xjal.getAnimator().showGrid(visible);
	}

	/**
	 * @return pedestrian service descriptor for the given service markup, created on first request
	 */
	final PedServices_xjal getPedServices(ServiceBase serviceLayout) {
		// Lazy lookup keyed by the service markup through its equals and hashCode. On a miss the
		// descriptor is added, created and started, then stored, then loads its settings. A second
		// call with the same markup returns the same object.
		PedServices_xjal serviceDescriptor = serviceDescriptors.get(serviceLayout);
		if (serviceDescriptor == null) {
			serviceDescriptor = add_pedServices_xjal(serviceLayout);
			// The entry is stored before loadSettings, so a lookup for the same markup made during
			// loadSettings finds it instead of adding a second descriptor.
			putServices(serviceLayout, serviceDescriptor);
			serviceDescriptor.loadSettings();
		}
		return serviceDescriptor;
	}

	/**
	 * @return pedestrian flow statistics corresponding to PedFlowStatistics
	 */
	final PedFlowStatisticsDescriptor_xjal getPedFlowStatisticsDescriptor(final PedFlowStatistics flowStatistics) {
		// Same lazy pattern as getPedServices: add, store in flowStatisticsDescriptors, then
		// loadSettings. Repeated calls with an equal markup return the first descriptor.
		PedFlowStatisticsDescriptor_xjal result = flowStatisticsDescriptors.get(flowStatistics);
		if (result == null) {
			PedFlowStatisticsDescriptor_xjal flowStatisticsDescriptor = addFlowStatistics(flowStatistics);
			flowStatisticsDescriptors.put(flowStatistics, flowStatisticsDescriptor);
			flowStatisticsDescriptor.loadSettings();
			result = flowStatisticsDescriptor;
		}
		return result;
	}

	/**
	 * Uses the overload that takes the markup, so the descriptor is created with flowStatistics
	 * already set.
	 */
	private PedFlowStatisticsDescriptor_xjal addFlowStatistics(PedFlowStatistics flowStatistics) {
		return add_pedFlowStatistics_xjal(flowStatistics);
	}

	/**
	 * The map entry is removed first, then the descriptor is disposed, and finally it is removed
	 * from the list and marked destroyed. The markup must have a descriptor; for an unknown one,
	 * remove returns null and dispose throws NullPointerException.
	 */
	private void removeFlowStatistics(PedFlowStatistics flowStatistics) {
		PedFlowStatisticsDescriptor_xjal descriptor = flowStatisticsDescriptors.remove(flowStatistics);
		descriptor.dispose();
		remove_pedFlowStatistics_xjal(descriptor);
	}

	/**
	 * @return pedestrian area corresponding to AreaNode
	 */
	final PedAreaDescriptor getPedAreaDescriptor(AreaNode areaDescriptor) {
		// Lazy lookup for area descriptors, keyed by the AreaNode. On a miss the descriptor is
		// stored before loadSettings so that it is found on re-entry.
		PedAreaDescriptor result = areaDescriptors.get(areaDescriptor);
		if (result == null) {
			PedAreaDescriptor pedArea = addPedArea(areaDescriptor);
			putAreaDescriptor(areaDescriptor, pedArea);
			pedArea.loadSettings();
			result = pedArea;
		}
		return result;
	}

	/**
	 * Unlike the services and flow-statistics helpers, this uses the no-argument add. The
	 * descriptor is therefore created and started with default parameters, and locationArea is set
	 * to the area only afterwards.
	 */
	private PedAreaDescriptor addPedArea(final AreaNode area) {
		PedAreaDescriptor agent = add_pedAreas_xjal();
		agent.locationArea = area;
		return agent;
	}

	/**
	 * Same removal order as for flow statistics. The area must be registered, or dispose is called
	 * on null.
	 */
	private void removePedArea(AreaNode areaDescriptor) {
		PedAreaDescriptor pedArea = areaDescriptors.remove(areaDescriptor);
		pedArea.dispose();
		remove_pedAreas_xjal(pedArea);
	}

	/**
	 * Adds a service descriptor with the markup already set; the map is not updated here.
	 */
	private PedServices_xjal addPedServices(final ServiceBase serviceLayout) {
		return add_pedServices_xjal(serviceLayout);
	}

	/**
	 * Map entry first, then dispose, then list removal. The service markup must be registered, or
	 * dispose runs on null.
	 */
	private void removePedServices(ServiceBase serviceLayout) {
		PedServices_xjal pedServices = serviceDescriptors.remove(serviceLayout);
		pedServices.dispose();
		remove_pedServices_xjal(pedServices);
	}

	/**
	 * A second put for the same area replaces the earlier descriptor in the map without disposing
	 * it or removing it from pedAreas_xjal.
	 */
	final void putAreaDescriptor(AreaNode area, PedAreaDescriptor pedArea) {
		areaDescriptors.put(area, pedArea);
	}

	final void update() {
		updateAllPeds();
		// First refreshes every pedestrian in the grid, then calls updatePeds on each area in
		// registration order.
		for(PedAreaDescriptor pedArea : (Iterable<PedAreaDescriptor>)areaDescriptors.values()) {
			pedArea.updatePeds();
		}
	}
	
	/**
	 * A second put for the same markup replaces the previous descriptor in the map.
	 */
	private void putServices(ServiceBase serviceLayout, PedServices_xjal serviceDescriptor) {
		serviceDescriptors.put(serviceLayout, serviceDescriptor);
	}

	/**
	 * Ground elevation in model units, 0.0 until loadSettings or updateScale sets it.
	 */
	private double groundScale;
	
	/**
	 * The value is read by addPed and returned here for other code.
	 */
	final double getGroundScale() {
		return groundScale;
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///    End Library Code 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///    Initialization Code 
	//////////////////////////////////////////////////////////////////////////////
	
	private void initAreas() {
		// Same registration loop as in loadSettings; descriptors that already exist are reused,
		// not duplicated.
		for(AreaNode area : ground.getAreas()) {
			getPedAreaDescriptor(area);
		}
	}
	
	/**
	 * Registers a descriptor for each flow statistics markup, reusing mapped ones.
	 */
	private void initFlowStatisticsList() {
		for(PedFlowStatistics flowStatistics : ground.getPedFlowStatistics()) {
			getPedFlowStatisticsDescriptor(flowStatistics);
		}
	}
	
	/**
	 * Recomputes groundScale from the ground's current Z; pedestrians already added keep their old
	 * Z.
	 */
	private void updateScale() {
		groundScale = getSettings().toModelUnits(ground.getZ());
	}
	
	/**
	 * Highlights the pedestrian together with its active path segment; animateAgent removes that
	 * highlight.
	 */
	final void setAnimatorParams(Agent ped, PathSegment activePath) {
		animator_xjal.addAgentHighlight(ped, activePath);
	}
	
	/**
	 * Removes the pedestrian highlight added by setAnimatorParams.
	 */
	private void animateAgent(Agent ped) {
		animator_xjal.removeAgentHighlight(ped);
	}
	
	/**
	 * Toggles the mesh's internal grid drawing on the mesh animator.
	 */
	final void showNavigationMeshGrid(boolean gridAnimationVisible) {
		navigationMeshManager_xjal.getAnimator().showNavigationMeshGrid(gridAnimationVisible);
	}
	
	/**
	 * Rebuilds pedsView over the current pedsSet after deserialization, when the transient view is
	 * null; the stream itself is not read.
	 */
	public void readCustomData(ObjectInputStream in) {
		pedsView = Collections.unmodifiableSet(pedsSet);
	}
	
	/**
	 * Bounds come from the layout manager, not from the ground markup.
	 */
	final BoundingBox getLayoutBounds() {
		return layoutManager_xjal.getBounds();
	}
	
	/**
	 * Adds a point highlight on the animator; removeAnimation takes it away.
	 */
	final void updateAnimation(PlanarPoint point) {
		animator_xjal.addPointHighlight(point);
	}
	
	/**
	 * Removes the point highlight added by updateAnimation.
	 */
	private void removeAnimation(PlanarPoint point) {
		animator_xjal.removePointHighlight(point);
	}
	
	/**
	 * Toggles the drawing of bounds on the grid manager's animator.
	 */
	final void showBounds(boolean showBounds) {
		gridManager_xjal.getAnimator().showBounds(showBounds);
	}
	
	/**
	 * Same queue pass as in loadSettings: forward queues, plus reverse queues for a ServiceWLine.
	 */
	private void initServicesQueues() {
		for(ServiceBase service : ground.getServices()) {
			List<QueueUnit> queues = service.getQueues();
			processQueues(queues);
			if(service instanceof ServiceWLine) {
				List<QueueUnit> reverseQueues = ((ServiceWLine)service).getReverseQueues();
				processQueues(reverseQueues);
			}
		}
	}
	
	/**
	 * Returns the grid manager under this name.
	 */
	final PedGroundGridManager_xjal getTopBlock() {
		return gridManager_xjal;
	}
	
	/**
	 * Gives direct access to the layout manager.
	 */
	final PedGroundLayoutManager_xjal getLayoutManager() {
		return layoutManager_xjal;
	}
	
	/**
	 * Counts pedestrians through the view, so pedsView must already be assigned.
	 */
	public int size() {
		return pedsView.size();
	}
	
	/**
	 * Same density map branch as loadSettings; each call adds a fresh descriptor when the ground
	 * has a map.
	 */
	private void initDensityMaps() {
		DensityMap densityMap = ground.getDensityMap();
		if (densityMap != null) {
			PedDensityMap_xjal pedDensityMap = add_pedDensityMap_xjal(densityMap);
			pedDensityMap.loadSettings();
		}
	}
	
	/**
	 * Only QueuePath entries are examined; other QueueUnit kinds are skipped. Only a path whose
	 * policy is EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE recomputes its segment against this
	 * ground. A path with any other policy is left as the shape manager holds it.
	 */
	private void processQueues(List<QueueUnit> queues) {
		for(QueueUnit queue : queues) {
			if (queue instanceof QueuePath) {
				QueuePath queuePath = (QueuePath) queue;
				// The scaled path comes from the settings' shape manager, not from this ground. The
				// settings must already know this queue path.
				ScaledPath scaledQueuePath = getSettings().getShapeManager().getQueuePath(queuePath);
				ExceededQueuePolicy cutOffPolicy = queuePath.getExceededQueuePolicy();
				if (cutOffPolicy == ExceededQueuePolicy.EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE) {
					scaledQueuePath.updateSegment(this);
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     EndInitializationCode 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     Presentation 
	//////////////////////////////////////////////////////////////////////////////
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		// Adds no presentation of its own to the superclass answer.
		return super.isPublicPresentationDefined()
		;
	}
	
	/**
	 * Bold (style 1) 16-point sans-serif font, shared by all three section labels.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel_Font = new Font("SansSerif", 1, 16);
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	
	/**
	 * Shape ids continue the superclass numbering: 2 to 4 are the hidden labels, and 5 to 7 are
	 * the icon shapes.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 2;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 3;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 4;
	
	protected static final int polyline2 = 5;
	
	protected static final int polyline = 6;
	
	protected static final int oval = 7;
	
	/**
	 * Next free shape id, one past the oval's 7.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 8;
	
	/**
	 * Content of group 0: the superclass shapes, followed by the three label ids.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(
		false,
		false,
		PedBlock_xjal._presentation_content , new int[] {
			_ParametersLabel,
			_FunctionsLabel,
			_VariablesLabel
		}
	);
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX = _polyline2_pointsDX_xjal();
	
	///////////////////////////////////////////////////////////////////////////
	// Shapes initialization
	///////////////////////////////////////////////////////////////////////////
	
	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal() {
		// With the Y list, these six offsets trace the closed outline (0,0), (-5,10), (0,20),
		// (30,20), (35,10), (30,0), which is 40 wide and 20 tall.
		double[] arr = new double[] {
			0.0,
			-5.0,
			0.0,
			30.0,
			35.0,
			30.0
		};
		return arr;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY = _polyline2_pointsDY_xjal();
	
	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal() {
		// Y offsets paired index by index with the X list above; both lists must keep six entries.
		double[] arr = new double[] {
			0.0,
			10.0,
			20.0,
			20.0,
			10.0,
			0.0
		};
		return arr;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX = _polyline_pointsDX_xjal();
	
	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal() {
		// With the Y list, these offsets give the corners (0,0), (0,-10), (20,-10), (20,0), a 20
		// by 10 rectangle lying above its origin.
		double[] arr = new double[] {
			0.0,
			0.0,
			20.0,
			20.0
		};
		return arr;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY = _polyline_pointsDY_xjal();
	
	@SuppressWarnings("unused")
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal() {
		// Y offsets paired with the four X offsets above.
		double[] arr = new double[] {
			0.0,
			-10.0,
			-10.0,
			0.0
		};
		return arr;
	}
	
	/**
	 * Only group 0 is defined here; other groups come from the superclass.
	 */
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int _groupId_xjal) {
		switch(_groupId_xjal) {
			case 0: return _presentation_content;
			default:
				return super.getShapeGroupContent(_groupId_xjal);
		}
	}
	
	/**
	 * Names the three icon shapes; the label ids fall through to the superclass.
	 */
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int _shapeId_xjal) {
		switch(_shapeId_xjal) {
			case polyline2: return "polyline2";
			case polyline: return "polyline";
			case oval: return "oval";
			default:
				return super.getNameOfShape(_shapeId_xjal);
		}
	}
	
	/**
	 * Both polylines are polyline shapes and the oval is an oval.
	 */
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int _lineId_xjal) {
		switch(_lineId_xjal) {
			case polyline2: return SHAPE_POLYLINE;
			case polyline: return SHAPE_POLYLINE;
			case oval: return SHAPE_OVAL;
			default:
				return super.getShapeType(_lineId_xjal);
		}
	}
	
	/**
	 * With these origins polyline2 spans x -20 to 20 and y -10 to 10, e.g. -15 + (-5) = -20. The
	 * polyline spans x -10 to 10 and y -5 to 5. Both are centred on the oval at (0,0).
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return -15.0;
			case polyline: return -10.0;
			case oval: return 0.0;
			default:
				return super.getShapeX(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Y origins paired with the X origins above; polyline sits at y 5 because its points go up to
	 * -10.
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return -10.0;
			case polyline: return 5.0;
			case oval: return 0.0;
			default:
				return super.getShapeY(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * The oval gets a null line colour; only its fill colour is given.
	 */
	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int _presentationId_xjal, int _id_xjal) {
		switch(_presentationId_xjal) {
			case polyline2: return UtilitiesColor.darkOliveGreen;
			case polyline: return UtilitiesColor.black;
			case oval: return null;
			default:
				return super.getShapeLineColor(_presentationId_xjal, _id_xjal);
		}
	}
	
	/**
	 * The polyline has no fill case and takes the superclass value.
	 */
	@AnyLogicInternalCodegenAPI
	public Color getShapeFillColor(int _presentationId_xjal, int _id_xjal) {
		switch(_presentationId_xjal) {
			case polyline2: return UtilitiesColor.yellowGreen;
			case oval: return UtilitiesColor.darkOliveGreen;
			default:
				return super.getShapeFillColor(_presentationId_xjal, _id_xjal);
		}
	}
	
	/**
	 * All three icon shapes use a solid line.
	 */
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int _presentationId_xjal, int _id_xjal) {
		switch(_presentationId_xjal) {
			case polyline2: return LINE_STYLE_SOLID;
			case polyline: return LINE_STYLE_SOLID;
			case oval: return LINE_STYLE_SOLID;
			default:
				return super.getShapeLineStyle(_presentationId_xjal, _id_xjal);
		}
	}
	
	/**
	 * The oval is 6 by 6.
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case oval: return 6.0;
			default:
				return super.getShapeWidth(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Height matches the width, so the oval is round.
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case oval: return 6.0;
			default:
				return super.getShapeHeight(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Radius 3 is half of the 6-unit width.
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case oval: return 3.0;
			default:
				return super.getShapeRadiusX(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * RadiusY reuses radiusX, so the two radii cannot drift apart.
	 */
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case oval: return getShapeRadiusX(_groupId_xjal, _id_xjal);
			default:
				return super.getShapeRadiusY(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Point counts must equal the offset array lengths, 6 and 4.
	 */
	@AnyLogicInternalCodegenAPI
	public int getShapeNPoints(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return 6;
			case polyline: return 4;
			default:
				return super.getShapeNPoints(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Both polylines close back to their first point.
	 */
	@AnyLogicInternalCodegenAPI
	public boolean isShapeClosed(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return true;
			case polyline: return true;
			default:
				return super.isShapeClosed(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Returns the shared static arrays, not copies.
	 */
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDx(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return _polyline2_pointsDX;
			case polyline: return _polyline_pointsDX;
			default:
				return super.getShapePointsDx(_groupId_xjal, _id_xjal);
		}
	}
	
	/**
	 * Y arrays, paired with the X arrays returned above.
	 */
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDy(int _groupId_xjal, int _id_xjal) {
		switch(_groupId_xjal) {
			case polyline2: return _polyline2_pointsDY;
			case polyline: return _polyline_pointsDY;
			default:
				return super.getShapePointsDy(_groupId_xjal, _id_xjal);
		}
	}
	
	/** Creates the hidden section labels */
	@AnyLogicInternalCodegenAPI
	private void initShapes() {
		// Labels sit at x 70, 370 and 670, all at y 60, and are hidden as soon as they are
		// created.
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
	}
	
	@AnyLogicInternalCodegenAPI
	private  static void emptyStaticHookTwo() {}
	
	/**
	 * Assigned only by initShapes, which every constructor calls.
	 */
	private ShapeText parametersLabel;
	
	private ShapeText functionsLabel;
	
	private ShapeText variablesLabel;
	
	/**
	 * Serial version of this ground class.
	 */
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 36076708091363112L;
	
	/**
	 * Maps label ids 2 to 4 to the label objects; other ids go to the superclass.
	 */
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int _shapeId_xjal) {
		switch(_shapeId_xjal) {
			case _ParametersLabel: return parametersLabel;
			case _FunctionsLabel: return functionsLabel;
			case _VariablesLabel: return variablesLabel;
			default:
				return super.getPersistentShape(_shapeId_xjal);
		}
	}
	
	/**
	 * Tries each label in turn. Any exception while matching returns null instead of falling
	 * through to the superclass.
	 */
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal( Object shape) {
		if (shape == null)
			return null;
		try { 
			String shapeName;
			shapeName = checkNameOfShape_xjal( shape, parametersLabel, "ParametersLabel" );
			if (shapeName!=null)
				return shapeName;
	
			shapeName = checkNameOfShape_xjal( shape, functionsLabel, "FunctionsLabel" );
			if (shapeName!=null)
				return shapeName;
	
			shapeName = checkNameOfShape_xjal( shape, variablesLabel, "VariablesLabel" );
			if (shapeName!=null)
				return shapeName;
	
		
		} catch(Exception _e) {
			// In case of exception simply return null
			return null;
		}
		return super.getNameOfShape_xjal( shape );
	}
	
	
	/**
	 * The caller passes publicOnly as isComponentDragged, so both function markers are drawn only
	 * when publicOnly is false.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawErrorStatus(final Panel panel,final Graphics2D g,final boolean isComponentDragged) {
		if(!isComponentDragged) {
			drawFunction(panel,g, 700,1000,10,0,"getBounds");
		}
		if(!isComponentDragged) {
			drawFunction(panel,g, -500,390,10,0,"createQueuePathExtensions");
		}
	}
	
	
	/**
	 * Draws the density map list at (380, 430), the same point onClickDensityMap tests.
	 */
	@AnyLogicInternalCodegenAPI
	private void drawEmbeddedObjects(final Panel panel,final Graphics2D g,final boolean isComponentDragged) {
		if(!isComponentDragged) {
			drawEmbeddedObjectModel(panel, g, 380, 430, 40, -10, "pedDensityMap_xjal", pedDensityMap_xjal);
		}
	}
	
	/**
	 * Always passes true as isSuccessor to the superclass, whatever the caller gave.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		super.drawModelElements(panel, g, publicOnly, true);
		drawErrorStatus(panel, g, publicOnly);
		drawEmbeddedObjects(panel, g, publicOnly);
	}
	
	/**
	 * Clicks are ignored while the density map list is empty. A double click browses the list, and
	 * any other click count adds an inspect window.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean onClickDensityMap(Panel panel, final double px, final double py, int clickCount) {
		boolean handled_xjal = false;
		if (!pedDensityMap_xjal.isEmpty()) {
			// The hit area at (380, 430) matches the position used in drawEmbeddedObjects.
			if(modelElementContains(px, py, 380.0, 430.0)) {
				if (clickCount == 2)
					panel.browseAgent_xjal(px, py, this, "pedDensityMap_xjal");
				else
					panel.addInspect(px, py, this, "pedDensityMap_xjal");
				handled_xjal = true;
			};
		}
		return handled_xjal;
	}
	
	
	/**
	 * The superclass sees the click only when the density map hit test did not handle it, and it
	 * is always told isSuccessor is true.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, final double x, final double y, int clickCount,boolean publicOnly,boolean isSuccessor) {
		boolean handled_xjal = false;
		handled_xjal |= onClickDensityMap(panel, x, y, clickCount);
		if(handled_xjal) return true;
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     End Presentation 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     Constructors 
	//////////////////////////////////////////////////////////////////////////////
	
	public  PedGround_xjal(Engine engine_xjal, Agent owner, AgentList<? extends PedGround_xjal> pop) {
		// Labels exist before the structure is built. instantiateBaseStructure_xjal runs here only
		// when isTopLevelClass_xjal accepts PedGround_xjal.
		super(engine_xjal, owner, pop);
		initShapes();
		if(isTopLevelClass_xjal( PedGround_xjal.class )) { instantiateBaseStructure_xjal( ); }
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		// Adds nothing beyond the superclass reaction.
		super.onOwnerChanged_xjal();
	}
	
	/** This method create objects of classes */
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		// Builds the four single embedded agents; their parameters stay unset until create assigns
		// them.
		super.instantiateBaseStructure_xjal();
	// Initialize lower-level objects
	gridManager_xjal = instantiate_gridManager_xjal_xjal();
	layoutManager_xjal = instantiate_layoutManager_xjal_xjal();
	navigationMeshManager_xjal = instantiate_navigationMeshManager_xjal_xjal();
	animator_xjal = instantiate_animator_xjal_xjal();
	}
	
	@AnyLogicInternalCodegenAPI
	private  static void emptyStaticHookThree() {}
	
	/**
	 * Creates only the labels; engine, owner and the embedded agents are left unset.
	 */
	public  PedGround_xjal() { initShapes(); }
	
	/** Run then the element is new but parameters are already set (immediately after construction) */
	public  PedGround_xjal(Ground ground) {initShapes();markParametersAreSet();this.ground = ground;}
	
	//////////////////////////////////////////////////////////////////////////////
	///     END Constructors 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     Init/Create 
	//////////////////////////////////////////////////////////////////////////////
	
	@AnyLogicInternalCodegenAPI
	public void create() {
		// Order: superclass, then the peds view and the icon. Next come the grid, layout and mesh
		// managers, each linked, given defaults and created, and then the animator. Every
		// descriptor already in the four lists is then reset to defaults and created. Initial
		// conditions and onCreate come last.
		super.create();
		updatePedsView();
		// The icon is built from the three shape ids 5, 6 and 7.
		iconShape.initialize_xjal(false,true, new Object[] { PedGround_xjal.polyline2, PedGround_xjal.polyline, PedGround_xjal.oval } );
		// create lower-level objects
		{
			PedGroundGridManager_xjal agent = gridManager_xjal;
		agent.ground = PedGround_xjal.this;
		agent.cellSize = gridManager_xjal._cellSize_DefaultValue_xjal();
		agent.neighourOffset = gridManager_xjal._neighourOffset_DefaultValue_xjal();
		agent.offset = gridManager_xjal._offset_DefaultValue_xjal();
				// Create agent
		gridManager_xjal.create();
		}
		{
			PedGroundLayoutManager_xjal agent = layoutManager_xjal;
		agent.ground = PedGround_xjal.this;
		agent.segmentSize = layoutManager_xjal._segmentSize_DefaultValue_xjal();
		agent.snapDistance = layoutManager_xjal._snapDistance_DefaultValue_xjal();
		agent.offset = layoutManager_xjal._offset_DefaultValue_xjal();
				// Create agent
		layoutManager_xjal.create();
		}
		{
			PedGroundNavigationMesh_xjal agent = navigationMeshManager_xjal;
		agent.ground = PedGround_xjal.this;
		agent.obstacleMinOffset = navigationMeshManager_xjal._obstacleMinOffset_DefaultValue_xjal();
		agent.obstacleDefaultOffset = navigationMeshManager_xjal._obstacleDefaultOffset_DefaultValue_xjal();
		agent.decompression = navigationMeshManager_xjal._decompression_DefaultValue_xjal();
		agent.gridCellSize = navigationMeshManager_xjal._gridCellSize_DefaultValue_xjal();
				// Create agent
		navigationMeshManager_xjal.create();
		}
		// Create simple lower-level objects
		animator_xjal.ground = PedGround_xjal.this;
		
		{
			PedGroundAnimator_xjal agent = animator_xjal;
			agent.create();
		}
		
		// Create arrays and collections of lower-level objects
		for(int i=0;i<pedFlowStatistics_xjal.size();i++){
			// Descriptors present at this point have their parameters reset to defaults before
			// create, including ones added with explicit values.
			initFlowStatistics(pedFlowStatistics_xjal.get(i));
			{
				PedFlowStatisticsDescriptor_xjal agent = pedFlowStatistics_xjal.get(i);
				agent.create();
			}
		
		}
	for(int i=0;i<pedServices_xjal.size();i++){
			// Service descriptors already in the list lose their services value to the default
			// here.
			initServices(pedServices_xjal.get(i));
			{
				PedServices_xjal agent = pedServices_xjal.get(i);
				agent.create();
			}
		
		}
		for(int i=0;i<pedAreas_xjal.size();i++){
			// Area descriptors already in the list get all nine default parameters again.
			initArea(pedAreas_xjal.get(i));
			{
				PedAreaDescriptor agent = pedAreas_xjal.get(i);
				agent.create();
			}
		
		}
		for(int i=0;i<pedDensityMap_xjal.size();i++){
			// Density map descriptors already in the list get their default markup again.
			initDensityMap(pedDensityMap_xjal.get(i));
			{
				PedDensityMap_xjal agent = pedDensityMap_xjal.get(i);
				agent.create();
			}
		
		}
		

	
		// SETUP INITIAL CONDITIONS
		setupInitialConditions_xjal(PedGround_xjal.class);
		
		// onCreate runs only when this class is the top-level class being created.
		if(isTopLevelClass_xjal(PedGround_xjal.class)) { onCreate(); }
	
	}
	
	@AnyLogicInternalCodegenAPI
	public void start(){
		// Descriptors start before the four embedded agents. onStartup runs last, and only for the
		// top-level class.
		super.start();
		
		Agent agent_xjal;
		
		for(Iterator<PedFlowStatisticsDescriptor_xjal> it_xjal = pedFlowStatistics_xjal.iterator(); it_xjal.hasNext(); ) {
			agent_xjal = it_xjal.next();
			agent_xjal.start();
		}
		
		for(Iterator<PedServices_xjal<Agent>> it_xjal = pedServices_xjal.iterator(); it_xjal.hasNext(); ) {
			agent_xjal = it_xjal.next();
			agent_xjal.start();
		}
		
		for(Iterator<PedAreaDescriptor<Agent>> it_xjal = pedAreas_xjal.iterator(); it_xjal.hasNext(); ) {
			agent_xjal = it_xjal.next();
			agent_xjal.start();
		}
		
		for(Iterator<PedDensityMap_xjal> it_xjal = pedDensityMap_xjal.iterator(); it_xjal.hasNext(); ) {
			agent_xjal = it_xjal.next();
			agent_xjal.start();
		}
		
		gridManager_xjal.start();
		layoutManager_xjal.start();
		navigationMeshManager_xjal.start();
		animator_xjal.start();
	
		if(isTopLevelClass_xjal( PedGround_xjal.class )) { onStartup(); }
	}
	
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		// Re-creates the peds view after the superclass sets up plain variables.
		super.setupPlainVariables_xjal();
		updatePedsView();
	}
	
	@AnyLogicInternalCodegenAPI
	 private void updatePedsView() {
			    pedsView = Collections.unmodifiableSet(pedsSet);
		}
	
	
	
	
	/**
	 * Returns null when the owner is not a PedSettings, including when there is no owner.
	 */
	public PedSettings get_PedSettings() {
		return this.getOwner() instanceof PedSettings ? (PedSettings)this.getOwner() : null;
	}
	
	
	@Override
	public  List<Object> getEmbeddedObjects() {
		// Starts from the superclass list, or a new LinkedList when that is null, then appends in
		// a fixed order in which the animator comes after the three descriptor lists.
		List<Object> emb;
		if ( (emb = super.getEmbeddedObjects()) == null ) {
			emb = new LinkedList<Object>();
		}
		
		
		// Adding lower-level objects
		emb.add( gridManager_xjal );
		emb.add( layoutManager_xjal );
		emb.add( navigationMeshManager_xjal );
		
		// Adding collections of lower-level objects
		emb.add( pedFlowStatistics_xjal );
		emb.add( pedServices_xjal );
		emb.add( pedAreas_xjal );
		
		emb.add( animator_xjal );
		emb.add( pedDensityMap_xjal );
		
		return emb;
	}
	
	
	@Override
	public AgentList<? extends PedGround_xjal> getPopulation() {
		// Unchecked cast that relies on the population given to the constructor holding
		// PedGround_xjal elements.
		return (AgentList<? extends PedGround_xjal>)super.getPopulation();
	}
	
	@Override
	public  List<? extends PedGround_xjal> agentsInRange(double range) {
		// Unchecked cast of the superclass range query result.
		return (List<? extends PedGround_xjal>)super.agentsInRange(range);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     End Init/Create 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     StatechartsMethods 
	//////////////////////////////////////////////////////////////////////////////
	
	
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = ((short)0);
	
	//////////////////////////////////////////////////////////////////////////////
	///    END StatechartsMethods 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     Destroy 
	//////////////////////////////////////////////////////////////////////////////
	
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// Teardown order: the three managers, then the flow statistics, services and area
		// descriptors, then the animator and the density maps, and the superclass last.
		gridManager_xjal.onDestroy();
		layoutManager_xjal.onDestroy();
		navigationMeshManager_xjal.onDestroy();
		
		Agent agent_xjal;
				// Propagate onDestroy to descendants
				for(Iterator<PedFlowStatisticsDescriptor_xjal> it_xjal = pedFlowStatistics_xjal.iterator(); it_xjal.hasNext();) {
						agent_xjal = it_xjal.next();
						agent_xjal.onDestroy();
				}
		
		for(Iterator<PedServices_xjal<Agent>> it_xjal = pedServices_xjal.iterator(); it_xjal.hasNext();) {
						agent_xjal = it_xjal.next();
						agent_xjal.onDestroy();
				}
		
		for(Iterator<PedAreaDescriptor<Agent>> it_xjal = pedAreas_xjal.iterator(); it_xjal.hasNext();) {
						agent_xjal = it_xjal.next();
						agent_xjal.onDestroy();
				}
				animator_xjal.onDestroy();
				for(Iterator<PedDensityMap_xjal> it_xjal = pedDensityMap_xjal.iterator(); it_xjal.hasNext();) {
						agent_xjal = it_xjal.next();
						agent_xjal.onDestroy();
				}
		super.onDestroy();
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     End Destroy 
	//////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////
	///     Restorers 
	//////////////////////////////////////////////////////////////////////////////
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Default deserialization restores the four descriptor lists, which the rebuild loops
		// below iterate.
		in.defaultReadObject();
		// Transient fields are skipped by default deserialization and their field initializers do
		// not run, so all four collections come back as null unless recreated here. The
		// descriptor maps are rebuilt from the restored descriptors; the pedestrians are not
		// restored by this method.
		pedsSet = new LinkedHashSet<>();
		flowStatisticsDescriptors = new LinkedHashMap<PedFlowStatistics, PedFlowStatisticsDescriptor_xjal>();
		for(PedFlowStatisticsDescriptor_xjal descriptor : pedFlowStatistics_xjal) {
			// A later descriptor with an equal markup replaces an earlier one in the map.
			flowStatisticsDescriptors.put(descriptor.flowStatistics, descriptor);
		}
		areaDescriptors = new LinkedHashMap<AreaNode, PedAreaDescriptor>();
		for(PedAreaDescriptor pedArea : pedAreas_xjal) {
			// Areas are keyed by their restored locationArea, through the same put used at run
			// time.
			putAreaDescriptor(pedArea.locationArea, pedArea);
		}
		serviceDescriptors = new LinkedHashMap<ServiceBase, PedServices_xjal>();
		for(PedServices_xjal pedServices : pedServices_xjal) {
			// Services are keyed by their restored services markup.
			putServices(pedServices.services, pedServices);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	///     End Restorers 
	//////////////////////////////////////////////////////////////////////////////
}
