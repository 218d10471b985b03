// Stand-in for the simulation engine's @AnyLogicCustomSerialization marker annotation (host program, not rebuilt).
package com.xj.anylogic.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnyLogicCustomSerialization {
}
