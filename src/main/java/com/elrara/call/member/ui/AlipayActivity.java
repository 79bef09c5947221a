package com.elrara.call.member.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.member.widget.AccountRechargeItemView1;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayPromotInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.server.task.Constants;
import com.elrara.call.ui.R;

import java.util.List;

/**
 * 支付宝充值: the user picks one of the server's packages (getPayPromotList); an Alipay order is
 * created for it (order type "7" with the package id, as createPay takes it) and its Alipay web
 * page opens in AilpayWapActivity with the package's amount. The "type" extra is 1 (Alipay web)
 * from the recharge screen. When the web page is left (broadcast <pkg>.com.cyrifen.mall.pay.success)
 * the order is checked with getPayStatus: only the server decides whether it was paid.
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {
	private int type = 1;
	private LinearLayout paylist;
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
		paylist = (LinearLayout) findViewById(R.id.paylist);
		// createPay knows the server's packages, not free amounts
		RequestImpl.getPayPromotList(this, mHandler);
		LoadingProgress.showLoading(this, null);
		registerReceiver(mBroadcastReceiver, new IntentFilter(AndroidUtils.getPckageName()
				+ ".com.cyrifen.mall.pay.success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/** One row per package, as on the recharge screen. */
	private void loadPayList(List<PayPromotInfoModel> packages) {
		for (PayPromotInfoModel payPromotInfoModel : packages) {
			AccountRechargeItemView1 item = new AccountRechargeItemView1(this);
			item.setValue(payPromotInfoModel);
			item.setOnClickListener(this);
			paylist.addView(item);
			// 1 dp divider in board_clor, as on the search screen
			View line = new View(this);
			line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					AndroidUtils.dip2px(this, 1)));
			line.setBackgroundColor(getResources().getColor(R.color.board_clor));
			paylist.addView(line);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof AccountRechargeItemView1) {
			PayPromotInfoModel payPromot = ((AccountRechargeItemView1) v).getmPayPromotInfoModel();
			money = payPromot.getPayMoney();
			RequestImpl.getCreatePay(this, mHandler, DomicallPreference.getNum(this),
					String.valueOf(payPromot.getId()), "7");
			LoadingProgress.showLoading(this, null);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel instanceof PayPromotInfoModel) {
			LoadingProgress.dismissLoading();
			if (baseInfoModel.isSuccess() && baseInfoModel.getLists() != null) {
				loadPayList(((PayPromotInfoModel) baseInfoModel).getLists());
			} else {
				error(baseInfoModel, getString(R.string.pay_list_get_fail));
			}
		} else if (baseInfoModel instanceof CreatePayInfoModel) {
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
