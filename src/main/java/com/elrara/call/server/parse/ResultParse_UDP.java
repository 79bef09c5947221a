/*
 * Turns one JSON text received over UDP into a typed notification model. It first reads the
 * top-level error codes, timestamp, packet type and packet id. It then switches on "packettype" to
 * build the matching model from the nested "module" object, and finally writes the shared header
 * fields onto it. One static method does all of this. The Context is used only by
 * SubScriInfoModel.setSessionId. Packet types without a case give null. Malformed JSON or a
 * missing required key propagates as JSONException, and a non-numeric relationId propagates as
 * NumberFormatException.
 */
package com.elrara.call.server.parse;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.AddFriendInfoModel;
import com.elrara.call.server.model.AddFriendSuccInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.FriendStatusInfoModel;
import com.elrara.call.server.model.HeartBeatInfoModel;
import com.elrara.call.server.model.InviteCallNotifyCancelInfoModel;
import com.elrara.call.server.model.InviteCallNotifyInfoModel;
import com.elrara.call.server.model.InviteCallNotifyStatusInfoModel;
import com.elrara.call.server.model.LogOutInfoModel;
import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.call.server.model.PullInfoModel;
import com.elrara.call.server.model.SubScriInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParse_UDP {

    private static final String TAG = "ResultParse_UDP";

    /**
     * The emptiness check only chooses the log message and does not stop parsing. An empty string
     * still reaches the JSONObject constructor, which throws JSONException for it.
     */
    public static BaseInfoModel getResult(Context mContext, String str) throws JSONException {
    	
    	if(!TextUtils.isEmpty(str)){
    		LogUtils.debug(TAG, "[getResult] str =" + str);
    	}else{
    		LogUtils.debug(TAG, "[getResult] str is null");
    	}

        BaseInfoModel mBaseInfoModel = null;
        JSONObject jo;
        // error_codes stays null when neither key is present, or when "errorCodes" is an empty
        // array. It never becomes a zero-length array.
        String[] error_codes = null;
        String timestamp = "";

        jo = new JSONObject(str);
        
        // "error" wins over "errorCodes" when both are present. The single string is wrapped as a
        // one-element array, so callers read both forms through the same String[] field.
        if(jo.has("error")){
            String error = jo.getString("error");
            error_codes = new String[]{error};
        }else if(jo.has("errorCodes")){
            JSONArray errorCodes = jo.getJSONArray("errorCodes");
            if(errorCodes != null && errorCodes.length() > 0){
                error_codes = new String[errorCodes.length()];
                for(int i=0; i<errorCodes.length(); i++){
                    error_codes[i] = errorCodes.getString(i);
                }
            }
        }
        
		// The timestamp is read inside its own try, so a non-numeric value only prints a stack
		// trace and leaves timestamp empty, and the later setTimestamp is then skipped. A value of
		// 12345 becomes the string "12345".
		try {
			if (!jo.isNull("timestamp")) {
				timestamp = "" + jo.getLong("timestamp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no "packettype", comm_head stays -1, which matches no case, so the method returns
		// null. packetId stays -1 unless the top level or a module's requestId supplies one.
		int comm_head = -1;
		long packetId = -1;
        JSONObject modulejo;
        
        if(jo.has("packettype"))
            comm_head =jo.getInt("packettype");

        if(jo.has("packetId"))
            packetId = jo.getLong("packetId");

        // Only types 1 to 11 and 13 are handled. Type 12 and every other value fall out of the
        // switch with a null model.
        switch (comm_head){

            // The heartbeat money is copied only when both "module" and its "money" are present
            // and non-null. Otherwise the model keeps its default.
            case 1:
                mBaseInfoModel = new HeartBeatInfoModel();
                if (!jo.isNull("module")) {
                    modulejo = jo.getJSONObject("module");
                    if (!modulejo.isNull("money")) {
                        ((HeartBeatInfoModel) mBaseInfoModel).setMoney(modulejo.getString("money"));
                    }
                }
                break;
            case 2:
                LogUtils.debug(TAG, "[SUBSCRIBE_UDP_ID]" + str, true);
                mBaseInfoModel = new SubScriInfoModel();
                if (!jo.isNull("module")) {
                    modulejo = jo.getJSONObject("module");
					// The session id is the only field in this file stored through a call that
					// also takes the Context.
					if (!modulejo.isNull("sessionId")) {
						((SubScriInfoModel) mBaseInfoModel).setSessionId(mContext, modulejo.getLong("sessionId"));
					}
                }
                break;
            case 3:
                LogUtils.debug(TAG, "[NOTIFY_ADD_FRIEND_UDP_ID]" + str, true);
                mBaseInfoModel = new AddFriendInfoModel();
                if (!jo.isNull("module")) {
                    modulejo = jo.getJSONObject("module");
                    if (!modulejo.isNull("account")) {
                        ((AddFriendInfoModel) mBaseInfoModel).setAccount(modulejo.getString("account"));
                    }
                    if (!modulejo.isNull("name")) {
                        ((AddFriendInfoModel) mBaseInfoModel).setName(modulejo.getString("name"));
                    }
                    if (!modulejo.isNull("image")) {
                        ((AddFriendInfoModel) mBaseInfoModel).setImage(modulejo.getString("image"));
                    }
                    if (!modulejo.isNull("msg")) {
                        ((AddFriendInfoModel) mBaseInfoModel).setMsg(modulejo.getString("msg"));
                    }
                    // A "requestId" inside the module replaces the top-level packetId. It is read
                    // with getInt, so it is limited to int range even though packetId is a long.
                    if(modulejo.has("requestId")){
                        packetId = modulejo.getInt("requestId");
                    }
                    ((AddFriendInfoModel) mBaseInfoModel).setRelationId(Integer.parseInt(modulejo.getString("relationId")));
                }

                break;
            case 4:
                LogUtils.debug(TAG, "[NOTIFY_ADD_FRIEND_SUCCESS_UDP_ID]" + str, true);
                mBaseInfoModel = new AddFriendSuccInfoModel();
                if (!jo.isNull("module")) {
                    modulejo = jo.getJSONObject("module");
                    if(modulejo.has("requestId")){
                        packetId = modulejo.getInt("requestId");
                    }
                    // Here relationId is optional, unlike in type 3. A module without it leaves
                    // the success model's relation id at its default.
                    if(!modulejo.isNull("relationId")){
                        ((AddFriendSuccInfoModel) mBaseInfoModel).setRelationId(Integer.parseInt(modulejo.getString("relationId")));
                    }
                }
                break;

            case 5:
                LogUtils.debug(TAG, "[NOTIFY_FREIEND_ONLINE_UDP_ID]" + str, true);
                // Types 5 and 6 require a module; lat, lng and account are read without null
                // checks. Online is recorded as status 1 with coordinates, and offline as status 0
                // with the account only.
                modulejo = jo.getJSONObject("module");
                mBaseInfoModel = new FriendStatusInfoModel();
                ((FriendStatusInfoModel) mBaseInfoModel).setLat(modulejo.getDouble("lat"));
                ((FriendStatusInfoModel) mBaseInfoModel).setLng(modulejo.getDouble("lng"));
                ((FriendStatusInfoModel) mBaseInfoModel).setAccount(modulejo.getString("account"));
                ((FriendStatusInfoModel) mBaseInfoModel).setStatus(1);
                break;
            case 6:
                LogUtils.debug(TAG, "[NOTIFY_FREIEND_OFFLINE_UDP_ID]" + str, true);
                modulejo = jo.getJSONObject("module");
                mBaseInfoModel = new FriendStatusInfoModel();
                ((FriendStatusInfoModel) mBaseInfoModel).setAccount(modulejo.getString("account"));
                ((FriendStatusInfoModel) mBaseInfoModel).setStatus(0);
                break;
            case 7:
                LogUtils.debug(TAG, "[NOTIFY_RECEIVE_MSG_UDP_ID]" + str, true);
                mBaseInfoModel = new MsgInfoModel();
                if (!jo.isNull("module")) {
                    modulejo = jo.getJSONObject("module");
                    ((MsgInfoModel) mBaseInfoModel).setType(modulejo.getInt("type"));
                    ((MsgInfoModel) mBaseInfoModel).setAccount(modulejo.getString("account"));
                    String content = modulejo.getString("content");
                    // For type 5 the content is split on commas. The first part becomes the
                    // content, the second the longitude and the third the latitude.
                    // "Home,116.4,39.9" gives content "Home", lng 116.4 and lat 39.9. Coordinates
                    // are set only when there are exactly three parts and both numbers are
                    // non-empty. Otherwise only the first part is kept.
                    if (((MsgInfoModel) mBaseInfoModel).getType() == 5) {// 地理位置消息
                        String[] params = content.split(",");
                        ((MsgInfoModel) mBaseInfoModel).setContent(params[0]);
                        if (params.length == 3 && !TextUtils.isEmpty(params[2]) && !TextUtils.isEmpty(params[1])) {
                            ((MsgInfoModel) mBaseInfoModel).setLat(Double.parseDouble(params[2]));
                            ((MsgInfoModel) mBaseInfoModel).setLng(Double.parseDouble(params[1]));
                        }
                    } else {
                        ((MsgInfoModel) mBaseInfoModel).setContent(content);
                    }
                    // This uses has rather than isNull like the neighbouring fields, so a key
                    // present with a JSON null value still reaches getString.
                    if (modulejo.has("holdtime")) {
                        ((MsgInfoModel) mBaseInfoModel).setHoldtime(modulejo.getString("holdtime"));
                    }
                    if (!modulejo.isNull("image")) {
                        ((MsgInfoModel) mBaseInfoModel).setImage(modulejo.getString("image"));
                    }
                    // The message time is stored as a string. Note that a non-empty top-level
                    // timestamp overwrites it after the switch.
                    if (!modulejo.isNull("time")) {
                        long time = modulejo.getLong("time");
                        ((MsgInfoModel) mBaseInfoModel).setTimestamp(time + "");
                    }
                    if (!modulejo.isNull("nick")) {
                        ((MsgInfoModel) mBaseInfoModel).setNick(modulejo.getString("nick"));
                    }
                }
                break;
            case 8:
                LogUtils.debug(TAG, "[NOTIFY_INVITE_CALL_ID]" + str, true);
                mBaseInfoModel = new InviteCallNotifyInfoModel();
                // Invite, status and cancel notifications (types 8, 10 and 11) require both
                // "module" and "callId". Types 8 and 10 read further keys without checks, so any
                // absent key throws JSONException.
                modulejo = jo.getJSONObject("module");
                ((InviteCallNotifyInfoModel) mBaseInfoModel).setCallId(modulejo.getInt("callId"));
                ((InviteCallNotifyInfoModel) mBaseInfoModel).setAccount(modulejo.getString("account"));
                if(!modulejo.isNull("image"))
                    ((InviteCallNotifyInfoModel) mBaseInfoModel).setImage(modulejo.getString("image"));
                if(!modulejo.isNull("nick"))
                    ((InviteCallNotifyInfoModel) mBaseInfoModel).setNick(modulejo.getString("nick"));
                break;
            case 9:
                LogUtils.debug(TAG, "[NOTIFY_CLIENT_LOGOUT]" + str, true);
                // A logout notification carries no module fields. Only the common header fields
                // set after the switch reach the model.
                mBaseInfoModel = new LogOutInfoModel();

                break;
            case 10:
                LogUtils.debug(TAG, "[NOTIFY_INVITE_CALLSTATUS_ID]" + str, true);
                mBaseInfoModel = new InviteCallNotifyStatusInfoModel();
                modulejo = jo.getJSONObject("module");
                ((InviteCallNotifyStatusInfoModel) mBaseInfoModel).setCallId(modulejo.getInt("callId"));
                ((InviteCallNotifyStatusInfoModel) mBaseInfoModel).setAnswer(modulejo.getInt("answer"));
                ((InviteCallNotifyStatusInfoModel) mBaseInfoModel).setCode(modulejo.getInt("code"));
                break;
            case 11:
                LogUtils.debug(TAG, "[NOTIFY_CANCEL_ID]" + str, true);
                mBaseInfoModel = new InviteCallNotifyCancelInfoModel();
                modulejo = jo.getJSONObject("module");
                ((InviteCallNotifyCancelInfoModel) mBaseInfoModel).setCallId(modulejo.getInt("callId"));
                break;
            case 13:
                LogUtils.debug(TAG, "[NOTIFY_MSG_PULL]" + str, true);
                // Type 13 maps "title" to the nick. The account is filled with the current time in
                // milliseconds instead of a value from the packet, and come and type are fixed at
                // 0 and 10.
                mBaseInfoModel = new PullInfoModel();
                modulejo = jo.getJSONObject("module");
                ((PullInfoModel) mBaseInfoModel).setCome(0);
                ((PullInfoModel) mBaseInfoModel).setNick(modulejo.getString("title"));
                ((PullInfoModel) mBaseInfoModel).setAccount(System.currentTimeMillis() + "");
                ((PullInfoModel) mBaseInfoModel).setContent(modulejo.getString("content"));
                ((PullInfoModel) mBaseInfoModel).setType(10);
                if (!modulejo.isNull("time")) {
                    ((PullInfoModel) mBaseInfoModel).setTimestamp(modulejo.getLong("time") + "");
                }
                break;
        }

        // The header fields are written only when a case built a model. "success" is read with
        // getBoolean and is required, so a packet without it throws JSONException even after its
        // model was built. A non-empty top-level timestamp replaces any timestamp set inside the
        // cases.
        if (mBaseInfoModel != null) {
            mBaseInfoModel.setPackettype(comm_head);
            mBaseInfoModel.setPacketId(packetId);
            mBaseInfoModel.setSuccess(jo.getBoolean("success"));
            mBaseInfoModel.setErrorCodes(error_codes);
            if (!TextUtils.isEmpty(timestamp)) {
                mBaseInfoModel.setTimestamp(timestamp);
            }
        }

        return mBaseInfoModel;
    }
}
