// Example model variant (scenarios S8, S9): Main's walk PedSource -> PedGoTo -> PedSink with read-outs drawn on the
// ground. A 10 m x 10 m area left of the wall (areaMid, x from 8 m to 18 m) limits the speed to 0.3 m/s through a
// PedAreaDescriptor; a flow-statistics line across the corridor at x = 30 m (flowLine, both directions) and a density
// map on the ground are served by descriptors the library builds itself. Every 10 s the read-outs are printed.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.DensityMap;
import com.xj.anylogic.engine.markup.DensityMapColorScheme;
import com.xj.anylogic.engine.markup.FlowStatisticsDirection;
import com.xj.anylogic.engine.markup.PedFlowStatistics;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.libraries.pedestrian.PedAreaDescriptor;

import java.util.List;

public class AreasExample extends Main {
	private static final long serialVersionUID = 1L;

	/** The area (px): anchored at (AREA_X, 0), AREA_SIZE wide and high; its speed limit (m/s). */
	public static final double AREA_X = 80, AREA_SIZE = 100, SPEED_LIMIT = 0.3;
	/** The flow-statistics line across the corridor at x = FLOW_X (px). */
	public static final double FLOW_X = 300;
	/** A busy point of the density map (px): the door. */
	public static final double BUSY_X = WALL_X, BUSY_Y = (DOOR_Y1 + DOOR_Y2) / 2;

	public RectangularNode areaMid;
	public PedFlowStatistics flowLine;
	public DensityMap densityMap;

	public PedAreaDescriptor<Agent> pedAreaDescriptor;

	public AreasExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
	}

	protected PedAreaDescriptor<Agent> instantiate_pedAreaDescriptor_xjal() {
		return new PedAreaDescriptor<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onEnter(Agent ped) {
				onPedEnteredArea(ped);
			}

			@Override
			public void onExit(Agent ped) {
				onPedExitedArea(ped);
			}
		};
	}

	/** Called when a pedestrian enters areaMid. */
	protected void onPedEnteredArea(Agent ped) {
	}

	/** Called when a pedestrian leaves areaMid. */
	protected void onPedExitedArea(Agent ped) {
	}

	/** Parameters of pedAreaDescriptor, set before its create(): areaMid with its speed limit. */
	protected void configure_pedAreaDescriptor_xjal(PedAreaDescriptor<Agent> self) {
		self.setParametersToDefaultValues();
		self.locationArea = areaMid;
		self.speedIsLimited = true;
		self.maximumSpeed = SPEED_LIMIT;
	}

	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		areaMid = new RectangularNode(AREA_X, 0, AREA_SIZE, AREA_SIZE);
		ground.addArea(areaMid);
		flowLine = new PedFlowStatistics(FLOW_X, 0, FLOW_X, 100, FlowStatisticsDirection.FLOW_STATISTICS_BOTH);
		ground.addPedFlowStatistics(flowLine);
		densityMap = new DensityMap(DensityMapColorScheme.LINEAR, 1, 0.5, false);
		ground.setDensityMap(densityMap);
	}

	@Override
	protected void createBlocks_xjal() {
		super.createBlocks_xjal();
		pedAreaDescriptor = instantiate_pedAreaDescriptor_xjal();
		configure_pedAreaDescriptor_xjal(pedAreaDescriptor);
		pedAreaDescriptor.create();
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedAreaDescriptor.start();
	}

	@Override
	public void onStartup() {
		super.onStartup();
		getEngine().schedule(0, this, this::readOutsEvery10s);
	}

	private void readOutsEvery10s() {
		onReadOuts();
		getEngine().schedule(10 * second(), this, this::readOutsEvery10s);
	}

	/** Called every 10 s from the start: prints the area, flow and density read-outs. */
	protected void onReadOuts() {
		System.out.printf("t=%6.1f s: area %d peds (%.3f/m2), flow line %d crossed (%.0f/h, %.1f/h/m), door density %.3f (max %.3f)/m2%n",
				time(), pedAreaDescriptor.size(), pedAreaDescriptor.density(), flowLine.countPeds(), flowLine.traffic(),
				flowLine.intensity(), densityMap.currentDensity(BUSY_X, BUSY_Y), densityMap.maximumDensity(BUSY_X, BUSY_Y));
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedAreaDescriptor) return "pedAreaDescriptor";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedAreaDescriptor);
		return list;
	}

	@Override
	public void onDestroy() {
		pedAreaDescriptor.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new AreasExample(new Engine(1), null, null));
	}
}
