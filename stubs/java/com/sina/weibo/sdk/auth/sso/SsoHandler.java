/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler. The real SDK can't be
 * had; this only lets the app's code run. The app only declares a field of this type and never
 * starts an auth, so it has no members; no auth is ever completed and nothing goes to the network.
 */
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
