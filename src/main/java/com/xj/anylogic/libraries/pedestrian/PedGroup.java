package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Group of pedestrians that exhibit grouping behavior.
 */
public class PedGroup implements Serializable, Iterable<Agent> {
	private static final long serialVersionUID = 1L;

	private int groupId;

	/**
	 * These transient fields are left out of default serialization and are marked for custom
	 * serialization.
	 */
	@AnyLogicCustomSerialization
	private transient PedGroupManager_xjal groupManager;
	@AnyLogicCustomSerialization
	private transient Agent leader;
	@AnyLogicCustomSerialization
	private transient List<Agent> peds;
	@AnyLogicCustomSerialization
	private transient List<Agent> unmodifiablePeds;

	private PedFormation pedFormation;
	private PedConstants.ServiceGroupBehaviorType serviceGroupBehavior;
	private double comfortableSpeed;
	/** The leader's own comfortable speed, which the group's speed replaces while it leads. */
	private double leaderSpeed;
	private boolean solidCancelling;

	protected PedGroup(PedGroupManager_xjal groupManager) {
		this.groupManager = groupManager;
		// The id is -1 until setId assigns one.
		groupId = -1;
		peds = new ArrayList<>();
		// This is a read-only live view of peds, so later changes appear through getPeds and the
		// iterator.
		unmodifiablePeds = Collections.unmodifiableList(peds);
		solidCancelling = true;
	}

	/**
	 * Returns an id of the group
	 *
	 * @return an id of the group
	 */
	public final int getId() {
		return groupId;
	}

	protected final void setId(int groupId) {
		this.groupId = groupId;
	}

	protected final PedGroupManager_xjal getGroupManager() {
		return groupManager;
	}

	/**
	 * Returns leader of the group
	 *
	 * @return leader of the group
	 */
	public final Agent getLeader() {
		return leader;
	}

	protected final void setLeader(Agent leader) {
		if (this.leader != null) {
			PedAgentAccess.getPedExtension(this.leader).setComfortableSpeed(leaderSpeed);
		}
		this.leader = leader;
		if (leader != null) {
			leaderSpeed = PedAgentAccess.getPedExtension(leader).getComfortableSpeed();
		}
		updateComfortableSpeed();
	}

	/**
	 * Returns an indication should pedestrians solid cancels with each other
	 * <br><br>
	 * Is <code>true</code> by default
	 *
	 * @return an indication should pedestrians solid cancels with each other
	 */
	public boolean isSolidCancelling() {
		return solidCancelling;
	}

	/**
	 * Sets an indication should pedestrians solid cancels with each other
	 *
	 * @param solidCancelling should pedestrians solid cancels with each other
	 */
	public void setSolidCancelling(boolean solidCancelling) {
		this.solidCancelling = solidCancelling;
	}

	/**
	 * Returns current formation of the group
	 *
	 * @return current formation of the group
	 */
	public PedConstants.GroupFormation getFormation() {
		// This throws NullPointerException if no formation has been set.
		return pedFormation.getFormation();
	}

	/**
	 * Sets current formation of the group
	 *
	 * @param formation new formation of the group
	 */
	public void setFormation(PedConstants.GroupFormation formation) {
		// The public mutators go through the group manager and throw when the group has none.
		if (groupManager == null) {
			throw new RuntimeException();
		}
		groupManager.setFormation(this, formation.createBehavior());
	}

	protected final PedFormation getPedFormation() {
		return pedFormation;
	}

	protected final void setPedFormation(PedFormation pedFormation) {
		this.pedFormation = pedFormation;
		// The formation is linked back to this group. A null formation throws here.
		this.pedFormation.setGroup(this);
	}

	/**
	 * Returns behavior of the group morpho when one of the group participants arrives at the <i>queue/service</i> waypoint
	 *
	 * @return behavior of the group morpho when one of the group participants arrives at the <i>queue/service</i> waypoint
	 */
	public final PedConstants.ServiceGroupBehaviorType getServiceGroupBehavior() {
		return serviceGroupBehavior;
	}

	/**
	 * Sets behavior of the group morpho when one of the group participants arrives at the <i>queue/service</i> waypoint
	 *
	 * @param serviceGroupBehavior new behavior of the group morpho
	 */
	public final void setServiceGroupBehavior(PedConstants.ServiceGroupBehaviorType serviceGroupBehavior) {
		this.serviceGroupBehavior = serviceGroupBehavior;
	}

	/**
	 * Returns an unmodifiable list of pedestrian members of the group
	 *
	 * @return an unmodifiable list of pedestrian members of the group
	 */
	public final List<Agent> getPeds() {
		return unmodifiablePeds;
	}

	/**
	 * Returns group comfortable speed as minimum of leader speed and peds speed * 0.9
	 *
	 * @return group comfortable speed
	 */
	protected double comforatableSpeed() {
		return comfortableSpeed;
	}

	/**
	 * Adds a pedestrian into the group
	 *
	 * @param ped a pedestrian to add into
	 */
	public final void add(Agent ped) {
		if (groupManager == null) {
			throw new RuntimeException();
		}
		groupManager.addPed(this, ped);
	}

	protected final void addPed(Agent ped) {
		// The list does not check for duplicates. Adding an agent twice stores it twice, and
		// removePed drops one occurrence.
		peds.add(ped);
		// Adding or removing members recalculates the speed.
		updateComfortableSpeed();
	}

	protected final void addAllPeds(Collection<? extends Agent> pedestrians) {
		peds.addAll(pedestrians);
		updateComfortableSpeed();
	}

	/**
	 * Removes a pedestrian from the group
	 *
	 * @param ped a pedestrian to remove from the group
	 */
	public final void remove(Agent ped) {
		if (groupManager == null) {
			throw new RuntimeException();
		}
		groupManager.removePed(this, ped);
	}

	protected final void removePed(Agent ped) {
		peds.remove(ped);
		updateComfortableSpeed();
	}

	protected final void removeAllPeds(Collection<? extends Agent> pedestrians) {
		peds.removeAll(pedestrians);
		updateComfortableSpeed();
	}

	protected final void clear() {
		peds.clear();
	}

	/**
	 * Dissolve group
	 */
	public void disassemble() {
		if (groupManager == null) {
			throw new RuntimeException();
		}
		groupManager.disassemble(this);
	}

	@Override
	public final Iterator<Agent> iterator() {
		return unmodifiablePeds.iterator();
	}

	/**
	 * This throws IndexOutOfBoundsException if i is not in the range 0 to size() - 1.
	 */
	public Agent get(int i) {
		return peds.get(i);
	}

	public final int size(){
		return peds.size();
	}

	public boolean contains(Agent ped) {
		return peds.contains(ped);
	}

	/**
	 * The leader's speed sets the start value, and each other member counts at 90%. For example, a
	 * leader at 1.3 with members at 1.2 and 1.5 gives min(1.3, 1.08, 1.35) = 1.08.
	 */
	protected final void updateComfortableSpeed() {
		// With no leader set, the previously computed speed stays as it is, 0 at first.
		if (leader == null) {
			return;
		}
		PedExtension pedExtension = PedAgentAccess.getPedExtension(leader);
		// A speed given to the leader since the group last set it is the leader's own.
		if (pedExtension.getComfortableSpeed() != comfortableSpeed) {
			leaderSpeed = pedExtension.getComfortableSpeed();
		}
		comfortableSpeed = leaderSpeed;
		for (Agent ped : peds) {
			// The leader is skipped by reference, so its own speed is not reduced by the factor.
			if (ped == leader) {
				continue;
			}
			PedExtension memberExtension = PedAgentAccess.getPedExtension(ped);
			double speed = memberExtension.getComfortableSpeed() * 0.9;
			if (speed < comfortableSpeed) {
				comfortableSpeed = speed;
			}
		}
		// The leader walks at the group's speed; setLeader gives it back its own when it stops
		// leading.
		pedExtension.setComfortableSpeed(comfortableSpeed);
	}

	protected final void dispose() {
	}
}
