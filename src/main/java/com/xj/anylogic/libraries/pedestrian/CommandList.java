/*
 * Builds a backward-linked chain of command nodes that holds only the first and newest directly;
 * callers inspect the newest command's kind, route and blocked flag, and can cut the chain back.
 */
package com.xj.anylogic.libraries.pedestrian;

import java.io.Serializable;

/**
 * Chain of commands; each command links back to the one appended before it.
 */
final class CommandList implements Serializable {

    private static final long serialVersionUID = 1L;

    private PedNode first;
    private PedNode last;

    private PedNode getFirst() {
        return first;
    }

    protected final PedNode getLast() {
        return last;
    }

    protected final PedConstants.PedAction getLastType() {
        // An empty chain reports PedAction.NULL rather than null.
        return last == null ? PedConstants.PedAction.NULL : last.getKind();
    }

    protected final PathSegment getLastTarget() {
        return last == null ? null : last.getRoute();
    }

    protected final boolean hasLastFlag() {
        return last != null && last.isBlocked();
    }

    protected final void append(PedNode command) {
        // An empty chain makes the command its first node; otherwise the command is linked back to
        // the previous newest before it becomes the newest.
        if (last == null) {
            first = command;
        } else {
            command.setParent(last);
        }
        last = command;
    }

    /**
     * The parent of the removed command becomes the newest, so any commands appended after it also
     * drop out of the chain. Removing the first command empties the chain, and an unknown command
     * throws RuntimeException.
     */
    protected final void remove(PedNode command) {
        boolean containsPoint = contains(command);
        if (containsPoint) {
            if (first == command) {
                first = null;
                last = null;
            } else {
                last = command.getParent();
            }
            command.setParent(null);
        } else {
            throw new RuntimeException("Command not found");
        }
    }

    private boolean contains(PedNode command) {
        PedNode currentCommand = last;
        while (currentCommand != null) {
            if (currentCommand == command) {
                return true;
            }
            currentCommand = currentCommand.getParent();
        }
        return false;
    }
}
