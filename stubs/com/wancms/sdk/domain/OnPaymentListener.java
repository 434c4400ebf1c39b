package com.wancms.sdk.domain;

/** Stand-in for the Wancms SDK's pay listener. */
public interface OnPaymentListener {

	void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

	void paymentError(PaymentErrorMsg paymentErrorMsg);
}
