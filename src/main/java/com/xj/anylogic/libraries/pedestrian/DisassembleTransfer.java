package com.xj.anylogic.libraries.pedestrian;

/**
 * Inner transfer of PedGroupDisassemble that hands every entering agent to the block.
 */
final class DisassembleTransfer extends com.xj.anylogic.libraries.processmodeling.PlainTransfer {

  @com.xj.anylogic.engine.AnyLogicInternalCodegenAPI
  private static final long serialVersionUID = 615446909937450556L;

  private PedGroupDisassemble owner;


  /**
   * Creates a transfer agent that disassembles groups for the given block.
   * @param engine engine
   * @param owner owner
   * @param replicator replicator (not passed on)
   */
  DisassembleTransfer(PedGroupDisassemble ped, com.xj.anylogic.engine.Engine engine, com.xj.anylogic.engine.Agent owner, com.xj.anylogic.engine.AgentList replicator) {
    // The replicator argument is not passed on.
    super(engine, owner, null);
    this.owner = ped;
  }

  @Override
  public final void onEnter(final com.xj.anylogic.engine.Agent agent) {
    // Every entry runs the block's onEnter, disassemble and onExit sequence.
    owner.onEnterAndDisassemble(agent);
  }
}
