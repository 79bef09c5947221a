/*
 * Shows the stored account number at once, then asks the server for the balance with the stored
 * number and password while a loading dialog is up. handleMessage hides the dialog on a reply. On
 * success it fills money, bonus and cash with one decimal place, then the plan name and the valid
 * date as made readable by showDate. A failed balance reply shows an error instead.
 */
package com.elrara.call.member.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.DateUtils;
import com.elrara.call.server.model.BalanceInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.text.DecimalFormat;

/**
 * 余额查询: the account's balance from the server's getBalance answer: usable money, bonus
 * (hongbao), cash, plan (suiteName) and valid date.
 */
public class OtherMoneyActivity extends BaseActivity {
	private TextView account;
	private TextView other_money;
	private TextView other_monery;
	private TextView jifen;
	private TextView taocan;
	private TextView dateline;
	/**
	 * ###0.0 keeps one decimal and no grouping: 1234.56 shows as 1234.6, and 0 shows as 0.0.
	 */
	private DecimalFormat df = new DecimalFormat("###0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_money_search);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.pay_other_money_title));
		account = (TextView) findViewById(R.id.account);
		other_money = (TextView) findViewById(R.id.other_money);
		other_monery = (TextView) findViewById(R.id.other_monery);
		jifen = (TextView) findViewById(R.id.jifen);
		taocan = (TextView) findViewById(R.id.more_taocan);
		dateline = (TextView) findViewById(R.id.dateline);
		account.setText(DomicallPreference.getNum(this));
		RequestImpl.getBalance(this, mHandler, DomicallPreference.getNum(this), DomicallPreference.getPasswd(this));
		LoadingProgress.showLoading(this, null);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		// Dismissed before the type check, so any reply, even one this screen ignores, ends the
		// loading dialog.
		LoadingProgress.dismissLoading();
		if (baseInfoModel instanceof BalanceInfoModel) {
			if (baseInfoModel.isSuccess()) {
				BalanceInfoModel balance = (BalanceInfoModel) baseInfoModel;
				other_money.setText(df.format(balance.getMoney()));
				other_monery.setText(df.format(balance.getHongbao()));
				jifen.setText(df.format(balance.getCash()));
				taocan.setText(balance.getSuiteName() == null ? "" : balance.getSuiteName());
				dateline.setText(showDate(balance.getValidtime()));
			} else {
				error(baseInfoModel, "获取余额失败!");
			}
		}
	}

	/** Epoch-ms digits become yyyy-MM-dd; other text is shown as it is. */
	private static String showDate(String validtime) {
		// Empty text and the literal word null both show nothing.
		if (TextUtils.isEmpty(validtime) || "null".equals(validtime)) {
			return "";
		}
		// isDigitsOnly accepts digits of any length, so a value too big for a long fails in
		// parseLong and falls back to the raw text; 1700000000000 fits and goes to longToDate.
		if (TextUtils.isDigitsOnly(validtime)) {
			try {
				return DateUtils.longToDate(Long.parseLong(validtime));
			} catch (NumberFormatException e) {
				return validtime;
			}
		}
		return validtime;
	}
}
