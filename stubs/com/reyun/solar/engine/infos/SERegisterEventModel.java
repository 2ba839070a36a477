// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): a registration
// event. Called members only.
package com.reyun.solar.engine.infos;

public class SERegisterEventModel {
    public String regType;

    @Override
    public String toString() {
        return "SERegisterEventModel{regType=" + regType + "}";
    }
}
