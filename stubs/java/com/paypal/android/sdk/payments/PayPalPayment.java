/*
 * Stand-in for the PayPal Android SDK's com.paypal.android.sdk.payments.PayPalPayment. The real
 * SDK can't be had; this is the app's own small replacement: a plain value object.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/** An amount to pay, its currency, a short description and the payment intent ("sale"). */
public class PayPalPayment implements Parcelable {
	public static final String PAYMENT_INTENT_SALE = "sale";

	private BigDecimal mAmount;
	private String mCurrency;
	private String mDescription;
	private String mIntent;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
		mAmount = amount;
		mCurrency = currencyCode;
		mDescription = shortDescription;
		mIntent = paymentIntent;
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("amount", mAmount == null ? null : mAmount.toPlainString());
			json.put("currency_code", mCurrency);
			json.put("short_description", mDescription);
			json.put("intent", mIntent);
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
		dest.writeString(mAmount == null ? null : mAmount.toPlainString());
		dest.writeString(mCurrency);
		dest.writeString(mDescription);
		dest.writeString(mIntent);
	}

	public static final Parcelable.Creator<PayPalPayment> CREATOR = new Parcelable.Creator<PayPalPayment>() {
		@Override
		public PayPalPayment createFromParcel(Parcel source) {
			String amount = source.readString();
			return new PayPalPayment(amount == null ? null : new BigDecimal(amount), source.readString(),
					source.readString(), source.readString());
		}

		@Override
		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
