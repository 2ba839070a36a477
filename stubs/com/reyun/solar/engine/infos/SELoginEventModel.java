// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): a login event.
// Called members only.
package com.reyun.solar.engine.infos;

public class SELoginEventModel {
    public String loginType;

    @Override
    public String toString() {
        return "SELoginEventModel{loginType=" + loginType + "}";
    }
}
