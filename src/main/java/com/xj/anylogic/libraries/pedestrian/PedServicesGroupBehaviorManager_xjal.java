/*
 * Routes pedestrians that belong to a group through a Pedestrian Library services block and keeps
 * per-group state while they wait and are served. registre creates one GroupState per group on its
 * first member. chooseBehavior1 and chooseBehavior2 then pick the SelectOutputOut exit for each
 * agent, and onQueueUp, onBeginWaitInArea and onEndService update the group's tracker and schedule
 * FreeWaitQueueEvent or FreeWaitAreaEvent to free the members who are waiting. unregistre removes
 * a group's state once every member has been counted. All hooks share the groupStates map, which
 * initGroupStates rebuilds, and most of them return at once when the mode is same-for-all with
 * individual serving.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.DynamicEvent;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.SelectOutputOut;

import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Pedestrian Library group behavior manager.
 * <p>
 * Has to belong to Pedestrian Library services.
 *
 */
public class PedServicesGroupBehaviorManager_xjal<T extends Agent> extends PedBlock_xjal{

	/**
	 *Pedestrian Library services.
	 */
	public PedServices_xjal services;

	/**
	 * Group behavior mode.
	 */
	public PedConstants.ServiceGroupBehaviorModeType serviceGroupBehaviorMode;

	/**
	 * Group behavior to use if group behavior mode is <i>Same for all groups</i>.
	 */
	public PedConstants.ServiceGroupBehaviorType serviceGroupBehavior;

	/**
	 * Provides default value for group behavior manager parameter <i>Services</i>.
	 */
	@AnyLogicInternalCodegenAPI
	public PedServices_xjal _services_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Sets a reference to pedestrian library services.
	 */
	public void set_services(PedServices_xjal param) {
		// The comparison is by reference, so passing the current object changes nothing and skips
		// onChange.
		if (param == this.services) return;
		this.services = param;
		onChange();
	}

	private void onServicesChange() {
	}

	@AnyLogicInternalCodegenAPI
	private static void onServicesChangeStatic() {
	}

	/**
	 * Provides default value for group behavior manager parameter <i>Group behavior mode</i>.
	 */
	@AnyLogicInternalCodegenAPI
	public PedConstants.ServiceGroupBehaviorModeType _serviceGroupBehaviorMode_DefaultValue_xjal() {
		return SGBM_SAME_FOR_ALL_GROUPS;
	}

	/**
	 * Sets group behavior mode.
	 */
	public void set_serviceGroupBehaviorMode(PedConstants.ServiceGroupBehaviorModeType param) {
		if (param == this.serviceGroupBehaviorMode) return;
		this.serviceGroupBehaviorMode = param;
		onChange();
	}

	private void onServiceGroupBehaviorModeChange() {
	}

	@AnyLogicInternalCodegenAPI
	private static void onServiceGroupBehaviorModeChangeStatic() {
	}

	/**
	 * Provides default value for group behavior manager parameter <i>Group behavior</i>.
	 */
	@AnyLogicInternalCodegenAPI
	public PedConstants.ServiceGroupBehaviorType _serviceGroupBehavior_DefaultValue_xjal() {
		return SGB_INDIVIDUAL_SERVING;
	}

	/**
	 * Sets group behavior to use if group behavior mode is <i>Same for all groups</i>.
	 */
	public void set_serviceGroupBehavior(PedConstants.ServiceGroupBehaviorType param) {
		if (param == this.serviceGroupBehavior) return;
		this.serviceGroupBehavior = param;
		onChange();
	}

	private void onServiceGroupBehaviorChange() {
	}

	@AnyLogicInternalCodegenAPI
	private static void onServiceGroupBehaviorChangeStatic() {
	}

	/**
	 * The superclass defaults are applied first. Then services becomes null, the mode becomes
	 * SAME_FOR_ALL_GROUPS and the behavior becomes INDIVIDUAL_SERVING, which is the combination
	 * that makes the group hooks below return on their first check.
	 */
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		services = _services_DefaultValue_xjal();
		serviceGroupBehaviorMode = _serviceGroupBehaviorMode_DefaultValue_xjal();
		serviceGroupBehavior = _serviceGroupBehavior_DefaultValue_xjal();
	}

	
	/**
	 * The parameter is matched by its exact name. When invokeOnChangeMethods is true the value
	 * goes through the setter, with its reference check and onChange call; when false the field is
	 * written directly. A value of the wrong type throws ClassCastException at the cast, and any
	 * unmatched name is passed on to the superclass.
	 */
	@Override
	public boolean setParameter(String parameterName, Object paramValue, boolean invokeOnChangeMethods) {
		if ("services".equals(parameterName)) {
				if (invokeOnChangeMethods)
				set_services((PedServices_xjal)paramValue);
			else
				this.services = (PedServices_xjal)paramValue;
			return true;
		}
		if ("serviceGroupBehaviorMode".equals(parameterName)) {
				if (invokeOnChangeMethods)
				set_serviceGroupBehaviorMode((PedConstants.ServiceGroupBehaviorModeType)paramValue);
			else
				this.serviceGroupBehaviorMode = (PedConstants.ServiceGroupBehaviorModeType)paramValue;
			return true;
		}
		if ("serviceGroupBehavior".equals(parameterName)) {
				if (invokeOnChangeMethods)
				set_serviceGroupBehavior((PedConstants.ServiceGroupBehaviorType)paramValue);
			else
				this.serviceGroupBehavior = (PedConstants.ServiceGroupBehaviorType)paramValue;
			return true;
		}
		return super.setParameter(parameterName,paramValue,invokeOnChangeMethods);
	}

	
	/**
	 * The returned event's execute calls on_FreeWaitAreaEvent_xjal with the same group, offsetTime
	 * after the current time.
	 */
	public FreeWaitAreaEvent create_FreeWaitAreaEvent(double offsetTime, PedGroup group) {
		return new FreeWaitAreaEvent(this, offsetTime, group);
	}

	/**
	 * Frees every member of the group from the waitInArea activity, the leader included.
	 */
	@AnyLogicInternalCodegenAPI
	public void on_FreeWaitAreaEvent_xjal(final PedGroup group) {
		// releasing group waiting in area
		for (Agent member : group) {
			services.waitInArea.free(member);
		}
	}

	
	public FreeWaitQueueEvent create_FreeWaitQueueEvent(double offsetTime, PedGroup group) {
		return new FreeWaitQueueEvent(this, offsetTime, group);
	}

	/**
	 * Frees every member of the group from waitInQueue. It runs through FreeWaitQueueEvent, which
	 * onEndService creates with offset 0.
	 */
	@AnyLogicInternalCodegenAPI
	public void on_FreeWaitQueueEvent_xjal(final PedGroup group) {
		// releasing group waiting in queue
		for (Agent member : group) {
			services.waitInQueue.free(member);
		}
	}

	/**
	 * Static aliases for the enum values, so model code can name the behaviors and modes without
	 * the PedConstants prefix.
	 */
	public static final PedConstants.ServiceGroupBehaviorType SGB_INDIVIDUAL_SERVING = PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING;
	public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE;
	public static final PedConstants.ServiceGroupBehaviorType SGB_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA = PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA;
	public static final PedConstants.ServiceGroupBehaviorModeType SGBM_SAME_FOR_ALL_GROUPS = PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS;
	public static final PedConstants.ServiceGroupBehaviorModeType SGBM_DEPENDS_ON_INCOMING_GROUP = PedConstants.ServiceGroupBehaviorModeType.DEPENDS_ON_INCOMING_GROUP;

	// Internal dynamics
	private Map<PedGroup, GroupState<T>> groupStates;  
	/**
	 * FreeWaitAreaEvent.
	 */
	public static class FreeWaitAreaEvent<T extends Agent>  extends DynamicEvent {
		/**
		 * Group whose waiting has to finish.
		 */
		public PedGroup group;

		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = -8493213212355616184L;

		/**
		 * The owner and offset go to DynamicEvent, and the group is kept for execute.
		 */
		public FreeWaitAreaEvent(PedServicesGroupBehaviorManager_xjal owner, double offsetTime, PedGroup group) {
			super(owner, offsetTime);
			this.group = group;
		}

		
		/**
		 * The superclass runs first, then the owning agent is cast to the manager and handed the
		 * stored group.
		 */
		@Override
		@AnyLogicInternalCodegenAPI
		public void execute() {
	
			super.execute();
			((PedServicesGroupBehaviorManager_xjal) getAgent()).on_FreeWaitAreaEvent_xjal(group);
		}

	}

	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;

	/**
	 * FreeWaitQueueEvent.
	 */
	public static class FreeWaitQueueEvent<T extends Agent>  extends DynamicEvent {
		/**
		 * Group whose waiting has to finish.
		 */
		public PedGroup group;

		@AnyLogicInternalCodegenAPI
		private static final long serialVersionUID = -8493213212304035251L;

		/**
		 * Built the same way as FreeWaitAreaEvent. Its execute dispatches to
		 * on_FreeWaitQueueEvent_xjal.
		 */
		public FreeWaitQueueEvent(PedServicesGroupBehaviorManager_xjal owner, double offsetTime, PedGroup group) {
			super(owner, offsetTime);
			this.group = group;
		}

		
		@Override
		@AnyLogicInternalCodegenAPI
		public void execute() {
	
			super.execute();
			((PedServicesGroupBehaviorManager_xjal) getAgent()).on_FreeWaitQueueEvent_xjal(group);
		}

	}

	
	/**
	 * Chooses where an agent goes before entering the service queue.
	 */
	protected SelectOutputOut chooseBehavior1(final T agent) {
		// With the same mode for all groups and individual serving, no group state exists, so
		// every agent goes straight to the queue.
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return services.queueOut;
		// An agent that is not in a group is routed as an individual.
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return services.queueOut;
	
		// The group's own behavior is used only in DEPENDS_ON_INCOMING_GROUP mode;
		// SAME_FOR_ALL_GROUPS overrides it with the block parameter.
		PedConstants.ServiceGroupBehaviorType groupBehavior = group.getServiceGroupBehavior();
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS)
			groupBehavior = serviceGroupBehavior;
	
		// Example: in a group of three with leader L and the wait-in-queue behavior, the two
		// non-leaders get waitLeaderInQueueOut. L has no break in either case, falls through both,
		// and reaches queueOut.
		switch (groupBehavior) {
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE:  
				if(group.getLeader() != agent)
					return services.waitLeaderInQueueOut;
		
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA:
				if(group.getLeader() != agent)
					return services.waitLeaderInAreaOut;
			default: // aka SGB_INDIVIDUAL_SERVING     
				break;
		}
	
		return services.queueOut;
	}

	
	/**
	 * Chooses where an agent goes before leaving the services.
	 */
	protected SelectOutputOut chooseBehavior2(final T agent) {
		// This uses the same short cut and the same no-group rule as chooseBehavior1, but the
		// result is the exit instead of the queue.
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return services.exitOut;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return services.exitOut;
	
		// The group must already have been registered; without a state, reading state.behavior
		// throws NullPointerException.
		final GroupState<T> state = groupStates.get(group);
		
		// Only the leader of a group with the wait-in-area behavior is sent back to wait for the
		// other members; everyone else exits.
		if(state.behavior == PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA && group.getLeader() == agent)
			return services.waitMembersInAreaOut;
		return services.exitOut;
	
	}

	
	/**
	 * Each arrival in the wait area is counted. When the count reaches the group size, for example
	 * on the third arrival in a group of three, a FreeWaitAreaEvent at offset 0 frees them all.
	 * The group must have been registered with the area behavior, or areaTracker is null.
	 */
	protected void onBeginWaitInArea(final PedWait activity, final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		final GroupState<T> state = groupStates.get(group);
		state.areaTracker.addWaiting(agent);
		if(state.areaTracker.isFull())
			create_FreeWaitAreaEvent(0, group);
	}

	/**
	 * Frees each group member from waitInArea directly, in the current call, without going through
	 * an event.
	 */
	private void freeAllWaitingInArea(final PedGroup group) {
		for(Agent a : group)
			services.waitInArea.free(a);
	}

	/**
	 * Only the first member of a group creates its state. Later members find the existing state
	 * and change nothing, so the behavior and queue entry are fixed when the first member
	 * registers.
	 */
	protected void registre(final T agent) {
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return;
	
		GroupState<T> state = groupStates.get(group);
		if (state == null) {
		
			PedConstants.ServiceGroupBehaviorType groupBehavior = group.getServiceGroupBehavior();
			if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS)
				groupBehavior = serviceGroupBehavior;
		
			state = new GroupState<T>(group, groupBehavior);
			// For the wait-in-queue behavior, the queue that services.findQueueForAgent picks for
			// the first member becomes the group's shared entry.
			if(groupBehavior == PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE)
				state.queueTracker.setEntry((PedQueueCollectionEntry_xjal<T>)services.findQueueForAgent(agent));
			groupStates.put(group, state);
		}
	}

	/**
	 * Counts members leaving the services so the group's state can be dropped once all of them are
	 * gone.
	 */
	protected void unregistre(final T agent) {
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return;
	
		// Group formation is enabled again for this member. onQueueUp disables it for the whole
		// group.
		PedAgentAccess.setGroupFormationEnabled(agent, true);
	
		//remove group state if everybody is gone
		final GroupState<T> state = groupStates.get(group);
		if(state == null)
			return;
	
		// With the area behavior, the state is removed once the area tracker is full. With the
		// queue behavior, each unregistering member is added to queuedAgents, and for a group of
		// three the state is removed on the third call.
		switch(state.behavior) {
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA:
				if(state.areaTracker.isFull()) {
					groupStates.remove(group);
					return;
				}
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE:
				state.queueTracker.addQueued(agent);
				if(state.queueTracker.isFull())
					groupStates.remove(group);
				break;
			default: // aka SGB_INDIVIDUAL_SERVING
				break;
		}
	}

	/**
	 * Provides target used to follow current queue entry.
	 * @param agent agent that follows queue entry.
	 */
	protected PathSegment getQueueTailTarget(final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
	
		final GroupState<T> state = groupStates.get(group);
		if (state.queueTracker.getTarget() == null) {
			PlanarPoint queuePoint = state.queueTracker.getEntry().getTailPosition();
			PedFixedPointRegion targetLocation = new PedFixedPointRegion(PedAgentAccess.getPedExtension(agent).getPedGround(), queuePoint); 
			state.queueTracker.setTarget(new PathSegment(targetLocation, queuePoint, 1.f));
		}
		return state.queueTracker.getTarget();
	}

	/**
	 * Returns the stored target as it stands: the tail segment, the MemberSegment set in
	 * onQueueUp, or null if neither has been set yet.
	 */
	protected PathSegment getQueueLeaderTarget(final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		final GroupState<T> state = groupStates.get(group);
		return state.queueTracker.getTarget();
	}

	/**
	 * Returns the shared queue entry only for a registered group with the wait-in-queue behavior;
	 * every other case yields null.
	 */
	final PedQueueCollectionEntry_xjal<T> getQueueEntry(final T agent) {
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return null;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return null;
	
		final GroupState<T> state = groupStates.get(group);
		if(state == null)
			return null;
	
		if(state.behavior == PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE)
			return state.queueTracker.getEntry();
	
		return null;
	}

	/**
	 * Runs when an agent joins a queue entry, and freezes the formation of that agent's group.
	 */
	protected void onQueueUp(final PedQueueCollectionEntry_xjal entry, final T agent) {
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return;
	
		final GroupState<T> state = groupStates.get(group);
		if(state == null)
			return;
	
		switch(state.behavior) {
			// The queue target becomes a MemberSegment that follows the member who queued.
			// Formation is disabled for every member. Members already holding a waitInQueue
			// command get the new segment, and members with no command yet are skipped.
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE: 
				state.queueTracker.setTarget(new MemberSegment(agent, 1));
				for(Agent pa : group) {
					PedAgentAccess.setGroupFormationEnabled(pa, false);
					if(pa != agent) {
						WaitActivity pedWait = services.waitInQueue.getCommand(pa);
						if(pedWait != null)
							pedWait.setSegment(state.queueTracker.getTarget());
					}
				   
				}
				break;
			case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA:
				for(Agent pa : group)
					PedAgentAccess.setGroupFormationEnabled(pa, false);
				break;
			default: // aka SGB_INDIVIDUAL_SERVING     
				break;
		}
	}

	/**
	 * Releases the group members waiting in queue when the group leader's service ends.
	 */
	protected void onEndService(final PedServiceCollectionEntry_xjal entry, final T agent) {
		if(serviceGroupBehaviorMode == PedConstants.ServiceGroupBehaviorModeType.SAME_FOR_ALL_GROUPS && serviceGroupBehavior == PedConstants.ServiceGroupBehaviorType.INDIVIDUAL_SERVING)
			return;
	
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return;
	
		final GroupState<T> state = groupStates.get(group);
		if(state == null)
			return;
	
	
		// Only the leader's end of service counts: the group is marked served, and a
		// FreeWaitQueueEvent at offset 0 releases everyone waiting in the queue.
		if(state.behavior == PedConstants.ServiceGroupBehaviorType.ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE && group.getLeader() == agent) {
			state.queueTracker.markServed(true);
			create_FreeWaitQueueEvent(0, group);
		}
	}

	/**
	 * Frees each group member from waitInQueue directly rather than by scheduling an event.
	 */
	private void freeAllWaitingInQueue(final PedGroup group) {
		for(Agent a : group)
			services.waitInQueue.free(a);
	}

	/**
	 * Returns true when the group has no state; this also covers agents without a group, since
	 * registre never stores a null key. Otherwise it returns the queue tracker's served flag,
	 * which requires the queue behavior.
	 */
	final boolean isQueueServed(final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
	
		final GroupState<T> state = groupStates.get(group);
		return state == null ? true : state.queueTracker.isServed();
	}

	protected void cancel(final T agent) {
	}

	protected void cancelAll() {
	}

	/**
	 * A group counts as registered while its state is in groupStates, that is, from registre until
	 * unregistre removes it.
	 */
	final boolean isGroupRegistered(final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		final GroupState<T> groupState = groupStates.get(group);
		return groupState == null ? false : true;
	}

	/**
	 * Asks canWaitInQueue to re-evaluate its conditions, but only for agents whose group currently
	 * has state.
	 */
	final void refreshConditions(final T agent) {
		final PedGroup group = PedAgentAccess.getPedExtension(agent).getGroup();
		if(group == null)
			return;
		final GroupState<T> state = groupStates.get(group);
		if(state == null)
			return;
		services.canWaitInQueue.recalculateConditions();
	}


 
	/**
	 * Holds the behavior fixed at registration and at most one tracker: queueTracker for
	 * wait-in-queue, areaTracker for wait-in-area, and neither for individual serving. The group
	 * reference is transient and marked for AnyLogic custom serialization.
	 */
	private static final class GroupState<T extends Agent> implements Serializable {
		private static final long serialVersionUID = 1L;
	
		@AnyLogicCustomSerialization
		protected transient PedGroup group;
		protected PedConstants.ServiceGroupBehaviorType behavior;
		protected AreaWaitTracker<T> areaTracker;
		protected QueueWaitTracker<T> queueTracker;
	
		protected GroupState(final PedGroup group, final PedConstants.ServiceGroupBehaviorType behavior) {
			this.group = group;
			this.behavior = behavior;
		
			switch(behavior) {
				case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE:
					this.queueTracker = new QueueWaitTracker(this);
					break;
				case ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA:
					this.areaTracker = new AreaWaitTracker(this);
					break;
				default: // aka SGB_INDIVIDUAL_SERVING
					break;
			}
		}
	
	}

	/**
	 * A path segment whose point and region are read from the followed member's current target
	 * point on every call. Members waiting for that member therefore track its position as it
	 * changes, while the null region and point passed to the superclass stay unused.
	 */
	private static final class MemberSegment extends PathSegment {
		private static final long serialVersionUID = 1L;
		
		@AnyLogicCustomSerialization
		private transient PedExtension extension;
		private double weight;
	
		protected MemberSegment(final Agent a, final double weight) {
			super(null, null, 1);
			this.extension = PedAgentAccess.getPedExtension(a);
			this.weight = 1;
		}
	
		/**
		 * Delegates to the followed member's PedExtension target point on each call, so the result
		 * changes as that member's target changes.
		 */
		@Override
		public final PlanarPoint getTarget() {
			return extension.getTargetPoint().getTarget();
		}
	
		@Override
		public final double getOffset() {
			return weight;
		}
	
		@Override
		public final PedRegion getRegion() {
			return extension.getTargetPoint().getRegion();
		}
	
		/**
		 * Uses the weight field as the reach distance, while isReachableWithin takes the distance
		 * from the caller.
		 */
		@Override
		public final boolean isReachable(PlanarPoint p) {
			return extension.getTargetPoint().isReachableWithin(p,weight);
		}
	
		@Override
		public final boolean isReachableWithin(PlanarPoint p, double distance) {
			return extension.getTargetPoint().isReachableWithin(p,distance);
		}
	}

	/**
	 * Counts the group members that have arrived in the wait area. The list is pre-sized to the
	 * group size, and an agent added twice is counted twice.
	 */
	private static final class AreaWaitTracker<T extends Agent> implements Serializable {
		private static final long serialVersionUID = 1L;
		
		@AnyLogicCustomSerialization
		private transient GroupState<T> state;
		@AnyLogicCustomSerialization
		private transient List<Agent> waitingAgents;
	
		protected AreaWaitTracker(final GroupState<T> state) {
			this.state = state;
			this.waitingAgents = new ArrayList<Agent>(state.group.size());
		}
	
		protected final void addWaiting(final Agent agent) {
			waitingAgents.add(agent);
		}
	
		/**
		 * Compares the arrival count with the group's size at the time of the call, not at
		 * creation.
		 */
		protected final boolean isFull() {
			return waitingAgents.size() == state.group.size() ? true : false;
		}
	}

	/**
	 * Per-group queue state: the shared queue entry, the target that waiting members follow, the
	 * members counted by unregistre, and the served flag set when the leader's service ends.
	 */
	private static final class QueueWaitTracker<T extends Agent> implements Serializable {
		private static final long serialVersionUID = 1L;
	
		@AnyLogicCustomSerialization
		private transient GroupState<T> state;
		@AnyLogicCustomSerialization
		private transient PedQueueCollectionEntry_xjal<T> entry;
		/**
		 * The only tracker field that is neither transient nor marked for custom serialization.
		 */
		private PathSegment target;
		@AnyLogicCustomSerialization
		private transient List<Agent> queuedAgents;
		private boolean served;
	
		protected QueueWaitTracker(final GroupState<T> state) {
			this.state = state;
			this.queuedAgents = new ArrayList<Agent>(state.group.size());
			this.served = false;
		}
	
		protected final void setEntry(final PedQueueCollectionEntry_xjal<T> entry) {
			this.entry = entry;    
		}
	
		protected final PedQueueCollectionEntry_xjal<T> getEntry() {
			return entry;    
		}
	
		protected final void setTarget(final PathSegment target) {
			this.target = target;    
		}
	
		protected final PathSegment getTarget() {
			return target;    
		}
	
		protected final void addQueued(final Agent agent) {
			this.queuedAgents.add(agent);
		}
	
		protected final void markServed(final boolean served) {
			this.served = true;
		}
	
		protected final boolean isServed() {
			return served;
		}
	
		/**
		 * True once the number of counted members equals the group's current size; unregistre then
		 * removes the group's state.
		 */
		protected final boolean isFull() {
			return queuedAgents.size() == state.group.size() ? true : false;
		}
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -8493213211218939063L;


	/** Label fonts. */
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
	/**
	 * All four label fonts share one bold 16-point SansSerif instance.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel1_Font = _ParametersLabel1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _EventsLabel1_Font = _ParametersLabel1_Font;

	/**
	 * These shape IDs are read by getPersistentShape and listed in _presentation_content.
	 * _SHAPE_NEXT_ID_xjal is the next free ID after them.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel1 = 2;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel1 = 3;
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel1 = 4;
	@AnyLogicInternalCodegenAPI
	protected static final int _EventsLabel1 = 5;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 6;
	/**
	 * Appends the four label IDs to the parent block's presentation content.
	 */
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content =
		joinArrays_xjal(false, false, PedBlock_xjal._presentation_content
		, new int []{_ParametersLabel1,_FunctionsLabel1,_VariablesLabel1,_EventsLabel1});

	/** Labels shapes. */
	private ShapeText parametersLabelShape;
	private ShapeText functionsLabelShape;
	private ShapeText variablesLabelShape;
	private ShapeText eventsLabelShape;

	/**
	 * Creates four gray left-aligned labels at y 60 and x 70, 670, 370 and 970, all hidden from
	 * the start.
	 */
	@AnyLogicInternalCodegenAPI
	private void createLabelShapes() {
		parametersLabelShape = new ShapeText(SHAPE_DRAW_2D, false,
			/*x_position*/ 70.0,
			/*y_position*/ 60.0,
			/*z_position*/ 0.0,
			/*rotation*/ 0.0,
			UtilitiesColor.gray, "Parameters", _ParametersLabel1_Font, ALIGNMENT_LEFT);
		parametersLabelShape.setVisible(false);
		functionsLabelShape = new ShapeText(SHAPE_DRAW_2D, false,
			/*x_position*/ 670.0,
			/*y_position*/ 60.0,
			/*z_position*/ 0.0,
			/*rotation*/ 0.0,
			UtilitiesColor.gray, "Functions", _FunctionsLabel1_Font, ALIGNMENT_LEFT);
		functionsLabelShape.setVisible(false);
		variablesLabelShape = new ShapeText(SHAPE_DRAW_2D, false,
			/*x_position*/ 370.0,
			/*y_position*/ 60.0,
			/*z_position*/ 0.0,
			/*rotation*/ 0.0,
			UtilitiesColor.gray, "Variables", _VariablesLabel1_Font, ALIGNMENT_LEFT);
		variablesLabelShape.setVisible(false);
		eventsLabelShape = new ShapeText(SHAPE_DRAW_2D, false,
			/*x_position*/ 970.0,
			/*y_position*/ 60.0,
			/*z_position*/ 0.0,
			/*rotation*/ 0.0,
			UtilitiesColor.gray, "Events", _EventsLabel1_Font, ALIGNMENT_LEFT);
		eventsLabelShape.setVisible(false);
	}


	@AnyLogicInternalCodegenAPI
	private static void initStaticLabels() { // returns void
	}


	
	/**
	 * Maps the four label IDs to their shapes; any other ID goes to the superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int id) {
		switch(id) {
			case _ParametersLabel1:
				return parametersLabelShape;
			case _FunctionsLabel1:
				return functionsLabelShape;
			case _VariablesLabel1:
				return variablesLabelShape;
			case _EventsLabel1:
				return eventsLabelShape;
		}
		return super.getPersistentShape(id);
	}


	/**
	 * Compares the shape with each label in turn and returns the first name that matches. An
	 * exception during the checks yields null, and no match falls back to the superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape_xjal(Object shape) {
		if(shape == null)  return null;
		try {
			String shapeName;
			shapeName = checkNameOfShape_xjal(shape,parametersLabelShape,"ParametersLabel1");
			if(shapeName != null) return shapeName;
			shapeName = checkNameOfShape_xjal(shape,functionsLabelShape,"FunctionsLabel1");
			if(shapeName != null) return shapeName;
			shapeName = checkNameOfShape_xjal(shape,variablesLabelShape,"VariablesLabel1");
			if(shapeName != null) return shapeName;
			shapeName = checkNameOfShape_xjal(shape,eventsLabelShape,"EventsLabel1");
			if(shapeName != null) return shapeName;
		} catch (Exception e){
			return null;
		}
		return super.getNameOfShape_xjal(shape);
	}

	
	/**
	 * Calls the superclass but ignores its answer and always returns true.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() { // returns boolean
		super.isPublicPresentationDefined();
		
		return true;
	}

	
	/**
	 * Index 0 is the group that holds this block's presentation content; other indexes go to the
	 * superclass.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int idx) {
		switch(idx) {
			case 0:
				return _presentation_content;
		}
		return super.getShapeGroupContent(idx);
	}


	/**
	 * The caller's isSuccessor flag is replaced with true.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, Graphics2D g, boolean publicOnly, boolean isSuccessor) {
		super.drawModelElements(panel, g, publicOnly, true);
	}

	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor) {
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}

	/**
	 * Label shapes are created before the base structure. The top-level check keeps subclasses
	 * from instantiating the structure twice.
	 */
	public PedServicesGroupBehaviorManager_xjal(Engine engine, Agent owner, AgentList<? extends PedServicesGroupBehaviorManager_xjal> population) {
		super(engine,owner,population);
		this.createLabelShapes();
		if(isTopLevelClass_xjal(PedServicesGroupBehaviorManager_xjal.class))
			instantiateBaseStructure_xjal();
	}

	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}


	@AnyLogicInternalCodegenAPI
	private static void initStaticState() { // returns void
	}


	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
	}


	/**
	 * Creates the labels only. Parameters keep their Java defaults until
	 * setParametersToDefaultValues or setParameter fills them.
	 */
	public PedServicesGroupBehaviorManager_xjal() {
		super();
		this.createLabelShapes();
	}

	/**
	 * Assigns the three fields directly, so the setters' onChange calls do not run, and marks the
	 * parameters as already set.
	 */
	public PedServicesGroupBehaviorManager_xjal(PedServices_xjal services, PedConstants.ServiceGroupBehaviorModeType serviceGroupBehaviorMode, PedConstants.ServiceGroupBehaviorType serviceGroupBehavior) {
		super();
		this.createLabelShapes();
		this.markParametersAreSet();
		
		// initial values of top level variables
		this.services = services;
		this.serviceGroupBehaviorMode = serviceGroupBehaviorMode;
		this.serviceGroupBehavior = serviceGroupBehavior;
	}


	
	/**
	 * The group state map is created here, and also in setupPlainVariables_xjal; each call
	 * replaces any existing map with an empty one.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		super.create();
		this.initGroupStates();
		iconShape.initialize_xjal(false,true, new Object[]{});

		setupInitialConditions_xjal(PedServicesGroupBehaviorManager_xjal.class);

		
		if(isTopLevelClass_xjal(PedServicesGroupBehaviorManager_xjal.class))
			onCreate();
	}

	
	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		super.start();

		if(isTopLevelClass_xjal(PedServicesGroupBehaviorManager_xjal.class))
			onStartup();
	}

	
	@AnyLogicInternalCodegenAPI
	@Override
	public void setupPlainVariables_xjal() {
		super.setupPlainVariables_xjal();
		
		this.initGroupStates();
	}


	/**
	 * Replaces the map of group states with a new, empty HashMap.
	 */
	@AnyLogicInternalCodegenAPI
	private void initGroupStates() { // returns void
		//initialize a hashMap for currently formed groups and their behaviors.
		//destroy tracker for group if the size reaches group.size()
		groupStates = new HashMap<PedGroup, GroupState<T>>();

	}


	/**
	 * Provides a reference to the Pedestrian Library general services.
	 */
	public PedServices_xjal get_PedServices_xjal() {
		// Reads the services from the block's owner, not from the services field, and returns null
		// when the owner is not a PedServices_xjal.
		Agent owner = getOwner();
		return owner instanceof PedServices_xjal ? (PedServices_xjal)owner : null;
	}

	/**
	 * Provides a reference to the Pedestrian Library ground.
	 */
	public PedGround_xjal get_PedGround_xjal() {
		final PedServices_xjal services_xjal;
		final PedGround_xjal ground;
		// Returns null if either the owning services or its ground is missing.
		return (services_xjal = get_PedServices_xjal()) != null && (ground = services_xjal.get_PedGround_xjal()) != null ? ground : null;
	}

	/**
	 * Provides a reference to Pedestrian Library settings.
	 */
	public PedSettings get_PedSettings() {
		final PedServices_xjal services_xjal;
		final PedSettings settings;
		// Returns null if either the owning services or its settings are missing.
		return (services_xjal = get_PedServices_xjal()) != null && (settings = services_xjal.get_PedSettings()) != null ? settings : null;
	}

	
	
		/**
		 * Narrows the superclass population to this block type with an unchecked cast.
		 */
		@Override
		public AgentList<? extends PedServicesGroupBehaviorManager_xjal> getPopulation() {
			
			return (AgentList<? extends PedServicesGroupBehaviorManager_xjal>)super.getPopulation();
		}




	    /**
	     * Narrows the superclass result to this block type with an unchecked cast.
	     */
	    @Override
	@SuppressWarnings({"unchecked"})
	public List<? extends PedServicesGroupBehaviorManager_xjal> agentsInRange(double radius) {
		return (List<? extends PedServicesGroupBehaviorManager_xjal>)super.agentsInRange(radius);        
	}

}
