/*
 * Runs the recharge screen, which shows a rotating advert pager and a list of payment offers.
 * Requests go through RequestImpl with the base mHandler, and their results arrive in
 * handleMessage. There they are routed by model type: offer lists go to refreshHandler, and order
 * ids and settings go to handler. handler stores the order id, fetches settings, copies them into
 * Keys and starts AliPayApk with payHandler. payHandler then queries the pay status when the
 * result code signals success. Tapping an offer opens PayChooseActivity instead.
 */
package com.elrara.call.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.viewpagereffect.DefaultTransformer;
import com.elrara.call.contact.adapter.AdvertAdapter;
import com.elrara.call.contact.widget.ParentViewPager;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.member.widget.AccountRechargeItemView1;
import com.elrara.call.pay.alipay.AliPayApk;
import com.elrara.call.pay.alipay.help.Keys;
import com.elrara.call.pay.alipay.help.Result;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.PayPromotInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐户充值
 */
public class AccountRechargeActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout paylist;
	private ParentViewPager adverPager;
	private AdvertAdapter mAverAdvertAdapter;
	/**
	 * Page counter that keeps growing; the page shown is childIndex modulo the pager's child
	 * count.
	 */
	private int childIndex = 0;
	/**
	 * Holds the advert views built from the cached list, so onDestroy can hand them to
	 * AdverLogic.clearAdver.
	 */
	private List<MImageView> listViews = new ArrayList<MImageView>();
	/**
	 * Message 0 advances the advert pager every 3 s, 1 builds the advert views, 2 requests offers
	 * and shows loading, and 3 fills the offer list.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Once the activity is finishing, no new message 0 is posted, so the rotation loop
				// ends.
				if (isFinishing()) {
				} else {
					childIndex++;
					// Resets the counter when it reaches Integer.MAX_VALUE, keeping it
					// non-negative for the modulo.
					if (childIndex >= Integer.MAX_VALUE) {
						childIndex = 0;
					}
					// Uses the pager's attached child count, not the adapter count. For example, 3
					// children and childIndex 7 select item 1.
					if (adverPager.getChildCount() > 0)
						adverPager
								.setCurrentItem(childIndex
										% adverPager.getChildCount());
					refreshHandler.sendEmptyMessageDelayed(0, 3000);
				}

				break;
			case 1:
				List<AdvertiseInfoModel.PicList> listPics = null;
				// 调用广告
				if (BootApp.lists != null && BootApp.lists.size() != 0) {
					for (AdvertiseInfoModel mAdvertiseInfoModel : BootApp.lists) {
						if (mAdvertiseInfoModel.getType() == Const_adver.chongzhi) {
							listPics = mAdvertiseInfoModel.getListPics();
							break;
						}
					}

				}

				if (listPics != null && listPics.size() != 0) {
					for (AdvertiseInfoModel.PicList picList : listPics) {
						MImageView mImageView = new MImageView(
								AccountRechargeActivity.this);
						mImageView.setAdver(picList, Const_adver.chongzhi);
						listViews.add(mImageView);
					}
					childIndex = 0;
					mAverAdvertAdapter.setLists(listViews);
					if (mAverAdvertAdapter.getCount() > 0)
						adverPager.setCurrentItem(0);
					// Starts the rotation loop, since each message 0 reposts itself.
					sendEmptyMessageDelayed(0, 3000);
				}
				break;
			// The reply comes back through handleMessage as a PayPromotInfoModel, which then
			// arrives here as message 3.
			case 2:
				RequestImpl.getPayPromotList(AccountRechargeActivity.this,
						mHandler);
				LoadingProgress.showLoading(AccountRechargeActivity.this, null);
				break;
			case 3:
				loadPayList((PayPromotInfoModel) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_recharge);
		paylist = (LinearLayout) findViewById(R.id.paylist);
		adverPager = (ParentViewPager) findViewById(R.id.advert);
		mAverAdvertAdapter = new AdvertAdapter();
		adverPager.setAdapter(mAverAdvertAdapter);
		adverPager.setPageTransformer(true, new DefaultTransformer());
		// 调用广告
		refreshHandler.sendEmptyMessage(1);
		refreshHandler.sendEmptyMessage(2);
	};

	/**
	 * Appends one item row per offer, each followed by a 1-pixel divider, with clicks routed to
	 * onClick. Earlier rows are not removed first.
	 */
	private void loadPayList(PayPromotInfoModel mPayPromotInfoModel) {
		List<PayPromotInfoModel> mPayPromotInfoModels = mPayPromotInfoModel
				.getLists();
		for (PayPromotInfoModel payPromotInfoModel : mPayPromotInfoModels) {
			AccountRechargeItemView1 accountRechargeItemView = new AccountRechargeItemView1(
					this);
			accountRechargeItemView.setValue(payPromotInfoModel);
			accountRechargeItemView.setOnClickListener(this);
			paylist.addView(accountRechargeItemView);
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			layout.setBackgroundColor(getResources().getColor(R.color.board_clor));
			paylist.addView(layout);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending rotation message so the pager stops advancing after destroy.
		refreshHandler.removeMessages(0);
		AdverLogic.getInstance().clearAdver(listViews);
	}

	public void back(View view) {
		finish();
	}

	public void ip(View view) {
		Intent mIntent = new Intent(this, IpPayActivity.class);
		mIntent.putExtra("type", 0);
		startActivity(mIntent);
	}

	public void alipay(View view) {
		Intent mIntent = new Intent(this, AlipayActivity.class);
		mIntent.putExtra("type", 1);
		startActivity(mIntent);
	}

	/**
	 * The amount and id travel under the String and Integer class names as extra keys.
	 */
	private void pay(int id, String money) {
		Intent mIntent = new Intent(this, PayChooseActivity.class);
		mIntent.putExtra(String.class.getName(), money);
		mIntent.putExtra(Integer.class.getName(), id);
		startActivity(mIntent);
	}

	/**
	 * On failure, a toast prefixes the first error code and a comma to the failure text. For
	 * example, code 101 gives "101," followed by the text.
	 */
	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		if (baseInfoModel.isSuccess()) {
			if (baseInfoModel instanceof PayPromotInfoModel) {
				refreshHandler.sendMessage(refreshHandler.obtainMessage(3,
						baseInfoModel));
			} else if (baseInfoModel instanceof CreatePayInfoModel) {
				handler.sendMessage(handler.obtainMessage(2,
						((CreatePayInfoModel) baseInfoModel).getOutid()));
			} else if (baseInfoModel instanceof PayStatusInfoModel) {
				Toast.makeText(AccountRechargeActivity.this,
						getString(R.string.pay_success), Toast.LENGTH_LONG)
						.show();
			} else if (baseInfoModel instanceof SettingInfoModel) {
				handler.sendMessage(handler.obtainMessage(4, baseInfoModel));
			}
		} else {
			String toast_msg = "";
			if (baseInfoModel instanceof PayPromotInfoModel) {
				String[] codes = baseInfoModel.getErrorCodes();
				if (codes != null && codes.length > 0) {
					toast_msg = toast_msg + codes[0] + ",";
				}
				toast_msg = toast_msg
						+ getString(R.string.pay_list_get_fail);
				Toast.makeText(AccountRechargeActivity.this, toast_msg,
						Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof CreatePayInfoModel) {
				LoadingProgress.dismissLoading();
				String[] codes = baseInfoModel.getErrorCodes();
				if (codes != null && codes.length > 0) {
					toast_msg = toast_msg + codes[0] + ",";
				}
				toast_msg = toast_msg
						+ getString(R.string.pay_num_fail);
				Toast.makeText(AccountRechargeActivity.this, toast_msg,
						Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof PayStatusInfoModel) {
				LoadingProgress.dismissLoading();
				String[] codes = baseInfoModel.getErrorCodes();
				if (codes != null && codes.length > 0) {
					toast_msg = toast_msg + codes[0] + ",";
				}
				toast_msg = toast_msg
						+ getString(R.string.pay_success_fail);
				Toast.makeText(AccountRechargeActivity.this, toast_msg,
						Toast.LENGTH_LONG).show();
			} else if (baseInfoModel instanceof SettingInfoModel) {
				LoadingProgress.dismissLoading();
				String[] codes = baseInfoModel.getErrorCodes();
				if (codes != null && codes.length > 0) {
					toast_msg = toast_msg + codes[0] + ",";
				} else {
					toast_msg =toast_msg+ getString(R.string.pay_alipy_info_fail);
				}
				Toast.makeText(AccountRechargeActivity.this, toast_msg,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The instanceof check picks out the offer rows, and their id and amount go to pay.
		if (v instanceof AccountRechargeItemView1) {
			pay(((AccountRechargeItemView1) v).getmPayPromotInfoModel()
					.getId(), ((AccountRechargeItemView1) v)
					.getmPayPromotInfoModel().getPayMoney());
		}
	}

	/** 支付宝下单 */
	private String out_trade_no;
	private String money;
	/**
	 * Message 2 stores the order id and requests settings. Message 4 dismisses loading, copies the
	 * Alipay partner, seller and key into the Keys statics, and starts the payment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				out_trade_no = msg.obj.toString();
				RequestImpl.settingRequest(getApplicationContext(), mHandler);
				break;
			case 4:
				LoadingProgress.dismissLoading();
				SettingInfoModel settingInfoModel = (SettingInfoModel) msg.obj;
				Keys.DEFAULT_PARTNER = settingInfoModel.getAlipayPartner();
				Keys.DEFAULT_SELLER = settingInfoModel.getAlipaySellerEmail();
				Keys.PRIVATE = settingInfoModel.getAlipayPrivateKey();
				AliPayApk.getInstance().setmHandler(payHandler);
				// The recharge text plus the current millis serves as both subject and body, so
				// each order text differs.
				long time = System.currentTimeMillis();
				AliPayApk.getInstance()
						.alipay(AccountRechargeActivity.this,
								(getString(R.string.pay_pay_chongzhi) +time), (getString(R.string.pay_pay_chongzhi) +time),
								money, settingInfoModel.getAlipayNotifyUrl(),
								out_trade_no);
				break;
			}
		};
	};
	/**
	 * Parses msg.obj as a result string. For what 1, only status "9000" queries the pay status of
	 * out_trade_no with a loading dialog, and any other status is toasted. For what 2, the result
	 * text is toasted.
	 */
	Handler payHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
				if (result.getRs().equals("9000")) {
					RequestImpl.getPayStatus(AccountRechargeActivity.this,
							mHandler, out_trade_no);
					LoadingProgress.showLoading(AccountRechargeActivity.this,
							null);
				} else {
					Toast.makeText(AccountRechargeActivity.this,
							result.getResultStatus(), 0).show();
				}
				break;
			case 2:
				Toast.makeText(AccountRechargeActivity.this, result.getResult(),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
