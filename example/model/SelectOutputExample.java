// Example model, select-output variant (scenario S5): PedSource (at rate, 40 arrivals) -> PedSelectOutput, whose
// out1 -> pedGoTo (to lineOut near x = 38 m, beyond the door) -> pedSink and out2 -> pedGoToB (to lineOutB near
// x = 12 m, before the wall) -> pedSinkB. By conditions: pedestrians with an even id take out1, the others out2; by
// probabilities (useConditions = false): weights 0.7 and 0.3 for out1 and out2, none for out3 to out5.
package model;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.markup.TargetLine;
import com.xj.anylogic.libraries.pedestrian.IPedestrian;
import com.xj.anylogic.libraries.pedestrian.PedExtension;
import com.xj.anylogic.libraries.pedestrian.PedGoTo;
import com.xj.anylogic.libraries.pedestrian.PedSelectOutput;
import com.xj.anylogic.libraries.pedestrian.PedSink;
import com.xj.anylogic.libraries.pedestrian.PedSource;

import java.util.List;

public class SelectOutputExample extends Main {
	private static final long serialVersionUID = 1L;

	public TargetLine lineOutB;

	public PedSelectOutput<Agent> pedSelectOutput;
	public PedGoTo<Agent> pedGoToB;
	public PedSink<Agent> pedSinkB;

	public SelectOutputExample(Engine engine, Agent owner, AgentList<? extends Main> population) {
		super(engine, owner, population);
		if (isTopLevelClass_xjal(SelectOutputExample.class)) instantiateBaseStructure_xjal();
	}

	@Override
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
		pedSelectOutput = instantiate_pedSelectOutput_xjal();
		pedGoToB = instantiate_pedGoToB_xjal();
		pedSinkB = instantiate_pedSinkB_xjal();
	}

	protected PedSelectOutput<Agent> instantiate_pedSelectOutput_xjal() {
		return new PedSelectOutput<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean condition1(Agent ped) {
				return pedOf(ped).getId() % 2 == 0;
			}

			@Override
			public boolean condition2(Agent ped) {
				return true;
			}

			@Override
			public double probability1(Agent ped) {
				return 0.7;
			}

			@Override
			public double probability2(Agent ped) {
				return 0.3;
			}

			@Override
			public double probability3(Agent ped) {
				return 0;
			}

			@Override
			public double probability4(Agent ped) {
				return 0;
			}

			@Override
			public double probability5(Agent ped) {
				return 0;
			}

			@Override
			public void onExit1(Agent ped) {
				onPedRouted(ped, 1);
			}

			@Override
			public void onExit2(Agent ped) {
				onPedRouted(ped, 2);
			}
		};
	}

	protected PedGoTo<Agent> instantiate_pedGoToB_xjal() {
		return new PedGoTo<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public TargetLine locationLine(Agent ped) {
				return lineOutB;
			}
		};
	}

	protected PedSink<Agent> instantiate_pedSinkB_xjal() {
		return new PedSink<Agent>(getEngine(), this, null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void onEnter(Agent ped) {
				onPedArrived(ped);
			}
		};
	}

	static IPedestrian pedOf(Agent ped) {
		return ped.ext(PedExtension.class);
	}

	/** Called for each pedestrian that leaves pedSelectOutput through out1 or out2. */
	protected void onPedRouted(Agent ped, int exit) {
		System.out.printf("t=%6.1f s: pedestrian %d leaves through out%d%n", time(), pedOf(ped).getId(), exit);
	}

	/** Parameters of pedSource: at rate, 40 arrivals in all. */
	@Override
	protected void configure_pedSource_xjal(PedSource<Agent> self) {
		super.configure_pedSource_xjal(self);
		self.rate = 1 / second();
		self.maxArrivals = 40;
	}

	/** Parameters of pedSelectOutput, set before its create(): route by conditions. */
	protected void configure_pedSelectOutput_xjal(PedSelectOutput<Agent> self) {
		self.setParametersToDefaultValues();
		self.useConditions = true;
	}

	/** The markup of Main plus lineOutB, a line near x = 12 m before the wall. */
	@Override
	protected void createMarkup_xjal() {
		super.createMarkup_xjal();
		lineOutB = new TargetLine(120, 10, new double[] { 0, 0 }, new double[] { 0, 80 });
		ground.addTargetLine(lineOutB);
	}

	@Override
	protected void createBlocks_xjal() {
		super.createBlocks_xjal();
		configure_pedSelectOutput_xjal(pedSelectOutput);
		pedSelectOutput.create();
		pedGoToB.setParametersToDefaultValues();
		pedGoToB.create();
		pedSinkB.setParametersToDefaultValues();
		pedSinkB.create();
	}

	/** pedSource -> pedSelectOutput; out1 -> pedGoTo -> pedSink, out2 -> pedGoToB -> pedSinkB. */
	@Override
	protected void connectBlocks_xjal() {
		pedSource.out.connect(pedSelectOutput.in);
		pedSelectOutput.out1.connect(pedGoTo.in);
		pedGoTo.out.connect(pedSink.in);
		pedSelectOutput.out2.connect(pedGoToB.in);
		pedGoToB.out.connect(pedSinkB.in);
	}

	@Override
	protected void startBlocks_xjal() {
		super.startBlocks_xjal();
		pedSelectOutput.start();
		pedGoToB.start();
		pedSinkB.start();
	}

	@Override
	public String getNameOf(Agent agent) {
		if (agent == pedSelectOutput) return "pedSelectOutput";
		if (agent == pedGoToB) return "pedGoToB";
		if (agent == pedSinkB) return "pedSinkB";
		return super.getNameOf(agent);
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		List<Object> list = super.getEmbeddedObjects();
		list.add(pedSelectOutput);
		list.add(pedGoToB);
		list.add(pedSinkB);
		return list;
	}

	@Override
	public void onDestroy() {
		pedSinkB.onDestroy();
		pedGoToB.onDestroy();
		pedSelectOutput.onDestroy();
		super.onDestroy();
	}

	public static void main(String[] args) {
		run(new SelectOutputExample(new Engine(1), null, null));
	}
}
