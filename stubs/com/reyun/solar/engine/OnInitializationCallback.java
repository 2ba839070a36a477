// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): the result code of
// initialize (0 means success). Called members only.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
