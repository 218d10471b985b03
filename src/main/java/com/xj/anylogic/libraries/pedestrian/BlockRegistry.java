/*
 * Collects blocks in insertion order and keeps a shortcut to the most recently added PedSettings
 * block.
 */
package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicCustomSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class BlockRegistry implements Serializable {

	private static final long serialVersionUID = 1L;

    @AnyLogicCustomSerialization
	private transient PedSettings settings;
    @AnyLogicCustomSerialization
	private transient List<PedBlock_xjal> blocks = new ArrayList<PedBlock_xjal>();

	final PedSettings getSettings() {
		return settings;
	}

	final List<PedBlock_xjal> getBlocks() {
		return blocks;
	}

	final void addBlock(PedBlock_xjal block) {
		if (block instanceof PedSettings) {
			settings = (PedSettings) block;
        }
		blocks.add(block);
	}

	final void removeBlock(PedBlock_xjal block) {
		// The check compares by identity. Removing the current settings block clears the shortcut
		// even if another PedSettings is still listed, while removing an older one leaves it
		// untouched.
		if (settings == block) {
			settings = null;
        }
		blocks.remove(block);
	}
}
