/*
 * Stand-in for the PayPal Android SDK's com.paypal.android.sdk.payments.PaymentConfirmation. The
 * real SDK can't be had; this is the app's own small replacement. PaymentActivity never makes one
 * (it always answers cancelled); only a test's own code may build one to act as a paid result.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Proof of a completed payment: the payment and PayPal's id for it (response.id). */
public class PaymentConfirmation implements Parcelable {
	private PayPalPayment mPayment;
	private String mPaymentId;

	public PaymentConfirmation(PayPalPayment payment, String paymentId) {
		mPayment = payment;
		mPaymentId = paymentId;
	}

	public PayPalPayment getPayment() {
		return mPayment;
	}

	/** {"response": {"id": ..., "state": "approved"}} */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			JSONObject response = new JSONObject();
			response.put("id", mPaymentId);
			response.put("state", "approved");
			json.put("response", response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mPayment, flags);
		dest.writeString(mPaymentId);
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel source) {
			PayPalPayment payment = source.readParcelable(PayPalPayment.class.getClassLoader());
			return new PaymentConfirmation(payment, source.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
