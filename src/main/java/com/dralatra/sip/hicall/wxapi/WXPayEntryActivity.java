package com.dralatra.sip.hicall.wxapi;

import com.elrara.call.comm.utils.AndroidUtils;

/**
 * WeChat brings the app back here with its answer to a payment. A completed one is broadcast as
 * <pkg>.com.cyrifen.mall.pay.success, on which PayChooseActivity and PayActivity ask getPayStatus.
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	protected String successAction() {
		return AndroidUtils.getPckageName() + ".com.cyrifen.mall.pay.success";
	}
}
