/*
 * Assembles a pedestrian queue from three process blocks wired in create(): the in port feeds a
 * queue process, whose output goes to an exit hold block and then to the out port, while cancel()
 * moves peds into a cancel enter block exposed on ccl. Each entering ped gets a QueueActivity
 * steering it to a PathSegment target chosen by queueType: a slot along queuePath, a point in
 * queueArea shared per group, or a point from queueManual. Shared state is the commands map (which
 * defines who is queued), the targets and groupTargets maps, the running totalLength and the tail
 * point. After an exit or a cancel, path slots are recomputed from the queue order.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRoundedRectangle;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.processmodeling.Enter;
import com.xj.anylogic.libraries.processmodeling.Hold;
import com.xj.anylogic.libraries.processmodeling.Queue;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Pedestrian queue block. Arrivals go through queueProcess and are handed to exitBlock, and
 * cancelled ones leave through cancelBlock. Each queued ped gets a QueueActivity that steers it to
 * its target on the path, in the area, or at a manual point.
 */
public class PedQueue_xjal<T extends Agent> extends PedBlock_xjal
{
	/**
	 * Engine-bound constructor that builds shapes and ports first. The sub-blocks exist only after
	 * instantiateBaseStructure_xjal, and their parameters are applied later in create().
	 */
	public PedQueue_xjal(Engine engine, Agent owner, AgentList<? extends PedQueue_xjal> ownersAgentList) {
		super(engine, owner, ownersAgentList);
		
		initShapes();
	
		in = new Port<Object, Object>(this);
		out = new Port<Object, Object>(this);
		ccl = new Port<Object, Object>(this);
	
		// Sub-blocks are instantiated here only when isTopLevelClass_xjal holds for this class.
		if (isTopLevelClass_xjal(PedQueue_xjal.class))
		{
			instantiateBaseStructure_xjal();
		}
	}
	
	/**
	 * Forgets the shared area target of a group once the group has ended.
	 */
	private final class QueueGroupListener implements PedGroupListener, Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Points at the enclosing queue so that onGroupEnded can clear its groupTargets.
		 */
		private PedQueue_xjal owner;
		
		/**
		 * Binds the listener to the enclosing queue.
		 */
		private QueueGroupListener()
		{
			this.owner = PedQueue_xjal.this;
		}
		
		@Override
		public final void onMemberJoined(PedGroup group, Agent ped)
		{
			
		}

		@Override
		public final void onMemberLeft(PedGroup group, Agent ped)
		{

		}

		@Override
		public final void onLeaderChanged(PedGroup group, Agent oldLeader, Agent newLeader)
		{
			
		}

		@Override
		public final void onSegmentChanged(PedGroup group, PedFormation oldSeg, PedFormation newSeg)
		{
			
		}

		@Override
		public final void onGroupStarted(PedGroup group)
		{

		}

		@Override
		public final void onGroupEnded(PedGroup group)
		{
			// Drops the shared AREA target of a finished group so groupTargets does not keep it.
			// The listener is registered with the group manager in loadSettings.
			owner.groupTargets.remove(group);
		}
	}
	
	/**
	 * Selects the target strategy in every switch on it: PATH gives slots along queuePath, AREA
	 * gives points in queueArea, MANUAL gives points from queueManual. Any other value leaves peds
	 * with a null segment.
	 */
	public PedConstants.QueueType queueType;
	@AnyLogicInternalCodegenAPI
	public PedConstants.QueueType _queueType_DefaultValue_xjal()
	{
		return QUEUE_PATH;
	}
	
	public void set_queueType(PedConstants.QueueType value)
	{
		// Setting the same value is a no-op, so onChange fires only on a real change. Every setter
		// below uses the same guard.
		if (value == queueType)
		{
			return;
		}
		
		queueType = value;
		
		onChange();
	}
	
	/**
	 * Path a PATH queue is laid out on. Head, tail and every slot are read from it, so it must be
	 * set whenever queueType is PATH.
	 */
	public ScaledPath queuePath;
	@AnyLogicInternalCodegenAPI
	public ScaledPath _queuePath_DefaultValue_xjal()
	{
		return null;
	}
	
	public void set_queuePath(ScaledPath value)
	{
		if (value == queuePath)
		{
			return;
		}
		
		queuePath = value;
		
		onChange();
	}
	
	/**
	* Returns the extra space reserved on each side of the pedestrian along the queue path.
	* 
	* @param ped the pedestrian to which this space applies.
	* @return double
	*/
	public double spaceForOnePed(T ped)
	{
		// With the default 0, each ped's slot is exactly its diameter long. A subclass returning s
		// adds s before and after the ped, so the slot becomes diameter plus 2s.
		return 0;
	}
	
	/**
	 * The area used by {@link PedQueue_xjal} when the queue type is `AREA`. When `QueueType` is set to `PATH`, this option is not used.
	 */
	public PedAreaDescriptor<?> queueArea;
	@AnyLogicInternalCodegenAPI
	public PedAreaDescriptor<?> _queueArea_DefaultValue_xjal()
	{
		return null;
	}
	
	public void set_queueArea(PedAreaDescriptor<?> value)
	{
		if (value == queueArea)
		{
			return;
		}
		
		queueArea = value;
		
		onChange();
	}
	
	/**
	* Used only when QueueType is set to manual: returns the position at which the pedestrian queues.
	*/
	public PlanarPoint queueManual(T ped)
	{
		// The default returns null, and createManualTarget passes that on as the target point.
		return null;
	}
	
	/**
	 * {@link PedQueue_xjal} information on what to do if queue exceeds the maximum path length.
	 */
	public PedConstants.ExceededQueueLinePolicy exceededQueuePolicy; 
	@AnyLogicInternalCodegenAPI
	public PedConstants.ExceededQueueLinePolicy _exceededQueuePolicy_DefaultValue_xjal()
	{
		return EXTEND_QUEUE_TO_THE_FREE_SPACE;
	}
	
	public void set_exceededQueuePolicy(PedConstants.ExceededQueueLinePolicy value)
	{
		if (value == exceededQueuePolicy)
		{
			return;
		}
		
		exceededQueuePolicy = value;
		
		onChange();
	}
	
	/**
	 * The distance at which the pedestrian is considered to have reached its target.
	 */
	public double targetReachTolerance;
	@AnyLogicInternalCodegenAPI
	public double _targetReachTolerance_DefaultValue_xjal()
	{
		// Default reach distance. Every PathSegment built in this class, for any queue type, takes
		// the value current at the moment it is built.
		return 0.25;
	}
	
	public void set_targetReachTolerance(double value)
	{
		if (value == targetReachTolerance)
		{
			return;
		}
		
		targetReachTolerance = value;
		
		onChange();
	}
	
	/**
	* Whether the queue capacity is limited; forwarded to the queue process.
	*/
	public boolean maximumCapacity;
	@AnyLogicInternalCodegenAPI
	public boolean _maximumCapacity_DefaultValue_xjal()
	{
		return true;
	}
	
	public void set_maximumCapacity(boolean value)
	{
		if (value == maximumCapacity)
		{
			return;
		}
		
		maximumCapacity = value;
		
		// The new flag is pushed to queueProcess before onChange, so this setter needs
		// queueProcess, which instantiateBaseStructure_xjal creates.
		applyMaximumCapacity();
		
		onChange();
	}
	
	/**
	 * Re-applies the current flag to queueProcess without the setter's equality guard.
	 * refreshCapacity does the same for capacity.
	 */
	private void refreshMaximumCapacity()
	{
		applyMaximumCapacity();
	}
	
	@AnyLogicInternalCodegenAPI
	private void applyMaximumCapacity()
	{
		this.queueProcess.set_maximumCapacity(maximumCapacity);
	}
	
	/**
	* The queue capacity; forwarded to the queue process.
	*/
	public int capacity;
	@AnyLogicInternalCodegenAPI
	public int _capacity_DefaultValue_xjal()
	{
		// Default capacity of 100 peds, which applies because maximumCapacity defaults to true.
		return 100;
	}
	
	public void set_capacity(int value)
	{
		if (value == capacity)
		{
			return;
		}
		
		capacity = value;
		
		applyCapacity();
		
		onChange();
	}
	
	private void refreshCapacity()
	{
		applyCapacity();
	}
	
	@AnyLogicInternalCodegenAPI
	private void applyCapacity()
	{
		this.queueProcess.set_capacity(capacity);
	}
	
	/**
	* Called when a pedestrian enters the queue.
	*/
	public void onEnter(T ped)
	{
	}
	
	/**
	* Called when a pedestrian has left the queue.
	*/
	public void onExit(T ped)
	{
	}
	
	/**
	* Called when a pedestrian reaches the exit of the queue.
	*/
	public void onAtExit(T ped)
	{
	}
	
	/**
	* Called after pedestrian is cancelled from the queue.
	*/
	public void onCancel(T ped)
	{
	}
	
	/**
	 * No-argument constructor that builds shapes and ports only. Unlike the engine constructor, it
	 * never instantiates the sub-blocks.
	 */
	public PedQueue_xjal() {
		
		initShapes();
	
		in = new Port<Object, Object>(this);
		out = new Port<Object, Object>(this);
		ccl = new Port<Object, Object>(this);
	}
	
	public PedQueue_xjal(PedConstants.QueueType  queueType, ScaledPath  queuePath, PedAreaDescriptor<?>  queueArea, PedConstants.ExceededQueueLinePolicy  exceededQueuePolicy, double  targetReachTolerance, boolean  maximumCapacity, int  capacity) {
		
		initShapes();
	
		in = new Port<Object, Object>(this);
		out = new Port<Object, Object>(this);
		ccl = new Port<Object, Object>(this);
		
		// Fields are assigned directly rather than through the setters, so no onChange runs and
		// nothing is pushed to queueProcess, which does not exist yet. configureQueueProcess
		// copies capacity and maximumCapacity during create().
		markParametersAreSet();
		this.queueType = queueType;
		this.queuePath = queuePath;
		this.queueArea = queueArea;
		this.exceededQueuePolicy = exceededQueuePolicy;
		this.targetReachTolerance = targetReachTolerance;
		this.maximumCapacity = maximumCapacity;
		this.capacity = capacity;
	}
	
	/**
	 * Holds the queued peds in order. That order drives updateQueuePositions, getFirstPed and
	 * getLastPed.
	 */
	public Queue<T> queueProcess;
	@AnyLogicInternalCodegenAPI
	protected static final short _STATECHART_ELEMENT_NEXT_ID_xjal = 0;
	protected Queue<T> instantiate_queueProcess_xjal()
	{
		// This queue is passed both as the PedQueue_xjal that receives callbacks and as the owning
		// agent.
		return new PedQueueProcess(this, getEngine(), this, null);
	}
	
	private void configureQueueProcess(final Queue<T> _result)
	{
		// Capacity settings come from this block, and every other queue option is reset to the
		// Queue default.
		_result.capacity = this.capacity;
		_result.maximumCapacity = this.maximumCapacity;
		
		_result.entityLocation = _result._entityLocation_DefaultValue_xjal();
		_result.queuing = _result._queuing_DefaultValue_xjal();
		_result.enableTimeout = _result._enableTimeout_DefaultValue_xjal();
		_result.enablePreemption = _result._enablePreemption_DefaultValue_xjal();
		_result.restoreEntityLocationOnExit = _result._restoreEntityLocationOnExit_DefaultValue_xjal();
		_result.forceStatisticsCollection = _result._forceStatisticsCollection_DefaultValue_xjal();
	}
	
	private static void createQueueProcess(final Queue _object)
	{
		_object.create();
	}
	
	public Enter<T> cancelBlock;
	protected Enter<T> instantiate_cancelBlock_xjal()
	{
		return new PedCancelBlock(this, getEngine(), this, null);
	}
	
	private static void configureCancelBlock(final Enter _result)
	{
		
		_result.addToCustomPopulation = _result._addToCustomPopulation_DefaultValue_xjal();
		_result.pushProtocol = _result._pushProtocol_DefaultValue_xjal();
	}
	
	private static void createCancelBlock(final Enter _object)
	{
		_object.create();
	}
	
	public Hold<T> exitBlock;
	protected Hold<T> instantiate_exitBlock_xjal()
	{
		return new PedExitBlock(this, getEngine(), this, null);
	}
	
	private static void configureExitBlock(final Hold _result)
	{
		
		_result.mode = _result._mode_DefaultValue_xjal();
		_result.nEntitiesForSelfBlock = _result._nEntitiesForSelfBlock_DefaultValue_xjal();
		_result.initiallyBlocked = _result._initiallyBlocked_DefaultValue_xjal();
	}
	
	private static void createExitBlock(final Hold _object)
	{
		_object.create();
	}
	
	/**
	 * Runs the same steps as PedQueueProcess.onEnter, but reaches the tail point through
	 * pointOnPath.
	 */
	private void enterQueue(T ped)
	{
		onEnter(ped);			
		
		PathSegment newTarget;
		switch (queueType)
		{
			case PATH:
			{
				newTarget = createPathTarget(ped);
				
				//A registered target is replaced with the new position on the path.
				if (targets.containsKey(ped))
				{
					targets.put(ped, newTarget);
				}
			}
			
			break;
			
			case MANUAL:
			{
				//The manually created one is first created when the ped joins the queue. We don't replace it here.
				newTarget = targets.get(ped);
				if (newTarget == null)
				{
					newTarget = createManualTarget(ped);
				}
			}
			break;
			
			case AREA:
			{
				newTarget = targets.get(ped);
				if (newTarget == null)
				{
					newTarget = createAreaTarget(ped);
				}
			}
			break;
			
			default:
			{
				newTarget = null;
			}
		}
		
		addPed(ped, newTarget);
		
		double spaceForPed = spaceForOnePed(ped);
		double pedLength = PedAgentAccess.getPedExtension(ped).getDiameter();
		// Example: with spaceForOnePed 0.2 and a diameter of 0.5, each entry adds 0.9. After three
		// peds totalLength is 2.7, and the tail sits at distance 2.7 along the path.
		totalLength += 2 * spaceForPed + pedLength;
		
		if (queueType == QUEUE_PATH)
		{
			tailPosition.copyFrom(pointOnPath(totalLength));
		}
	}

	private void handleAtExit(T ped) //onAtExit
	{
		onAtExit(ped);
	}

	private void refreshQueuePositions() //onExit
	{
		updateQueuePositions();
	}

	/**
	 * Same order as PedCancelBlock.onEnter: forget the ped, re-slot the rest, then run the hook.
	 */
	private void handleCancel(T ped)
	{
		removePed(ped);
		updateQueuePositions();
		onCancel(ped);
	}

	/**
	 * Same order as PedExitBlock.onEnter, with no re-slot here.
	 */
	private void handleExit(T ped)
	{
		removePed(ped);
		onExit(ped);
	}

	/**
	 * Moves a ped, or its whole group when the group cancels solidly, from the queue process into
	 * the cancel block, whose onEnter does the bookkeeping. A ped that is not queued and not in a
	 * solid-cancelling group is ignored.
	 */
	public void cancel(T ped)
	{
		PedGroup	pedGrp;
		pedGrp = PedAgentAccess.getPedExtension(ped).getGroup();
		// With solid cancelling, every member still queued here leaves, even when the given ped
		// itself is not queued.
		if ((pedGrp != null) && pedGrp.isSolidCancelling())
		{
			// Iterates a copy of the member list, so the loop never walks the group's own list
			// while members are moved.
			for (Agent groupMember : new ArrayList<Agent>(pedGrp.getPeds()))
			{
				if (isQueued(groupMember))
				{
					this.queueProcess.remove(groupMember);
					this.cancelBlock.take(groupMember);
				}
			}
		}
		else if (isQueued(ped))
		{
			// In a non-solid group only this ped leaves, and it is taken out of its group first.
			if ((pedGrp != null) && !pedGrp.isSolidCancelling())
			{
				pedGrp.remove(ped);
			}
	
			// Leaving queueProcess before cancelBlock.take means the re-slot in
			// PedCancelBlock.onEnter no longer iterates this ped.
			this.queueProcess.remove(ped);
			this.cancelBlock.take(ped);
		}
	}

	/**
	 * Attaches a new QueueActivity for the target and records the ped. The commands entry is what
	 * isQueued checks.
	 */
	protected void addPed(T ped, PathSegment newTarget)
	{
		QueueActivity newCommand = new QueueActivity(newTarget); //Create a new QueueActivity for the ped.
		this.commands.put(ped, newCommand); //Add it to the map.

		PedAgentAccess.setActivity(ped, newCommand); //Give it to the pedestrian.
		// Appended at the end, so agents keeps join order.
		agents.add(ped);
	}

	/**
	 * Inverse of addPed: afterwards isQueued returns false for the ped.
	 */
	protected void removePed(T ped)
	{
		// Gives null when the ped is not queued. That null is then passed to removeActivity.
		QueueActivity newCommand = commands.remove(ped);
		PedAgentAccess.removeActivity(ped, newCommand);
		agents.remove(ped);
	}

	/**
	 * Runs the same target selection as on entry but returns the segment without attaching it. In
	 * PATH mode it also refreshes a registered target.
	 */
	private PathSegment resolveTarget(T ped)
	{
		PathSegment newTarget;
		switch (queueType)
		{
			case PATH:
			{
				newTarget = createPathTarget(ped);
				
				//A registered target is replaced with the new position on the path.
				if (targets.containsKey(ped))
				{
					targets.put(ped, newTarget);
				}
			}
			
			break;
			
			case MANUAL:
			{
				//The manually created one is first created when the ped joins the queue. We don't replace it here.
				newTarget = targets.get(ped);
				if (newTarget == null)
				{
					newTarget = createManualTarget(ped);
				}
			}
			break;
			
			case AREA:
			{
				newTarget = targets.get(ped);
				if (newTarget == null)
				{
					newTarget = createAreaTarget(ped);
				}
			}
			break;
				
			default:
			{
				newTarget = null;
			}
		}
		
		return newTarget;
	}

	/**
	 * Builds a target at the centre of the next free slot, a point spaceForOnePed plus the radius
	 * beyond totalLength.
	 */
	final PathSegment createPathTarget(T ped)
	{
		double spaceForPed = spaceForOnePed(ped);
		double pedRadius = PedAgentAccess.getPedExtension(ped).getRadius();
		// Example: totalLength 1.0, space 0.25 and radius 0.25 give distance 1.5. That is the
		// middle of the slot from 1.0 to 2.0, which this ped fills once totalLength grows by
		// 2·0.25+0.5.
		PlanarPoint newTargetPoint = pointOnPath(totalLength + spaceForPed + pedRadius);
		PedFixedPointRegion newTargetLocation = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), newTargetPoint);
		
		return new PathSegment(newTargetLocation, newTargetPoint, targetReachTolerance);
	}
	
	//Creates a target in the queue area; members of a group share one target.
	final PathSegment createAreaTarget(T ped)
	{
		PedFixedPointRegion targetLocation = null;
		PlanarPoint area2dPoint = null;
		
		PedExtension pedExt = PedAgentAccess.getPedExtension(ped);
		PedGroup pedGroup = pedExt.getGroup();
		
		PathSegment newTarget = null;
		// The assignment inside the condition fetches the group's stored target. A ped without a
		// group always gets a new one.
		if (pedGroup != null && (newTarget = this.groupTargets.get(pedGroup)) != null)
		{
			return newTarget; //Return this target as it's already being used.
		}
		
		// A ped already standing inside the queue area queues where it is. Otherwise the area
		// supplies a fresh location through resetState.
		if (this.queueType == QUEUE_AREA && this.queueArea.contains(ped))
		{
			area2dPoint = new PlanarPoint(pedExt.getPosition());
			targetLocation = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), area2dPoint);
		}
		else
		{
			targetLocation = this.queueArea.resetState();
			area2dPoint = targetLocation.getPoint();
		}
		
		newTarget = new PathSegment(targetLocation, area2dPoint, targetReachTolerance);
		
		// Only the first member of a group stores the target, and it stays until onGroupEnded or
		// forgetGroupTarget removes it.
		if (pedGroup != null)
		{
			this.groupTargets.put(pedGroup, newTarget);
		}
		
		return newTarget;
	}
	
	final PathSegment createManualTarget(T ped)
	{
		// The point comes from the overridable queueManual, which is called each time a target is
		// built.
		PlanarPoint newTargetPoint = queueManual(ped);
		PedFixedPointRegion newTargetLocation = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), newTargetPoint);
		
		return new PathSegment(newTargetLocation, newTargetPoint, targetReachTolerance);
	}

	/**
	 * Returns the ped's activity, or null when the ped is not queued.
	 */
	protected QueueActivity getCommand(T ped)
	{
		if (this.commands.containsKey(ped))
		{
			return this.commands.get(ped);
		}
		
		return null;
	}
	
	/**
	 * Needs queuePath to be set. It serves both the slot centres and the tail point.
	 */
	private PlanarPoint pointOnPath(double distance)
	{
		return queuePath.getPointAtDistance(distance);
	}
	
	/**
	 * Holds one shared AREA target per group, filled by createAreaTarget and cleared when the
	 * group ends.
	 */
	private HashMap<PedGroup, PathSegment> groupTargets = new HashMap<PedGroup, PathSegment>();

	/**
	 * Holds one activity per queued ped, and its key set is the membership that isQueued reports.
	 */
	private HashMap<T, QueueActivity> commands = new HashMap<T, QueueActivity>();
	/**
	 * Queued peds in join order, kept in step with commands by addPed and removePed.
	 */
	private LinkedList<T> agents = new LinkedList<T>();
	
	/**
	 * Targets registered through registre before a ped joins. It is package-visible so
	 * PedQueueProcess can read and replace them.
	 */
	HashMap<T, PathSegment> targets = new HashMap<T, PathSegment>();
	
	/**
	 * Path length taken by the queued peds, summing 2·spaceForOnePed plus the diameter over them.
	 * It is reset to 0 on create and rebuilt in updateQueuePositions.
	 */
	double totalLength;
	/**
	 * The head point of the queue path.
	 */
	private PlanarPoint headPosition;
	/**
	 * The current end of the queue on the path; it moves along the path as pedestrians join.
	 */
	PlanarPoint tailPosition;
	
	/**
	 * Created together with the queue and registered with the group manager in loadSettings.
	 */
	private final QueueGroupListener groupListener = new QueueGroupListener();

	public static final PedConstants.QueueType QUEUE_PATH = PedConstants.QueueType.PATH;
	public static final PedConstants.QueueType QUEUE_AREA = PedConstants.QueueType.AREA;
	public static final PedConstants.QueueType QUEUE_MANUAL = PedConstants.QueueType.MANUAL;
	
	public static final PedConstants.ExceededQueueLinePolicy EXTEND_QUEUE_TO_THE_FREE_SPACE = PedConstants.ExceededQueueLinePolicy.EXTEND_QUEUE_TO_THE_FREE_SPACE;
	public static final PedConstants.ExceededQueueLinePolicy CROWD_ROUND_AT_THE_QUEUE_END = PedConstants.ExceededQueueLinePolicy.CROWD_ROUND_AT_THE_QUEUE_END;


	/**
	 * Cancels the current first ped until the queue process is empty. With a solid-cancelling
	 * group, one pass can remove several members at once.
	 */
	public void cancelAll()
	{
		while(queueProcess.size() != 0)
		{
			cancel(queueProcess.getFirst());
		}
	}

	public int queueSize()
	{
		return queueProcess.size();
	}

	public T getFirstPed()
	{
		queueProcess.get(0);
		return queueProcess.getFirst();
	}

	public T getLastPed()
	{
		return queueProcess.getLast();
	}

	public boolean isEmpty()
	{
		if (queueProcess.size() == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the point that belongs to the head of the queue: the path head for `PATH`,
	 * the current position of the queue area for `AREA`, and null otherwise.
	 * 
	 * @return PlanarPoint
	 */
	protected PlanarPoint getHeadPosition()
	{
		PlanarPoint headValue;
		switch (queueType)
		{
			case PATH:
				headValue = headPosition;
				break;
			case AREA:
				headValue = queueArea.getAreaLocation().getCentroid();
				break;
			default:
				headValue = null;
				break;
		}
		
		return headValue;
	}
	
	/**
	 * Initializes the head position for the queue.
	 */
	protected void initializeCurveHead()
	{
		// Outside PATH mode there is no head point. In PATH mode queuePath must be set.
		if (queueType != QUEUE_PATH)
		{
			headPosition = null;
			return;
		}
		
		// The head is the end point of the path.
		headPosition = queuePath.getEndPoint();
	}
	
	@Override
	final void loadSettings()
	{
		// Parent settings load first. Then the group listener is registered and head and tail are
		// set from the current queueType and queuePath.
		super.loadSettings();
		
		getSettings().getGroupManager().addListener(groupListener);
		initializeCurveHead();
		initializeCurveTail();
	}
	
	
	
	final List<T> getQueuedAgents()
	{
		// Returns the live list itself, so it reflects later joins and leaves.
		return this.agents;
	}
	
	/**
	 * Initializes the tail position for the queue.
	 */
	protected void initializeCurveTail()
	{
		if (queueType != QUEUE_PATH)
		{
			tailPosition = null;
			return;
		}
		
		// The tail is moved in place by copyFrom, so it gets its own PlanarPoint instead of sharing
		// the object held by headPosition. An empty queue has its tail at the head.
		tailPosition = new PlanarPoint(queuePath.getEndPoint());
	}
	
	/**
	 * Returns the point that belongs to the end of the queue: the path tail for `PATH`,
	 * the current position of the queue area for `AREA`, and null otherwise.
	 * 
	 * @return PlanarPoint
	 */
	protected PlanarPoint getTailPosition()
	{
		PlanarPoint tailValue;
		switch (queueType)
		{
			case PATH:
				tailValue = tailPosition;
				break;
			case AREA:
				tailValue = queueArea.getAreaLocation().getCentroid();
				break;
			default:
				tailValue = null;
				break;
			
		}
		
		return tailValue;
	}
	
	/**
	 * Pre-registers a target for a ped before it joins and stores it in targets for
	 * PedQueueProcess.onEnter. There, PATH replaces it with a fresh slot, while AREA and MANUAL
	 * keep it.
	 */
	protected PathSegment registre(T ped)
	{
		PathSegment target = null;
		
		switch (queueType)
		{
			case PATH:
			{
				// The PATH target is built from the tailPosition object as it stands now, at the
				// end of the occupied part of the path.
				PedFixedPointRegion loc = new PedFixedPointRegion(PedAgentAccess.getPedExtension(ped).getPedGround(), tailPosition);
				target = new PathSegment(loc, tailPosition, targetReachTolerance);
				break;
			}			
			case AREA:
			{
				target = createAreaTarget(ped);
				break;
			}			
			case MANUAL:
			{
				target = createManualTarget(ped);
				break;
			}
			default:
				break;
		}
		
		// Stored even when null, which happens for an unknown queueType, and containsKey then
		// reports the ped as registered.
		this.targets.put(ped, target);
		return target;
	}
	
	protected void unregistre(T ped)
	{
		this.targets.remove(ped);
	}
	
	/**
	 * Returns null both for unregistered peds and for peds registered with a null target.
	 */
	protected PathSegment getCurrentTarget(T ped)
	{
		return this.targets.get(ped);
	}

	/**
	 * In PATH mode, recomputes every slot after a ped leaves. totalLength restarts at 0 and each
	 * ped, in queueProcess order, gets the centre of the next slot, so gaps close.
	 */
	final void updateQueuePositions()
	{
		if (queueType == QUEUE_PATH)
		{
			totalLength = 0;
			// The order of queueProcess decides the slots, so its first ped gets the slot starting
			// at distance 0.
			for (T member: queueProcess)
			{
				// Every ped in queueProcess needs an entry in commands, which addPed made on
				// entry.
				QueueActivity command = this.commands.get(member);
				PathSegment routeSegment = createPathTarget(member);
				
				// The existing activity is retargeted rather than replaced.
				command.setSegment(routeSegment);
				
				double spaceForMember = spaceForOnePed(member);
				double memberDiameter = PedAgentAccess.getPedExtension(member).getDiameter();
				// This must follow createPathTarget, which reads totalLength. Example: two peds of
				// diameter 0.5 with no spacing get centres 0.25 and 0.75, and totalLength ends at
				// 1.0.
				totalLength += 2 * spaceForMember + memberDiameter;
			}
		}
	}
	
	/**
	 * Same loop as the solid-cancelling branch of cancel, applied to a given group.
	 */
	private void cancelGroup(PedGroup pedGrp)
	{
		for (Agent groupMember : new ArrayList<Agent>(pedGrp.getPeds()))
		{
			if (isQueued(groupMember))
			{
				this.queueProcess.remove(groupMember);
				this.cancelBlock.take(groupMember);
			}
		}
	}
	
	private boolean isQueued(Agent ped)
	{
		// Membership is read from commands, not from queueProcess.
		return this.commands.containsKey(ped);
	}
	
	/**
	 * Removes the shared target of a group.
	 * 
	 * @param grp {@link PedGroup} The group which last belonged the target.
	 */
	private void forgetGroupTarget(PedGroup grp)
	{
		this.groupTargets.remove(grp);
	}
	
	/**
	 * Entry port, mapped onto queueProcess.in in create().
	 */
	public Port<Object, Object> in;
		
	/**
	 * Exit port, mapped onto exitBlock.out in create().
	 */
	public Port<Object, Object> out;
		
	/**
	 * Port where cancelled peds leave, mapped onto cancelBlock.out in create().
	 */
	public Port<Object, Object> ccl;
		
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined()
	{
		return super.isPublicPresentationDefined();
	}
		
	/**
	 * Icon shapes use indexes 2 to 8 and persistent shapes use 9 to 16. _SHAPE_NEXT_ID_xjal holds
	 * the next free index, 17.
	 */
	protected static final int polyline2 = 2;
	protected static final int polyline = 3;
	protected static final int line = 4;
	protected static final int line1 = 5;
	protected static final int line2 = 6;
	protected static final int line3 = 7;
	protected static final int line4 = 8;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text1_Font = new Font("NSimSun", Font.PLAIN, 8);
	@AnyLogicInternalCodegenAPI
	protected static final Font _ParametersLabel1_Font = new Font("SansSerif", Font.BOLD, 16);
	@AnyLogicInternalCodegenAPI
	protected static final Font _FunctionsLabel1_Font = _ParametersLabel1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _VariablesLabel1_Font = _ParametersLabel1_Font;
	@AnyLogicInternalCodegenAPI
	protected static final Font _text_Font = new Font("SansSerif", Font.BOLD, 14);
	protected static final Color _roundRectangle_Fill_Color = new Color(1838861618, true);
	@AnyLogicInternalCodegenAPI
	protected static final int _text1 = 9;
	@AnyLogicInternalCodegenAPI
	protected static final int _ParametersLabel1 = 10;
	@AnyLogicInternalCodegenAPI
	protected static final int _FunctionsLabel1 = 11;
	@AnyLogicInternalCodegenAPI
	protected static final int _VariablesLabel1 = 12;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle1 = 13;
	@AnyLogicInternalCodegenAPI
	protected static final int _roundRectangle = 14;
	@AnyLogicInternalCodegenAPI
	protected static final int _text = 15;
	@AnyLogicInternalCodegenAPI
	protected static final int _group2 = 16;
	@AnyLogicInternalCodegenAPI
	protected static final int _SHAPE_NEXT_ID_xjal = 17;
	
	@AnyLogicInternalCodegenAPI
	protected static final int[] _presentation_content = joinArrays_xjal(false, false, PedBlock_xjal._presentation_content,    10,  11,  12,  16);
		
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX = _polyline2_pointsDX_xjal();
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY = _polyline2_pointsDY_xjal();
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX = _polyline_pointsDX_xjal();
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY = _polyline_pointsDY_xjal();
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDX_xjal()
	{
		// Point offsets of polyline2, relative to its anchor from getShapeX and getShapeY.
		// isShapeClosed closes the shape.
		final double[] _data = new double[5];
		
		_data[0] = 0.0;
		_data[1] = 0.0;
		_data[2] = 19;
		_data[3] = 24;
		_data[4] = 19;
		
		return _data;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline2_pointsDY_xjal()
	{
		final double[] _data = new double[5];
		
		_data[0] = 0.0;
		_data[1] = 16;
		_data[2] = 16;
		_data[3] = 8;
		_data[4] = 0.0;
		
		return _data;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDX_xjal()
	{
		final double[] _data = new double[4];
		
		_data[0] = 0.0;
		_data[1] = 19;
		_data[2] = 19;
		_data[3] = 0.0;
		
		return _data;
	}
	
	@AnyLogicInternalCodegenAPI
	protected static final double[] _polyline_pointsDY_xjal()
	{
		final double[] _data = new double[4];
		
		_data[0] = 0.0;
		_data[1] = 0.0;
		_data[2] = 6;
		_data[3] = 6;
		
		return _data;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(final int indexOfGroup)
	{
		// Only group 0 is defined here, and other indexes go to the parent.
		switch (indexOfGroup)
		{
			case 0: return _presentation_content;
		}
		
		return super.getShapeGroupContent(indexOfGroup);
	}
	
	private ShapeText	cornerLabel;
	private ShapeText	parametersLabel;
	private ShapeText	functionsLabel;
	private ShapeText	variablesLabel;
	private ShapeRoundedRectangle	outerRoundRect;
	private ShapeRoundedRectangle	innerRoundRect;
	private ShapeText	flowchartText;
	private ShapeGroup	shapeGroup;
	
	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int indexOfShape)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return "polyline2";
					
			case polyline:
			return "polyline";
					
			case line:
			return "line";
					
			case line1:
			return "line1";
					
			case line2:
			return "line2";
					
			case line3:
			return "line3";
					
			case line4:
			return "line4";
		}
		
		return super.getNameOfShape(indexOfShape);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int indexOfShape)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return SHAPE_POLYLINE;
				
			case polyline:
			return SHAPE_POLYLINE;
				
			case line:
			return SHAPE_LINE;
				
			case line1:
			return SHAPE_LINE;
				
			case line2:
			return SHAPE_LINE;
				
			case line3:
			return SHAPE_LINE;
				
			case line4:
			return SHAPE_LINE;
		}
		
		return super.getShapeType(indexOfShape);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int indexOfShape, int indexOfPoint)
	{
		// Each icon shape has one anchor, whatever indexOfPoint is. Polyline points and line ends
		// are offsets from it.
		switch (indexOfShape)
		{
			case polyline2:
			return 163.0;
			
			case polyline:
			return 164.0;
			
			case line:
			return 178.0;
			
			case line1:
			return 173.0;
			
			case line2:
			return 168.0;
			
			case line3:
			return 150.0;
			
			case line4:
			return 189.0;
		}
		
		return super.getShapeX(indexOfShape, indexOfPoint);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int indexOfShape, int indexOfPoint)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return -258.0;
			
			case polyline:
			return -253.0;
			
			case line:
			return -253.0;
			
			case line1:
			return -253.0;
			
			case line2:
			return -253.0;
			
			case line3:
			return -250.0;
			
			case line4:
			return -250.0;
		}
		
		return super.getShapeY(indexOfShape, indexOfPoint);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public java.awt.Color getShapeLineColor(int indexOfShape, int indexOfLine)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return UtilitiesColor.darkOliveGreen;
			
			case polyline:
			return UtilitiesColor.black;
			
			case line:
			return UtilitiesColor.black;
			
			case line1:
			return UtilitiesColor.black;
			
			case line2:
			return UtilitiesColor.black;
			
			case line3:
			return UtilitiesColor.black;
			
			case line4:
			return UtilitiesColor.black;
		}
		
		return super.getShapeLineColor(indexOfShape, indexOfLine);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public java.awt.Color getShapeFillColor(int indexOfShape, int indexOfPart)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return UtilitiesColor.yellowGreen;
		}
		
		return super.getShapeFillColor(indexOfShape, indexOfPart);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int indexOfShape, int indexOfLine)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return LINE_STYLE_SOLID;
			
			case polyline:
			return LINE_STYLE_SOLID;
			
			case line:
			return LINE_STYLE_SOLID;
			
			case line1:
			return LINE_STYLE_SOLID;
			
			case line2:
			return LINE_STYLE_SOLID;
			
			case line3:
			return LINE_STYLE_SOLID;
			
			case line4:
			return LINE_STYLE_SOLID;
		}
		
		return super.getShapeLineStyle(indexOfShape, indexOfLine);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDx(int indexOfShape, int indexOfPoint)
	{
		// line, line1 and line2 run 6 units in y, and line3 and line4 run 11 units in x.
		switch (indexOfShape)
		{
			case line:
			return 0.0;
			
			case line1:
			return 0.0;
			
			case line2:
			return 0.0;
			
			case line3:
			return 11;
			
			case line4:
			return 11;
		}
		
		return super.getShapeLineDx(indexOfShape, indexOfPoint);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDy(int indexOfShape, int indexOfPoint)
	{
		switch (indexOfShape)
		{
			case line:
			return 6;
			
			case line1:
			return 6;
			
			case line2:
			return 6;
			
			case line3:
			return 0.0;
			
			case line4:
			return 0.0;
		}
		
		return super.getShapeLineDy(indexOfShape, indexOfPoint);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int getShapeNPoints(int indexOfShape, int indexOfPart)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return 5;
			
			case polyline:
			return 4;
		}
		
		return super.getShapeNPoints(indexOfShape, indexOfPart);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isShapeClosed(int indexOfShape, int indexOfPart)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return true;
		}
		
		return super.isShapeClosed(indexOfShape, indexOfPart);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDx(int indexOfShape, int indexOfPart)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return _polyline2_pointsDX;
			
			case polyline:
			return _polyline_pointsDX;
		}
		
		return super.getShapePointsDx(indexOfShape, indexOfPart);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDy(int indexOfShape, int indexOfPart)
	{
		switch (indexOfShape)
		{
			case polyline2:
			return _polyline2_pointsDY;
			
			case polyline:
			return _polyline_pointsDY;
		}
		
		return super.getShapePointsDy(indexOfShape, indexOfPart);
	}

	@AnyLogicInternalCodegenAPI
	private void initShapes()
	{
		// Only the corner label is visible; the other labels and both rectangles start hidden.
		cornerLabel = new ShapeText(SHAPE_DRAW_2D, true, 188.0, -235.0, 0.0, 0.0, UtilitiesColor.black, "C", _text1_Font, ALIGNMENT_LEFT);
		
		parametersLabel = new ShapeText(SHAPE_DRAW_2D, false, 70.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Parameters", _ParametersLabel1_Font, ALIGNMENT_LEFT);
		parametersLabel.setVisible(false);
		
		functionsLabel = new ShapeText(SHAPE_DRAW_2D, false, 670.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Functions", _FunctionsLabel1_Font, ALIGNMENT_LEFT);
		functionsLabel.setVisible(false);
		
		variablesLabel = new ShapeText(SHAPE_DRAW_2D, false, 370.0, 60.0, 0.0, 0.0, UtilitiesColor.gray, "Variables", _VariablesLabel1_Font, ALIGNMENT_LEFT);
		variablesLabel.setVisible(false);
		
		outerRoundRect = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, null, UtilitiesColor.oliveDrab, 300.0, 30.0, 10.0, 1.0, LINE_STYLE_SOLID);
		outerRoundRect.setVisible(false);
		
		innerRoundRect = new ShapeRoundedRectangle(true, -350.0, -190.0, 0.0, UtilitiesColor.black, _roundRectangle_Fill_Color, 300.0, 280.0, 10.0, 1.0, LINE_STYLE_SOLID);
		innerRoundRect.setVisible(false);
		
		flowchartText = new ShapeText(SHAPE_DRAW_2D, true, -340.0, -184.0, 0.0, 0.0, UtilitiesColor.white, "Flowchart", _text_Font, ALIGNMENT_LEFT);
		flowchartText.setVisible(false);
	}
	
	@AnyLogicInternalCodegenAPI
	private void initShapeGroup()
	{
		// Builds the same hidden group that create() builds, holding both rectangles and the
		// flowchart text.
		shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] { outerRoundRect, innerRoundRect, flowchartText });
		shapeGroup.setVisible(false);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public java.lang.Object getPersistentShape(int indexOfShape)
	{
		switch (indexOfShape)
		{
			case _text1:
			return cornerLabel;
			
			case _ParametersLabel1:
			return parametersLabel;
			
			case _FunctionsLabel1:
			return functionsLabel;
			
			case _VariablesLabel1:
			return variablesLabel;
			
			case _roundRectangle1:
			return outerRoundRect;
			
			case _roundRectangle:
			return innerRoundRect;
			
			case _text:
			return flowchartText;
			
			case _group2:
			return shapeGroup;
		}
		
		return super.getPersistentShape(indexOfShape);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public java.lang.String getNameOfShape_xjal(Object shape)
	{
		// A null shape maps to null before any comparison is made.
		if (shape == null) return null;
		
		try
		{
			String _name;
			
			if ((_name = checkNameOfShape_xjal(shape, cornerLabel, "text1")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, parametersLabel, "ParametersLabel1")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, functionsLabel, "FunctionsLabel1")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, variablesLabel, "VariablesLabel1")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, outerRoundRect, "roundRectangle1")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, innerRoundRect, "roundRectangle")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, flowchartText, "text")) != null)
			{
				return _name;
			}
			
			if ((_name = checkNameOfShape_xjal(shape, shapeGroup, "group2")) != null)
			{
				return _name;
			}
			
		}
		catch (Exception e)
		{
			// Any exception during matching yields null instead of asking the parent.
			return null;
		}
		// Reached only when no shape in this class matches.
		return super.getNameOfShape_xjal(shape);
	}
	
	@AnyLogicInternalCodegenAPI
	private void drawPorts(Panel _panel, java.awt.Graphics2D _graphics, boolean _inspectAnimatedOnly, boolean _inspectAreaIsSet)
	{
		// Nothing is drawn when only animated elements are inspected inside a set area.
		if (_inspectAreaIsSet && _inspectAnimatedOnly)
		{
			return;
		}
		
		drawPort(_panel, _graphics, 150,  -250,  10,  0, null, in);
		drawPort(_panel, _graphics, 200,  -250,  10,  0, null, out);
		drawPort(_panel, _graphics, 190,  -240,  10,  0, null, ccl);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void drawModelElements(Panel panel, java.awt.Graphics2D g, boolean publicOnly, boolean isSuccessor)
	{
		// The parent is always told it draws for a successor. This class's ports are skipped only
		// when it is itself a successor drawing public elements only.
		super.drawModelElements(panel, g, publicOnly, true);
		
		if (isSuccessor && publicOnly)
		{
			return;
		}
		
		drawPort(panel, g, 150,  -250,  10,  0, null, in);
		drawPort(panel, g, 200,  -250,  10,  0, null, out);
		drawPort(panel, g, 190,  -240,  10,  0, null, ccl);
	}
	
	@AnyLogicInternalCodegenAPI
	private boolean inspectPorts(Panel _panel, double _x, double _y, boolean _inspectAnimatedOnly, boolean _inspectAreaIsSet)
	{
		if (_inspectAreaIsSet && _inspectAnimatedOnly)
		{
			return false;
		}
		
		if (modelElementContains(_x, _y, 150.0, -250.0)) 
		{
			_panel.addInspect( 150,  -250, this, "in");
			return true;
		}
		
		if (modelElementContains(_x, _y, 200.0, -250.0)) 
		{
			_panel.addInspect( 200,  -250, this, "out");
			return true;
		}
		
		if (modelElementContains(_x, _y, 190.0, -240.0)) 
		{
			_panel.addInspect( 190,  -240, this, "ccl");
			return true;
		}
		
		return false;
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onClickModelAt(Panel panel, double x, double y, int clickCount, boolean publicOnly, boolean isSuccessor)
	{
		boolean _isInspected = false;
		
		// Ports are inspectable unless this is a successor in public-only mode. At most one port
		// is added, testing in, then out, then ccl.
		if (!isSuccessor || !publicOnly)
		{
			
			if (modelElementContains(x, y, 150.0, -250.0))
			{
				panel.addInspect( 150, -250, this, "in");
				_isInspected = true;
			}
			else if (modelElementContains(x, y, 200.0, -250.0))
			{
				panel.addInspect( 200, -250, this, "out");
				_isInspected = true;
			}
			else if (modelElementContains(x, y, 190.0, -240.0))
			{
				panel.addInspect( 190, -240, this, "ccl");
				_isInspected = true;
			}
		}
		
		if (_isInspected)
		{
			return true;
		}
		
		// Falls through to the parent only when no port was hit.
		return super.onClickModelAt(panel, x, y, clickCount, publicOnly, true);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public java.lang.String getNameOf(Port<?, ?> port)
	{
		// Ports are compared by identity.
		if (port == in) return "in";
		if (port == out) return "out";
		if (port == ccl) return "ccl";
		
		return super.getNameOf(port);
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal()
	{	
		super.onOwnerChanged_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal()
	{
		// Creates the three sub-blocks; their parameters and wiring wait for create().
		super.instantiateBaseStructure_xjal();
		
		queueProcess = instantiate_queueProcess_xjal();
		
		cancelBlock = instantiate_cancelBlock_xjal();
		
		exitBlock = instantiate_exitBlock_xjal();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal()
	{
		super.setupPlainVariables_xjal();
		
		// Clears totalLength and the head and tail points.
		resetDerivedState();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void create()
	{
		super.create();
		
		// Derived state is cleared again before the sub-blocks are created. Head and tail are set
		// later, in loadSettings.
		resetDerivedState();
		
		shapeGroup = new ShapeGroup(this, SHAPE_DRAW_2D, false, 400.0, -140.0, 0.0, 0.0, new Object[] { outerRoundRect, innerRoundRect, flowchartText });
		shapeGroup.setVisible(false);
		
		// The icon combines the seven icon shape indexes with the corner label.
		iconShape.initialize_xjal(true, true, new Object[] { polyline2, polyline, line, line1, line2, line3, line4, cornerLabel });
		
		// Each sub-block receives its parameters before its own create call.
		configureQueueProcess(queueProcess);
		createQueueProcess(queueProcess);
		
		configureCancelBlock(cancelBlock);
		createCancelBlock(cancelBlock);
		
		configureExitBlock(exitBlock);
		createExitBlock(exitBlock);
		
		// Wiring: in goes to queueProcess, queueProcess out goes to exitBlock in, and exitBlock
		// out goes to out. cancelBlock's output is exposed as ccl.
		out.map((Port<Object, Object>) exitBlock.out);
		
		in.map((Port<Object, Object>) queueProcess.in);
		
		ccl.map((Port<Object, Object>) cancelBlock.out);
		queueProcess.out.connect((Port<Object, Object>) exitBlock.in);
		
		setupInitialConditions_xjal(PedQueue_xjal.class);
		
		// onCreate runs here only when this is the top-level class.
		if (isTopLevelClass_xjal(PedQueue_xjal.class))
		{
			onCreate();
		}
	}
	
	@AnyLogicInternalCodegenAPI
	private void resetDerivedState()
	{
		totalLength = 0.0;
		headPosition = null;
		tailPosition = null;
	}
	
	/**
	* Returns the owner PedQueue.
	*/
	public PedQueue get_PedQueue()
	{
		// Returns null when the owner is not a PedQueue.
		final Agent owner = this.getOwner();
		return owner instanceof PedQueue ? (PedQueue) owner : null;
	}
	
	public PedQueueCollectionEntry_xjal get_PedQueueCollectionEntry_xjal()
	{
		final PedQueue _owner_;
		final PedQueueCollectionEntry_xjal _result_;
		// Each of these lookups returns null when there is no PedQueue owner or when the owner's
		// own lookup returns null.
		if ((_owner_ = get_PedQueue()) != null && (_result_ = _owner_.get_PedQueueCollectionEntry_xjal()) != null) return _result_;
		return null;
	}
	
	public PedQueueCollection_xjal get_PedQueueCollection_xjal()
	{
		final PedQueue _owner_;
		final PedQueueCollection_xjal _result_;
		if ((_owner_ = get_PedQueue()) != null && (_result_ = _owner_.get_PedQueueCollection_xjal()) != null) return _result_;
		return null;
	}
	
	public PedServices_xjal get_PedServices_xjal()
	{
		final PedQueue _owner_;
		final PedServices_xjal _result_;
		if ((_owner_ = get_PedQueue()) != null && (_result_ = _owner_.get_PedServices_xjal()) != null) return _result_;
		return null;
	}
	
	public PedGround_xjal get_PedGround_xjal()
	{
		final PedQueue _owner_;
		final PedGround_xjal _result_;
		if ((_owner_ = get_PedQueue()) != null && (_result_ = _owner_.get_PedGround_xjal()) != null) return _result_;
		return null;
	}
	
	public PedSettings get_PedSettings()
	{
		final PedQueue _owner_;
		final PedSettings _result_;
		if ((_owner_ = get_PedQueue()) != null && (_result_ = _owner_.get_PedSettings()) != null) return _result_;
		return null;
	}
	
	@Override
	public void setParametersToDefaultValues()
	{
		// Parent defaults are set first, then this block's seven parameters.
		super.setParametersToDefaultValues();
		queueType = _queueType_DefaultValue_xjal();
		queuePath = _queuePath_DefaultValue_xjal();
		queueArea = _queueArea_DefaultValue_xjal();
		exceededQueuePolicy = _exceededQueuePolicy_DefaultValue_xjal();
		targetReachTolerance = _targetReachTolerance_DefaultValue_xjal();
		maximumCapacity = _maximumCapacity_DefaultValue_xjal();
		capacity = _capacity_DefaultValue_xjal();
	}
	
	@Override
	public boolean setParameter(final String _parameterName_, final Object _newParamValue_, final boolean z_isParameterAPISetter_xjal)
	{
		if ("queueType".equals(_parameterName_))
		{
			// API setter calls go through the set_ methods and their change callbacks. Otherwise
			// the field is assigned directly and no callback runs.
			if (z_isParameterAPISetter_xjal)
			{
				set_queueType((PedConstants.QueueType) _newParamValue_);
			}
			else
			{
				queueType = (PedConstants.QueueType) _newParamValue_;
			}
			return true;
		}
		
		if ("queuePath".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				set_queuePath((ScaledPath) _newParamValue_);
			}
			else
			{
				queuePath = (ScaledPath) _newParamValue_;
			}
			return true;
		}
		
		if ("queueArea".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				set_queueArea((PedAreaDescriptor<?>) _newParamValue_);
			}
			else
			{
				queueArea = (PedAreaDescriptor<?>) _newParamValue_;
			}
			return true;
		}
		
		if ("exceededQueuePolicy".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				set_exceededQueuePolicy((PedConstants.ExceededQueueLinePolicy) _newParamValue_);
			}
			else
			{
				exceededQueuePolicy = (PedConstants.ExceededQueueLinePolicy) _newParamValue_;
			}
			return true;
		}
		
		if ("targetReachTolerance".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				// Any Number is accepted and converted, so an Integer works for this double.
				set_targetReachTolerance(((Number) _newParamValue_).doubleValue());
			}
			else
			{
				targetReachTolerance = ((Number) _newParamValue_).doubleValue();
			}
			return true;
		}
		
		if ("maximumCapacity".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				// Unboxing a null Boolean throws NullPointerException here.
				set_maximumCapacity((Boolean) _newParamValue_);
			}
			else
			{
				maximumCapacity = (Boolean) _newParamValue_;
			}
			return true;
		}
		
		if ("capacity".equals(_parameterName_))
		{
			if (z_isParameterAPISetter_xjal)
			{
				set_capacity(((Number) _newParamValue_).intValue());
			}
			else
			{
				capacity = ((Number) _newParamValue_).intValue();
			}
			return true;
		}
		
		return super.setParameter(_parameterName_, _newParamValue_, z_isParameterAPISetter_xjal);
	}
	
	@Override
	public List<Object> getEmbeddedObjects()
	{
		List<Object> _result = super.getEmbeddedObjects();
		// A null list from the parent is replaced by a new one before the sub-blocks are added.
		if (_result == null) _result = new LinkedList<Object>();
		
		_result.add(queueProcess);
		
		_result.add(cancelBlock);
		
		_result.add(exitBlock);
		
		return _result;
	}
	
	@Override
	public AgentList<? extends PedQueue_xjal> getPopulation()
	{
		return (AgentList<? extends PedQueue_xjal>) super.getPopulation();
	}
	
	@Override
	public List<? extends PedQueue_xjal> agentsInRange(final double d)
	{
		return (List<? extends PedQueue_xjal>) super.agentsInRange(d);
	}
	
	@Override
	public String getNameOf(final AgentList<?> _agentlist)
	{
		return super.getNameOf(_agentlist);
	}
	
	@Override
	public String getNameOf(final Agent _agent)
	{
		// Sub-blocks are matched by identity.
		if (_agent == queueProcess) return "queueProcess";
		if (_agent == cancelBlock) return "cancelBlock";
		if (_agent == exitBlock) return "exitBlock";
		return super.getNameOf(_agent);
	}
	
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy()
	{
		// Ports are destroyed first, then the sub-blocks, then the parent.
		in.onDestroy();
		out.onDestroy();
		ccl.onDestroy();
		
		queueProcess.onDestroy();
		cancelBlock.onDestroy();
		exitBlock.onDestroy();
		
		super.onDestroy();
	}
	
	@Override
	@AnyLogicInternalCodegenAPI
	public void start()
	{
		super.start();
		// Sub-blocks start after the parent, in creation order. onStartup runs only when this is
		// the top-level class.
		queueProcess.start();
		cancelBlock.start();
		exitBlock.start();
		if (isTopLevelClass_xjal(PedQueue_xjal.class))
		{
			onStartup();
		}
	}
	
	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = 623796638018485936L;
	
	
}
