/*
 * Changes the account password: confirm checks the three fields, sends the old and new passwords
 * for the stored number through RequestImpl, and handleMessage reacts to the reply.
 */
package com.elrara.call.more.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.ModitifyInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

public class ModitifyPasswd extends BaseActivity {
	
	private TextView phonetextView;
	private EditText oldPasswd,newPasswd,retryPasswd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moditify_passwd);
		
		phonetextView = (TextView)findViewById(R.id.phonenum);
		oldPasswd = (EditText)findViewById(R.id.oldnum);
		newPasswd = (EditText)findViewById(R.id.newnum);
		retryPasswd = (EditText)findViewById(R.id.retrynum);
	}
	
	/**
	 * Checks run in a fixed order and only the first failing one is reported: empty old, empty
	 * new, empty retry, then a retry that does not match the new password.
	 */
	public void confirm(View v){
		if(isEmpty(oldPasswd)){
			Toast.makeText(this, getString(R.string.more_moditify_passwd_old_hint), Toast.LENGTH_LONG).show();
		}else if(isEmpty(newPasswd)){
			Toast.makeText(this, getString(R.string.more_moditify_passwd_new_hint), Toast.LENGTH_LONG).show();
		}else if(isEmpty(retryPasswd)){
			Toast.makeText(this, getString(R.string.more_moditify_passwd_retry_hint), Toast.LENGTH_LONG).show();
		}else if(!retryPasswd.getText().toString().equals(newPasswd.getText().toString())){
			Toast.makeText(this, getString(R.string.more_moditify_passwd_same_paswd), Toast.LENGTH_LONG).show();
		}else{
			// Uses the stored account number, not the phonenum view, to identify the account.
			RequestImpl.moditifyPaswd(this, mHandler, DomicallPreference.getNum(this), oldPasswd.getText().toString(), newPasswd.getText().toString());
			LoadingProgress.showLoading(this, null);
		}
	}
	
	private boolean isEmpty(EditText mEditText){
		return TextUtils.isEmpty(mEditText.getText().toString());
	}
	
	public void back(View v){
		finish();
	}

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		// On success the new password replaces the stored one, since fapiao and queryUserInfo read
		// it from DomicallPreference.
		if(baseInfoModel.isSuccess()){
			Toast.makeText(this, getString(R.string.more_reset_password_success), Toast.LENGTH_LONG).show();
			DomicallPreference.setPasswd(this, newPasswd.getText().toString());
			finish();
		}else{
			// On failure the message is the first error code, if any, followed by a comma and the
			// failure text, e.g. codes ["E1"] give "E1," plus that text; any non-success model is
			// cast to ModitifyInfoModel.
			String toast_msg = "";
			String[] str = ((ModitifyInfoModel)baseInfoModel).getErrorCodes();
			if (str != null && str.length > 0) {
				toast_msg += str[0] + ",";
			}
			toast_msg += getString(R.string.more_reset_password_fail);
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
		}
	}
	
}
