/*
 * Holds the payment partner, seller and key strings, each read once from AndroidUtils when the
 * class is first initialized.
 */
package com.elrara.call.pay.alipay.help;

import com.elrara.call.comm.utils.AndroidUtils;

/**
 * Keys
 *
 * 功能 密钥
 *
 */
public final class Keys {

	public static String DEFAULT_PARTNER = AndroidUtils.getDefaultPartner();
	public static String DEFAULT_SELLER = AndroidUtils.getDefaultSeller();
	
	//商户私钥
	public static String PRIVATE = AndroidUtils.getPrivateKey();

	// 支付宝公钥
	public static String PUBLIC = AndroidUtils.getPublicKey();

}
