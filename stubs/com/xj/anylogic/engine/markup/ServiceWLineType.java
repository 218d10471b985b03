// Stand-in for the simulation engine's layout type of services with line queues (host program, not rebuilt).
package com.xj.anylogic.engine.markup;

public enum ServiceWLineType {
    SERVICE_TYPE_POINT, SERVICE_TYPE_LINEAR
}
