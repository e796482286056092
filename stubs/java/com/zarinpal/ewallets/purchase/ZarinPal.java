// Stand-in for the unserved ZarinPal purchase SDK: billing that always answers unpaid, unless a test sets testPaid.
package com.zarinpal.ewallets.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ZarinPal {

    public static boolean testPaid = false;

    private static PaymentRequest lastRequest;

    private ZarinPal() {
    }

    public static ZarinPal getPurchase(Context context) {
        return new ZarinPal();
    }

    public static PaymentRequest getPaymentRequest() {
        lastRequest = new PaymentRequest();
        return lastRequest;
    }

    public void startPayment(PaymentRequest request, OnCallbackRequestPaymentListener listener) {
        if (!testPaid) {
            listener.onCallbackResultPaymentRequest(-1, null, null, null);
            return;
        }
        String authority = "000000000000000000000000000000000001";
        Uri uri = Uri.parse(request.callbackURL + "?Authority=" + authority + "&Status=OK");
        listener.onCallbackResultPaymentRequest(100, authority, uri, new Intent(Intent.ACTION_VIEW, uri));
    }

    public void verificationPayment(Uri uri, OnCallbackVerificationPaymentListener listener) {
        if (uri == null || !uri.isHierarchical() || uri.getQueryParameter("Authority") == null) {
            return;
        }
        boolean paid = testPaid && "OK".equals(uri.getQueryParameter("Status"));
        listener.onCallbackResultVerificationPayment(paid, paid ? "1" : null, lastRequest);
    }
}
