/*
 * Stand-in for the PayPal Android SDK's com.paypal.android.sdk.payments.PayPalConfiguration. The
 * real SDK can't be had; this is the app's own small replacement: a plain value object. No payment
 * is ever made with it.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/** Which PayPal environment and client id the payment screen would use. Parcelable only. */
public final class PayPalConfiguration implements Parcelable {
	public static final String ENVIRONMENT_PRODUCTION = "live";

	private String mEnvironment = ENVIRONMENT_PRODUCTION;
	private String mClientId;

	public PayPalConfiguration() {
	}

	public PayPalConfiguration environment(String environment) {
		mEnvironment = environment;
		return this;
	}

	public PayPalConfiguration clientId(String clientId) {
		mClientId = clientId;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEnvironment);
		dest.writeString(mClientId);
	}

	public static final Parcelable.Creator<PayPalConfiguration> CREATOR = new Parcelable.Creator<PayPalConfiguration>() {
		@Override
		public PayPalConfiguration createFromParcel(Parcel source) {
			return new PayPalConfiguration().environment(source.readString()).clientId(source.readString());
		}

		@Override
		public PayPalConfiguration[] newArray(int size) {
			return new PayPalConfiguration[size];
		}
	};
}
