/*
 * Shows call, payment or prize logs for a date range, chosen by the intent extra "type" (0, 1 or
 * 2). onCreate picks the matching adapter and title. search() sends the query for that type once
 * TwoDateLogic accepts the dates and the user is logged in. handleMessage then fills the adapter
 * with the returned list, or passes it null on failure.
 */
package com.elrara.call.member.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.member.adapter.BaseLogsAdapter;
import com.elrara.call.member.adapter.CallLogsAdapter;
import com.elrara.call.member.adapter.PayLogsAdapter;
import com.elrara.call.member.adapter.PrizeLogsAdapter;
import com.elrara.call.member.logic.TwoDateLogic;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CallLogInfoModel;
import com.elrara.call.server.model.PayLogInfoModel;
import com.elrara.call.server.model.PrizeLogInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.text.ParseException;

public class MemberDialDetailActivity extends BaseActivity {

	private EditText startTime, endTime;
    private ListView mListView;
    private TwoDateLogic mTwoDateLogic;
    private BaseLogsAdapter mCallLogsAdapter;
    /**
     * A type outside 0 to 2 leaves mCallLogsAdapter null and keeps the layout's own title.
     */
    private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_dial_detail);
		startTime = (EditText) findViewById(R.id.starttime);
		endTime = (EditText) findViewById(R.id.endtime);
        mListView = (ListView) findViewById(R.id.value);
        type = getIntent().getIntExtra("type",0);
        // TwoDateLogic receives both date fields and the type so that search can ask it whether
        // the range may be queried.
        mTwoDateLogic = new TwoDateLogic(this, startTime, endTime, type);
        if(type == 0) {
            mCallLogsAdapter = new CallLogsAdapter(this);
        } else if(type == 1) {
            mCallLogsAdapter = new PayLogsAdapter(this);
            ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.more_pay_log_history));
        } else if(type == 2) {
            mCallLogsAdapter = new PrizeLogsAdapter(this);
            ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.more_prize_log_history));
        }

        mListView.setAdapter(mCallLogsAdapter);
	}

	public void back(View v) {
		finish();
	}

    /**
     * Queries the stored number and password between the raw texts of the two date fields. The &&
     * evaluates isCanQuery first, so the login check runs only for an accepted range. A
     * ParseException from the date check is only printed, which means no request is sent and no
     * loading indicator is shown.
     */
    public void search(View v) {
        try {
            if(mTwoDateLogic.isCanQuery() && MainLogic.getInstance().isLogin(this)) {
                if(type == 0)
                    RequestImpl.queryCallRecord(this,mHandler, DomicallPreference.getNum(this),DomicallPreference.getPasswd(this),startTime.getText().toString(),endTime.getText().toString());
                else if(type == 1)
                    RequestImpl.queryPayLog(this,mHandler, DomicallPreference.getNum(this),DomicallPreference.getPasswd(this),startTime.getText().toString(),endTime.getText().toString());
                else if(type == 2)
                    RequestImpl.queryPrizeLog(this,mHandler, DomicallPreference.getNum(this),DomicallPreference.getPasswd(this),startTime.getText().toString(),endTime.getText().toString());
                LoadingProgress.showLoading(this, startTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(BaseInfoModel baseInfoModel) {
        super.handleMessage(baseInfoModel);
        // Ends the loading indicator started in search before the reply is applied.
        LoadingProgress.dismissLoading();
        if(baseInfoModel instanceof CallLogInfoModel) {
            if(baseInfoModel.isSuccess()) {
                mCallLogsAdapter.setLists(baseInfoModel.getLists());
            } else {
                // On failure the adapter is handed null in place of the earlier list, so the
                // previous search's rows are not kept.
                mCallLogsAdapter.setLists(null);
            }
        } else if(baseInfoModel instanceof PayLogInfoModel) {
            if(baseInfoModel.isSuccess()) {
                mCallLogsAdapter.setLists(baseInfoModel.getLists());
            } else {
                mCallLogsAdapter.setLists(null);
            }
        } else if(baseInfoModel instanceof PrizeLogInfoModel) {
            if(baseInfoModel.isSuccess()) {
                mCallLogsAdapter.setLists(baseInfoModel.getLists());
            } else {
                mCallLogsAdapter.setLists(null);
            }
        }
    }

}
