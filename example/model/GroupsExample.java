// Example variant (scenario S7, groups): six pedestrians from pedSource gather in a wait area into two groups of
// three (PedGroupAssemble), switch to the front formation (PedGroupChangeFormation), walk through the door to the
// target line (PedGoTo) and are split up again (PedGroupDisassemble) before pedSink.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.libraries.pedestrian.PedConstants;
import com.xj.anylogic.libraries.pedestrian.PedGroup;
import com.xj.anylogic.libraries.pedestrian.PedGroupAssemble;
import com.xj.anylogic.libraries.pedestrian.PedGroupChangeFormation;
import com.xj.anylogic.libraries.pedestrian.PedGroupDisassemble;
import com.xj.anylogic.libraries.pedestrian.PedSource;

import java.util.List;

/**
 * Six pedestrians are turned into two walking groups and split up again before the sink, using
 * Main's ground, pedSource, pedGoTo and pedSink.
 */
public class GroupsExample extends Main {
	private static final long serialVersionUID = 1L;

	/** The wait area: 8 m x 6 m in the left room, between x = 6 m and 14 m (px). */
	public RectangularNode waitArea;

	public PedGroupAssemble<Agent> pedGroupAssemble;
	public PedGroupChangeFormation<Agent> pedGroupChangeFormation;
	public PedGroupDisassemble<Agent> pedGroupDisassemble;

	public GroupsExample(Engine engine, Agent owner, AgentList<? extends GroupsExample> population) {
		super(engine, owner, population);
		// Main's constructor makes the same call under a Main.class guard; here the guard names
		// GroupsExample.
		if (isTopLevelClass_xjal(GroupsExample.class)) instantiateBaseStructure_xjal();
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		// The super call instantiates Main's blocks, and the three group blocks follow; all of
		// them are configured and created later, in createBlocks_xjal.
		super.instantiateBaseStructure_xjal();
		pedGroupAssemble = instantiate_pedGroupAssemble_xjal();
		pedGroupChangeFormation = instantiate_pedGroupChangeFormation_xjal();
		pedGroupDisassemble = instantiate_pedGroupDisassemble_xjal();
	}

	protected PedGroupAssemble<Agent> instantiate_pedGroupAssemble_xjal() {
		return new PedGroupAssemble<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public AreaNode locationArea(Agent ped) {
				// waitArea is still null at instantiation and is set in createMarkup_xjal, which
				// create() runs before the blocks are created; this method reads the field when it
				// is called, so it sees the area.
				return waitArea;
			}

			@Override
			public int groupSize(Agent ped) {
				// Six arrivals divided by 3 gives exactly two full groups.
				return 3;
			}

			@Override
			public void onEndGrouping(PedGroup group, Agent leader) {
				// The leader is passed in, but only the group is forwarded.
				onGroupReady(group);
			}
		};
	}

	protected PedGroupChangeFormation<Agent> instantiate_pedGroupChangeFormation_xjal() {
		return new PedGroupChangeFormation<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onChangeFormation(PedGroup group, PedConstants.GroupFormation formation) {
				// This prints the formation the group switches to, which is FRONT as set in
				// configure_pedGroupChangeFormation_xjal.
				System.out.printf("t=%6.1f s: group %d walks in the %s formation%n", time(), group.getId(), formation);
			}
		};
	}

	protected PedGroupDisassemble<Agent> instantiate_pedGroupDisassemble_xjal() {
		return new PedGroupDisassemble<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onBeforeDisassemble(PedGroup group) {
				// This runs while the group still exists, so its id can still be printed.
				System.out.printf("t=%6.1f s: group %d breaks up%n", time(), group.getId());
			}
		};
	}

	/** Called when pedGroupAssemble releases a complete group. */
	protected void onGroupReady(PedGroup group) {
		System.out.printf("t=%6.1f s: group %d of %d assembled%n", time(), group.getId(), group.size());
	}

	/** Six arrivals at rate, one every 2 s on average. */
	@Override
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		// The super call keeps Main's rate of 0.5 per second (1 / 0.5 = 2 s between arrivals) and
		// its arrival limit, and only the count is lowered from 10 to 6.
		super.configure_pedSource_xjal(self);
		self.maxArrivals = 6;
	}

	/** Groups of three in the wait area, once the size is reached, in the swarm formation. */
	protected void configure_pedGroupAssemble_xjal(PedGroupAssemble<Agent> self) {
		self.setParametersToDefaultValues();
		// With the size-reached mode each group is released once its third member is in waitArea;
		// the swarm formation holds only until pedGroupChangeFormation switches it to FRONT.
		self.groupingMode = PedGroupAssemble.GROUPING_MODE_SIZE_REACHED;
		self.groupFormation = PedGroupAssemble.GROUP_FORMATION_SWARM;
	}

	/** The front formation: members side by side with the leader. */
	protected void configure_pedGroupChangeFormation_xjal(PedGroupChangeFormation<Agent> self) {
		self.setParametersToDefaultValues();
		self.groupFormation = PedConstants.GroupFormation.FRONT;
	}

	@Override
	public void create() {
		super.create();
		// Main.create runs markup, blocks and connections, but calls onCreate only under its own
		// Main.class guard; this repeats the call under the GroupsExample.class guard.
		if (isTopLevelClass_xjal(GroupsExample.class)) onCreate();
	}

	@Override
	public void start() {
		super.start();
		// This is the same pattern as create(): onStartup is called under the GroupsExample.class
		// guard.
		if (isTopLevelClass_xjal(GroupsExample.class)) onStartup();
	}

	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		// The rectangle is 80 x 60 px at 10 px per m, so it spans x 6 to 14 m and y 2 to 8 m,
		// between lineIn near x = 2 m and the wall at x = 20 m.
		waitArea = new RectangularNode(60, 20, 80, 60);
		ground.addArea(waitArea);
	}

	@Override
	protected void createBlocks_xjal() {
		// Main's blocks are created first, then each group block is given its parameters before
		// its create() call.
		super.createBlocks_xjal();
		configure_pedGroupAssemble_xjal(pedGroupAssemble);
		pedGroupAssemble.create();
		configure_pedGroupChangeFormation_xjal(pedGroupChangeFormation);
		pedGroupChangeFormation.create();
		pedGroupDisassemble.setParametersToDefaultValues();
		pedGroupDisassemble.create();
	}

	/** pedSource -> pedGroupAssemble -> pedGroupChangeFormation -> pedGoTo -> pedGroupDisassemble -> pedSink. */
	@Override
	protected void connectBlocks_xjal() {
		// There is no super call, so Main's direct pedSource -> pedGoTo link is never made; the
		// groups reach pedGoTo, which leads them through the door to lineOut, only after the
		// formation change.
		pedSource.out.connect(pedGroupAssemble.in);
		pedGroupAssemble.out.connect(pedGroupChangeFormation.in);
		pedGroupChangeFormation.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedGroupDisassemble.in);
		pedGroupDisassemble.out.connect(pedSink.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedGroupAssemble.start();
		pedGroupChangeFormation.start();
		pedGroupDisassemble.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedGroupAssemble) return "pedGroupAssemble";
		if (agent == pedGroupChangeFormation) return "pedGroupChangeFormation";
		if (agent == pedGroupDisassemble) return "pedGroupDisassemble";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedGroupAssemble);
		list.add(pedGroupChangeFormation);
		list.add(pedGroupDisassemble);
		return list;
	}

	@Override
	public void onDestroy() {
		// Group blocks are destroyed in reverse flow order, before super destroys Main's blocks.
		pedGroupDisassemble.onDestroy();
		pedGroupChangeFormation.onDestroy();
		pedGroupAssemble.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new GroupsExample(new Engine(1), null, null));
	}
}
