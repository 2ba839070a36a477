// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink, not served by Maven Central): what is known of
// the ad being shown: the network it came from, the ad source and its eCPM. Called members only.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;
    private final String adsourceId;
    private final double ecpm;
    private final String currency;

    public ATAdInfo(int networkFirmId, String adsourceId, double ecpm, String currency) {
        this.networkFirmId = networkFirmId;
        this.adsourceId = adsourceId;
        this.ecpm = ecpm;
        this.currency = currency;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + networkFirmId + ", adsourceId=" + adsourceId
                + ", ecpm=" + ecpm + ", currency=" + currency + "}";
    }
}
