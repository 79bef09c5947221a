package com.elrara.call.member.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.server.task.Constants;
import com.elrara.call.ui.R;

/**
 * 支付宝充值: the user picks a fixed amount (30 to 2000); an Alipay order is created for it (order
 * type "7", the amount as the package) and its Alipay web page opens in AilpayWapActivity. The
 * "type" extra is 1 (Alipay web) from the recharge screen. When the web page is left
 * (broadcast <pkg>.com.cyrifen.mall.pay.success) the order is checked with getPayStatus: only the
 * server decides whether it was paid.
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] AMOUNTS = {30, 50, 100, 200, 500, 1000, 2000};
	private static final int[] AMOUNT_NAMES = {R.string.member_account_alipay_30, R.string.member_account_alipay_50,
			R.string.member_account_alipay_100, R.string.member_account_alipay_200, R.string.member_account_alipay_500,
			R.string.member_account_alipay_1000, R.string.member_account_alipay_2000};

	private int type = 1;
	private String money;
	private String out_trade_no;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (out_trade_no != null) {
				RequestImpl.getPayStatus(AlipayActivity.this, mHandler, out_trade_no);
				LoadingProgress.showLoading(AlipayActivity.this, null);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge_alipay);
		type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.title)).setText(getString(R.string.member_account_alipay_title));
		LinearLayout paylist = (LinearLayout) findViewById(R.id.paylist);
		int padding = AndroidUtils.dip2px(this, 15);
		for (int i = 0; i < AMOUNTS.length; i++) {
			TextView item = new TextView(this);
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(padding, padding, padding, padding);
			item.setTextColor(Color.BLACK);
			item.setText(getString(AMOUNT_NAMES[i]));
			item.setBackgroundResource(R.drawable.item_click1);
			item.setTag(String.valueOf(AMOUNTS[i]));
			item.setClickable(true);
			item.setOnClickListener(this);
			paylist.addView(item);
			// 1 dp divider in board_clor, as on the search screen
			View line = new View(this);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					AndroidUtils.dip2px(this, 1)));
			line.setBackgroundColor(getResources().getColor(R.color.board_clor));
			paylist.addView(line);
		}
		registerReceiver(mBroadcastReceiver, new IntentFilter(AndroidUtils.getPckageName()
				+ ".com.cyrifen.mall.pay.success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof String) {
			money = (String) v.getTag();
			RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this), money, "7");
			LoadingProgress.showLoading(this, null);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel instanceof CreatePayInfoModel) {
			LoadingProgress.dismissLoading();
			if (baseInfoModel.isSuccess()) {
				out_trade_no = ((CreatePayInfoModel) baseInfoModel).getOutid();
				openWap(out_trade_no);
			} else {
				String toast_msg = "";
				String[] str = baseInfoModel.getErrorCodes();
				if (str != null && str.length > 0) {
					toast_msg = str[0] + ",";
				}
				Toast.makeText(this, toast_msg + getString(R.string.pay_num_fail), Toast.LENGTH_LONG).show();
			}
		} else if (baseInfoModel instanceof PayStatusInfoModel) {
			LoadingProgress.dismissLoading();
			if (baseInfoModel.isSuccess()) {
				Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_LONG).show();
				finish();
			} else {
				error(baseInfoModel, getString(R.string.pay_success_fail));
			}
		}
	}

	/** 支付宝网页支付 (type 1, the only kind this screen offers) */
	private void openWap(String out_trade_no) {
		StringBuilder url = new StringBuilder(Constants.getBaseUrl(this));
		url.append("/pay/alipayWeb.action");
		url.append("?out_trade_no=").append(out_trade_no);
		url.append("&account=").append(DomicallPreference.getNum(this));
		url.append("&agent=").append(DomicallPreference.getAgent(this));
		url.append("&money=").append(money);
		Intent intent = new Intent(this, AilpayWapActivity.class);
		intent.putExtra("url", url.toString());
		intent.putExtra("title", getString(R.string.member_zhifubao));
		startActivity(intent);
	}
}
