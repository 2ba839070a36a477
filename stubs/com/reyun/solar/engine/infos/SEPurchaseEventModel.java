// Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine, not served by Maven Central): a purchase event.
// Called members only.
package com.reyun.solar.engine.infos;

public class SEPurchaseEventModel {
    public double payAmount;
    public String currencyType;
    public String orderId;
    public String payType;
    public String productId;
    public String productName;
    public int productNum;
    public int payStatus;

    @Override
    public String toString() {
        return "SEPurchaseEventModel{payAmount=" + payAmount + ", currencyType=" + currencyType
                + ", orderId=" + orderId + ", payType=" + payType + ", productId=" + productId
                + ", productName=" + productName + ", productNum=" + productNum
                + ", payStatus=" + payStatus + "}";
    }
}
