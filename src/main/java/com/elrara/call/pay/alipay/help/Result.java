package com.elrara.call.pay.alipay.help;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Result
 *
 * 功能 解析支付宝返回的结果串
 *
 * The raw string has the form resultStatus={code};memo={text};result={text}. getRs() gives the
 * code ("9000" = paid, "6001" = cancelled by the user), never null.
 */
public class Result {

	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)", Pattern.DOTALL);

	private String rs = "";
	private String memo = "";
	private String result = "";

	public Result(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return;
		}
		// A value runs to the "}" that is followed by ";name={" or by the end, so it may itself
		// hold ";" or braces.
		Matcher m = FIELD.matcher(raw.trim());
		while (m.find()) {
			String key = m.group(1);
			if (key.equals("resultStatus")) {
				rs = m.group(2).trim();
			} else if (key.equals("memo")) {
				memo = m.group(2);
			} else if (key.equals("result")) {
				result = m.group(2);
			}
		}
	}

	/** 状态码，"9000" 为支付成功 */
	public String getRs() {
		return rs;
	}

	/** 状态码对应的提示文字 */
	public String getResultStatus() {
		if ("9000".equals(rs)) {
			return "支付成功";
		} else if ("8000".equals(rs)) {
			return "支付结果确认中";
		} else if ("6001".equals(rs)) {
			return "支付已取消";
		} else if ("6002".equals(rs)) {
			return "网络连接出错";
		} else if ("4000".equals(rs)) {
			return "支付失败";
		}
		return TextUtils.isEmpty(memo) ? "支付失败" : memo;
	}

	/** 返回的结果内容，没有时为备注 */
	public String getResult() {
		return TextUtils.isEmpty(result) ? memo : result;
	}
}
