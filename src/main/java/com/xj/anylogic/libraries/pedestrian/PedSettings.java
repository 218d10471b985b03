/*
 * Sets up and drives the pedestrian library for a diagram. It owns a shape manager, a group
 * manager, the SFM movement process and one PedGround_xjal per Ground; create() builds them and
 * start() starts them. A cyclic stepEvent fires from time 0 every timeStep seconds, checks the
 * simulation time and advances the SFM process. Pedestrians join through addPedToGround, which
 * gives each one an id and records it in pedSet, and they leave through removePed. On startup,
 * loadSettings loads the other registered blocks and routes group events to the overridable on*
 * callbacks; the remaining code draws the block's icon, labels and counters.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentArrayList;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Ground;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.ServiceBase;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PedSettings extends PedBlock_xjal {
    /**
     * Default for timeStep is 0.3, which setParametersToDefaultValues applies.
     */
    @AnyLogicInternalCodegenAPI( )
    public double _timeStep_DefaultValue_xjal(  ) {
        return 0.3;
    }

    /**
     * The time step to update the peds' movement
     */
    public double timeStep;
    /**
     * An equal value returns at once. Any other value is stored, then reported through error() as
     * a parameter that cannot change during the run, and then onChange() is called.
     */
    public void set_timeStep( double value ) {
        if ( value == this.timeStep ) {
            return;
        }

        this.timeStep = value;
        rejectTimeStepChange(  );
        onChange(  );
    }
    /**
     * Raises the timeStep run-time change error without altering the stored value.
     */
    private void getTopBlock() {
        rejectTimeStepChange(  );
    }
    /**
     * Builds the message from the PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY template, with the
     * parameter name filled in.
     */
    @AnyLogicInternalCodegenAPI( )
    private void rejectTimeStepChange(  ) {
        error( PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage( "timeStep" ));
    }

    /**
     * Default for animationScale is 10.0, which setParametersToDefaultValues applies.
     */
    @AnyLogicInternalCodegenAPI( )
    public double _animationScale_DefaultValue_xjal(  ) {
        return 10.0;
    }

    public double animationScale;
    /**
     * Follows the set_timeStep pattern: nothing happens for an equal value; otherwise the value is
     * stored, reported through error(), and onChange() is called.
     */
    public void set_animationScale( double value ) {
        if ( value == this.animationScale ) {
            return;
        }

        this.animationScale = value;
        rejectAnimationScaleChange(  );
        onChange(  );
    }
    /**
     * Raises the animationScale run-time change error without altering the stored value.
     */
    private void refreshAnimationScale() {
        rejectAnimationScaleChange(  );
    }
    @AnyLogicInternalCodegenAPI( )
    private void rejectAnimationScaleChange(  ) {
        error( PedEnums.ErrorMessage.PARAMETER_CANNOT_BE_CHANGED_DYNAMICALLY.formatMessage( "animationScale" ));
    }

    /**
     * Selection by click is enabled by default.
     */
    @AnyLogicInternalCodegenAPI( )
    public boolean _allowPedestrianSelectionByClick_DefaultValue_xjal(  ) {
        return true;
    }

    /**
     * Whether the selection of pedestrians by click is enabled
     */
    public boolean allowPedestrianSelectionByClick;
    /**
     * Unlike the two numeric parameters, this flag may change at run time: a new value is stored
     * and onChange() is called, with no error.
     */
    public void set_allowPedestrianSelectionByClick( boolean value ) {
        if ( value == this.allowPedestrianSelectionByClick ) {
            return;
        }

        this.allowPedestrianSelectionByClick = value;
        onChange(  );
    }
    private void onParametersHook(  ) {
    }

    @AnyLogicInternalCodegenAPI( )
    private static void initStaticHook(  ) {
    }

    /**
     * Called when a pedestrian has been selected.
     */
    public void onPedSelected( Agent ped ) {}

    /**
     * Called when a pedestrian has been deselected.
     */
    public void onPedDeselected( Agent ped ) {}

    /**
     * Called when a pedestrian group has been assembled.
     */
    public void onGroupAssembled( PedGroup group ) {}

    /**
     * Called when a pedestrian group has been disassembled
     */
    public void onGroupDisassembled( PedGroup group ) {}

    /**
     * Called when the leader of the pedestrian group has been changed
     */
    public void onGroupLeaderChanged( PedGroup group, Agent oldLeader, Agent newLeader ) {}

    /**
     * Called when group formation has been changed
     */
    public void onGroupFormationChanged( PedGroup group, PedConstants.GroupFormation oldFormation, PedConstants.GroupFormation newFormation ) {}

    /**
     * Called when a pedestrian has been added to a pedestrian group
     */
    public void onGroupMemberAdded( PedGroup group, Agent newMember ) {}

    /**
     * Called when a pedestrian has been removed from a pedestrian group
     */
    public void onGroupMemberRemoved( PedGroup group, Agent removedMember ) {}

    /**
     * The parent resets its own parameters first; then each of the three fields takes the value of
     * its _DefaultValue_xjal method.
     */
    @Override
    public void setParametersToDefaultValues( ) {
        super.setParametersToDefaultValues(  );
        timeStep = _timeStep_DefaultValue_xjal(  );
        animationScale = _animationScale_DefaultValue_xjal(  );
        allowPedestrianSelectionByClick = _allowPedestrianSelectionByClick_DefaultValue_xjal(  );
    }

    /**
     * Handles this block's three parameter names and returns true for them; any other name goes to
     * the parent. With checked set, the value goes through the set_ method, so the equality check,
     * the run-time error for timeStep and animationScale, and onChange all apply. Without it, the
     * field is assigned directly and none of these run. value must be a Number for the two doubles
     * and a non-null Boolean for the flag; otherwise the cast or the unboxing throws.
     */
    @Override
    public boolean setParameter( String name, Object value, boolean checked ) {
        if ( "timeStep".equals( name ) ) {
            if ( checked ) {
                set_timeStep( ((Number)value).doubleValue(  ));
            } else {
                timeStep = ((Number)value).doubleValue(  );
            }
            return true;
        } else if (  "animationScale".equals( name ) ) {
            if ( checked ) {
                set_animationScale( ((Number)value).doubleValue(  ));
            } else {
                animationScale = ((Number)value).doubleValue(  );
            }
            return true;
        } else if (  "allowPedestrianSelectionByClick".equals( name ) ) {
            if ( checked ) {
                set_allowPedestrianSelectionByClick( (Boolean)value );
            } else {
                allowPedestrianSelectionByClick = (Boolean)value;
            }
            return true;
        } else {
            return super.setParameter( name, value, checked );
        }
    }

    /**
     * Cyclic event that drives the simulation: it first fires at time 0, then recurs with the
     * period from evaluateTimeoutOf.
     */
    public EventTimeout stepEvent = new EventTimeout( this );

    @AnyLogicInternalCodegenAPI
    protected final static short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

    @AnyLogicInternalCodegenAPI
    @Override
    public String getNameOf( EventTimeout t ) {
        if ( t == stepEvent ) {
            return "stepEvent";
        }
        return super.getNameOf(t);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf(EventTimeout event) {
        if ( event == stepEvent ) {
            return EVENT_TIMEOUT_MODE_CYCLIC;
        }
        return super.getModeOf(event);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime(EventTimeout event) {
        if ( event == stepEvent ) {
            return 0.0;
        }
        return super.getFirstOccurrenceTime(event);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf(EventTimeout t) {
        if ( t == stepEvent ) {
            // The period is converted to model time units through second(). Example: with the
            // default 0.3 in a model measured in seconds, it recurs every 0.3 units; in a model
            // measured in minutes, every 0.3 / 60 = 0.005 units.
            return timeStep * second();
        }
        return super.evaluateTimeoutOf(t);
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public void executeActionOf(EventTimeout t) {
        // Each tick first validates the simulation time against the startup configuration. If the
        // check fails, the message goes to error() and recordStepTime is not reached; otherwise
        // the SFM process advances one step. Other events go to the parent.
        if ( t == stepEvent ) {
            try {
                PedBlockValidator.INSTANCE.checkSimulationTime( getStartupConfig(  ));
                recordStepTime(  );
            } catch( PedBlockValidator.ValidationException exception ) {
                error( exception.getMessage(  ));
            }
            return;
        }
        super.executeActionOf(t);
    }

    /**
     * Names the three embedded agents for the engine; any other agent falls through to the parent.
     */
    @Override
    public String getNameOf( Agent a ) {
        if ( a == shapeManager_xjal ) {
            return "shapeManager_xjal";
        }
        if ( a == groupManager_xjal ) {
            return "groupManager_xjal";
        }
        if ( a == algorithmSFMProcess_xjal ) {
            return "algorithmSFMProcess_xjal";
        }
        return super.getNameOf( a );
    }

    /**
     * Pedestrian grounds
     */
    public class _pedGrounds_xjal_Class 	extends AgentArrayList< PedGround_xjal > {
        @AnyLogicInternalCodegenAPI
        private static final long serialVersionUID = -9211933727252262712L;
        private PedSettings owner;

        /**
         * The list hooks route parameter setup to initPedGround, which sets the ground to its
         * default, and creation to createPedGround.
         */
        @Override
        @AnyLogicInternalCodegenAPI
        public void callSetupParameters( PedGround_xjal ped, int index ) {
            initPedGround( ped );
        }

        @Override
        @AnyLogicInternalCodegenAPI
        public void callCreate( PedGround_xjal ped, int index ) {
            createPedGround( ped );
        }

        /**
         * The owner argument goes to AgentList, while the owner field is always set to the
         * enclosing PedSettings.
         */
        _pedGrounds_xjal_Class(Agent owner){
            super(owner);
            this.owner = PedSettings.this;
        }
    }

    public _pedGrounds_xjal_Class pedGrounds_xjal = new _pedGrounds_xjal_Class( this );
    @Override
    public String getNameOf( AgentList< ? > coll ) {
        if ( coll == pedGrounds_xjal ) {
            return "pedGrounds_xjal";
        }
        return super.getNameOf( coll );
    }

    /**
     * Adds a ground with default parameters. The index is the list size before the add, because
     * instantiation appends the agent; setup, create and start then run in that order.
     */
    public PedGround_xjal add_pedGrounds_xjal(  ) {
        int index = pedGrounds_xjal.size(  );
        PedGround_xjal agent = instantiate_pedGrounds_xjal_xjal( index );
        pedGrounds_xjal.callSetupParameters( agent, index );

        pedGrounds_xjal.callCreate( agent, index );
        agent.start(  );
        return agent;
    }

    /**
     * Variant for a known Ground: it marks the parameters as set and assigns ground directly
     * instead of running the default setup, then creates and starts the agent. getOrCreateGround
     * reaches this method through addGround.
     */
    public PedGround_xjal add_pedGrounds_xjal( final Ground ground ) {
        int index = pedGrounds_xjal.size(  );
        PedGround_xjal agent = instantiate_pedGrounds_xjal_xjal( index );
        agent.markParametersAreSet(  );
        agent.ground = ground;
        pedGrounds_xjal.callCreate( agent, index );
        agent.start(  );
        return agent;
    }

    /**
     * Returns false with no side effects when the agent is not in the list; otherwise the agent is
     * removed and then marked destroyed.
     */
    public boolean remove_pedGrounds_xjal( final PedGround_xjal agent ) {
        if ( !pedGrounds_xjal._remove( agent ) ) {
            return false;
        }
        agent.setDestroyed(  );
        return true;
    }

    /**
     * Builds the shape manager with this block as owner and no parent list;
     * instantiateBaseStructure_xjal calls this method and the two instantiate methods below.
     */
    protected PedShapeManager_xjal instantiate_shapeManager_xjal_xjal(  ) {
        return new PedShapeManager_xjal( getEngine(  ), this, null );
    }

    /**
     * Gives the shape manager its back reference; create() calls this before createShapeManager.
     */
    private void bindShapeManager( PedShapeManager_xjal manager ){
        manager.settings = this;
    }

    private static void createShapeManager(final PedShapeManager_xjal root ) {
        root.create();
    }

    public PedShapeManager_xjal shapeManager_xjal;

    protected PedGroupManager_xjal instantiate_groupManager_xjal_xjal(  ) {
        return new PedGroupManager_xjal( getEngine(  ), this, null );
    }

    /**
     * The group manager's settings come from its own default-value method, not from this block.
     */
    private static void initGroupManager(final PedGroupManager_xjal root ) {
        root.settings = root._settings_DefaultValue_xjal(  );
    }

    private static void createGroupManager(final PedGroupManager_xjal root ) {
        root.create();
    }

    public PedGroupManager_xjal groupManager_xjal;

    /**
     * Creates a ground agent owned by this block and appends it to pedGrounds_xjal right away, so
     * callers take the index from the list size read before this call.
     */
    protected PedGround_xjal instantiate_pedGrounds_xjal_xjal( int index ) {
        PedGround_xjal agent = new PedGround_xjal( getEngine(  ), this, pedGrounds_xjal );
        pedGrounds_xjal._add( agent );
        return agent;
    }

    private static void initPedGround(final PedGround_xjal ped ) {
        ped.ground = ped._ground_DefaultValue_xjal(  );
    }

    private static void createPedGround(final PedGround_xjal ped ) {
        ped.create();
    }

    /**
     * The process is the PedSettingsSfmProcess subclass, which keeps this block for its pre-step
     * updates of groups and grounds.
     */
    protected PedAlgorithmSFMProcess_xjal instantiate_algorithmSFMProcess_xjal_xjal(  ) {
        return new PedSettingsSfmProcess( this, getEngine(  ), this, null );
    }

    /**
     * Sizes the process by the engine's parallel worker count, links it to this block, and copies
     * the defaults for A, B, maxVelocity and maxAcceleration. create() runs this before
     * createSfmProcess.
     */
    private void initSfmProcess(final PedAlgorithmSFMProcess_xjal process ) {
        process.maxThreads = Utilities.getPerformanceParallelWorkersCount_xjal(  );
        process.settings = this;
        process.A = process._A_DefaultValue_xjal(  );
        process.B = process._B_DefaultValue_xjal(  );
        process.maxVelocity = process._maxVelocity_DefaultValue_xjal(  );
        process.maxAcceleration = process._maxAcceleration_DefaultValue_xjal(  );
    }

    private static void createSfmProcess(final PedAlgorithmSFMProcess_xjal root ) {
        root.create();
    }

    public PedAlgorithmSFMProcess_xjal algorithmSFMProcess_xjal;

    /**
     * Updates the group manager first, then each ground in groundMap insertion order.
     * resetPedsAndGrounds and the SFM pre-step hook repeat this same sequence.
     */
    private void updateGroupsAndGrounds() {
        groupManager_xjal.update();

        for( PedGround_xjal ground : groundMap.values(  )) {
            ground.update();
        }
    }

    private void onCreateHook(  ) {
    }

    final PedShapeManager_xjal getShapeManager(  ) {
        return shapeManager_xjal;
    }

    /**
     * Casts the owner's persistent shape 0 to the top-level presentation group.
     */
    private ShapeTopLevelPresentationGroup getPersistentGroup(  ) {
        return (ShapeTopLevelPresentationGroup) getOwner().getPersistentShape( 0 );
    }

    /**
     * Converting pixels into meters
     *
     * @param x distance or coordinate in pixels
     * @return distance or coordinate in meters
     */
    final double toModelUnits( final double x ) {
        // Delegates to the shape manager, so this works only once instantiateBaseStructure_xjal
        // has set shapeManager_xjal.
        return shapeManager_xjal.toModel( x );}

    /**
     * Converting meters into pixels
     *
     * @param x distance or coordinate in meters
     * @return distance or coordinate in pixels
     */
    final double toAnimationUnits( final double x ) {
        // Inverse of toModelUnits, also delegated to the shape manager.
        return shapeManager_xjal.toAnimation( x );
    }

    /**
     * Does steps of the algorithm
     */
    private void recordStepTime( ) {
        // Advances the SFM process by one step, then stores the current model time in
        // lastStepTime, which resetState returns.
        algorithmSFMProcess_xjal.step(  );
        lastStepTime = time(  );
    }

    /**
     * Set of peds that belong to the given collection
     */
    LinkedHashSet< Agent > pedSet = new LinkedHashSet<>(  );

    /**
     * Map each ground to ground metadata
     */
    @AnyLogicCustomSerialization
    transient LinkedHashMap< Ground, PedGround_xjal> groundMap = new LinkedHashMap<>(  );

    /**
     * Read-only live view over pedSet that getPeds returns. Because the field is transient,
     * setupFields and readCustomData rebuild it.
     */
    private transient Set< Agent > pedsView;

    /**
     * Return unmodifiable set of peds
     */
    public Set< Agent > getPeds() {
        return pedsView;
    }

    /**
     * The id counter
     */
    private SequenceCounter idSource;

    /**
     * Peds' group listener
     */
    private PedGroupListener groupListener;

    /**
     * Registers an agent with this block and a ground. The extension is linked to these settings
     * and given an id if it lacks one; the agent then joins pedSet and the ground, and finally
     * takes the ground's space. Adding an agent already in pedSet leaves the set unchanged.
     */
    final void addPedToGround( final PedGround_xjal ped, final Agent agent ) {
        final PedExtension extension = PedAgentAccess.getPedExtension( agent );
        extension.setSettings( this );
        assignId( extension );

        pedSet.add( agent );

        ped.addPed( agent);

        extension.setSpace( ped.ground.getSpace(  ));
    }

    /**
     * Calls addPedToGround for each agent, in the collection's iteration order.
     */
    private void addPedsToGround( PedGround_xjal ped, Collection< ? extends Agent > pedList ) {
        for( Agent agent : pedList ) {
            addPedToGround( ped, agent );
        }
    }

    /**
     * Moves an agent between grounds without touching pedSet, its id or its settings. The agent
     * must already be on a ground, since its current ground is read and the agent is removed from
     * it. When the source and target grounds are the same, nothing happens.
     */
    static void movePedToGround( final Agent agent , final PedGround_xjal ped ) {
        final PedGround_xjal from = PedAgentAccess.getPedExtension( agent ).getPedGround( );
        if( from  == ped ) {
            return;
        }
        from.removePed( agent );
        ped.addPed( agent );
    }

    /**
     * Removes the pedestrian from its ground and from these settings
     */
    final void removePed( final Agent agent ) {
        // The selection is cleared directly, so onPedDeselected is not called for a removed
        // pedestrian.
        if ( agent == this.selectedPed ) {
            selectedPed = null;
        }

        // The group membership is dropped first, then the agent leaves its ground and the
        // extension is unlinked. The id returns to -1, so a later addPedToGround hands out a new
        // one.
        final PedExtension extension = PedAgentAccess.getPedExtension( agent );

        // manage group
        final PedGroup group = extension.getGroup(  );
        if ( group != null ) {
            groupManager_xjal.removePed( group, agent );
        }

        extension.getPedGround(  ).removePed( agent );
        extension.setPedGround( null );
        extension.setSettings( null );
        extension.setId( -1 );

        // delete peds cache record
        pedSet.remove( agent );
    }

    /**
     * Last recorded step timestamp
     */
    private double lastStepTime;

    final PedGroupManager_xjal getGroupManager(  ) {
        return groupManager_xjal;
    }

    /**
     * Runs the same update sequence as updateGroupsAndGrounds: groups first, then each registered
     * ground.
     */
    private void resetPedsAndGrounds() {
        // update groups
        groupManager_xjal.update();

        // update ground
        for( PedGround_xjal ground : groundMap.values(  )) {
            ground.update();
        }
    }

    private static void onDestroyHook(  ) {
    }

    /**
     * Finds the services record for a service on its ground, creating that ground's metadata first
     * when needed.
     */
    final PedServices_xjal getServicesFor( ServiceBase service ) {
        final PedGround_xjal ped = getOrCreateGround( service.getGround(  ));
        return ped.getPedServices( service );
    }

    private PedGround_xjal addGround( Ground ground ) {
        return add_pedGrounds_xjal( ground );
    }

    /**
     * Creates per-ground metadata lazily; a ground seen before returns its existing entry
     * unchanged. The new entry goes into groundMap before loadSettings runs, so any lookup of the
     * same ground during loading finds it rather than creating a second one.
     */
    final PedGround_xjal getOrCreateGround( Ground ground ) {
        PedGround_xjal metadata = groundMap.get( ground );
        if ( metadata == null ) {
            // create new metadata
            metadata = addGround( ground );
            groundMap.put( ground, metadata );

            // load settings of the new ground
            metadata.loadSettings();
        }
        return metadata;
    }

    /**
     * Removes the map entry, disposes of the ground's metadata, then removes and destroys its
     * agent. The ground must be in groundMap, because the removed value is used directly.
     */
    private void removeGround( final Ground ground ) {
        final PedGround_xjal ped =  groundMap.remove( ground );
        ped.dispose(  );
        remove_pedGrounds_xjal( ped );
    }


    private PedFlowStatisticsDescriptor_xjal getFlowStatisticsDescriptor( final PedFlowStatistics statistics ) {
        final PedGround_xjal ped = getOrCreateGround( statistics.getGround(  ));
        return ped.getPedFlowStatisticsDescriptor( statistics );
    }

    /**
     * Like getServicesFor: an area node resolves through its ground, which is created on demand.
     */
    final PedAreaDescriptor getAreaDescriptor( final AreaNode node ) {
        final PedGround_xjal ped = getOrCreateGround( node.getGround(  ));
        return ped.getPedAreaDescriptor( node );
    }

    /**
     * Only ids of -1 or below count as unset; an id of 0 or higher is kept. For example, an
     * extension reset to -1 by removePed takes idSource.next() when it is added again.
     */
    private void assignId( PedExtension ped ) {
        if ( ped.getId() > -1 ) {
            return;
        }
        ped.setId( idSource.next() );
    }

    /**
     * Transient, so default serialization leaves it out.
     */
    @AnyLogicCustomSerialization
    private transient Agent selectedPed;

    /**
     * Returns a collection of groups
     */
    public Set< PedGroup > getGroups() {
        return groupManager_xjal.getGroups(  );
    }

    /**
     * Counts pedSet, that is, the agents added through addPedToGround and not yet removed.
     */
    public int countPeds() {
        return pedSet.size(  );
    }

    public int countGroups() {
        return groupManager_xjal.getGroups(  ).size(  );
    }

    /**
     * Runs the parent's loading, registers the extension factory, loads the SFM process, then
     * loads the remaining blocks. Blocks owned by another block, other settings blocks, areas
     * without a locationArea and services with null services are skipped. The group listener is
     * added after all blocks have loaded.
     */
    @Override
    final void loadSettings() {
        super.loadSettings();

        PedExtensionFactory.register2();
        algorithmSFMProcess_xjal.loadSettings();

        final List< PedBlock_xjal > blocks = getStartupConfig().getBlocks(  );

        // Iterates a snapshot array rather than the list itself, so blocks added to the registry
        // while loading are not visited here.
        for ( PedBlock_xjal block : blocks.toArray( new PedBlock_xjal[ blocks.size( ) ]) ) {
            if ( block.getOwner() instanceof PedBlock_xjal ) {
                // skip children that are owned by the other blocks
                continue;
            }
            if ( block instanceof PedSettings ) {
                // skip settings blocks
                continue;
            }
            if ( block instanceof PedAreaDescriptor ) {
                // skip orphan areas
                final PedAreaDescriptor area = ((PedAreaDescriptor)block);
                if ( area.locationArea == null ) {
                    continue;
                }
            }
            if (block instanceof PedService) {
                // skip floating services
                final PedService  service = ((PedService)block);
                if ( service.services == null ) {
                    continue;
                }
            }
            block.loadSettings();
        }

        // register group listener
        groupManager_xjal.addListener( groupListener );
    }

    /**
     * Selects pedestrian
     */
    public void selectPed( final Agent ped ) {
        // Selecting the current pedestrian again does nothing. Otherwise the previous pedestrian
        // gets onPedDeselected before the field changes, and the new one gets onPedSelected
        // afterwards; passing null only deselects.
        if ( selectedPed == ped ) {
            return;
        }

        if ( selectedPed != null ) {
            onPedDeselected( selectedPed );
        }

        selectedPed = ped;

        if ( ped != null ) {
            onPedSelected ( ped );
        }
    }

    /**
     * Returns selected pedestrian
     */
    public Agent getSelectedPed() {
        return selectedPed;
    }

    /**
     * Deselects current pedestrian
     */
    public void deselectPed() {
        selectPed( null );
    }

    /**
     * Public wrappers over the shape manager's conversions between pixels and meters.
     */
    public double pixelsToMeters(double pixels) {
        return toModelUnits( pixels );
    }

    public double metersToPixels(double meters) {
        return toAnimationUnits( meters );
    }

    /**
     * Currently shown path
     */
    private PedPath pathDescriptor;

    /**
     * Each show*_xjal method looks up the ground's metadata, creating it if absent, and passes the
     * flag to it.
     */
    public void showNavigationMesh_xjal( final Ground ground, final boolean show ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null) {
            return;
        }
        ped.showNavigationMesh( show );
    }

    public void showNavigationMeshRelations_xjal( final Ground ground, final boolean show ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null ) {
            return;
        }
        ped.showNavigationMeshRelations( show );
    }

    public void showGrid_xjal( final Ground ground, final boolean show ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null ) {
            return;
        }
        ped.showGrid(show);
    }

    public void showObstacles_xjal( final Ground ground, final boolean show ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null ) {
            return;
        }
        ped.showObstacles( show );
    }

    /**
     * Only one path is shown at a time: the stored descriptor is hidden on this ground, then a new
     * path between the two points is found, stored and shown.
     */
    public void showPath_xjal( final Ground ground, final double fromX, final double fromY, final double toX, final double toY ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null ) {
            return;
        }
        if ( pathDescriptor != null  ) {
            ped.showPath( pathDescriptor, false);
        }
        pathDescriptor = ped.findPath(
                new PlanarPoint(fromX, fromY),
                new PlanarPoint(toX, toY)
        );
        ped.showPath( pathDescriptor, true );
    }

    public void showNavigationMeshGrid_xjal( final Ground ground, final boolean show ) {
        final PedGround_xjal ped = getOrCreateGround( ground );
        if ( ped == null ) {
            return;
        }
        ped.showNavigationMeshGrid( show );
    }

    /**
     * Returns lastStepTime, the model time of the latest SFM step, or 0 before any step has run.
     */
    final double resetState(  ) {
        return lastStepTime;
    }

    /**
     * Called on custom deserialization: registers the extension factory again and rebuilds the
     * transient pedsView over the restored pedSet.
     */
    public void readCustomData( ObjectInputStream stream ) {
        PedExtensionFactory.register2();
        // initialize set view
        pedsView = Collections.unmodifiableSet( pedSet );
    }

    /**
     * Listens group events
     */
    private final class GroupEventListener implements PedGroupListener, Serializable {
        private static final long serialVersionUID = 1L;
        private PedSettings owner;

        /**
         * Each listener method forwards to the matching on* callback of the owning settings;
         * onSegmentChanged passes on the formation enum of each PedFormation.
         */
        @Override
        public final void onGroupStarted( PedGroup group ) {
            owner.onGroupAssembled( group  );
        }

        @Override
        public final void onGroupEnded( PedGroup group ) {
            owner.onGroupDisassembled( group );
        }

        @Override
        public final void onLeaderChanged( PedGroup group, Agent previous, Agent current ) {
            owner.onGroupLeaderChanged( group, previous, current );
        }

        @Override
        public final void onMemberJoined( PedGroup group, Agent member ) {
            owner.onGroupMemberAdded( group, member );
        }

        @Override
        public final void onMemberLeft( PedGroup group, Agent member ) {
            owner.onGroupMemberRemoved( group, member );
        }

        @Override
        public final void onSegmentChanged( PedGroup group, PedFormation previous, PedFormation current ) {
            // Both previous and current must be non-null, since getFormation is called on each.
            owner.onGroupFormationChanged( group, previous.getFormation(  ), current.getFormation(  ));
        }

        /**
         * The owner is the enclosing PedSettings. setupFields creates the listener and
         * loadSettings registers it with the group manager.
         */
        private GroupEventListener() {
            owner = PedSettings.this;
        }
    }

    /**
     * Fills the SETTINGS template with the full name, the pedestrian and group counts, timeStep
     * and animationScale.
     */
    @Override
    public String toString() {
        return PedEnums.ParameterName.SETTINGS.formatMessage(
                getFullName(  ),
                getPeds(  ).size(  ),
                getGroups(  ).size(  ),
                timeStep,
                animationScale
        );
    }

    /**
     * The two section labels share a bold size-16 font, and the three counters share a plain
     * size-8 font.
     */
    @AnyLogicInternalCodegenAPI
    protected final static Font _ParametersLabel_Font = new Font( "SansSerif", Font.BOLD, 16 );

    @AnyLogicInternalCodegenAPI
    protected final static Font _FunctionsLabel_Font = _ParametersLabel_Font;

    @AnyLogicInternalCodegenAPI
    protected final static Font _textSize_Font = new Font( "SansSerif", Font.PLAIN, 8 );

    @AnyLogicInternalCodegenAPI
    protected final static Font _textSize1_Font = _textSize_Font;

    @AnyLogicInternalCodegenAPI
    protected final static Font _textSize2_Font = _textSize_Font;

    @AnyLogicInternalCodegenAPI
    private final static long serialVersionUID = -9211933740205256503L;

    /**
     * Shape ids used by the switch methods below. Ids 2 and 3 are the labels, 4 to 7 are the
     * dynamic icon shapes, 8 to 11 are the persistent icon shapes, and 12 is the next free id.
     */
    @AnyLogicInternalCodegenAPI
    protected final static int _ParametersLabel = 2;
    @AnyLogicInternalCodegenAPI
    protected final static int _FunctionsLabel = 3;
    protected final static int textSize = 4;
    protected final static int clickSensitiveArea = 5;
    protected final static int textSize1 = 6;
    protected final static int textSize2 = 7;
    @AnyLogicInternalCodegenAPI
    protected final static int _polyline2 = 8;
    @AnyLogicInternalCodegenAPI
    protected final static int _polyline = 9;
    @AnyLogicInternalCodegenAPI
    protected final static int _oval2 = 10;
    @AnyLogicInternalCodegenAPI
    protected final static int _oval1 = 11;
    @AnyLogicInternalCodegenAPI
    protected final static int _SHAPE_NEXT_ID_xjal = 12;
    /**
     * Content of group 0: the parent's content joined with the two label ids.
     */
    @AnyLogicInternalCodegenAPI
    protected final static int[] _presentation_content = joinArrays_xjal( false, false, PedBlock_xjal._presentation_content, new int[]{ 2, 3 } );

    /**
     * Holds 29 x offsets of the frame outline, paired by index with the y and z arrays; the count
     * matches the 29 points passed in initShapes.
     */
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline2_pointsDX_xjal() {
        return new double[] { 0.0, -0.4722222222222222, 1.4166666666666667, 2.8333333333333335, 4.722222222222222, 2.8333333333333335, 3.208333333333334, 2.583333333333334, 3.083333333333334, 1.583333333333334, 0.9444444444444444, -0.4722222222222222, 0.0, -2.8333333333333335, -2.361111111111111, -4.25, -5.666666666666667, -7.555555555555555, -5.666666666666667, -6.138888888888889, -8.5, -8.5, -6.138888888888889, -5.194444444444445, -7.083333333333333, -5.194444444444445, -3.7777777777777777, -2.361111111111111, -2.8333333333333335 };
    }

    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline2_pointsDY_xjal() {
        return new double[] { 0.0, 2.361111111111111, 3.3055555555555554, 1.4166666666666667, 3.3055555555555554, 4.722222222222222, 5.708333333333336, 7.083333333333336, 8.333333333333336, 10.083333333333336, 11.333333333333334, 11.805555555555555, 14.166666666666666, 14.166666666666666, 11.805555555555555, 10.86111111111111, 12.75, 10.86111111111111, 9.444444444444445, 8.027777777777779, 8.5, 5.666666666666667, 6.138888888888889, 4.25, 2.8333333333333335, 0.9444444444444444, 2.8333333333333335, 2.361111111111111, 0.0 };
    }

    /**
     * The z offsets are all zero, so the outline lies flat.
     */
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline2_pointsDZ_xjal() {
        return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    }

    /**
     * Holds 12 offsets of the icon outline, matching the point count passed for it in initShapes.
     */
    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDX_xjal() {
        return new double[] { 0.0, 2.0, 3.0, 1.0, 1.0, 0.0, -2.0, -3.0, -3.0, -5.0, -4.0, -2.0 };
    }

    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDY_xjal() {
        return new double[] { 0.0, 2.0, 5.0, 6.0, 9.0, 10.0, 10.0, 9.0, 6.0, 5.0, 2.0, 0.0 };
    }

    @AnyLogicInternalCodegenAPI
    protected final static double[] _polyline_pointsDZ_xjal() {
        return new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
    }

    /**
     * A click inside clickSensitiveArea is consumed with no further action; other ids go to the
     * parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onShapeClick(int id, int shapeIndex, double xClick, double yClick) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return true;
            default:
                return super.onShapeClick(id, shapeIndex, xClick, yClick);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public int[] getShapeGroupContent(int id) {
        switch( id ) {
            case 0:
                return _presentation_content;
            default:
                return super.getShapeGroupContent(id);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape(int id) {
        switch( id ) {
            case 4: // textSize
                return "textSize";
            case 5: // clickSensitiveArea
                return "clickSensitiveArea";
            case 6: // textSize1
                return "textSize1";
            case 7: // textSize2
                return "textSize2";
            default:
                return super.getNameOfShape(id);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public ShapeType getShapeType(int id) {
        switch( id ) {
            case 4: // textSize
                return ShapeType.SHAPE_TEXT;
            case 5: // clickSensitiveArea
                return ShapeType.SHAPE_ROUNDED_RECTANGLE;
            case 6: // textSize1
                return ShapeType.SHAPE_TEXT;
            case 7: // textSize2
                return ShapeType.SHAPE_TEXT;
            default:
                return super.getShapeType(id);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeX(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return 0.0;
            case 5: // clickSensitiveArea
                return -15.0;
            case 6: // textSize1
                return 0.0;
            case 7: // textSize2
                return 0.0;
            default:
                return super.getShapeX(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeY(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return 10.0;
            case 5: // clickSensitiveArea
                return -15.0;
            case 6: // textSize1
                return 10.0;
            case 7: // textSize2
                return 20.0;
            default:
                return super.getShapeY(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeLineColor(int id, int shapeIndex) {
        // The click area's outline is red only while errorStatus is set; otherwise it has no line
        // color.
        switch( id ) {
            case 5: // clickSensitiveArea
                if ( errorStatus ) return UtilitiesColor.red;
                return null;
            default:
                return super.getShapeLineColor(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Color getShapeFillColor(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return UtilitiesColor.royalBlue;
            case 6: // textSize1
                return UtilitiesColor.royalBlue;
            case 7: // textSize2
                return UtilitiesColor.royalBlue;
            default:
                return super.getShapeFillColor(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public LineStyle getShapeLineStyle(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return LINE_STYLE_SOLID;
            default:
                return super.getShapeLineStyle(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeLineWidth(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return 2.0;
            default:
                return super.getShapeLineWidth(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeWidth(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return 30.0;
            default:
                return super.getShapeWidth(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeHeight(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return 30.0;
            default:
                return super.getShapeHeight(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusX(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return 5.0;
            default:
                return super.getShapeRadiusX(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public double getShapeRadiusY(int id, int shapeIndex) {
        switch( id ) {
            case 5: // clickSensitiveArea
                return 5.0;
            default:
                return super.getShapeRadiusY(id, shapeIndex);
        }
    }
    /**
     * textSize and textSize1 both show the pedestrian count and textSize2 shows the group count,
     * all read fresh each time the engine asks.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getShapeText(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return format( pedSet.size( ));
            case 6: // textSize1
                return format( pedSet.size( ));
            case 7: // textSize2
                return format( getGroups(  ).size( ));
            default:
                return super.getShapeText(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public Font getShapeFont(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return _textSize_Font;
            case 6: // textSize1
                return _textSize1_Font;
            case 7: // textSize2
                return _textSize2_Font;
            default:
                return super.getShapeFont(id, shapeIndex);
        }
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public TextAlignment getShapeTextAlignment(int id, int shapeIndex) {
        switch( id ) {
            case 4: // textSize
                return ALIGNMENT_CENTER;
            case 6: // textSize1
                return ALIGNMENT_CENTER;
            case 7: // textSize2
                return ALIGNMENT_CENTER;
            default:
                return super.getShapeTextAlignment(id, shapeIndex);
        }
    }
    /**
     * Each fill helper clears the fill while pedSet is empty and sets a color otherwise, the same
     * rule the shape subclasses apply in updateDynamicProperties.
     */
    @AnyLogicInternalCodegenAPI
    private void updateFrameFill( ShapePolyLine shape ) {
        shape.setFillColor( pedSet.size( ) == 0 ? null : UtilitiesColor.gainsboro );
    }
    @AnyLogicInternalCodegenAPI
    private void updateIconFill( ShapePolyLine shape ) {
        shape.setFillColor( pedSet.size( ) == 0 ? null : UtilitiesColor.yellowGreen );
    }
    @AnyLogicInternalCodegenAPI
    private void updateDotFill( ShapeOval shape ) {
        shape.setFillColor( pedSet.size( ) == 0 ? null : UtilitiesColor.yellowGreen );
    }

    private ShapeText parametersLabel;
    private ShapeText functionsLabel;
    private ShapePolyLine _settings_frame;
    private ShapePolyLine _settings_icon;
    private ShapeOval _icon_dot;
    private ShapeOval _icon_pedMark;

    /**
     * Builds the persistent shapes on each construction. The two gray labels sit at (70, 60) and
     * (370, 60). The frame, icon and dot are subclasses that recolor themselves from pedSet, and
     * the last one is a plain white oval.
     */
    @AnyLogicInternalCodegenAPI
    private void initShapes(  ) {
        parametersLabel =
                new ShapeText( SHAPE_DRAW_2D, false, 70, 60, 0, 0,
                        UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
        functionsLabel =
                new ShapeText( SHAPE_DRAW_2D, false, 370, 60, 0, 0,
                        UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
        _settings_frame =
                new PedSettingsFrameLine( this, SHAPE_DRAW_2D, true,
                        1.416666666666666, -7.083333333333336, 0.0,
                        UtilitiesColor.gray, UtilitiesColor.gainsboro, 29,
                        _polyline2_pointsDX_xjal(  ), _polyline2_pointsDY_xjal(  ),
                        _polyline2_pointsDZ_xjal(  ), true, 10.0, 1.0, LINE_STYLE_SOLID );
        _settings_icon =
                new PedSettingsIconLine( this, SHAPE_DRAW_2D, true,
                        7, 1, 0.0,
                        UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 12,
                        _polyline_pointsDX_xjal(  ), _polyline_pointsDY_xjal(  ),
                        _polyline_pointsDZ_xjal(  ), false, 10.0, 1.0, LINE_STYLE_SOLID );
        _icon_dot =
                new PedSettingsDotOval( this, SHAPE_DRAW_2D, true,
                        6, 0, 0, 0, UtilitiesColor.darkOliveGreen, UtilitiesColor.yellowGreen, 2, 2, 10.0, 1.0, LINE_STYLE_SOLID );
        _icon_pedMark =
                new ShapeOval( SHAPE_DRAW_2D, true,
                        0, 0, 0, 0, UtilitiesColor.gray, UtilitiesColor.white, 2.361111111111111, 2.361111111111111, 10.0, 1.0, LINE_STYLE_SOLID );
    }

    @AnyLogicInternalCodegenAPI
    private static void onShapesHook(  ) {
    }

    /**
     * Maps ids 2 and 3 to the labels and ids 8 to 11 to the shapes built in initShapes.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public Object getPersistentShape(int id) {
        switch( id ) {
            case 2: // _ParametersLabel
                return parametersLabel;
            case 3: // _FunctionsLabel
                return functionsLabel;
            case 8: // _polyline2
                return _settings_frame;
            case 9: // _polyline
                return _settings_icon;
            case 10: // _oval2
                return _icon_dot;
            case 11: // _oval1
                return _icon_pedMark;
            default:
                return super.getPersistentShape(id);
        }
    }
    /**
     * Tests the shape against each persistent shape in turn. An exception during the matching
     * returns null instead of falling back to the parent.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public String getNameOfShape_xjal(Object shape) {
        if (shape==null) return null;
        String name;
        try {
            if ((name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel"))!=null) return name;
            if ((name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel"))!=null) return name;
            if ((name = checkNameOfShape_xjal(shape, _settings_frame, "polyline2"))!=null) return name;
            if ((name = checkNameOfShape_xjal(shape, _settings_icon, "polyline"))!=null) return name;
            if ((name = checkNameOfShape_xjal(shape, _icon_dot, "oval2"))!=null) return name;
            if ((name = checkNameOfShape_xjal(shape, _icon_pedMark, "oval1"))!=null) return name;
        } catch (Exception e) {
            return null;
        }
        return super.getNameOfShape_xjal(shape);
    }
    /**
     * Draws the same parameter column as drawModelElements, with every entry skipped in simple
     * mode.
     */
    @AnyLogicInternalCodegenAPI
    private void drawErrorStatus(com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean simpleMode) {
        if (!simpleMode)
            drawParameter(panel, g, 100, 100, 10, 0, "timeStep", this.timeStep, 0);
        if (!simpleMode)
            drawParameter(panel, g, 100, 120, 10, 0, "animationScale", this.animationScale, 0);
        if (!simpleMode)
            drawParameter(panel, g, 100, 150, 10, 0, "allowPedestrianSelectionByClick", this.allowPedestrianSelectionByClick, 0);
        if (!simpleMode)
            drawParameter(panel, g, 100, 180, 10, 0, "onPedSelected", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 200, 10, 0, "onPedDeselected", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 230, 10, 0, "onGroupAssembled", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 250, 10, 0, "onGroupDisassembled", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 270, 10, 0, "onGroupLeaderChanged", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 290, 10, 0, "onGroupFormationChanged", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 310, 10, 0, "onGroupMemberAdded", null, 4096);
        if (!simpleMode)
            drawParameter(panel, g, 100, 330, 10, 0, "onGroupMemberRemoved", null, 4096);
    }
    /**
     * Draws the function column at x = 400, with every entry skipped in simple mode.
     */
    @AnyLogicInternalCodegenAPI
    private void drawFunctions(com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean simpleMode) {
        if (!simpleMode)
            drawFunction(panel, g, 400, 150, 10, 0, "getPeds");
        if (!simpleMode)
            drawFunction(panel, g, 400, 220, 10, 0, "selectPed");
        if (!simpleMode)
            drawFunction(panel, g, 400, 200, 10, 0, "getSelectedPed");
        if (!simpleMode)
            drawFunction(panel, g, 400, 240, 10, 0, "deselectPed");
        if (!simpleMode)
            drawFunction(panel, g, 400, 100, 10, 0, "pixelsToMeters");
        if (!simpleMode)
            drawFunction(panel, g, 400, 120, 10, 0, "metersToPixels");
        if (!simpleMode)
            drawFunction(panel, g, 400, 170, 10, 0, "getGroups");
        if (!simpleMode)
            drawFunction(panel, g, 400, 270, 10, 0, "countPeds");
        if (!simpleMode)
            drawFunction(panel, g, 400, 290, 10, 0, "countGroups");
    }
    @Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements(com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean publicOnly, boolean isSuccessor) {
        // The superclass always receives isSuccessor = true. Parameters are drawn in a column at
        // x = 100 and functions in a column at x = 400.
        super.drawModelElements(panel, g, publicOnly, true);
        // Every entry is hidden when publicOnly is set. Rows for callbacks pass a null value,
        // while the three parameter rows pass the current field values.
        if (!publicOnly)
            drawParameter(panel, g, 100, 100, 10, 0, "timeStep", this.timeStep, 0);
        if (!publicOnly)
            drawParameter(panel, g, 100, 120, 10, 0, "animationScale", this.animationScale, 0);
        if (!publicOnly)
            drawParameter(panel, g, 100, 150, 10, 0, "allowPedestrianSelectionByClick", this.allowPedestrianSelectionByClick, 0);
        if (!publicOnly)
            drawParameter(panel, g, 100, 180, 10, 0, "onPedSelected", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 200, 10, 0, "onPedDeselected", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 230, 10, 0, "onGroupAssembled", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 250, 10, 0, "onGroupDisassembled", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 270, 10, 0, "onGroupLeaderChanged", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 290, 10, 0, "onGroupFormationChanged", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 310, 10, 0, "onGroupMemberAdded", null, 4096);
        if (!publicOnly)
            drawParameter(panel, g, 100, 330, 10, 0, "onGroupMemberRemoved", null, 4096);
        if (!publicOnly)
            drawFunction(panel, g, 400, 150, 10, 0, "getPeds");
        if (!publicOnly)
            drawFunction(panel, g, 400, 220, 10, 0, "selectPed");
        if (!publicOnly)
            drawFunction(panel, g, 400, 200, 10, 0, "getSelectedPed");
        if (!publicOnly)
            drawFunction(panel, g, 400, 240, 10, 0, "deselectPed");
        if (!publicOnly)
            drawFunction(panel, g, 400, 100, 10, 0, "pixelsToMeters");
        if (!publicOnly)
            drawFunction(panel, g, 400, 120, 10, 0, "metersToPixels");
        if (!publicOnly)
            drawFunction(panel, g, 400, 170, 10, 0, "getGroups");
        if (!publicOnly)
            drawFunction(panel, g, 400, 270, 10, 0, "countPeds");
        if (!publicOnly)
            drawFunction(panel, g, 400, 290, 10, 0, "countGroups");
    }
    /**
     * Hit-tests the three parameter rows in order and opens an inspector for the first hit,
     * returning true. It returns false when nothing is hit or in simple mode.
     */
    @AnyLogicInternalCodegenAPI
    private boolean clickErrorStatus(com.xj.anylogic.engine.presentation.Panel panel, double xClick, double yClick, boolean simpleMode) {
        if (!simpleMode && modelElementContains(xClick, yClick, 100.0, 100.0)) {
            panel.addInspect(100.0, 100.0, this, "timeStep");
            return true;
        }
        if (!simpleMode && modelElementContains(xClick, yClick, 100.0, 120.0)) {
            panel.addInspect(100.0, 120.0, this, "animationScale");
            return true;
        }
        if (!simpleMode && modelElementContains(xClick, yClick, 100.0, 150.0)) {
            panel.addInspect(100.0, 150.0, this, "allowPedestrianSelectionByClick");
            return true;
        }
        return false;
    }
    /**
     * Applies the same hit test to the three parameter rows: a hit opens the inspector and stops
     * there. Any other click goes to the parent with isSuccessor set to true.
     */
    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt(com.xj.anylogic.engine.presentation.Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
        boolean gotClick = false;
        if (!gotClick && !publicOnly && modelElementContains(x, y, 100.0, 100.0)) {
            panel.addInspect(100.0, 100.0, this, "timeStep");
            gotClick = true;
        }
        else if (!gotClick && !publicOnly && modelElementContains(x, y, 100.0, 120.0)) {
            panel.addInspect(100.0, 120.0, this, "animationScale");
            gotClick = true;
        }
        else if (!gotClick && !publicOnly && modelElementContains(x, y, 100.0, 150.0)) {
            panel.addInspect(100.0, 150.0, this, "allowPedestrianSelectionByClick");
            gotClick = true;
        }
        if ( gotClick ) {
            return true;
        }
        return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
    }
    /**
     * Engine constructor: builds the shapes and, only when PedSettings itself is the top-level
     * class, creates the shape manager, group manager and SFM process through
     * instantiateBaseStructure_xjal.
     */
    public PedSettings(Engine engine, Agent owner, AgentList<? extends PedSettings> parentList) {
        super(engine, owner, parentList);
        initShapes();
        if( isTopLevelClass_xjal(PedSettings.class)) {
            instantiateBaseStructure_xjal(  );
        }
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void onOwnerChanged_xjal() {
        super.onOwnerChanged_xjal();
    }

    @AnyLogicInternalCodegenAPI
    @Override
    public void instantiateBaseStructure_xjal() {
        // Builds the parent's structure first, then the three sub-agents, which create()
        // initializes later.
        super.instantiateBaseStructure_xjal();
        shapeManager_xjal = instantiate_shapeManager_xjal_xjal();
        groupManager_xjal = instantiate_groupManager_xjal_xjal();
        algorithmSFMProcess_xjal = instantiate_algorithmSFMProcess_xjal_xjal();
    }
    @AnyLogicInternalCodegenAPI
    private static void onConstructHook(  ) {
    }

    /**
     * The no-argument constructor builds only the shapes; it does not instantiate the sub-agents.
     */
    public PedSettings(  ) {
        super(  );
        initShapes();
    }

    /**
     * Assigns the three fields directly, so no setter runs and no run-time change error is raised.
     */
    public PedSettings( double timeStep, double animationScale, boolean allowPedestrianSelectionByClick ) {
        super(  );
        initShapes();
        markParametersAreSet(  );
        this.timeStep = timeStep;
        this.animationScale = animationScale;
        this.allowPedestrianSelectionByClick = allowPedestrianSelectionByClick;
    }

    /**
     * The order matters. setupFields runs before the sub-agents are set up. Each sub-agent gets
     * its links or defaults before its own create(). Grounds already in the list are set up and
     * created after the managers. onCreate runs only for the top-level class.
     */
    @AnyLogicInternalCodegenAPI
    @Override
    public void create() {
        super.create();
        final int i0_xjal = 0;
        setupFields();
        // The icon's content is the dynamic shape ids 4 to 7 plus the four persistent shapes built
        // in initShapes.
        iconShape.initialize_xjal(false, true, new Object[]{ 4, 5, 6, 7, _settings_frame, _settings_icon, _icon_dot, _icon_pedMark });
        bindShapeManager( shapeManager_xjal );
        createShapeManager( shapeManager_xjal );
        initGroupManager( groupManager_xjal );
        createGroupManager( groupManager_xjal );
        initSfmProcess( algorithmSFMProcess_xjal );
        createSfmProcess( algorithmSFMProcess_xjal );
        for ( int i = 0; i < pedGrounds_xjal.size(); i++ ) {
            initPedGround( pedGrounds_xjal.get( i ));
            createPedGround( pedGrounds_xjal.get( i ));
        }
        setupInitialConditions_xjal(PedSettings.class);
        if( isTopLevelClass_xjal(PedSettings.class)) {
            onCreate();
        }
    }

    /**
     * Starts the step event, then each ground, the two managers and the SFM process. onStartup,
     * which validates the blocks and loads the settings, follows only for the top-level class.
     */
    @AnyLogicInternalCodegenAPI
    @Override
    public void start() {
        super.start();
        stepEvent.start(  );
        for( final Agent ped : pedGrounds_xjal ){
            ped.start(  );
        }
        shapeManager_xjal.start(  );
        groupManager_xjal.start(  );
        algorithmSFMProcess_xjal.start(  );
        if( isTopLevelClass_xjal(PedSettings.class)) {
            onStartup();
        }
    }

    /**
     * Runs setupFields again, so the transient view and a fresh counter, listener and path state
     * also exist on this path.
     */
    @AnyLogicInternalCodegenAPI
    @Override
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        setupFields();
    }

    /**
     * Resets the per-run state: a new view over pedSet, a new id counter, a new group listener and
     * no shown path.
     */
    @AnyLogicInternalCodegenAPI
    private void setupFields(  ) {
        pedsView = Collections.unmodifiableSet(  pedSet   );
        idSource = new SequenceCounter();
        groupListener = new GroupEventListener();
        pathDescriptor = null;
    }

    @Override
    public List<Object> getEmbeddedObjects() {
        // Starts from the parent's list, or a new one when the parent returns null, then adds the
        // three sub-agents and the ground list.
        List<Object> lst = super.getEmbeddedObjects();
        if (lst==null) lst = new LinkedList<Object>();
        lst.add( shapeManager_xjal );
        lst.add( groupManager_xjal );
        lst.add( pedGrounds_xjal );
        lst.add( algorithmSFMProcess_xjal );

        return lst;
    }

    @Override
    public AgentList<? extends PedSettings> getPopulation() {
        return (AgentList<? extends PedSettings>)super.getPopulation();
    }

    @Override
    public List<? extends PedSettings> agentsInRange( double x ) {
        return (List<? extends PedSettings>)super.agentsInRange( x );
    }

    /**
     * The step event, the sub-agents and the grounds are destroyed before the parent's own
     * destruction runs.
     */
    @AnyLogicInternalCodegenAPI
    @Override
    public void onDestroy() {
        stepEvent.onDestroy(  );
        shapeManager_xjal.onDestroy(  );
        groupManager_xjal.onDestroy(  );
        for( final Agent ped : pedGrounds_xjal ){
            ped.onDestroy(  );
        }
        algorithmSFMProcess_xjal.onDestroy(  );
        super.onDestroy();
    }

    /**
     * Checks the block counts in the startup configuration first; if the check fails, the error is
     * reported and loadSettings does not run.
     */
    @Override
    public final void onStartup() {
        try {
            PedBlockValidator.INSTANCE.checkBlockCounts( getStartupConfig( ));
            loadSettings();
        } catch( PedBlockValidator.ValidationException exception ) {
            error( exception.getMessage(  ));
        }
    }

    @Override
    public void onCreate() {
        // check duplicate Settings
        final BlockRegistry config = getStartupConfig(  );
        // Raises an error when the startup registry already holds a settings block at this point,
        // which is before the parent's onCreate runs.
        if ( config.getSettings(  ) != null ){
            error( PedEnums.ErrorMessage.MORE_THAN_ONE_SETTINGS_ON_DIAGRAM.getMessage2(  ));
        }
        super.onCreate();

    }

    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // groundMap is transient, so it is rebuilt from the restored grounds after
        // deserialization; getOrCreateGround adds any further grounds on demand.
        groundMap = new LinkedHashMap<>();
        // Each restored ground is keyed by its ground field, so groundMap matches pedGrounds_xjal
        // after loading.
        for( PedGround_xjal ped : pedGrounds_xjal ) {
            groundMap.put( ped.ground, ped );
        }
    }
}
