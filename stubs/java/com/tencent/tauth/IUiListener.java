/*
 * Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.IUiListener. The real SDK can't be
 * had; this is the app's own small replacement.
 */
package com.tencent.tauth;

/** Result of a QQ request. */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
