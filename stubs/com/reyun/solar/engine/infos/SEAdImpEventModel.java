// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): an ad impression
// event. Called members only.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Holds an ad impression event whose fields are fixed at construction; toString prints only six
 * fields and leaves out adNetworkAppID, isRenderSuccess and customProperties, so a log line built
 * from it never shows those three.
 */
public class SEAdImpEventModel {
    public final String adNetworkPlatform;
    public final String mediationPlatform;
    public final int adType;
    public final String adNetworkAppID;
    public final String adNetworkPlacementID;
    public final double ecpm;
    public final String currencyType;
    public final boolean isRenderSuccess;
    public final JSONObject customProperties;

    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType,
                             String adNetworkAppID, String adNetworkPlacementID, double ecpm,
                             String currencyType, boolean isRenderSuccess, JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkAppID = adNetworkAppID;
        this.adNetworkPlacementID = adNetworkPlacementID;
        this.ecpm = ecpm;
        this.currencyType = currencyType;
        this.isRenderSuccess = isRenderSuccess;
        this.customProperties = customProperties;
    }

    @Override
    public String toString() {
        return "SEAdImpEventModel{adNetworkPlatform=" + adNetworkPlatform + ", mediationPlatform="
                + mediationPlatform + ", adType=" + adType + ", adNetworkPlacementID="
                + adNetworkPlacementID + ", ecpm=" + ecpm + ", currencyType=" + currencyType + "}";
    }
}
