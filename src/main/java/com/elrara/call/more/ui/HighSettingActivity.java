/*
 * Shows the advanced settings screen and keeps its controls in step with values stored through
 * SettingPreference_, SettingPreference and DomicallPreference. onCreate loads the stored
 * call-wait, voice and show-number values into checkboxes. It then attaches change listeners to
 * the voice and show-number boxes, so any later toggle writes back at once. The public methods
 * that take a View act as click handlers: some flip a checkbox, others open a dialog. Each dialog
 * builder reads a stored value, lets the user pick, and writes the choice on confirm. All dialogs
 * share mDialog, which holds the most recently created dialog so that button handlers inside each
 * builder can dismiss it.
 */
package com.elrara.call.more.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrara.call.comm.dialog.MDialog;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.more.logic.SettingPreference_;
import com.elrara.call.ui.R;

public class HighSettingActivity extends BaseActivity {
	
	private final static String TAG = "HighSettingActivity";
	
    /**
     * Reassigned by every dialog builder just before show, so a button handler inside a dialog
     * reaches the dialog it belongs to.
     */
    private Dialog mDialog = null;
	int choose = -1;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_high_item);
		
		// Call waiting gets no change listener, so only call_wait() ever writes this preference.
		if (SettingPreference_.isWait(this)) {
			((CheckBox) findViewById(R.id.call_wait)).setChecked(true);
		} else {
			((CheckBox) findViewById(R.id.call_wait)).setChecked(false);
		}
		
		
		
		// The boxes are set before their listeners are attached, so restoring the stored state
		// does not write it straight back; any non-zero stored value shows as checked.
		if (DomicallPreference.getOpenVoice(HighSettingActivity.this) == 0) {
			((CheckBox)findViewById(R.id.checkbox_voice)).setChecked(false);
		}else{
			((CheckBox)findViewById(R.id.checkbox_voice)).setChecked(true);
		}
		
		((CheckBox)findViewById(R.id.checkbox_voice)).setOnCheckedChangeListener(new
				CompoundButton.OnCheckedChangeListener() {
					
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Stores 1 for checked and 0 for unchecked, whichever code changed the box.
			DomicallPreference.setOpenVoice(getApplicationContext(),
					arg1?1:0);
		  }
		});
		
		if (DomicallPreference.getShowNum(HighSettingActivity.this) == 0) {
			((CheckBox)findViewById(R.id.checkbox_shownum)).setChecked(false);
		}else{
			((CheckBox)findViewById(R.id.checkbox_shownum)).setChecked(true);
		}
		
		((CheckBox)findViewById(R.id.checkbox_shownum)).setOnCheckedChangeListener(new
				CompoundButton.OnCheckedChangeListener() {
					
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			DomicallPreference.setShowNum(getApplicationContext(),
					arg1?1:0);
		  }
		});
	}

	//来电等待
	public void call_wait(View v) {
		// Inverts the box's current state and stores the new value, e.g. checked becomes unchecked
		// and false is written.
		if (((CheckBox)findViewById(R.id.call_wait)).isChecked()) {
			((CheckBox)findViewById(R.id.call_wait)).setChecked(false);
			SettingPreference_.setWait(HighSettingActivity.this, false);
		} else {
			((CheckBox)findViewById(R.id.call_wait)).setChecked(true);
			SettingPreference_.setWait(HighSettingActivity.this, true);
		}
	}
	
	//拨号设置
	public void dialsetting(View v) {
		showDialSettingDialog();
	}
	
	//显示号码
	public void shownum(View v) {
		// setChecked fires the listener set in onCreate, so the preference is written there and
		// again below with the same value.
		if (((CheckBox)findViewById(R.id.checkbox_shownum)).isChecked()) {
			((CheckBox)findViewById(R.id.checkbox_shownum)).setChecked(false);
			DomicallPreference.setShowNum(getApplicationContext(), 0);
		}else{
			((CheckBox)findViewById(R.id.checkbox_shownum)).setChecked(true);
			DomicallPreference.setShowNum(getApplicationContext(), 1);
		}
	}

	
	//语音播报
	public void voice(View v) {
		// Decides from the stored value rather than the box, e.g. stored 0 checks the box and
		// stores 1, which the change listener also writes.
		if (DomicallPreference.getOpenVoice(HighSettingActivity.this) == 0) {
			((CheckBox)findViewById(R.id.checkbox_voice)).setChecked(true);
			DomicallPreference.setOpenVoice(getApplicationContext(),
					1);
		}else{
			((CheckBox)findViewById(R.id.checkbox_voice)).setChecked(false);
			DomicallPreference.setOpenVoice(getApplicationContext(),
					0);
		}
	}
	
	
	public void back(View v){
		finish();
	}
	//区号设置
	public void quehaosetting(View v) {
		showquhaoDialog();
	}
	private void showquhaoDialog(){//来点号码设置编辑框
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getString(R.string.location_setting));
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater mLoginInflater = ((LayoutInflater)getSystemService("layout_inflater"));
		View nickenameview = mLoginInflater.inflate(R.layout.more_quhao_seeting, null);
		final EditText mEditText=(EditText)nickenameview.findViewById(R.id.nickname);
		mEditText.setText(SettingPreference.getQuhao( HighSettingActivity.this));
		// Puts the cursor after the stored text; TextUtils.isEmpty also returns true for null, so
		// length() is never called on a null value.
		if(!TextUtils.isEmpty(SettingPreference.getQuhao(this)))mEditText.setSelection(SettingPreference.getQuhao( HighSettingActivity.this).length());
		dialog.setView(nickenameview);
		// The positive slot is labelled cancel and only dismisses; the negative slot, labelled ok,
		// saves the field's text as typed, including an empty string.
		dialog.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SettingPreference.setQuhao(HighSettingActivity.this, mEditText.getText().toString());
					}
				});
		mDialog  = dialog.create();
		mDialog.show();
	}
	
	private void showDialSettingDialog() {//拨号优先级设置
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.more_dial_setting));
		LayoutInflater mDialSettingInflater = ((LayoutInflater)getSystemService("layout_inflater"));
		View dialSetting = mDialSettingInflater.inflate(R.layout.dial_seeting, null);
		LinearLayout soft = (LinearLayout) dialSetting.findViewById(R.id.soft_dial);
		LinearLayout phone = (LinearLayout) dialSetting.findViewById(R.id.sphone_dial);
		LinearLayout zn = (LinearLayout) dialSetting.findViewById(R.id.zn_dial);
		LinearLayout nonet = (LinearLayout) dialSetting.findViewById(R.id.nonet_dial);
		LinearLayout point = (LinearLayout) dialSetting.findViewById(R.id.point_dial);
		LinearLayout free = (LinearLayout) dialSetting.findViewById(R.id.free_dial);
		// The point row gets no click listener and no stored mode checks point_check, so that box
		// stays unchecked in this dialog.
		point.setClickable(false);
		Button bdefault = (Button) dialSetting.findViewById(R.id.sphone_default);
		 final CheckBox soft_check = (CheckBox) dialSetting.findViewById(R.id.soft_dial_check);
		 final CheckBox sphone_check = (CheckBox) dialSetting.findViewById(R.id.hide_dial_check);
		 final CheckBox zn_check = (CheckBox) dialSetting.findViewById(R.id.zn_dial_check);
		 final CheckBox nonet_check = (CheckBox) dialSetting.findViewById(R.id.nonet_dial_check);
		 final CheckBox point_check = (CheckBox) dialSetting.findViewById(R.id.point_dial_check);
		 final CheckBox free_check = (CheckBox) dialSetting.findViewById(R.id.free_dial_check);
		 // Without an invite value the no-network row and its divider are hidden, though a stored
		 // mode of 3 still checks its box.
		 if(TextUtils.isEmpty(SettingPreference.getInvite(this))){
			 (dialSetting.findViewById(R.id.nonet_dial)).setVisibility(View.GONE);
			 (dialSetting.findViewById(R.id.nonet_dial_line)).setVisibility(View.GONE);
		 }
		 
		 int dialMode;
			// Once the user has chosen a mode, that choice takes precedence over the mode supplied
			// by the server.
			if( DomicallPreference.isSetDialMode(this))
				dialMode  = DomicallPreference.getDialMode(this);
			else
				dialMode  = DomicallPreference.getDialMode_server(getApplicationContext());
			
			// Mode codes map to rows as 0 middle number, 1 soft phone, 2 local number, 3 no
			// network and 4 free call; any other value leaves the boxes as inflated.
			if(dialMode == 0){
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(true);
				nonet_check.setChecked(false);  
				point_check.setChecked(false);  
				free_check.setChecked(false);  
			}
			
			else if(dialMode == 1){
				soft_check.setChecked(true);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
			
			else if(dialMode == 2){
				soft_check.setChecked(false);
				sphone_check.setChecked(true);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
			else if(dialMode == 3){
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(true);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
			else if(dialMode == 4){
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(true);  
			}
			
		// The row listeners below only move the check mark between boxes; nothing is stored until
		// the confirm button is pressed.
		soft.setOnClickListener(new View.OnClickListener() {//软电话优先级
				@Override
				public void onClick(View v) {
					soft_check.setChecked(true);
					sphone_check.setChecked(false);
					zn_check.setChecked(false);
					nonet_check.setChecked(false);
					point_check.setChecked(false);
					free_check.setChecked(false);
				}
		});
		phone.setOnClickListener(new View.OnClickListener() { //本地号码
			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(true);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
		});
		zn.setOnClickListener(new View.OnClickListener() {//中间号
			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(true);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
		});		
		nonet.setOnClickListener(new View.OnClickListener() {//非联网
			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(true);
				point_check.setChecked(false);
				free_check.setChecked(false);
			}
		});		
		free.setOnClickListener(new View.OnClickListener() {//免费电话
			@Override
			public void onClick(View v) {
				soft_check.setChecked(false);
				sphone_check.setChecked(false);
				zn_check.setChecked(false);
				nonet_check.setChecked(false);
				point_check.setChecked(false);
				free_check.setChecked(true);
			}
		});		
		// Copied into a final local so the anonymous listener can read it.
		final int initialMode = dialMode;
		bdefault.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The boxes are tested in order and the first checked one wins; if none is
				// checked, the choice falls back to 0. A value is written only when it differs
				// from the mode shown at open. For example, with a server mode of 2 and local
				// number kept, nothing is written and the server mode still applies.
				if (soft_check.isChecked()) {
					if(initialMode !=1 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 1);
				}else if (sphone_check.isChecked()) {
					if(initialMode !=2 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 2);
				}else if (zn_check.isChecked()) {
					if(initialMode !=0 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 0);
				}else if (nonet_check.isChecked()) {
					if(initialMode !=3 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 3);
				}else if (free_check.isChecked()) {
					if(initialMode !=4 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 4);
				}
				else{
					if(initialMode !=0 )
						DomicallPreference.setDialMode(HighSettingActivity.this, 0);
				}
				// mDialog refers to this dialog here because it is assigned before show and cannot
				// be clicked earlier.
				mDialog.dismiss();
			}
		});
		dialog.setView(dialSetting);
		mDialog  = dialog.create();
		mDialog.show();
	}

	//找回密码
	public void searchpasswd(View v) {
		// The screen opens only when isLogin returns true; otherwise the tap does nothing.
		if (MainLogic.getInstance().isLogin(HighSettingActivity.this))
			startActivity(new Intent(HighSettingActivity.this, FindPasswd.class));
	}

	//修改密码
	public void moditifypaswd(View v) {
		if (MainLogic.getInstance().isLogin(HighSettingActivity.this))
			startActivity(new Intent(HighSettingActivity.this,ModitifyPasswd.class));
	}
	
	private void showVoiceDialog() {//语音播报
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.more_dial_voice));
		LayoutInflater mDialVoiceInflater = ((LayoutInflater)getSystemService("layout_inflater"));
		View dialSetting = mDialVoiceInflater.inflate(R.layout.more_voice_seeting, null);
		LinearLayout open = (LinearLayout)dialSetting.findViewById(R.id.hide_dial);
		LinearLayout close = (LinearLayout)dialSetting.findViewById(R.id.show_dial);
		Button ok = (Button)dialSetting.findViewById(R.id.ok);
		 final CheckBox open_check = (CheckBox) dialSetting.findViewById(R.id.hide_dial_check);
		 final CheckBox close_check = (CheckBox)dialSetting.findViewById(R.id.show_dial_check);
		 // A stored 0 checks the first row. On ok, the first row writes 0 and the second writes 1,
		 // so the pair round-trips.
		 if(DomicallPreference.getOpenVoice(HighSettingActivity.this) == 0){
			 open_check.setChecked(true);
			 close_check.setChecked(false);
		 }else{
			 open_check.setChecked(false);
			 close_check.setChecked(true);
		 }
		 open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open_check.setChecked(true);
				close_check.setChecked(false);
				
			}
		});
		 close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open_check.setChecked(false);
				close_check.setChecked(true);
				
			}
		});
		 ok.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					if (open_check.isChecked()) {
						DomicallPreference.setOpenVoice(HighSettingActivity.this,
								0);
					}else if (close_check.isChecked()) {
						DomicallPreference.setOpenVoice(HighSettingActivity.this,
								1);
					}else
						DomicallPreference.setOpenVoice(HighSettingActivity.this,
								0);
					mDialog.dismiss();
				}
			});
		dialog.setView(dialSetting);
		mDialog  = dialog.create();
		mDialog.show();
		
	}
	
	private void showShowDialSettingDialog() {//隐藏号码设置
		MDialog.Builder dialog = new MDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.more_show_setting));
		LayoutInflater mShowDialSettingInflater = ((LayoutInflater)getSystemService("layout_inflater"));
		View dialSetting = mShowDialSettingInflater.inflate(R.layout.more_show_dial_seeting, null);
		LinearLayout hide = (LinearLayout)dialSetting.findViewById(R.id.hide_dial);
		LinearLayout show = (LinearLayout)dialSetting.findViewById(R.id.show_dial);
		Button ok = (Button)dialSetting.findViewById(R.id.ok);
		 final CheckBox show_check = (CheckBox) dialSetting.findViewById(R.id.show_dial_check);
		 final CheckBox hide_check = (CheckBox)dialSetting.findViewById(R.id.hide_dial_check);
		 // A stored 0 checks the hide row. On ok, show writes 1 and hide writes 0; if neither is
		 // checked, the dial mode is set to 1 instead.
		 if(DomicallPreference.getShowNum(HighSettingActivity.this) == 0){
			 show_check.setChecked(false);
			 hide_check.setChecked(true);
		 }else{
			 show_check.setChecked(true);
			 hide_check.setChecked(false);
		 }
		 hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_check.setChecked(false);
				hide_check.setChecked(true);
				
			}
		});
		 show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show_check.setChecked(true);
				hide_check.setChecked(false);
				
			}
		});
		 ok.setOnClickListener(new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					if (show_check.isChecked()) {
						DomicallPreference.setShowNum(HighSettingActivity.this,
								1);
					}else if (hide_check.isChecked()) {
						DomicallPreference.setShowNum(HighSettingActivity.this,
								0);
					}else
						DomicallPreference.setDialMode(HighSettingActivity.this,
								1);
					mDialog.dismiss();
				}
			});
		dialog.setView(dialSetting);
		mDialog  = dialog.create();
		mDialog.show();
		
	}
	

}
