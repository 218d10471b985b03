/*
 * Declares start, stop, reset and update callbacks for implementing components.
 */
package com.xj.anylogic.libraries.pedestrian;

interface PedLifecycle {
    void onStart();
    void onStop();
    void onReset();
    void onUpdate();
}
