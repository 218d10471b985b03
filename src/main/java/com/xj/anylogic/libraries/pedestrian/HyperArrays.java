package com.xj.anylogic.libraries.pedestrian;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;

/**
 * Empty class that only carries the internal code-generation annotation.
 */
@AnyLogicInternalCodegenAPI
public class HyperArrays {
}
