/*
 * Keeps the model's pedestrian groups and changes them so that the group, each pedestrian's
 * extension record and the registered listeners stay in step. assemble creates a group, gives it
 * an id from a sequence counter, links each member both ways, sets the leader and formation, and
 * registers the formation as a listener before announcing the new group. The member, leader and
 * formation methods change the group first and notify listeners afterwards. update() asks the
 * formation of each group to update. The rest of the class connects the agent to the engine
 * through parameter handling, creation and startup hooks, and three hidden diagram labels.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Font;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public class PedGroupManager_xjal extends com.xj.anylogic.engine.Agent {
	/**
	 * Assigning through set_settings calls onChange only when a different object is given; the
	 * three-argument constructor and setParameter without notify write the field directly.
	 */
	public PedSettings settings;
	/**
	 * A LinkedHashSet keeps insertion order, so update() visits groups in the order they were
	 * assembled, and adding the same group twice keeps one entry.
	 */
	private LinkedHashSet<PedGroup> groups = new LinkedHashSet<PedGroup>();
	/**
	 * Read-only view over groups, created in initVariables. It is transient, so readCustomData
	 * rebuilds it after deserialization.
	 */
	private transient Set<PedGroup> publicGroups;
	/**
	 * Formations are added here by assemble and setFormation and removed by disassemble and
	 * setFormation. A LinkedList allows duplicates, so a listener added twice is notified twice.
	 */
	private LinkedList<PedGroupListener> listeners = new LinkedList<PedGroupListener>();
	/**
	 * Created in initVariables, so assemble can only assign ids after create() or
	 * setupPlainVariables_xjal has run.
	 */
	private SequenceCounter idGenerator;
	/** @return Initial value for parameter 'settings' */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public PedSettings _settings_DefaultValue_xjal() {
		return null;
	}
	/** Parameter 'settings' setter */
	public void set_settings(final PedSettings new_settings) {
		// Compares references, so passing the current object again skips onChange.
		if (new_settings == this.settings) return;
		this.settings = new_settings;
		onChange();
	}

	private void initDefaults() {
	}

	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static void initStatics() {
	}
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		settings = _settings_DefaultValue_xjal();
	}
	public boolean setParameter(final String _parameterName_xjal, final Object _parameterValue_xjal, final boolean _notify_xjal) {
		// Returns true when the name is handled here; other names go to the superclass. With
		// notify set, the value passes through set_settings so onChange can fire.
		if ("settings".equals(_parameterName_xjal)) {
			if (_notify_xjal)
				set_settings((PedSettings)_parameterValue_xjal);
			else
				settings = (PedSettings)_parameterValue_xjal;
			return true;
		}
		return super.setParameter(_parameterName_xjal, _parameterValue_xjal, _notify_xjal);
	}

	/**
	 * An empty collection still produces a registered, announced group with no members. The leader
	 * is set after the members without a membership check.
	 */
	public com.xj.anylogic.libraries.pedestrian.PedGroup assemble(Collection<? extends Agent> peds, Agent leader, com.xj.anylogic.libraries.pedestrian.PedFormation formation) {
		final PedGroup group = new PedGroup(this);
		// A group whose id is already above -1 keeps it, so a fresh group takes the next counter
		// value.
		assignId(group);
		for (Agent ped : peds) {
			final PedExtension ext = PedAgentAccess.getPedExtension(ped);
			group.addPed(ped);
			ext.setGroup(group);
		}
		group.setLeader(leader);
		group.setPedFormation(formation);
		groups.add(group);
		// The formation becomes a listener before notifyGroupAssembled, so it receives
		// onGroupStarted for its own group.
		addListener(formation);
		notifyGroupAssembled(group);
		return group;
	}


	public void disassemble(PedGroup group) {
		// The formation is unregistered first, so it receives none of the onMemberLeft or
		// onGroupEnded events that follow.
		removeListener(group.getPedFormation());
		// Walking from the last index down means removing each member never shifts entries still
		// to be visited; a group of 3 visits indices 2, 1, 0.
		for (int index = group.size() - 1; index >= 0; index--) {
			Agent agent = group.getPeds().get(index);
			PedExtension ext = PedAgentAccess.getPedExtension(agent);
			group.removePed(agent);
			ext.setGroup(null);
			notifyPedRemoved(group, agent);
		}
		// The leader is cleared only after every member has been removed and announced.
		group.setLeader(null);
		groups.remove(group);
		notifyGroupDisassembled(group);
	}

	public void setLeader(PedGroup group, Agent newLeader) {
		// Same reference means nothing to report; otherwise listeners receive both the old and new
		// leader.
		if (group.getLeader() == newLeader) return;
		final Agent oldLeader = group.getLeader();
		group.setLeader(newLeader);
		notifyLeaderChanged(group, oldLeader, newLeader);
	}

	public void setFormation(PedGroup group, com.xj.anylogic.libraries.pedestrian.PedFormation newFormation) {
		if (group.getPedFormation() == newFormation) return;
		final PedFormation oldFormation = group.getPedFormation();
		// The old formation is unregistered and the new one registered before notifying, so only
		// the new formation hears onSegmentChanged. The old one is cleared last.
		removeListener(oldFormation);
		group.setPedFormation(newFormation);
		addListener(newFormation);
		notifyFormationChanged(group, oldFormation, newFormation);
		oldFormation.clearGroup();
	}

	public void addPed(PedGroup group, Agent ped) {
		// Links the group and the extension to each other, then announces the join.
		final PedExtension ext = PedAgentAccess.getPedExtension(ped);
		group.addPed(ped);
		ext.setGroup(group);
		notifyPedAdded(group, ped);
	}

	public void removePed(PedGroup group, Agent ped) {
		// A leader who leaves while others remain hands over to the first member, or the second if
		// the first is the leaver; with members [A, B, C] and leader A leaving, B becomes leader.
		// Going through setLeader makes onLeaderChanged fire before onMemberLeft.
		if (group.getLeader() == ped && group.size() > 1) {
			Agent newLeader = group.get(0);
			if (newLeader == ped)
				newLeader = group.get(1);
			setLeader(group, newLeader);
		}
		final PedExtension ext = PedAgentAccess.getPedExtension(ped);
		group.removePed(ped);
		ext.setGroup(null);
		notifyPedRemoved(group, ped);
		// Removing the last member ends the group: it leaves the set and listeners get
		// onGroupEnded.
		if (group.size() == 0) {
			groups.remove(group);
			notifyGroupDisassembled(group);
		}
	}

	/* NOTIFICATION METHODS */
	private void notifyGroupAssembled(PedGroup group) {
		for (PedGroupListener l : listeners) {
			l.onGroupStarted(group);
		}
	}
	private void notifyGroupDisassembled(PedGroup group) {
		for (PedGroupListener l : listeners) {
			l.onGroupEnded(group);
		}
	}

	private void notifyLeaderChanged(PedGroup group, Agent oldLeader, Agent newLeader) {
		for (PedGroupListener l : listeners) {
			l.onLeaderChanged(group, oldLeader, newLeader);
		}
	}

	private void notifyFormationChanged(PedGroup group, PedFormation old, PedFormation new_) {
		for (PedGroupListener l : listeners) {
			// A formation change is reported to listeners as onSegmentChanged.
			l.onSegmentChanged(group, old, new_);
		}
	}

	private void notifyPedAdded(PedGroup group, Agent ped) {
		for (PedGroupListener l : listeners) {
			l.onMemberJoined(group, ped);
		}
	}

	private void notifyPedRemoved(PedGroup group, Agent ped) {
		for (PedGroupListener l : listeners) {
			l.onMemberLeft(group, ped);
		}
	}


	/**
	 * Returns the unmodifiable view, so callers see later group changes but cannot add or remove
	 * groups through it.
	 */
	public Set<PedGroup> getGroups() {
		return this.publicGroups;
	}


	protected void addListener(final PedGroupListener listener) {
		listeners.add(listener);
	}
	protected void removeListener(final PedGroupListener listener) {
		listeners.remove(listener);
	}

	protected void update() {
		// Gives each group's formation one update, in assembly order.
		for (PedGroup group : groups) {
			group.getPedFormation().update();
		}
	}

	/**
	 * Assign unique id to given group, if it wasn't assigned.
	 * <br>
	 * Has no effect, if group already has id.
	 */
	private void assignId(PedGroup group) {
		// Ids of -1 or lower count as unassigned.
		if (group.getId() > -1) return;
		group.setId(idGenerator.next());
	}

	public void readCustomData(final java.io.ObjectInputStream in) {
		// Only the transient view is restored here; the groups set itself comes from the
		// serialized state.
		publicGroups = Collections.unmodifiableSet(groups);
	}

	// ======================================================================
	// = Diagram
	// ======================================================================
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false;
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final int _presentation_content[] = new int[]{1,2,3};
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(final int groupID) {
		switch (groupID) {
			case presentation: return _presentation_content;
			default: return super.getShapeGroupContent(groupID);
		}
	}
	/**
	 * The ID of the "public shape" in this agent.
	 */
	protected static final int presentation = 0;
	/**
	 * The ID of the "icon of agent" in this agent.
	 */
	protected static final int icon = -1;
	/**
	 * @param shapeID shape id in diagram
	 * @return AnyLogic shape type
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public com.xj.anylogic.engine.presentation.ShapeType getShapeType(final int shapeID) {
		switch(shapeID) {
		// Both the icon and the presentation are reported as shape groups.
		case icon: return SHAPE_GROUP;
		case presentation: return SHAPE_GROUP;
		}
		return super.getShapeType(shapeID);
	}
	private com.xj.anylogic.engine.presentation.ShapeText parametersLabel;
	private com.xj.anylogic.engine.presentation.ShapeText functionsLabel;
	private com.xj.anylogic.engine.presentation.ShapeText variablesLabel;
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	/**
	 * Builds three gray left-aligned 2D labels at y 60 and x 70, 370 and 670, sharing one bold
	 * 16-point font. Each is hidden right after it is built.
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private void createLabels() {

		/* Labels */
		 parametersLabel = new com.xj.anylogic.engine.presentation.ShapeText(
				SHAPE_DRAW_2D/* 2D */,
				false, /* 3D */
				70.0/* X */,
				60.0/* Y */,
				0.0/* Width */,
				0.0/* Height */,
				UtilitiesColor.gray/* Label color */,
				"Parameters",
				_ParametersLabel_Font,
				ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);

		functionsLabel = new com.xj.anylogic.engine.presentation.ShapeText(
				SHAPE_DRAW_2D/* 2D */,
				false, /* 3D */
				670.0/* X */,
				60.0/* Y */,
				0.0/* Width */,
				0.0/* Height */,
				UtilitiesColor.gray/* Label color */,
				"Functions",
				_FunctionsLabel_Font,
				ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);

		variablesLabel = new com.xj.anylogic.engine.presentation.ShapeText(
				SHAPE_DRAW_2D/* 2D */,
				false, /* 3D */
				370.0/* X */,
				60.0/* Y */,
				0.0/* Width */,
				0.0/* Height */,
				UtilitiesColor.gray/* Label color */,
				"Variables",
				_VariablesLabel_Font,
				ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		}

	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static void initPresentationStatics() {
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public Object getPersistentShape(final int shapeID) {
		// Maps each label id to its label object; the presentation id has no persistent shape.
		switch(shapeID) {
			case presentation: return null; // No persistent shape
			
			case _ParametersLabel: return this.parametersLabel;
			
			case _FunctionsLabel: return this.functionsLabel;
			
			case _VariablesLabel: return this.variablesLabel;
			
			
			default: return super.getPersistentShape(shapeID);
		}
	}

	/**
	 * The ID of the shape "Parameters" label of this agent.
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel = 1;
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final java.awt.Font _ParametersLabel_Font = new java.awt.Font(
				"SansSerif",
				Font.BOLD,
				16);
	/**
	 * The ID of the shape "Functions" label of this agent.
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel = 2;
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final java.awt.Font _FunctionsLabel_Font = _ParametersLabel_Font;
	/**
	 * The ID of the shape "Variables" label of this agent.
	 */
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel = 3;
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	protected static final java.awt.Font _VariablesLabel_Font = _ParametersLabel_Font;


	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		if (shape==null) return null;
		try {
			String result;

			// Each check names the shape if it is that label. Any exception gives null rather than
			// falling through to the superclass lookup.
			if ((result=checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel"))!=null)
				return result;
			if ((result=checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel"))!=null)
				return result;
			if ((result=checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel"))!=null)
				return result;
		} catch (Exception e) {
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void drawModelElements(com.xj.anylogic.engine.presentation.Panel panel, java.awt.Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		// Always passes true for isSuccessor, whatever the caller gave.
		super.drawModelElements(panel, g, publicOnly, true /* isSuccessor */);
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(com.xj.anylogic.engine.presentation.Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true /* isSuccessor */);
	}

	public PedGroupManager_xjal(final com.xj.anylogic.engine.Engine _engine_xjal, final com.xj.anylogic.engine.Agent _owner_xjal, final com.xj.anylogic.engine.AgentList<? extends PedGroupManager_xjal> _population_xjal) {
		super(_engine_xjal, _owner_xjal, _population_xjal);
		// Labels are built before base structure, which is instantiated only when
		// isTopLevelClass_xjal holds for this class.
		createLabels();
		if (isTopLevelClass_xjal(PedGroupManager_xjal.class)) {
			instantiateBaseStructure_xjal();
		}
	}

	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}

	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static void initStaticResources() {}

	/**
	 * Constructor that can be used to ease the instantiation of new objects of this type
	 * programmatically, e.g. as follows:
	 * <pre>
	 * getDataset("dataset").add(new [name](){{
	 * 	 set_someParameter(222);
	 * 	 set_someOtherParameter(333);
	 * }});
	 * </pre>
	 */
	public PedGroupManager_xjal() {
		// Unlike the engine constructor, this one does not instantiate base structure.
		// publicGroups and idGenerator still wait for create() or setupPlainVariables_xjal.
		super();
		createLabels();
	}
	/**
	 * Constructor that can be used to ease the instantiation of new objects of this type
	 * programmatically, e.g. as follows:
	 * <pre>
	 * getDataset("dataset").add(new [name](){{
	 * 	 set_someParameter(222);
	 * 	 set_someOtherParameter(333);
	 * }});
	 * </pre>
	 */
	public PedGroupManager_xjal(final com.xj.anylogic.libraries.pedestrian.PedSettings parameter_settings) {
		super();
		createLabels();
		// Marks the parameters as set and then assigns settings directly, so onChange is not
		// called.
		markParametersAreSet();
		this.settings =  parameter_settings;
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		// initVariables runs before initial conditions and onCreate, so the group view and id
		// counter exist by the time user code runs. onCreate runs only for the top-level class.
		initVariables();
		setupInitialConditions_xjal(PedGroupManager_xjal.class);
		if (isTopLevelClass_xjal(PedGroupManager_xjal.class)) {
			onCreate();
		}
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void start() {
		super.start();
		if (isTopLevelClass_xjal(PedGroupManager_xjal.class)) {
			onStartup();
		}
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
		initVariables();
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private void initVariables() {
		publicGroups = Collections.unmodifiableSet(groups);
		// Each call replaces the counter with a new SequenceCounter.
		idGenerator = new com.xj.anylogic.libraries.pedestrian.SequenceCounter();
	}

	public com.xj.anylogic.libraries.pedestrian.PedSettings get_PedSettings() {
		Agent owner = getOwner();
		// Reads settings from the owner agent, not from the settings field: the owner if it is a
		// PedSettings, otherwise null.
		return owner instanceof PedSettings ? (PedSettings)owner : null;
	}

	@Override
	public com.xj.anylogic.engine.AgentList<? extends com.xj.anylogic.libraries.pedestrian.PedGroupManager_xjal> getPopulation() {
		return (com.xj.anylogic.engine.AgentList<? extends com.xj.anylogic.libraries.pedestrian.PedGroupManager_xjal>)super.getPopulation();
	}
	@Override
	public java.util.List<? extends com.xj.anylogic.libraries.pedestrian.PedGroupManager_xjal> agentsInRange(double radius) {
		return (java.util.List<? extends com.xj.anylogic.libraries.pedestrian.PedGroupManager_xjal>)super.agentsInRange(radius);
	}
	@com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 2927349735951814152L;


}
