// Stand-in for the unserved ZarinPal purchase SDK: the details of one payment request.
package com.zarinpal.ewallets.purchase;

public class PaymentRequest {

    String merchantID;
    long amount;
    String description;
    String callbackURL;
    String mobile;

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
