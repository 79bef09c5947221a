/*
 * Converts batches of received Hyphenate messages into MsgInfoModel records, stores the new ones
 * and passes them on. A Message with what 1002 carries a List<EMMessage> in obj. Each message is
 * mapped by its SDK type, and text messages also by their int "type" attribute, into model types
 * 12, 13, 2 or 3. A message whose id MsgDBImpl already holds is skipped, and a new one is inserted
 * and then handed to the ResultHandlerInter. A null Context or any other what value does nothing.
 */
package com.chat.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.call.server.parse.ResultHandlerInter;
import com.chat.db.MsgDBImpl;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultHandler extends Handler {
	
	private static final String TAG = "ResultHandler";
	private ResultHandlerInter mResultHandlerInter;
	private Handler mHandler;
	private Context mWeakReference;

	public ResultHandler(Context mWeakReference,ResultHandlerInter mResultHandlerInter){
		this.mResultHandlerInter = mResultHandlerInter;
		this.mWeakReference = mWeakReference;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// MsgDBImpl is opened with this Context, so without it the batch is dropped.
		if (mWeakReference != null) {
			switch (msg.what) {
			case 1002://接收消息
				// The sender must put a List<EMMessage> in obj for this unchecked cast.
				List<EMMessage> messages = (List<EMMessage>)msg.obj;
				for(EMMessage message:messages){
			        LogUtils.debug(TAG, "[onMessageReceived]" + message.getFrom() + ":" + message.getType() + ":" + message.getMsgId() + ":" + message.toString());
			        BaseInfoModel mBaseInfoModel = new MsgInfoModel();
					((MsgInfoModel)mBaseInfoModel).setMsgId(message.getMsgId());
					((MsgInfoModel)mBaseInfoModel).setAccount(message.getFrom());
					((MsgInfoModel)mBaseInfoModel).setRead(1);
					// A missing attribute counts as 1, giving the card built from remark, first,
					// list and url; text with any value other than 1 or 2 gets no model type,
					// title or text fields here.
					int type = message.getIntAttribute("type", 1);
					//0我接收到他的消息
					((MsgInfoModel)mBaseInfoModel).setCome(message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1);
					((MsgInfoModel)mBaseInfoModel).setTimestamp(String.valueOf(message.getMsgTime()));
					switch (message.getType()) {
					case TXT://文本
						if(type == 1){
							 String remark = "";
							 // Each attribute is read in its own try, so a missing key leaves only
							 // that value empty and the later reads still run.
							 try {
								remark = message.getStringAttribute("remark");//描述
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							 String first = "";
							 try {
								 first = message.getStringAttribute("first");//首条信息
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							 StringBuilder mStringBuilder = new StringBuilder();
							 try {
								JSONArray jsonArray = message.getJSONArrayAttribute("list");
							     // Each entry becomes "name: value|", e.g.
							     // [{"name":"Size","value":"L"},{"name":"Color","value":"Red"}]
							     // gives "Size: L|Color: Red|", stored as bytes in the default
							     // charset; an empty or missing list, or a bad entry that throws
							     // mid-loop, leaves list unset.
							     if(jsonArray != null && jsonArray.length() > 0){
							    	for(int i = 0 ; i < jsonArray.length() ; i++){
							    		JSONObject jsonObject = ((JSONArray)jsonArray).getJSONObject(i);
							    		mStringBuilder.append(jsonObject.getString("name"));
							    		mStringBuilder.append(": ");
							    		mStringBuilder.append(jsonObject.getString("value"));
							    		mStringBuilder.append("|");
							    	}
							    	((MsgInfoModel)mBaseInfoModel).setList(mStringBuilder.toString().getBytes());
							     }
							} catch (HyphenateException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							 mStringBuilder.setLength(0);
							 String url = "";
							 try {
							    url = message.getStringAttribute("url");//URL地址
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							 try {
								 ((MsgInfoModel)mBaseInfoModel).setNick(message.getStringAttribute("nick"));
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							 // The nick falls back to the sender account when the attribute is
							 // absent or empty.
							 if(TextUtils.isEmpty(((MsgInfoModel)mBaseInfoModel).getNick())){
								 ((MsgInfoModel)mBaseInfoModel).setNick(message.getFrom());
							 }
							 ((MsgInfoModel)mBaseInfoModel).setType(12);
							 ((MsgInfoModel)mBaseInfoModel).setFirst(first);
							 ((MsgInfoModel)mBaseInfoModel).setTitle(((EMTextMessageBody)message.getBody()).getMessage());
							 ((MsgInfoModel)mBaseInfoModel).setDesc(remark);
							 ((MsgInfoModel)mBaseInfoModel).setUrl(url);
						}else if(type ==2){
							// Type 2 takes its title, content, image and description from
							// attributes; the body text is only logged.
							String desc = "";
							try {
								desc  = message.getStringAttribute("description");//描述
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							String title = "";//标题
							try {
								title = message.getStringAttribute("title");
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							String content = "";//内容
							try {
								content = message.getStringAttribute("content");
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							try {
								((MsgInfoModel)mBaseInfoModel).setImage(message.getStringAttribute("image"));
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							try {
								((MsgInfoModel)mBaseInfoModel).setNick(message.getStringAttribute("nick"));
							} catch (HyphenateException e) {
								e.printStackTrace();
							}
							if(TextUtils.isEmpty(((MsgInfoModel)mBaseInfoModel).getNick())){
								((MsgInfoModel)mBaseInfoModel).setNick(message.getFrom());
							}
							((MsgInfoModel)mBaseInfoModel).setType(13);
							((MsgInfoModel)mBaseInfoModel).setContent(content);
							((MsgInfoModel)mBaseInfoModel).setTitle(title);
							((MsgInfoModel)mBaseInfoModel).setDesc(desc);
							LogUtils.debug(TAG, "[TXT]"+((EMTextMessageBody)message.getBody()).getMessage()+":"+title+":"+content);
						}
						break;
					case IMAGE://图片消息
						// The thumbnail URL goes into content and the full image URL into
						// content_, along with the image size.
						LogUtils.debug(TAG, "[IMAGE]"+((EMImageMessageBody)message.getBody()).getRemoteUrl()+":"+((EMImageMessageBody)message.getBody()).getThumbnailUrl());
						((MsgInfoModel)mBaseInfoModel).setWidth(((EMImageMessageBody)message.getBody()).getWidth());
						((MsgInfoModel)mBaseInfoModel).setHeight(((EMImageMessageBody)message.getBody()).getHeight());
						((MsgInfoModel)mBaseInfoModel).setType(2);
						((MsgInfoModel)mBaseInfoModel).setContent(((EMImageMessageBody)message.getBody()).getThumbnailUrl());
						((MsgInfoModel)mBaseInfoModel).setContent_(((EMImageMessageBody)message.getBody()).getRemoteUrl());
						break;
					case VOICE://语音消息
						LogUtils.debug(TAG, "[VOICE]"+((EMVoiceMessageBody)message.getBody()).getRemoteUrl());
						((MsgInfoModel)mBaseInfoModel).setType(3);
						((MsgInfoModel)mBaseInfoModel).setHoldtime(String.valueOf(((EMVoiceMessageBody)message.getBody()).getLength()));
						((MsgInfoModel)mBaseInfoModel).setContent(((EMVoiceMessageBody)message.getBody()).getRemoteUrl());
						break;
					default:
						break;
					}
					// Image and voice messages carry the sender's nick too; the notification shows it.
					if(TextUtils.isEmpty(((MsgInfoModel)mBaseInfoModel).getNick())){
						// An absent nick attribute throws, so the catch falls back to the sender
						// account; text messages of type 1 or 2 set the nick above and skip this.
						try {
							((MsgInfoModel)mBaseInfoModel).setNick(message.getStringAttribute("nick"));
						} catch (HyphenateException e) {
							((MsgInfoModel)mBaseInfoModel).setNick(message.getFrom());
						}
					}
					((MsgInfoModel)mBaseInfoModel).setSuccess(true);
					// The message id is the duplicate check: a message already stored, for example
					// one delivered twice, is neither inserted again nor passed on.
					if(!MsgDBImpl.getInstance(mWeakReference).isExist(message.getMsgId())){
						MsgDBImpl.getInstance(mWeakReference).insertMsg((MsgInfoModel)mBaseInfoModel);//插入表数据
						if(mResultHandlerInter != null){
							LogUtils.debug(TAG, "[handleMessage] mResultHandlerInter start oper msg");
							// The listener gets the model only after it is inserted, and on this
							// handler's thread.
							mResultHandlerInter.handleMessageInter(mBaseInfoModel);
						}else{
							LogUtils.debug(TAG, "[handleMessage] mResultHandlerInter is null");
						}
					}
				  } 
				break;
			}
		}
	}

}
