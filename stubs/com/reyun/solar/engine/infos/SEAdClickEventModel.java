// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): an ad click
// event. Called members only.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Holds an ad click event whose fields are fixed at construction; toString prints every field
 * except customProperties, so a log line built from it never shows those properties.
 */
public class SEAdClickEventModel {
    public final String adNetworkPlatform;
    public final String mediationPlatform;
    public final int adType;
    public final String adNetworkPlacementID;
    public final JSONObject customProperties;

    public SEAdClickEventModel(String adNetworkPlatform, String mediationPlatform, int adType,
                               String adNetworkPlacementID, JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkPlacementID = adNetworkPlacementID;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "SEAdClickEventModel{adNetworkPlatform=" + adNetworkPlatform + ", mediationPlatform="
                + mediationPlatform + ", adType=" + adType + ", adNetworkPlacementID="
                + adNetworkPlacementID + "}";
    }
}
