// Example model variant (scenario S4): PedSource -> PedWait -> PedGoTo -> PedSink on Main's ground. The pedestrians
// walk through the door to a 6 m x 6 m wait area right of the wall (waitArea; its three attractors are used when
// attractorChoice asks for them, by default not), stand where they reach it for 5 s each, then walk on to Main's
// line near x = 38 m and leave through the sink.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.AreaNode;
import com.xj.anylogic.engine.markup.Attractor;
import com.xj.anylogic.engine.markup.RectangularNode;
import com.xj.anylogic.libraries.pedestrian.PedWait;

import java.util.List;

public class WaitExample extends Main {
	private static final long serialVersionUID = 1L;

	/** The wait area (px): anchored at (AREA_X, AREA_Y), AREA_SIZE wide and high. */
	public static final double AREA_X = 300, AREA_Y = 20, AREA_SIZE = 60;
	/** Its attractors (px); pedestrians waiting at one face the wall (orientation pi). */
	public static final double[][] ATTRACTORS = { { 310, 30 }, { 330, 50 }, { 350, 70 } };

	public RectangularNode waitArea;
	public PedWait<Agent> pedWait;

	public WaitExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
	}

	protected PedWait<Agent> instantiate_pedWait_xjal() {
		return new WaitBlock();
	}

	/** pedWait's dynamic parameters and callbacks: wait in waitArea for 5 s; variants subclass it. */
	public class WaitBlock extends PedWait<Agent> {
		private static final long serialVersionUID = 1L;

		public WaitBlock() {
			super(WaitExample.this.getEngine(), WaitExample.this, null);
		}

		@Override
		public AreaNode locationArea(Agent ped) {
			return waitArea;
		}

		@Override
		public double delayTimeout(Agent ped) {
			return 5 * second();
		}

		@Override
		public void onBeginWait(Agent ped) {
			onPedBeginWait(ped);
		}

		@Override
		public void onExit(Agent ped) {
			onPedEndWait(ped);
		}
	}

	/** Called when a pedestrian begins to wait in pedWait. */
	protected void onPedBeginWait(Agent ped) {
		System.out.printf("t=%6.1f s: a pedestrian begins to wait at (%.0f, %.0f) px%n", time(), ped.getX(), ped.getY());
	}

	/** Called when a pedestrian leaves pedWait through out. */
	protected void onPedEndWait(Agent ped) {
		System.out.printf("t=%6.1f s: a pedestrian ends its wait%n", time());
	}

	/** Parameters of pedWait, set before its create(): the defaults (wait in the area for the timeout). */
	protected void configure_pedWait_xjal(PedWait<Agent> self) {
		self.setParametersToDefaultValues();
		self.locationType = PedWait.LOCATION_AREA;
	}

	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		waitArea = new RectangularNode(AREA_X, AREA_Y, AREA_SIZE, AREA_SIZE);
		for (double[] a : ATTRACTORS) waitArea.addAttractor(new Attractor(a[0], a[1], Math.PI));
		ground.addArea(waitArea);
	}

	@Override
	protected void createBlocks_xjal() {
		super.createBlocks_xjal();
		pedWait = instantiate_pedWait_xjal();
		configure_pedWait_xjal(pedWait);
		pedWait.create();
	}

	/** pedSource -> pedWait -> pedGoTo -> pedSink. */
	@Override
	protected void connectBlocks_xjal() {
		pedSource.out.connect(pedWait.in);
		pedWait.out.connect(pedGoTo.in);
		pedGoTo.out.connect(pedSink.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedWait.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedWait) return "pedWait";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedWait);
		return list;
	}

	@Override
	public void onDestroy() {
		pedWait.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new WaitExample(new Engine(1), null, null));
	}
}
