package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.pedestrian.PedConstants.GroupFormation;
import com.xj.anylogic.libraries.pedestrian.PedConstants.GroupingMode;
import com.xj.anylogic.libraries.pedestrian.PedConstants.ServiceGroupBehaviorType;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents grouping of agents that enter it in a group (possibly of a single member) or join to other
 * agents that entered earlier. Leader of the group is the agent that entered first.
 * <p>
 * Depending on the grouping mode, either the group is assembled by the user defined functions (custom mode), or
 * the rules for the group are determined at the time of creation of the group (size, timeout or time gap).
 * The group is grown one member at a time.
 */
public class PedGroupAssemble_xjal<T extends Agent> extends PedBlock_xjal {

    // --- PARAMETERS FOR MODEL USAGE ---

    /**
     * This parameter defines how the agents are assembled into groups upon entering in the block, e.g. in a simple way
     * after a certain number of members in the group or after certain predefined simulation time.
     */
    public GroupingMode groupingMode;

    /**
     * How the group members takes their positions relative to Leader.
     */
    public GroupFormation groupFormation;

    /**
     * Defines how the group is served as a whole; applied to each assembled group.
     */
    public ServiceGroupBehaviorType serviceGroupBehavior;

    /**
     * Solid cancelling setting applied to each assembled group.
     */
    public boolean solidCancelling;


    // --- MODEL USAGE PARAMETERS VALUES CONSTANTS ---

    public static final GroupFormation GROUP_FORMATION_SWARM = GroupFormation.SWARM;

    public static final GroupFormation GROUP_FORMATION_CHAIN = GroupFormation.CHAIN;

    public static final GroupFormation GROUP_FORMATION_FRONT = GroupFormation.FRONT;

    public static final GroupingMode GROUPING_MODE_SIZE_REACHED = GroupingMode.SIZE_REACHED;

    public static final GroupingMode GROUPING_MODE_TIMEOUT = GroupingMode.TIMEOUT;

    public static final GroupingMode GROUPING_MODE_TIME_GAP = GroupingMode.TIME_GAP;

    public static final GroupingMode GROUPING_MODE_MANUAL = GroupingMode.CUSTOM;

    public static final ServiceGroupBehaviorType SGB_INDIVIDUAL_SERVING = ServiceGroupBehaviorType.INDIVIDUAL_SERVING;

    public static final ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE = ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE;

    public static final ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA = ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;


    // number of groups created thus far
    private long groupsCreated;

    // ================================================== STATISTICS ==================================================

    /**
     * @return a number of created groups thus far.
     */
    protected long countGroups() {
        return this.groupsCreated;
    }

    // ==================================================================================================================


	@AnyLogicInternalCodegenAPI
    public GroupingMode _groupingMode_DefaultValue_xjal() {
		return GROUPING_MODE_SIZE_REACHED;
	}
    
    public void set_groupingMode(GroupingMode val) {
        // onChange runs only when the value actually differs, and setting the same value again
        // does nothing.
        if(val!=groupingMode) {
            groupingMode = val;
            onChange();
        }
    }

    private void onGroupingModelChanged() {
    }
    
    @AnyLogicInternalCodegenAPI
    private static void getTopBlock() {
    }

	/**
	 * exponential takes a rate, so 300 per hour gives a mean of 12 seconds between draws.
	 */
	public double groupingTimeout() { 
		return exponential(300/hour());
	}
	
	public double groupingTimeGap() { 
		// The gap is expressed through second(), so it stays 2 seconds whatever the model time
		// unit is.
		return 2*second();
	}
    
	public int groupSize(T agent) { 
		// Both bounds are inclusive, so the size is 2 or 3.
		return uniform_discr(2, 3) ;
	}

    /**
     * Custom grouping mode: returns true if adding of an agent to the group completes the assembling of that group.
     * It is called after each agent added to the group.
     *
     * @param group     The assembly group.
     * @param firstAgent     The first (leader) agent in the group
     * @param size     The current size of the group.
     * @return true if this group assembly is considered complete and false otherwise
     */
    public boolean isGroupCreated(PedGroup group, T firstAgent, int size) {
        return true;
    }

	@AnyLogicInternalCodegenAPI
    public GroupFormation _groupFormation_DefaultValue_xjal() {
		return GROUP_FORMATION_SWARM;
	}

    public void set_groupFormation( GroupFormation newValue ) {
        if( newValue != groupFormation ) {
            groupFormation = newValue;
            onChange();
        }
    }

    private void onGroupFormationChanged() {
    }

    @AnyLogicInternalCodegenAPI
    private static void initGroupFormationStatics() {
    }

	@AnyLogicInternalCodegenAPI
	public ServiceGroupBehaviorType _serviceGroupBehavior_DefaultValue_xjal() {
		return SGB_INDIVIDUAL_SERVING;
	}

    public void set_serviceGroupBehavior( ServiceGroupBehaviorType newValue ) {
        if( newValue != serviceGroupBehavior ) {
            serviceGroupBehavior = newValue;
            onChange();
        }
    }

    private void onServiceBehaviorChanged() {
    }

    @AnyLogicInternalCodegenAPI
    private static void initServiceGroupBehaviorStatics() {
    }

	@AnyLogicInternalCodegenAPI
	public boolean _solidCancelling_DefaultValue_xjal() {
		return true;
	}

    public void set_solidCancelling( boolean newValue ) {
        if( newValue != solidCancelling ) {
            solidCancelling = newValue;
            onChange();
        }
    }

    private void onSolidCancellingChanged() {
    }

    @AnyLogicInternalCodegenAPI
    private static void initSolidCancellingStatics() {
    }

    @Override
    public void setParametersToDefaultValues() {
        // The parent's defaults are applied first, then this block's four parameters.
        super.setParametersToDefaultValues();
        groupingMode = _groupingMode_DefaultValue_xjal();
        groupFormation = _groupFormation_DefaultValue_xjal();
        serviceGroupBehavior = _serviceGroupBehavior_DefaultValue_xjal();
        solidCancelling = _solidCancelling_DefaultValue_xjal();
    }

    @Override
    public boolean setParameter( String name, Object value, boolean callOnChange ) {
        if ("groupingMode".equals(name)) {
            if (callOnChange) {
                set_groupingMode((GroupingMode) value);
            } else {
                groupingMode = (GroupingMode) value;
            }
            return true;
        }
        if ("groupFormation".equals(name)) {
            if (callOnChange) {
                set_groupFormation((GroupFormation) value);
            } else {
                groupFormation = (GroupFormation) value;
            }
            return true;
        }
        if ("serviceGroupBehavior".equals(name)) {
            if (callOnChange) {
                set_serviceGroupBehavior((ServiceGroupBehaviorType) value);
            } else {
                serviceGroupBehavior = (ServiceGroupBehaviorType) value;
            }
            return true;
        }
        if ("solidCancelling".equals(name)) {
            if (callOnChange) {
                set_solidCancelling((Boolean) value);
            } else {
                solidCancelling = (Boolean) value;
            }
            return true;
        }
        return super.setParameter(name, value, callOnChange);
    }

    /**
     * Create new grouping state for current agent assemble block.
     */
    private GroupingState createState(PedGroup group) {
        GroupingState gs = new GroupingState(group);
        switch (groupingMode) {
            case SIZE_REACHED:
                // The size is drawn once per group, with the leader as the argument. Zero or less
                // is reported as an error.
                gs.sizeLimit = groupSize((T) group.getLeader());
                if(gs.sizeLimit <= 0) {
                	error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("groupSize", 0));
                }
                break;
            case TIMEOUT:
                gs.timeout = groupingTimeout();
                // Only a negative value is reported, so a timeout of exactly 0 passes this check.
                if(gs.timeout < 0) {
                	error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("groupingTimeout", 0));
                }
                break;
            case TIME_GAP:
                gs.timeGap = groupingTimeGap();
                if(gs.timeGap < 0) {
                	error(PedEnums.ErrorMessage.PARAMETER_MUST_BE_GREATHER_THAN.formatMessage("groupingTimeGap", 0));
                }
                break;
            case CUSTOM:
                // addPed handles custom mode without creating a state, so this branch is not
                // reached from there.
                throw new RuntimeException();
            default:
                break;
        }
        return gs;
    }

    /**
     * Create a group on the first member
     * @param firstAgent is the agent who initiated the pedestrian group
     */
    private PedGroup assembleGroup(T firstAgent) {

    	// Each group gets its own formation object from the current groupFormation value.
    	final PedFormation formation = groupFormation.createBehavior();
    	//create pedestrian group and append a first member
        PedGroup group = getSettings().getGroupManager().assemble(Collections.singleton(firstAgent) , firstAgent, formation);

        // The service behaviour and cancelling settings are copied into the group when it is
        // created. Changing the parameters later does not affect groups that already exist.
        group.setServiceGroupBehavior(serviceGroupBehavior);
        group.setSolidCancelling(solidCancelling);
        
        return group;
	}

    /**
     * Make virtual function call to inform the group creation
     * @param group is pedestrian group object
     */
    private void beginGrouping(PedGroup group) {
    	onBeginGrouping(group, (T) group.getLeader());
    	// counted for countGroups()
    	groupsCreated++;
    }

    /**
     * Make virtual function call to inform the end of group creation
     * @param group is pedestrian group object
     */
    private void endGrouping(PedGroup group) {
    	onEndGrouping(group, (T) group.getLeader());
    }

    static void possibleRootAgentG() {
    }

    /**
     * Add an agent to the group
     */
    private void addMember(PedGroup group, T joiningAgent) {
		getSettings().getGroupManager().addPed(group, joiningAgent);
	}

    static void initGroupingStatics() {
    }

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	@AnyLogicInternalCodegenAPI
  	protected static final Font _ParametersLabel_Font = new Font("SansSerif", Font.BOLD, 16);
  	
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel_Font = _ParametersLabel_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel_Font = _ParametersLabel_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final Font _EventsLabel_Font = _ParametersLabel_Font;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 2;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 3;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 4;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _EventsLabel = 5;
	
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 6;
	
	/**
	 * This block's four label ids are appended to the presentation content inherited from
	 * PedBlock_xjal.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = 
		joinArrays_xjal(false, false, PedBlock_xjal._presentation_content, 
		new int[] {
			_ParametersLabel, 
			_FunctionsLabel, 
			_VariablesLabel, 
			_EventsLabel
		});
	
  	private ShapeText parametersLabel;
  	private ShapeText functionsLabel;
  	private ShapeText variablesLabel;
  	private ShapeText eventsLabel;
	
	@AnyLogicInternalCodegenAPI
  	private static final long serialVersionUID = -6725559533546405465L;



	//========================================================
	//           EVENTS FOR GROUPING
	//========================================================

	/**
	 * These timeout events complete the current group in the timeout and time gap grouping modes
	 */
    public EventTimeout groupingTimeoutEvent = new EventTimeout(this);
    public EventTimeout groupingTimeGapEvent = new EventTimeout(this);

    @Override
	@AnyLogicInternalCodegenAPI
    public String getNameOf( EventTimeout event )
    {
        if(event == groupingTimeoutEvent ) {
        	return "groupingTimeoutEvent";
        } else if(event == groupingTimeGapEvent) {
        	return "groupingTimeGapEvent";
        }
        return super.getNameOf( event );
    }
    
    @Override
	@AnyLogicInternalCodegenAPI
    public EventTimeout.Mode getModeOf( EventTimeout event )
    {
        if( event == groupingTimeoutEvent || event == groupingTimeGapEvent) {
        	return EVENT_TIMEOUT_MODE_USER;
        }
        return super.getModeOf( event );
    }
    
    @Override
	@AnyLogicInternalCodegenAPI
    public double getFirstOccurrenceTime( EventTimeout event )
    {
        // Both events use user mode and a first occurrence of 0. They fire only after addPed
        // restarts them, each time with the interval taken from the current state.
        if( event == groupingTimeoutEvent || event == groupingTimeGapEvent ) {
        	return 0;
        }
        return super.getFirstOccurrenceTime( event );
    }
    
    @Override
	@AnyLogicInternalCodegenAPI
    public double evaluateTimeoutOf( EventTimeout event )
    {
        if( event == groupingTimeoutEvent) {
        	// state is set before either event is restarted in addPed, so the interval read here
        	// belongs to the group being assembled.
        	return state.timeout;
        } else if(event == groupingTimeGapEvent) {
        	return state.timeGap;
        }
        return super.evaluateTimeoutOf( event );
    }

    @Override
	@AnyLogicInternalCodegenAPI
    public void executeActionOf( EventTimeout event )
    {
        // When either event fires, the current group is finished and state is cleared, so the next
        // entering agent starts a new group.
        if(event == groupingTimeoutEvent) {
            // group is assembled
        	endGrouping(state.group);
        	state=null;
            return;
        } else if(event == groupingTimeGapEvent) {
            // group is assembled
        	endGrouping(state.group);
        	state=null;
        	return;
        }
        super.executeActionOf( event );
    }
	
	/**
	 * Adds a pedestrian entering the block to a group.
	 * In the custom grouping mode the agent joins the first current group for which {@link #isInSameGroup} returns
	 * true, otherwise a new group is created; the group is completed when {@link #isGroupCreated} returns true.
	 * In the other modes the agent starts a new group or joins the group being assembled, which is completed
	 * according to the grouping mode.
	 */
	protected void addPed (T ped) {

        // Custom mode keeps any number of open groups in the groups list and needs no
        // GroupingState; the other modes assemble one group at a time, held in state.
        if (groupingMode == GroupingMode.CUSTOM) {

	        PedGroup pedGroup = null;

	        // Groups are tried in the order they were started, and the agent joins the first one
	        // that isInSameGroup accepts, even if a later group would also match.
	        for (final PedGroup group : groups) {

		        if (isInSameGroup(group, (T) group.getLeader(), ped)) {

					// add agent group that matches condition
					pedGroup = group;

			        break;
		        }
	        }

	        // No open group accepted the agent, so it becomes the leader of a new group. With the
	        // default isInSameGroup, which always returns false, this is the path every agent
	        // takes.
	        if (pedGroup == null) {

	        	// configure new group
	        	pedGroup = assembleGroup(ped);

				// keep track of assembled group
		        groups.add(pedGroup);

				// initiate the group
		        beginGrouping(pedGroup);
			} else {
	        	// add an agent to a group
	        	addMember(pedGroup, ped);
			}

			// run assembly completion test
			if (isGroupCreated(pedGroup, (T) pedGroup.getLeader(), pedGroup.size())) {

				// finalize assembled group
	        	endGrouping(pedGroup);

	        	// not keeping track of assembled groups
	        	groups.remove(pedGroup);
			}

		} else {

			// A null state means no group is being assembled, so this agent becomes the leader of
			// a new one.
			if (state == null) {

				// assemble new group
				final PedGroup newGroup = assembleGroup(ped);

				// beginGrouping runs before createState, so onBeginGrouping sees the group before
				// groupSize, groupingTimeout or groupingTimeGap is evaluated for it.
				beginGrouping(newGroup);

				// assign group state to currently used
				state = createState(newGroup);

			} else {

				// add agent to assembled group
				addMember(state.group, ped);

				// update group counts for number of addded members
				state.count++;
			}

			// evaluate completion
	        if (groupingMode == GroupingMode.SIZE_REACHED) {
	        	// count already includes the leader, so with sizeLimit 3 the leader gives 1, the
	        	// next agent 2 and the third 3, which ends the group. A sizeLimit of 1 ends the
	        	// group on its leader alone.
	        	if (state.count >= state.sizeLimit) {
	        		// group is assembled
		        	endGrouping(state.group);
		        	// nullify the state
	        		state = null;
				}
			} else if (groupingMode == GroupingMode.TIMEOUT) {
	        	// The timeout is measured from the first entry, so later entries must not restart
	        	// a running event. With a timeout of 10 and entries at 0 and 4, the group still
	        	// ends at 10.
	        	if(!(groupingTimeoutEvent.isActive())) {
	        		groupingTimeoutEvent.restart();
				}
			} else if (groupingMode == GroupingMode.TIME_GAP) {
	        	// The gap is measured from the last entry, so every entry restarts the event. With
	        	// a 2 s gap and entries at 0, 1.5 and 3, the group ends at 5.
	        	groupingTimeGapEvent.restart();
			}
		}
    }
  	
    @Override
	@AnyLogicInternalCodegenAPI
  	public boolean isPublicPresentationDefined() {
    	return super.isPublicPresentationDefined(); 
    }
    
    @Override
	@AnyLogicInternalCodegenAPI
  	public int[] getShapeGroupContent( final int group ) {
    	switch (group) {
    	case 0: return _presentation_content;
    	}
		return super.getShapeGroupContent( group ); 
    }
    
	@AnyLogicInternalCodegenAPI
  	private void createLabels() {
		  	// All four labels are created hidden.
		  	parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel_Font, ALIGNMENT_LEFT);
      		parametersLabel.setVisible(false);
		  	functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel_Font, ALIGNMENT_LEFT);
      		functionsLabel.setVisible(false);
		  	variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel_Font, ALIGNMENT_LEFT);
      		variablesLabel.setVisible(false);
		  	eventsLabel = new ShapeText(SHAPE_DRAW_2D, false, 980.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Events", _EventsLabel_Font, ALIGNMENT_LEFT);
      		eventsLabel.setVisible(false);
    }
	
	@AnyLogicInternalCodegenAPI
	private static void initPresentationStatics() {
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(final int shapeId) {
		switch (shapeId) {
			case _ParametersLabel: return parametersLabel;
			case _FunctionsLabel: return functionsLabel;
			case _VariablesLabel: return variablesLabel;
			case _EventsLabel: return eventsLabel;
		}
		return super.getPersistentShape(shapeId);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal( final Object shape ) {
		// A null shape and any exception thrown while matching both give null instead of a name.
		if (shape == null) return null;
		try {
			String _checkId;
			_checkId = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel"
				);
				if (_checkId != null) {
					return _checkId;
				}
			_checkId = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel"
				);
				if (_checkId != null) {
					return _checkId;
				}
			_checkId = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel"
				);
				if (_checkId != null) {
					return _checkId;
				}
			_checkId = checkNameOfShape_xjal(shape, eventsLabel, "EventsLabel"
				);
				if (_checkId != null) {
					return _checkId;
				}
		} catch(final Exception ex) {
			return null;
		}
		return super.getNameOfShape_xjal( shape );
	}
	
	@Override
    @AnyLogicInternalCodegenAPI
    public void drawModelElements( final Panel panel, final Graphics2D g, final boolean publicOnly, final boolean isSuccessor) {
    	super.drawModelElements( panel, g, publicOnly, true );
    }

    @Override
    @AnyLogicInternalCodegenAPI
    public boolean onClickModelAt( final Panel panel, final double x, final double y, final int clickCount, final boolean publicOnly, final boolean isSuccessor) {
    	return super.onClickModelAt( panel, x, y, clickCount, publicOnly, true );
    }
  	
    /**
    * Constructs object.
    */
    public PedGroupAssemble_xjal ( Engine _root, Agent _owner, AgentList<? extends PedGroupAssemble_xjal> _ownerPopulation) {
        super(_root, _owner, _ownerPopulation );
        createLabels();
    	// The base structure is built here only when this class is the concrete one being created.
    	if ( isTopLevelClass_xjal(PedGroupAssemble_xjal.class) ) instantiateBaseStructure_xjal();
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
    
	@AnyLogicInternalCodegenAPI
	private static void initTopLevelStatics() {
	}
  	
    /**
    * Constructs a default object.
    */
    public PedGroupAssemble_xjal() {
    	createLabels();
    }
    
    /**
    * Constructs object with parameters.
    * Object constructed with this method is not prepared for early access when called outside of create(). 
    */
    public PedGroupAssemble_xjal ( GroupingMode groupingMode, GroupFormation groupFormation, ServiceGroupBehaviorType serviceGroupBehavior, boolean solidCancelling) {
        createLabels();
        // The parameters are marked as set before they are assigned, so later default
        // initialisation should not overwrite the values passed in.
        markParametersAreSet();
        this.groupingMode = groupingMode;
		this.groupFormation = groupFormation;
    	this.serviceGroupBehavior = serviceGroupBehavior;
    	this.solidCancelling = solidCancelling;
    }

    @Override
	@AnyLogicInternalCodegenAPI
    public void create() {
    	super.create();
    	// The group count is reset both here and in setupPlainVariables_xjal, so each path that
    	// initialises the block starts from zero groups.
    	resetGroupCount(); // initialize having no groups created
        iconShape.initialize_xjal(false, true, new Object[0]);
        setupInitialConditions_xjal(PedGroupAssemble_xjal.class);
        // onCreate and onStartup run here only when this class is the concrete one.
        if ( isTopLevelClass_xjal(PedGroupAssemble_xjal.class) ) {
        	onCreate();
    	}
    }

    
    @Override
	@AnyLogicInternalCodegenAPI
    public void start() {
    	super.start();
    	// The events are started here, but they are only scheduled when addPed restarts them.
    	groupingTimeoutEvent.start();
    	groupingTimeGapEvent.start();
        if ( isTopLevelClass_xjal(PedGroupAssemble_xjal.class) ) onStartup();
    }
    
    
    @Override
    @AnyLogicInternalCodegenAPI
    public void setupPlainVariables_xjal() {
        super.setupPlainVariables_xjal();
        resetGroupCount();
    }

    /**
     * Reset the counter of created groups
     */
	@AnyLogicInternalCodegenAPI
   private void resetGroupCount ()
	{
		groupsCreated = 0l;
	}
	  
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The two events are destroyed before the parent's cleanup.
		groupingTimeoutEvent.onDestroy();
	    groupingTimeGapEvent.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Returns the PedSource this block belongs to, or null if none found
	 */
	public PedSource get_PedSource() {
		Agent myselfAsAgent = getOwner();
		// If the owner is a PedSource it is returned directly. Otherwise the lookup goes through
		// an owning PedEnter, and null is returned when neither applies.
		if( myselfAsAgent instanceof PedSource ) return (PedSource)myselfAsAgent;
		
		PedEnter parentBlockSelf = get_PedEnter();
		if (parentBlockSelf != null)
		{
			PedSource result = parentBlockSelf.get_PedSource ();
			if (result != null)
			{
				return result;
			}
		}
	
		return null;
	}
		
	/**
	 * Returns the PedEnter this block belongs to, or null if none found
	 */
	public PedEnter get_PedEnter() {
		Agent myselfAsAgent = getOwner();
		if( myselfAsAgent instanceof PedEnter ) return (PedEnter)myselfAsAgent;
		return null;
	}
	
	/**
	 * Returns the PedGroupAssemble this block belongs to, or null if none found
	 */
	public PedGroupAssemble get_PedGroupAssemble() {
		Agent myselfAsAgent = getOwner();
		if( myselfAsAgent instanceof PedGroupAssemble ) return (PedGroupAssemble)myselfAsAgent;
		return null;
	}
	
	@Override
	public AgentList<? extends PedGroupAssemble_xjal> getPopulation() {
		return (AgentList<? extends PedGroupAssemble_xjal>) super.getPopulation();
	}
	
	@Override
	public List<? extends PedGroupAssemble_xjal> agentsInRange( double range ) {
		return (List<? extends PedGroupAssemble_xjal>) super.agentsInRange(range);
	}
	
	
	/** groups being assembled in the custom grouping mode */
	@AnyLogicCustomSerialization
	private transient LinkedList<PedGroup> groups = new LinkedList<PedGroup>();

	/** state of the group being assembled in the non-custom grouping modes */
	private GroupingState state;

	//inner class holds variables representing group size, timeout and timegap values which are stored per group
	private static final class GroupingState implements Serializable {
		private static final long serialVersionUID = 1L;
      	@AnyLogicCustomSerialization
  	    private transient PedGroup group;
		private int sizeLimit; //limit for number of agents to be hold in group
		private double timeout; //interval counted from the first entry of an agent, when group is formed even if less than sizeLimit
		private double timeGap; //time between the last and additionally entered agent into group, counted from the last entry of an agent
		private int count; // number of members in this group, incremented every time an agent is added

		private GroupingState(PedGroup group) {
			this.group = group;
			this.sizeLimit = 0;
			this.timeout = 0;
			this.timeGap = 0;
			// count starts from the members already in the group, so the leader is counted and
			// each later addMember adds one.
			this.count = group.size();
		}
	}

	/**
     * Custom grouping mode: user function telling whether the agent joins the group
     * @param group the existing group
     * @param existing the leader of the existing group
     * @param agent the entering agent
     * @return true if the agent joins the group
     */
    public boolean isInSameGroup(PedGroup group, T existing, T agent) {
        return false;
    }

    /**
     * Called when a new group is started
     * @param group
     * @param leader
     */
    public void onBeginGrouping(PedGroup group, T leader) {
    }

    /**
     * Called when a group is completed
     * @param group
     * @param leader
     */
    public void onEndGrouping(PedGroup group, T leader) {
    }    

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // groups is transient and so is null after default deserialization. It is rebuilt empty
        // here, which means groups that were open in custom mode are not restored.
        groups = new LinkedList<>();
    }

}
