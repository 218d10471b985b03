// Stand-in for the simulation engine's @AnyLogicInternalCodegenAPI marker annotation (host program, not rebuilt).
package com.xj.anylogic.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnyLogicInternalCodegenAPI {
}
