/*
 * Turns the JSON text of a server reply into a typed result model, choosing the model and its
 * field mapping from an integer request id. getResult reads the common envelope first (error
 * codes), then the per-id payload, usually under "module", then the timestamp and success flag.
 * For several ids it also writes values into the preference stores or the SIP Account singleton,
 * sends a broadcast or starts a music download, so a call has effects beyond the returned object.
 * The private getString/getInt/getLong/getDouble helpers turn missing or JSON-null keys into null
 * or zero, while the direct JSONObject getters throw JSONException. getListInteracts and
 * getInteractList build comment and like threads for the feed ids 51, 58, 59 and 60.
 */
package com.elrara.call.server.parse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrara.call.comm.SettingPreference_;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.model.Contact;
import com.elrara.call.sdk.R;
import com.elrara.call.server.model.AcceptFriendInfoModel;
import com.elrara.call.server.model.AddFriendInfoModel;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.AnswerCallInfoModel;
import com.elrara.call.server.model.ApplaySquareModel;
import com.elrara.call.server.model.BalanceInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.BrainTreePayInfoModel;
import com.elrara.call.server.model.BrainTreeTokenInfoModel;
import com.elrara.call.server.model.CallLogInfoModel;
import com.elrara.call.server.model.CallStatusInfoModel;
import com.elrara.call.server.model.CallbackInfoModel;
import com.elrara.call.server.model.CheckNumInfoModel;
import com.elrara.call.server.model.ChongzhiInfoModel;
import com.elrara.call.server.model.CreatePayInfoModel;
import com.elrara.call.server.model.DeletFriendInfoModel;
import com.elrara.call.server.model.DeletePhoneBookInfoModel;
import com.elrara.call.server.model.DeleteSquareInfoModel;
import com.elrara.call.server.model.DisSquareCommentInfoModel;
import com.elrara.call.server.model.DisSquareInfoModel;
import com.elrara.call.server.model.DownloadInfoModel;
import com.elrara.call.server.model.EndCallInfoModel;
import com.elrara.call.server.model.FenxiangInfoModel;
import com.elrara.call.server.model.FindInfoModel;
import com.elrara.call.server.model.FriendInfoModel;
import com.elrara.call.server.model.InfoListModel;
import com.elrara.call.server.model.InviteCallCancelInfoModel;
import com.elrara.call.server.model.InviteCallInfoModel;
import com.elrara.call.server.model.LaiDianHongBaoInfoModel;
import com.elrara.call.server.model.LaiDianInfoModel;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.server.model.LoginInfoModel;
import com.elrara.call.server.model.MemberShareInfoModel;
import com.elrara.call.server.model.MemberSignInfoModel;
import com.elrara.call.server.model.ModitifyInfoModel;
import com.elrara.call.server.model.MsgInfoModel;
import com.elrara.call.server.model.NearbyInfoModel;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.model.NormalQuestionInfoModel;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.server.model.PayLogInfoModel;
import com.elrara.call.server.model.PayPasswordInfoModel;
import com.elrara.call.server.model.PayPromotInfoModel;
import com.elrara.call.server.model.PayStatusInfoModel;
import com.elrara.call.server.model.PayVeryCodeInfoModel;
import com.elrara.call.server.model.PaypalNotifyInfoModel;
import com.elrara.call.server.model.PrepaidInfoModel;
import com.elrara.call.server.model.PrizeLogInfoModel;
import com.elrara.call.server.model.PullDataInfoModel;
import com.elrara.call.server.model.PushInfoModel;
import com.elrara.call.server.model.QianDaoInfoModel;
import com.elrara.call.server.model.RePushInfoModel;
import com.elrara.call.server.model.RegisterInfoModel;
import com.elrara.call.server.model.ReportCustomFreeInfoModel;
import com.elrara.call.server.model.SendMsgInfoModel;
import com.elrara.call.server.model.SettingInfoModel;
import com.elrara.call.server.model.ShopClassInfoModel;
import com.elrara.call.server.model.ShopDetailInfoModel;
import com.elrara.call.server.model.SquareCommentInfoModel;
import com.elrara.call.server.model.TariffInfoModel;
import com.elrara.call.server.model.ThirdPayInfoModel;
import com.elrara.call.server.model.TotalPromotMoney;
import com.elrara.call.server.model.TuchaoInfoModel;
import com.elrara.call.server.model.UpdateNickInfoModel;
import com.elrara.call.server.model.UpdateShortInfoModel;
import com.elrara.call.server.model.UploadImageModel;
import com.elrara.call.server.model.UploadInfoModel;
import com.elrara.call.server.model.UploadPicInfoModel;
import com.elrara.call.server.model.UploadUserInfoModel;
import com.elrara.call.server.model.UserInfoModel;
import com.elrara.call.server.model.YeePayInfoModel;
import com.elrara.call.server.model.YellowInfoModel;
import com.elrara.call.server.model.YiLianInfoModel;
import com.elrara.call.server.task.Constants;
import com.elrara.call.server.task.DownLoadMusicAsyTask;
import com.elrara.sip.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods and keeps no state of its own between calls; anything that
 * outlives a call lives in the preferences or the Account singleton that getResult writes to.
 */
public class ResultParse {
	/**
	 * Log tag passed to every LogUtils call in this class.
	 */
	private static final String TAG = "ResultParse";
	
	/**
	 * Returns the model for requestid, with success, errorCodes and timestamp filled from
	 * top-level keys. The caller must pass the id that matches the endpoint that produced
	 * response, because each case reads different keys. Many cases use getters that throw
	 * JSONException when a key is missing or has the wrong type. mContext is needed by the cases
	 * that touch preferences, resources or broadcasts. objects is read only by id 43, whose first
	 * element must be an Integer.
	 */
	public static BaseInfoModel getResult(Context mContext, String response,
            int requestid, Object... objects) throws JSONException {
        LogUtils.i(TAG, "requestid" + requestid, false);
        BaseInfoModel mBaseInfoModel = null;
        // The emptiness check only chooses a log message. Parsing below still runs, so empty text
        // reaches the JSONObject constructor and comes back to the caller as a JSONException.
        if (TextUtils.isEmpty(response)) {
            LogUtils.i(TAG, "[getResult] str is null ", false);
        } else {
            LogUtils.i(TAG, "[getResult] str length " + response.length(), false);
        }
        // The whole envelope is parsed once here, and every case below reads from this object or
        // from objects nested inside it.
        JSONObject jsonObject = new JSONObject(response);
        // strCodes stays null when the reply has neither error key. An empty errorCodes array also
        // leaves it null rather than producing a zero-length array.
        String[] strCodes = null;
        // A single "error" string takes precedence, so when both keys are present only it is kept.
        // Example: {"error":"E1","errorCodes":["E2"]} gives the one-element array ["E1"].
        if (jsonObject.has("error")) {
            strCodes = new String[1];
            strCodes[0] = jsonObject.getString("error");
        } else if (jsonObject.has("errorCodes")) {
            // The array is copied element by element in server order. Example: ["E1","E2"] becomes
            // a two-element array with E1 first.
            JSONArray jsonArray = jsonObject.getJSONArray("errorCodes");
            if (jsonArray != null && jsonArray.length() > 0) {
                strCodes = new String[jsonArray.length()];
                for (int index = 0; index < jsonArray.length(); index++) {
                    strCodes[index] = jsonArray.getString(index);
                }
            }
        }
        // These scratch holders are shared by all cases. Several cases reassign jsonObject2 from
        // the module object to each array item, so any value needed from the outer object must be
        // read before such a loop.
        JSONObject jsonObject2;
        JSONArray jsonArray;
        // Cases differ in whether they look at success before parsing. Ids such as 2, 3, 8, 11, 12
        // and 27 parse module only when success is true; most others parse module whenever it is
        // non-null.
        switch (requestid) {

        // Ids whose reply carries nothing beyond the envelope only create their model. The same
        // holds for 6, 9, 10, 19, 31, 34, 36, 37, 41, 52, 53, 54, 56, 57, 62, 63, 64, 66, 71, 86,
        // 90 and 92.
        case 0:
        	mBaseInfoModel = new RegisterInfoModel();
        	break;
        case 1:
        	mBaseInfoModel = new BalanceInfoModel();
        	// Balance fields go through the tolerant helpers, so a missing cash, hongbao or money
        	// reads as 0 and a missing suiteName or validtime as null, instead of throwing.
        	if (!jsonObject.isNull("module")) {
                jsonObject2 = jsonObject.getJSONObject("module");
                ((BalanceInfoModel) mBaseInfoModel).setCash(getDouble(jsonObject2, "cash"));
                ((BalanceInfoModel) mBaseInfoModel).setHongbao(getDouble(jsonObject2, "hongbao"));
                ((BalanceInfoModel) mBaseInfoModel).setMoney(getDouble(jsonObject2, "money"));
                ((BalanceInfoModel) mBaseInfoModel).setSuiteName(getString(jsonObject2, "suiteName"));
                ((BalanceInfoModel) mBaseInfoModel).setValidtime(getString(jsonObject2, "validtime"));
            }
        	break;			
        case 2:
        	mBaseInfoModel = new TariffInfoModel();
        	// getBoolean throws when success is absent, so this id requires the key before the
        	// common read at the end. Tariff rows use strict getters, so one row missing areacode,
        	// location or fee aborts the whole parse. fee is stored through setFree.
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<BaseInfoModel<TariffInfoModel>> lists = new ArrayList<BaseInfoModel<TariffInfoModel>>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	TariffInfoModel mTariffInfoModel = new TariffInfoModel();
                        mTariffInfoModel.setAreacode(json.getString("areacode"));
                        mTariffInfoModel.setLocation(json.getString("location"));
                        mTariffInfoModel.setFree(json.getString("fee"));
                        lists.add(mTariffInfoModel);
                    }}
                    // setLists receives an empty list when module is an empty array. It is not
                    // called at all when module is null or success is false.
                    mBaseInfoModel.setLists(lists);
        		}
        	}
        	break;
        case 3:
        	mBaseInfoModel = new CallLogInfoModel();
        	// Call log rows need every field present. fee is read as a number and turned into
        	// text, so 0.5 becomes "0.5" and an integral 2 becomes "2.0".
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<BaseInfoModel<CallLogInfoModel>> lists = new ArrayList<BaseInfoModel<CallLogInfoModel>>();
					if (jsonArray != null && jsonArray.length() > 0) {
                        for(int index = 0; index < jsonArray.length(); index++) {
                        	CallLogInfoModel callLogInfoModel = new CallLogInfoModel();
                        	JSONObject json = jsonArray.getJSONObject(index);
                            callLogInfoModel.setCalleee164(json.getString("calleee164"));
                            callLogInfoModel.setFee("" + json.getDouble("fee"));
                            callLogInfoModel.setHoldtime(json.getString("holdtime"));
                            callLogInfoModel.setStarttime(json.getString("starttime"));
                            callLogInfoModel.setStoptime(json.getString("stoptime"));
                            lists.add(callLogInfoModel);
                        }}
                        mBaseInfoModel.setLists(lists);
        		}
        	}
        	break;
        case 5:
        	mBaseInfoModel = new PrepaidInfoModel();
        	// module here is a scalar stored as text. The same one-value pattern serves ids 7, 15,
        	// 16, 17, 23, 24, 25 and 26, each with its own setter.
        	if (!jsonObject.isNull("module")) {
                ((PrepaidInfoModel) mBaseInfoModel).setOthermoney(jsonObject.getString("module"));
        	}
        	break;
        case 6:
        	mBaseInfoModel = new CallbackInfoModel();
        	break;	
        case 7:
        	mBaseInfoModel = new CheckNumInfoModel();
        	if (!jsonObject.isNull("module")) {
                ((CheckNumInfoModel) mBaseInfoModel).setChecknum(jsonObject.getString("module"));
        	}
        	break;
        case 8:
        	mBaseInfoModel = new LoginInfoModel();
        	// Login also persists profile values. image is written to DomicallPreference on every
        	// successful login, as null when the key is absent, because getString returns null for
        	// it.
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			 jsonObject2 = jsonObject.getJSONObject("module");
        			 ((LoginInfoModel) mBaseInfoModel).setImage(getString(jsonObject2, "image"));
        			 DomicallPreference.setImage(mContext, ((LoginInfoModel) mBaseInfoModel).getImage());
        			 // A present-but-null sign clears the stored sign to empty text. An absent
        			 // sign leaves the stored value untouched.
        			 if (jsonObject2.has("sign")) {
        				 if (!jsonObject2.isNull("sign")) {
        					 SettingPreference.setSign(mContext, jsonObject2.getString("sign"));
        				 } else {
        					 SettingPreference.setSign(mContext, "");
        				 }
                     }
        			 // nick is mirrored into both the model and the preferences. A missing or null
        			 // nick resets both to empty text, so a nickname from an earlier login does
        			 // not survive.
        			 if (!jsonObject2.isNull("nick")) {
        				 ((LoginInfoModel) mBaseInfoModel).setNickName(jsonObject2.getString("nick"));
        				 SettingPreference.setNickName(mContext, jsonObject2.getString("nick"));
        			 } else {
        				 SettingPreference.setNickName(mContext, "");
        				 ((LoginInfoModel) mBaseInfoModel).setNickName("");
        			 }
        			 // squareLimit is stored only when it is present and non-null; otherwise the
        			 // previously stored limit stays. A non-numeric value throws from getInt.
        			 if (!jsonObject2.isNull("squareLimit")) {
        				 DomicallPreference.setSqureLimit(mContext, jsonObject2.getInt("squareLimit"));
        			 }
        			 ((LoginInfoModel) mBaseInfoModel).setShortcut(getString(jsonObject2, "shortcut"));
        			 ((LoginInfoModel) mBaseInfoModel).setPhone(getString(jsonObject2, "phone"));
        		} 
            }
        	break;
        case 9:
        	mBaseInfoModel = new ModitifyInfoModel();
        	break;
        case 10:
        	mBaseInfoModel = new FindInfoModel();
        	break;
        case 11:
        	mBaseInfoModel = new AdvertiseInfoModel();
        	// Entries with the same type are merged into one model. The earlier model is taken out
        	// of the result list and re-added at the end, its name is replaced by the later
        	// entry's, and the new pictures are appended to its existing ones. Example: types 3,
        	// 5, 3 give a list ordered 5 then 3, with both type-3 picture lists held in the single
        	// type-3 model.
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<AdvertiseInfoModel> listAdvertises = new ArrayList<AdvertiseInfoModel>();
        			// The map links each type to the model already in listAdvertises, so a
        			// repeated type finds that model instead of creating a second one.
        			Map<Long, AdvertiseInfoModel> maps = new HashMap<Long, AdvertiseInfoModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	long type = json.getLong("type");
                    	AdvertiseInfoModel mAdvertiseInfoModel;
                    	if (maps.containsKey(type)) {
                    		mAdvertiseInfoModel = maps.get(type);
                    		listAdvertises.remove(mAdvertiseInfoModel);
                    	} else {
                    		mAdvertiseInfoModel = new AdvertiseInfoModel();
                    		maps.put(type, mAdvertiseInfoModel);
                    	}
                    	
                        mAdvertiseInfoModel.setType(type);
                        mAdvertiseInfoModel.setName(json.getString("name"));
                        // picList is required, since getJSONArray throws when it is absent. An
                        // empty array adds nothing and leaves any pictures from an earlier entry
                        // of the same type.
                        JSONArray jsonArray2 = json.getJSONArray("picList");
                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                        	List<AdvertiseInfoModel.PicList> listPicList;
                        	if (mAdvertiseInfoModel.getListPics() != null) {
                        		listPicList = mAdvertiseInfoModel.getListPics();
                        	} else {
                        		listPicList = new ArrayList<AdvertiseInfoModel.PicList>();
                        	}
                        	new ArrayList<AdvertiseInfoModel.PicList>();
                        	for(int i = 0; i < jsonArray2.length(); i++) {
                        		AdvertiseInfoModel.PicList picList = Objects.requireNonNull(mAdvertiseInfoModel).new PicList();
                        		JSONObject mJsonObject = jsonArray2.getJSONObject(i);
                        		picList.setPic(mJsonObject.getString("pic"));
                        		picList.setUrl(mJsonObject.getString("url"));
                        		picList.setLevel(mJsonObject.getInt("level"));
                        		listPicList.add(picList);
                        	}
                        	// Sorting runs after every merge, so pictures from different entries
                        	// of one type end up interleaved in PicList's natural ordering rather
                        	// than grouped by entry.
                        	Collections.sort(listPicList);
                        	mAdvertiseInfoModel.setListPics(listPicList);
                        } 
                        listAdvertises.add(mAdvertiseInfoModel);
                    }
                    // When module is an empty array, setLists is not called for this model.
                    mBaseInfoModel.setLists(listAdvertises);
                    }
                    // The map is only needed for merging during the loop and is emptied once the
                    // list is built.
                    maps.clear();
        		}
        	}
        	break;
        case 12:
        	// News groups each hold their own item list. name and newsList are required on each
        	// group. An empty newsList leaves the group without an item list, and each item needs
        	// title, image, content and time.
        	mBaseInfoModel = new NewInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<NewInfoModel> listNews = new ArrayList<NewInfoModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	NewInfoModel mNewInfoModel = new NewInfoModel();
        			    mNewInfoModel.setName(json.getString("name"));
                        JSONArray jsonArray2 = json.getJSONArray("newsList");
                            if (jsonArray2 != null && jsonArray2.length() > 0) {
                            	List<NewInfoModel.NewList> listNewList = new ArrayList<NewInfoModel.NewList>();
                            	for(int i = 0; i < jsonArray2.length(); i++) {
                            		NewInfoModel.NewList newList = Objects.requireNonNull(mNewInfoModel).new NewList();
                            		JSONObject mJsonObject = jsonArray2.getJSONObject(i);
                            		newList.setTitle(mJsonObject.getString("title"));
                            		newList.setImage(mJsonObject.getString("image"));
                            		newList.setContent(mJsonObject.getString("content"));
                            		newList.setTime(mJsonObject.getString("time"));
                            		listNewList.add(newList);
                            	}
                            	mNewInfoModel.setListPics(listNewList);
                            } 
                        listNews.add(mNewInfoModel);
                    }
                    mBaseInfoModel.setLists(listNews);
                    }
        		}
        	}
        	break;	
        case 13:
        	// Single-number lookup. Each field is set only when non-null, except mobile, which
        	// goes through getString and so becomes null when absent.
        	mBaseInfoModel = new LocationInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		   jsonObject2 = jsonObject.getJSONObject("module");
        		   if (!jsonObject2.isNull("address")) {
        		    ((LocationInfoModel) mBaseInfoModel).setLocation(jsonObject2.getString("address"));
        		   }
                   if (!jsonObject2.isNull("register")) {
                	   ((LocationInfoModel) mBaseInfoModel).setRegister(jsonObject2.getInt("register"));
                   }
                   if (!jsonObject2.isNull("nick")) {
                	   ((LocationInfoModel) mBaseInfoModel).setNick(jsonObject2.getString("nick"));
                   }
                   if (!jsonObject2.isNull("image")) {
                	   ((LocationInfoModel) mBaseInfoModel).setImage(jsonObject2.getString("image"));
                   }
                   ((LocationInfoModel) mBaseInfoModel).setMobile(getString(jsonObject2, "mobile"));
        	}
        	break;
        case 14:
        	// Same fields as id 13 but for an array of numbers, and here mobile is also guarded.
        	// An empty or null module leaves no list set.
        	mBaseInfoModel = new LocationInfoModel();
        	if (!jsonObject.isNull("module")) {     		
       		   jsonArray = jsonObject.getJSONArray("module");
       		   if (jsonArray != null && jsonArray.length() > 0) {
        		List<LocationInfoModel> listLocationInfoModels = new ArrayList<LocationInfoModel>();
                for(int index = 0; index < jsonArray.length(); index++) {
                   JSONObject json = jsonArray.getJSONObject(index);
                   LocationInfoModel mLocationInfoModel = new LocationInfoModel();
                   if (!json.isNull("address")) {
                        mLocationInfoModel.setLocation(json.getString("address"));
                   }
                   if (!json.isNull("mobile")) {
                	   mLocationInfoModel.setMobile(json.getString("mobile"));
                   }
                   if (!json.isNull("register")) {
                	   mLocationInfoModel.setRegister(json.getInt("register"));
                   }
                   if (!json.isNull("nick")) {
                	   mLocationInfoModel.setNick(json.getString("nick"));
                   }
                   if (!json.isNull("image")) {
                	   mLocationInfoModel.setImage(json.getString("image"));
                   }
                   listLocationInfoModels.add(mLocationInfoModel);
                }
                mBaseInfoModel.setLists(listLocationInfoModels);
                
       		}
        } 
        	break;
        case 15:
        	mBaseInfoModel = new UploadPicInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		    ((UploadPicInfoModel) mBaseInfoModel).setImage(jsonObject.getString("module"));
        		
            } 
        	break;
        case 16:
        	mBaseInfoModel = new MemberSignInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		    ((MemberSignInfoModel) mBaseInfoModel).setOthermoney(jsonObject.getString("module"));
        		
            } 
        	break;
        case 17:
        	mBaseInfoModel = new MemberShareInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		    ((MemberShareInfoModel) mBaseInfoModel).setOthermoney(jsonObject.getString("module"));
        		
            } 
        	break;	
        case 18:
        	// Settings reply. Most values are written straight into SettingPreference,
        	// SettingPreference_ or DomicallPreference rather than the model, so later readers of
        	// those stores see them. Only version, url, verycode and the payment keys land on the
        	// returned model.
        	mBaseInfoModel = new SettingInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		jsonObject2 = jsonObject.getJSONObject("module");
        		// Keys tested with has() leave the stored value untouched when absent. shangcheng
        		// and invoiceUrl below are instead reset to empty text when absent or null. Values
        		// read through getString or getInt are overwritten with null or 0 when absent.
        		if (jsonObject2.has("aboutUs")) {
        			DomicallPreference.setAbout(mContext, jsonObject2.getString("aboutUs"));
        		}
        		if (jsonObject2.has("helpCenter")) {
        			DomicallPreference.setHelpCenter(mContext, jsonObject2.getString("helpCenter"));
        		}       
        		if (jsonObject2.has("androidVersion")) {
        			((SettingInfoModel) mBaseInfoModel).setVersion(jsonObject2.getString("androidVersion"));
        		}
        		if (jsonObject2.has("androidUrl")) {
        			((SettingInfoModel) mBaseInfoModel).setUrl(jsonObject2.getString("androidUrl"));
        		}
        		if (jsonObject2.has("verycode")) {
        			((SettingInfoModel) mBaseInfoModel).setVerycode(jsonObject2.getInt("verycode"));
        		}
        		if (jsonObject2.has("companyUrl")) {
        			SettingPreference.setCompanyUrl(mContext, jsonObject2.getString("companyUrl"));
        		}
        		if (jsonObject2.has("youxi")) {
        			SettingPreference.setYouxi(mContext, jsonObject2.getString("youxi"));
        		}
        		// Unlike its neighbours, shangcheng is always written, so a reply without it
        		// clears any earlier value to empty text.
        		if (!jsonObject2.isNull("shangcheng")) {
        			SettingPreference.setShangcheng(mContext, jsonObject2.getString("shangcheng"));
        		} else {
        			SettingPreference.setShangcheng(mContext, "");
        		}
        		if (jsonObject2.has("alipayUse")) {
        			SettingPreference.setAlipayUse(mContext, jsonObject2.getString("alipayUse"));
        		}
        		if (jsonObject2.has("yeepayUse")) {
        			SettingPreference.setYeepayUse(mContext, jsonObject2.getString("yeepayUse"));
        		}
        		if (jsonObject2.has("alipaySdkUse")) {
        			SettingPreference.setAlipaySdkUse(mContext, jsonObject2.getString("alipaySdkUse"));
        		}
        		if (jsonObject2.has("yinlianUse")) {
        			SettingPreference.setYinlianUse(mContext, jsonObject2.getString("yinlianUse"));
        		}
        		if (!jsonObject2.isNull("invoiceUrl")) {
        			SettingPreference.setInvoiceUrl(mContext, jsonObject2.getString("invoiceUrl"));
        		} else {
        			SettingPreference.setInvoiceUrl(mContext, "");
        		}
        		if (jsonObject2.has("dahao")) {
        			SettingPreference.setInvite(mContext, jsonObject2.getString("dahao"));
        		}
        		if (jsonObject2.has("kefu")) {
        			SettingPreference.setKefu(mContext, jsonObject2.getString("kefu"));
        		}
				if (jsonObject2.has("kefuName")) {
					SettingPreference.setKefuName(mContext, jsonObject2.getString("kefuName"));
				}
        		// Integer flags such as sendPassword, zhajinhua and needCard are written only when
        		// present and non-null, so a reply without them keeps the previous stored value.
        		if (!jsonObject2.isNull("sendPassword")) {
        			SettingPreference.setSendPasswd(mContext, jsonObject2.getInt("sendPassword"));
        		}
        		if (jsonObject2.has("fenxiang")) {
        			DomicallPreference.setShare(mContext, jsonObject2.getString("fenxiang"));
        		}
        		
				// These two are written on every settings reply and become null when their key is
				// absent, unlike fenxiangUrl below, which is kept when absent.
				DomicallPreference.setShareTitle(mContext, getString(jsonObject2,"fenxiangTitle"));
				DomicallPreference.setFenxiangImage(mContext, getString(jsonObject2,"fenxiangImage"));
        		if (jsonObject2.has("fenxiangUrl")) {
        			DomicallPreference.setShareUrl(mContext, jsonObject2.getString("fenxiangUrl"));
        		}
        		if (jsonObject2.has("gundong")) {
        			DomicallPreference.setGundong(mContext, jsonObject2.getString("gundong"));
        		}
        		if (!jsonObject2.isNull("zhajinhua")) {
        			SettingPreference.seZhajinhua(mContext, jsonObject2.getInt("zhajinhua"));
        		}
        		if (jsonObject2.has("weidian")) {
        			SettingPreference.setWeidian(mContext, jsonObject2.getString("weidian"));
        		}
        		if (jsonObject2.has("xiangqing")) {
        			SettingPreference.setXianQiang(mContext, jsonObject2.getString("xiangqing"));
        		}
        		if (jsonObject2.has("xinwen")) {
        			SettingPreference.setXinwen(mContext, jsonObject2.getString("xinwen"));
        		}
				if (jsonObject2.has("zhibo_tc")){
					SettingPreference_.setZhiboX(mContext,jsonObject2.getString("zhibo_tc"));
				}
				if (jsonObject2.has("zhibo_yc")){
					SettingPreference_.setZhiboY(mContext,jsonObject2.getString("zhibo_yc"));
				}
				if (jsonObject2.has("huibo_tc")){
					SettingPreference_.setHuiboX(mContext,jsonObject2.getString("huibo_tc"));
				}
				if (jsonObject2.has("huibo_yc")){
					SettingPreference_.setHuiboY(mContext,jsonObject2.getString("huibo_yc"));
				}

        		if (!jsonObject2.isNull("needCard")) {
        			SettingPreference.setNeedCard(mContext, jsonObject2.getInt("needCard"));
        		}

				// The server's call-way codes map to local dial modes in reverse order
				if (jsonObject2.has("defaultCallway")){
				    // The server default applies only while the user has not chosen a dial mode;
				    // once isSetDialMode is true the server value is ignored. A code outside 1 to
				    // 3 also changes nothing. Example: defaultCallway 3 stores mode 0.
				    if (!DomicallPreference.isSetDialMode(mContext)){
                        int dailmode = jsonObject2.getInt("defaultCallway");
                        if (dailmode == 1){
                            DomicallPreference.setDialMode_server(mContext,2);
                        } else if(dailmode ==2){
                            DomicallPreference.setDialMode_server(mContext,1);
                        } else if(dailmode ==3){
                            DomicallPreference.setDialMode_server(mContext,0);
                        }
                    }
                }
                // Written on every settings reply; an absent key stores 0 through getInt.
                SettingPreference.setLaiDianDisplayNum(mContext, getInt(jsonObject2, "laidian_display_num"));
                SettingPreference.setReceiveCall(mContext, getInt(jsonObject2, "receiveCall"));


                ((SettingInfoModel) mBaseInfoModel).setAlipayNotifyUrl(getString(jsonObject2, "alipayNotifyUrl"));
                ((SettingInfoModel) mBaseInfoModel).setAlipaySellerEmail(getString(jsonObject2, "alipaySellerEmail"));
                ((SettingInfoModel) mBaseInfoModel).setAlipayPartner(getString(jsonObject2, "alipayPartner"));
                ((SettingInfoModel) mBaseInfoModel).setAlipayPrivateKey(getString(jsonObject2, "alipayPrivateKey"));

                ((SettingInfoModel) mBaseInfoModel).setPaypalEmaill(getString(jsonObject2, "paypalEmaill"));
                ((SettingInfoModel) mBaseInfoModel).setPaypalClientId(getString(jsonObject2, "paypalClientId"));
                ((SettingInfoModel) mBaseInfoModel).setPaypalSecret(getString(jsonObject2, "paypalSecret"));
                // From here on, most values are written unconditionally, so an absent key
                // overwrites the stored one with null or 0. The payment values just above go onto
                // the returned model only and are never stored in preferences here.
                SettingPreference.setWxQr(mContext, getString(jsonObject2, "wx_qr"));

                // These two payment toggles are stored as integers, 0 when absent, unlike the
                // text-valued toggles such as alipayUse above, which are kept when absent.
                SettingPreference.setWeixinPayUse(mContext, getInt(jsonObject2, "weixinPayUse"));
                SettingPreference.setPayPalUse(mContext, getInt(jsonObject2, "paypalUse"));
                // The old name is read before it is overwritten so that a change can be detected.
                // A new non-empty name that differs from a non-empty old one resets the downloaded
                // flag. Any non-empty name, changed or not, starts a download from base URL +
                // "/uploads/" + name, saved under the name's hashCode plus ".mp3". Example:
                // "a.mp3" is fetched from base + "/uploads/a.mp3".
                if (jsonObject2.has("waitMusic")) {
                	String oldMusic = SettingPreference.getWaitMusic(mContext);
                	SettingPreference.setWaitMusic(mContext, jsonObject2.getString("waitMusic"));
                	if (!TextUtils.isEmpty(SettingPreference.getWaitMusic(mContext))) {
                		if (!TextUtils.isEmpty(oldMusic) && !oldMusic.equals(SettingPreference.getWaitMusic(mContext))) {
                			SettingPreference.setIsDownloadMusic(mContext, false);
                		}
                		String downLoad_pic = Constants.getBaseUrl(mContext) + "/uploads/"
        						+ SettingPreference.getWaitMusic(mContext);
                		new DownLoadMusicAsyTask(mContext, SettingPreference.getWaitMusic(mContext).hashCode() + ".mp3",
        						downLoad_pic).execute();
                	} else {
                		// An empty name clears the downloaded flag and starts no download.
                		SettingPreference.setIsDownloadMusic(mContext, false);
                	}
                }
                if (jsonObject2.has("huiboName")) {
                	SettingPreference.setHuiboName(mContext, jsonObject2.getString("huiboName"));
        		}
                if (jsonObject2.has("huiboNumbers")) {
                	SettingPreference.setHuiboNumbers(mContext, jsonObject2.getString("huiboNumbers"));
        		}
                // Ad values are overwritten on every settings reply, with null when a key is
                // absent.
                SettingPreference.setAdDail(mContext, getString(jsonObject2, "ad_dail"));
                SettingPreference.setAdTalk(mContext, getString(jsonObject2, "ad_talk"));
                SettingPreference.setAdOpen(mContext, getString(jsonObject2, "ad_open"));

                // 更新IP
                if (jsonObject2.has("sipIP")) {
                	// The new address is the server's sipIP with no suffix when the port string
                	// resource equals "5060", and with ":5070" appended otherwise. Example: sipIP
                	// "h" with port resource "5080" gives "h:5070". Only an actual change updates
                	// the Account singleton and broadcasts the package name plus ".changeip".
                	String currentIp = Account.getInstance().getUrl();
        			String port = mContext.getResources().getString(R.string.port);

        			String newIp = jsonObject2.getString("sipIP") + (TextUtils.equals(port, "5060") ? "" : ":5070");
        			if (!TextUtils.equals(currentIp, newIp)) {
            			Account.getInstance().setUrl(newIp);
            			mContext.sendBroadcast(new Intent(AndroidUtils.getPckageName() + ".changeip"));
            		}
        		} else {
        			// Without sipIP, the account URL is reset to the built-in SIP URL on every
        			// settings reply, and no change broadcast is sent.
        			Account.getInstance().setUrl(Constants.getBaseSipUrl(mContext.getApplicationContext()));
        		}



                // Share and promotion values are stored on every reply, with 0 or null when their
                // keys are absent.
                SettingPreference.setSharePromotType(mContext, getInt(jsonObject2, "share_promot_type"));
                SettingPreference.setSharePromotMoney(mContext, getString(jsonObject2, "share_promot_money"));
				SettingPreference.setShareDownloadUrl(mContext, getString(jsonObject2, "share_download_url"));

                SettingPreference.setQianDaoUrl(mContext, getString(jsonObject2, "qiandao_url"));
                SettingPreference.setQiangUrl(mContext, getString(jsonObject2, "qiang_url"));
            } 
        	break;
        case 19:
        	mBaseInfoModel = new UpdateNickInfoModel();
        	break;
        case 20:
        	// Rows come from "account" rather than "mobile". register is forced to 1 for every row
        	// because no register key is read here.
        	mBaseInfoModel = new LocationInfoModel();
        	if (!jsonObject.isNull("module")) {     		
        		   jsonArray = jsonObject.getJSONArray("module");
        		   if (jsonArray != null && jsonArray.length() > 0) {
            		List<LocationInfoModel> listLocationInfoModels = new ArrayList<LocationInfoModel>();
                    for(int index = 0; index < jsonArray.length(); index++) {
                       JSONObject json = jsonArray.getJSONObject(index);
                       LocationInfoModel mLocationInfoModel = new LocationInfoModel();
                       if (!json.isNull("account")) {
                            mLocationInfoModel.setMobile(json.getString("account"));
                       }
                       mLocationInfoModel.setRegister(1);
                       if (!json.isNull("nick")) {
                    	   mLocationInfoModel.setNick(json.getString("nick"));
                       }
                       if (!json.isNull("image")) {
                    	   mLocationInfoModel.setImage(json.getString("image"));
                       }
                       listLocationInfoModels.add(mLocationInfoModel);
                    }
                    mBaseInfoModel.setLists(listLocationInfoModels);
                    
           		}
            } 
            	break;
        case 21:
        	// Two-level list. Each group model carries a name and, when "list" is non-null, a
        	// child list of image/title/url models. The child fields use strict getters, so one
        	// missing field aborts the parse. There is no empty check, so an empty module still
        	// sets an empty group list.
        	mBaseInfoModel = new YellowInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			JSONArray mJArray = jsonObject.getJSONArray("module");
        			List<YellowInfoModel> listYellowInfoModels = new ArrayList<YellowInfoModel>();
					for(int i = 0; i < mJArray.length(); i++) {
        		    YellowInfoModel mYInfoModel = new YellowInfoModel();
        		    JSONObject jsonObject3 = mJArray.getJSONObject(i);
                    if (!jsonObject3.isNull("name")) {
        		    mYInfoModel.setName(jsonObject3.getString("name"));
                    }
        		    if (!jsonObject3.isNull("list")) {
        		    jsonArray = jsonObject3.getJSONArray("list");
        			List<YellowInfoModel> list = new ArrayList<YellowInfoModel>();
        			for (int j= 0; j < jsonArray.length(); j++) {
        			     YellowInfoModel mYellowInfoModel = new YellowInfoModel();
        				 JSONObject mJsonObject = jsonArray.getJSONObject(j);
        				 mYellowInfoModel.setImage(mJsonObject.getString("image"));
        				 mYellowInfoModel.setTitle(mJsonObject.getString("title"));
        				 mYellowInfoModel.setUrl(mJsonObject.getString("url"));
        				 list.add(mYellowInfoModel);
        			}
                    mYInfoModel.setLists(list);
        		    }
                    listYellowInfoModels.add(mYInfoModel);
        		}
        		    mBaseInfoModel.setLists(listYellowInfoModels);
        	}
        	}
        	break; 
        case 22:
        	// Parsed whenever module is non-null, without looking at success. An empty array sets
        	// an empty list, and every row needs id, name, validDate and payMoney.
        	mBaseInfoModel = new PayPromotInfoModel();
        	if (!jsonObject.isNull("module")) {
        		jsonArray = jsonObject.getJSONArray("module");
        		List<PayPromotInfoModel> list = new ArrayList<PayPromotInfoModel>();
        		for (int i = 0; i < jsonArray.length(); i++) {
        			JSONObject jsonObject3 = jsonArray.getJSONObject(i);
        			PayPromotInfoModel mPayPromotInfoModel = new PayPromotInfoModel();
        			mPayPromotInfoModel.setId(jsonObject3.getInt("id"));
        			mPayPromotInfoModel.setName(jsonObject3.getString("name"));
        			mPayPromotInfoModel.setValidDate(jsonObject3.getString("validDate"));
        			mPayPromotInfoModel.setPayMoney(jsonObject3.getString("payMoney"));
        			list.add(mPayPromotInfoModel);
        		}
        		mBaseInfoModel.setLists(list);
        	}
        	break;			
        case 23:
            mBaseInfoModel = new CreatePayInfoModel();
            if (!jsonObject.isNull("module")) {
                    ((CreatePayInfoModel) mBaseInfoModel).setOutid(jsonObject.getString("module"));

            }
            break;
        case 24:
        	mBaseInfoModel = new PayStatusInfoModel();
        	if (!jsonObject.isNull("module")) {
            	((PayStatusInfoModel) mBaseInfoModel).setResult(jsonObject.getString("module"));
            }
        	break;
        case 25:
        	mBaseInfoModel = new YeePayInfoModel();
        	 if (!jsonObject.isNull("module")) {
             	((YeePayInfoModel) mBaseInfoModel).setMoney(jsonObject.getString("module"));
             }
        	break;	
        case 26:
        	mBaseInfoModel = new YiLianInfoModel();
       	 if (!jsonObject.isNull("module")) {
            	((YiLianInfoModel) mBaseInfoModel).setTn(jsonObject.getString("module"));
            }
        	break;
        case 27:
        	// type and time are stored through setName and setDate, and every field is required.
        	// Id 28 below reads the same three keys into PrizeLogInfoModel.
        	mBaseInfoModel = new PayLogInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<BaseInfoModel<PayLogInfoModel>> lists = new ArrayList<BaseInfoModel<PayLogInfoModel>>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	PayLogInfoModel payLogInfoModel = new PayLogInfoModel();
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	payLogInfoModel.setName(json.getString("type"));
                    	payLogInfoModel.setDate(json.getString("time"));
                    	payLogInfoModel.setMoney(json.getString("money"));
                        lists.add(payLogInfoModel);
                    }}
                    mBaseInfoModel.setLists(lists);
        		}
        	}
        	break;
        case 28:
        	mBaseInfoModel = new PrizeLogInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<BaseInfoModel<PrizeLogInfoModel>> lists = new ArrayList<BaseInfoModel<PrizeLogInfoModel>>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	PrizeLogInfoModel prizeLogInfoModel = new PrizeLogInfoModel();
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	prizeLogInfoModel.setName(json.getString("type"));
                    	prizeLogInfoModel.setDate(json.getString("time"));
                    	prizeLogInfoModel.setMoney(json.getString("money"));
                        lists.add(prizeLogInfoModel);
                    }}
                    mBaseInfoModel.setLists(lists);
        		}
        	}
        	break;			
        case 29:
        	// Profile values go onto the model, and money, promotMoney, validtime and suiteName
        	// are also mirrored into DomicallPreference. Money is stored as the text of a double,
        	// so an absent money becomes "0.0".
        	mBaseInfoModel = new UserInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {  		
        			 jsonObject2 = jsonObject.getJSONObject("module");
        			 if (!jsonObject2.isNull("account")) {
        				     ((UserInfoModel) mBaseInfoModel).setAccount(jsonObject2.getString("account"));
        			 }
					 ((UserInfoModel) mBaseInfoModel).setAge(getInt(jsonObject2, "age"));
					 ((UserInfoModel) mBaseInfoModel).setBirthday(getString(jsonObject2, "birthday"));
					 ((UserInfoModel) mBaseInfoModel).setCity(getString(jsonObject2, "city"));
					 ((UserInfoModel) mBaseInfoModel).setImage(getString(jsonObject2, "image"));
					 ((UserInfoModel) mBaseInfoModel).setNick(getString(jsonObject2, "name"));
					 ((UserInfoModel) mBaseInfoModel).setProvince(getString(jsonObject2, "province"));
					 ((UserInfoModel) mBaseInfoModel).setSex(getInt(jsonObject2, "sex"));
					 ((UserInfoModel) mBaseInfoModel).setSign(getString(jsonObject2, "sign"));
					 ((UserInfoModel) mBaseInfoModel).setMoney(String.valueOf(getDouble(jsonObject2, "money")));
					 ((UserInfoModel) mBaseInfoModel).setValidtime(getString(jsonObject2, "validtime"));
					 ((UserInfoModel) mBaseInfoModel).setSuiteName(getString(jsonObject2, "suiteName"));

                    DomicallPreference.setOtherMoney(mContext, String.valueOf(getDouble(jsonObject2, "money")));
                    DomicallPreference.setPromotMoney(mContext, String.valueOf(getDouble(jsonObject2, "promotMoney")));
                    DomicallPreference.setValidTime(mContext, getString(jsonObject2, "validtime"));
                    DomicallPreference.setsuiteName(mContext, getString(jsonObject2, "suiteName"));
            }
        	}
        	break;
        case 30:
        	// Each top-level link is routed by its own "module" field: 0 or absent into the main
        	// list, 1 into mlists_, and any other value into mlists1. Nested linkList entries
        	// become a sorted child list. Example: modules 0, 1, 2, 5 put one item in lists, one
        	// in lists_ and two in lists2.
        	mBaseInfoModel = new OutLinkListInfoModel();
        	if (!jsonObject.isNull("module")) {   	
        		jsonArray = jsonObject.getJSONArray("module");
        		if (jsonArray != null && jsonArray.length() > 0) {
        			List<OutLinkListInfoModel> lists = new ArrayList<OutLinkListInfoModel>();
        			List<OutLinkListInfoModel> lists_ = new ArrayList<OutLinkListInfoModel>();
        			List<OutLinkListInfoModel> lists2 = new ArrayList<OutLinkListInfoModel>();
        			for (int i = 0; i < jsonArray.length(); i++) {
            		   jsonObject2 = jsonArray.getJSONObject(i);
            		   int module = 0;
            		   OutLinkListInfoModel mOutLinkListInfoModel = new OutLinkListInfoModel();
            		   if (!jsonObject2.isNull("title")) {
            		     mOutLinkListInfoModel.setTitle(jsonObject2.getString("title"));
            		   }
            			     if (!jsonObject2.isNull("type")) {
                                 mOutLinkListInfoModel.setType(jsonObject2.getString("type"));
            			   }
            			     
            			     if (!jsonObject2.isNull("url")) {                      
                                 mOutLinkListInfoModel.setUrl(jsonObject2.getString("url"));
            			   }
            			     
            			     if (!jsonObject2.isNull("level")) {                      
                                 mOutLinkListInfoModel.setLevel(jsonObject2.getInt("level"));
            			   }
            			     
            			     if (!jsonObject2.isNull("image")) {                   
                                 mOutLinkListInfoModel.setImage(jsonObject2.getString("image"));
            			   }
                             if (!jsonObject2.isNull("module")) {
        			     module = jsonObject2.getInt("module");        			 
            		   }
        			  if (!jsonObject2.isNull("linkList")) {
        			     JSONArray jsonArray2 = jsonObject2.getJSONArray("linkList");
        			     if (jsonArray2 != null && jsonArray2.length() > 0) {
        				   List<OutLinkListInfoModel> lists1 = new ArrayList<OutLinkListInfoModel>();
        				   for (int j = 0; j < jsonArray2.length(); j++) {
        					 JSONObject jsonObject3 = jsonArray2.getJSONObject(j);
        					 OutLinkListInfoModel mOutLinkListInfoModel1 = new OutLinkListInfoModel();
        					 if (!jsonObject3.isNull("title")) {
        					 mOutLinkListInfoModel1.setTitle(jsonObject3.getString("title"));
        					 }
        					 if (!jsonObject3.isNull("url")) {
        					 mOutLinkListInfoModel1.setUrl(jsonObject3.getString("url"));
        					 }
        					 if (!jsonObject3.isNull("level")) {
          					 mOutLinkListInfoModel1.setLevel(jsonObject3.getInt("level"));
        					 }
        					 if (!jsonObject3.isNull("image")) {
          					 mOutLinkListInfoModel1.setImage(jsonObject3.getString("image"));
        					 }
        					      lists1.add(mOutLinkListInfoModel1);
        				   }
        				   Collections.sort(lists1);
        			       mOutLinkListInfoModel.setLists(lists1);
        			     }
        			   }
        			  if (module == 0) {
            		       lists.add(mOutLinkListInfoModel);
        			  } else if (module == 1) {
                           lists_.add(mOutLinkListInfoModel);
        			  } else {
        				   lists2.add(mOutLinkListInfoModel);
        			  }
        		}
        		     // All three buckets are sorted by OutLinkListInfoModel's natural ordering
        		     // before being set. When module is an empty array, none are set.
        		     Collections.sort(lists);
        		     Collections.sort(lists_);
        		     Collections.sort(lists2);
                     mBaseInfoModel.setLists(lists);        
                     ((OutLinkListInfoModel) mBaseInfoModel).setMlists_(lists_);
                     ((OutLinkListInfoModel) mBaseInfoModel).setMlists1(lists2); 
            }
        } 
        	
        	break;	
        case 31:
        	mBaseInfoModel = new TuchaoInfoModel();
        	break;
        case 32:
        	// module is text of comma-separated phone:id pairs. A pair is kept only when it splits
        	// into exactly two parts with a non-empty id. The id must parse as an integer, or
        	// Integer.parseInt throws NumberFormatException. Example: "p1:5,p2:,p3" yields one
        	// entry, key p1 with id 5. A repeated phone keeps the last id.
        	mBaseInfoModel = new UploadInfoModel();
        	if (!jsonObject.isNull("module")) {
        		String contact = jsonObject.getString("module");
        		if (!TextUtils.isEmpty(contact)) {
        			String[] str1 = contact.split(",");
        			if (str1 != null && str1.length > 0) {
        				
        				Map<String, Contact> listUploads = new HashMap<String, Contact>();
        				for(String str_ : str1) {
                    	String[] str2 = str_.split(":");
                    	if (str2 != null && str2.length == 2) {
                    	  if (!TextUtils.isEmpty(str2[1])){
                    		Contact mUploadInfoModel = new Contact();
                    		mUploadInfoModel.setPhone(str2[0]);
                    	    mUploadInfoModel.setId(Integer.parseInt(str2[1]));
                    	    String key = str2[0];
                    	    listUploads.put(key, mUploadInfoModel);
                    	  }
                    	}
        				}
        				((UploadInfoModel) mBaseInfoModel).setListContacts(listUploads);
        		    }
        		}	

            } 
        	break;
        case 33:
        	// Each row requires id, name and phone, so a missing one throws JSONException. An
        	// empty module leaves no map set.
        	mBaseInfoModel = new DownloadInfoModel();
        	if (!jsonObject.isNull("module")) {
        		jsonArray = jsonObject.getJSONArray("module");
        		if (jsonArray != null && jsonArray.length() > 0) {
        		Map<String, Contact> listDownloads = new HashMap<String, Contact>();
        		for (int i = 0; i < jsonArray.length(); i++) {
        			Contact mDownloadInfoModel = new Contact();
        			JSONObject mJsonObject = jsonArray.getJSONObject(i);
        			mDownloadInfoModel.setId(mJsonObject.getInt("id"));
        			mDownloadInfoModel.setName(mJsonObject.getString("name"));
        			mDownloadInfoModel.setPhone(mJsonObject.getString("phone"));
        				// Keyed by phone, as the upload result and the stored server copy are, so
        				// entries with the same phone collapse into the last one.
        				String key = mDownloadInfoModel.getPhone();
        			    listDownloads.put(key, mDownloadInfoModel);
        		}
        		  ((DownloadInfoModel) mBaseInfoModel).setListContacts(listDownloads);
            } 
        	}
        	break;	
        case 34:
        	mBaseInfoModel = new DeletePhoneBookInfoModel();
        	break;	
        case 35:
        	// Same merging as id 11, but keyed by name, so a later duplicate overwrites the type
        	// instead of the name. Example: names A, B, A give the order B then A, with A holding
        	// both entries' pictures and the second entry's type.
        	mBaseInfoModel = new AdvertiseInfoModel();
        	if (jsonObject.getBoolean("success")) {
        		if (!jsonObject.isNull("module")) {
        			jsonArray = jsonObject.getJSONArray("module");
        			List<AdvertiseInfoModel> listAdvertises = new ArrayList<AdvertiseInfoModel>();
        			Map<String, AdvertiseInfoModel> maps = new HashMap<String, AdvertiseInfoModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
                    for(int index = 0; index < jsonArray.length(); index++) {
                    	JSONObject json = jsonArray.getJSONObject(index);
                    	String name = json.getString("name");
                    	AdvertiseInfoModel mAdvertiseInfoModel;
                    	if (maps.containsKey(name)) {
                    		mAdvertiseInfoModel = maps.get(name);
                    		listAdvertises.remove(mAdvertiseInfoModel);
                    	} else {
                    		mAdvertiseInfoModel = new AdvertiseInfoModel();
                    		maps.put(name, mAdvertiseInfoModel);
                    	}
                    	
                        mAdvertiseInfoModel.setType(json.getLong("type"));
                        mAdvertiseInfoModel.setName(name);
                        JSONArray jsonArray2 = json.getJSONArray("picList");
                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                        	List<AdvertiseInfoModel.PicList> listPicList;
                        	if (mAdvertiseInfoModel.getListPics() != null) {
                        		listPicList = mAdvertiseInfoModel.getListPics();
                        	} else {
                        		listPicList = new ArrayList<AdvertiseInfoModel.PicList>();
                        	}
                        	new ArrayList<AdvertiseInfoModel.PicList>();
                        	for(int i = 0; i < jsonArray2.length(); i++) {
                        		AdvertiseInfoModel.PicList picList = Objects.requireNonNull(mAdvertiseInfoModel).new PicList();
                        		JSONObject mJsonObject = jsonArray2.getJSONObject(i);
                        		picList.setPic(mJsonObject.getString("pic"));
                        		picList.setUrl(mJsonObject.getString("url"));
                        		picList.setLevel(mJsonObject.getInt("level"));
                        		listPicList.add(picList);
                        	}
                        	Collections.sort(listPicList);
                        	mAdvertiseInfoModel.setListPics(listPicList);
                        } 
                        listAdvertises.add(mAdvertiseInfoModel);
                    }
                    mBaseInfoModel.setLists(listAdvertises);
                    }
                    maps.clear();
        		}
        	}
        	break;
        case 36:
        	mBaseInfoModel = new PayPasswordInfoModel();
        	break;	
        case 37:
        	mBaseInfoModel = new PayVeryCodeInfoModel();
        	break;
		case 38:
		case 39:
		case 80:
        	    // Three ids share this record list. Each row's memo, money and time are null when
        	    // absent, and an empty module sets no list.
        	    mBaseInfoModel = new ChongzhiInfoModel();
	        	if (!jsonObject.isNull("module")) {
					List<ChongzhiInfoModel> lists  = new ArrayList<>();
					jsonArray = jsonObject.getJSONArray("module");
					if (jsonArray!=null && jsonArray.length()>0){
						for (int i = 0; i <jsonArray.length();i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							ChongzhiInfoModel mChongzhiInfoModel = new ChongzhiInfoModel();
							mChongzhiInfoModel.setMemo(getString(jsonObject1,"memo"));
							mChongzhiInfoModel.setMoney(getString(jsonObject1,"money"));
							mChongzhiInfoModel.setTime(getString(jsonObject1,"time"));
							lists.add(mChongzhiInfoModel);
						}
						mBaseInfoModel.setLists(lists);
					}
	        	}
	        	break;
		case 40:
			mBaseInfoModel = new AddFriendInfoModel();
		    ((AddFriendInfoModel) mBaseInfoModel).setRelationId(jsonObject.getInt("module"));
		    break;
		case 41:
			mBaseInfoModel = new AcceptFriendInfoModel();					
		    break;
		case 42:
			// Friend rows use strict getters throughout. relationId is read as text and then
			// parsed, so a non-numeric value throws NumberFormatException rather than
			// JSONException.
			mBaseInfoModel = new FriendInfoModel();
		    if (!jsonObject.isNull("module")) {
			      jsonArray = jsonObject.getJSONArray("module");
			      if (jsonArray != null && jsonArray.length() > 0) {
			       List<FriendInfoModel> listInfoModels = new ArrayList<FriendInfoModel>();
			       for (int i = 0; i < jsonArray.length(); i++) {
				     FriendInfoModel mFriendInfoModel = new FriendInfoModel();
				     jsonObject2 = jsonArray.getJSONObject(i);
				     mFriendInfoModel.setAccount(jsonObject2.getString("account"));
				     mFriendInfoModel.setName(jsonObject2.getString("name"));
				     mFriendInfoModel.setImage(jsonObject2.getString("image"));
				     mFriendInfoModel.setSign(jsonObject2.getString("sign"));
				     mFriendInfoModel.setRelationId(Integer.parseInt(jsonObject2.getString("relationId")));
				     mFriendInfoModel.setStatus(jsonObject2.getInt("status"));
				     mFriendInfoModel.setOnline(jsonObject2.getLong("online"));
				     mFriendInfoModel.setLat(jsonObject2.getDouble("lat"));
				     mFriendInfoModel.setLng(jsonObject2.getDouble("lng"));
				     listInfoModels.add(mFriendInfoModel);
			        }
			    mBaseInfoModel.setLists(listInfoModels);
			}
		}
		    break;
		case 43:
			// module and oldfilename hold the new and old image names, each set only when
			// non-null.
			mBaseInfoModel = new SendMsgInfoModel();
		    if (!jsonObject.isNull("module")) {
                    ((SendMsgInfoModel) mBaseInfoModel).setImage(jsonObject.getString("module"));
              }
		    
		    if (!jsonObject.isNull("oldfilename")) {
                ((SendMsgInfoModel) mBaseInfoModel).setOldImage(jsonObject.getString("oldfilename"));
            }
		    
		    // The caller's first extra argument is carried back as the message id and must be an
		    // Integer, or the cast throws ClassCastException.
		    if (objects!=null && objects.length > 0) {
		    	((SendMsgInfoModel) mBaseInfoModel).setSendMsgId((Integer) objects[0]);
		    }
		    break;
		case 44:
			// account, sex, age, lat, lng, friend, online and picList are required. The other
			// fields are set only when non-null.
			mBaseInfoModel = new FriendInfoModel();	
	        if (!jsonObject.isNull("module")) {
	    	    jsonObject2 = jsonObject.getJSONObject("module");
			    ((FriendInfoModel) mBaseInfoModel).setAccount(jsonObject2.getString("account"));
			    if (!jsonObject2.isNull("name")) {
			    ((FriendInfoModel) mBaseInfoModel).setName(jsonObject2.getString("name"));
			     }
			    if (!jsonObject2.isNull("image")) {
			    ((FriendInfoModel) mBaseInfoModel).setImage(jsonObject2.getString("image"));
			     }
			    if (!jsonObject2.isNull("sign")) {
			    ((FriendInfoModel) mBaseInfoModel).setSign(jsonObject2.getString("sign"));
			     }
			     ((FriendInfoModel) mBaseInfoModel).setSex(jsonObject2.getInt("sex"));
			     ((FriendInfoModel) mBaseInfoModel).setAge(jsonObject2.getInt("age"));
			     ((FriendInfoModel) mBaseInfoModel).setLat(jsonObject2.getDouble("lat"));
			     ((FriendInfoModel) mBaseInfoModel).setLng(jsonObject2.getDouble("lng"));
			    if (!jsonObject2.isNull("province")) {
			    ((FriendInfoModel) mBaseInfoModel).setProvince(jsonObject2.getString("province"));
			     }
			    if (!jsonObject2.isNull("city")) {
			    ((FriendInfoModel) mBaseInfoModel).setCity(jsonObject2.getString("city"));
			     }
			     ((FriendInfoModel) mBaseInfoModel).setIsfriend(jsonObject2.getInt("friend"));
			    if (!jsonObject2.isNull("birthday")) {
			    ((FriendInfoModel) mBaseInfoModel).setBirthday(jsonObject2.getString("birthday"));
			     }
			    ((FriendInfoModel) mBaseInfoModel).setOnline(jsonObject2.getLong("online"));
                   // picList is one comma-separated text, and empty pieces are dropped. Example:
                   // "a.jpg,,b.jpg" gives [a.jpg, b.jpg]. An empty picList sets no list.
                   String picList = jsonObject2.getString("picList");
                   if (!TextUtils.isEmpty(picList)) {
            	     String[] picLists = picList.split(",");
            	     if (picList != null && picList.length() > 0) {
            		  List<String> lists = new ArrayList<String>();
            		for (String pic : picLists) {
                      if (!TextUtils.isEmpty(pic)) {
                       lists.add(pic);
                     }
            	    }
            	  ((FriendInfoModel) mBaseInfoModel).setPicLists(lists);
                 }
               }
            }
	        break;
		case 45:
			// The pull reply carries two optional parts under module: pending friend requests
			// keyed by account, and a message list. Both are read only when module is non-null.
			// The full response text is logged here.
			mBaseInfoModel = new PullDataInfoModel();	
            LogUtils.debug(TAG, "[getResult] requestid = " + requestid + " " + response, true);
    	    if (!jsonObject.isNull("module")) {
            jsonObject2 = jsonObject.getJSONObject("module");
            if (!jsonObject2.isNull("addFriendList")) {
    		jsonArray = jsonObject2.getJSONArray("addFriendList");
    		if (jsonArray != null && jsonArray.length() > 0) {
    			Map<String, AddFriendInfoModel> listAddFriends = new HashMap<String, AddFriendInfoModel>();
    		    for (int i = 0; i < jsonArray.length(); i++) {
    			JSONObject json = jsonArray.getJSONObject(i);
    			String account = json.getString("account");
    			AddFriendInfoModel mAddFriendInfoModel = new AddFriendInfoModel();
    			mAddFriendInfoModel.setAccount(account);
    			if (!json.isNull("image")) 
    			mAddFriendInfoModel.setImage(json.getString("image"));
    			if (!json.isNull("msg"))
    			mAddFriendInfoModel.setMsg(json.getString("msg"));
    			if (!json.isNull("name"))
    			mAddFriendInfoModel.setName(json.getString("name"));
    			mAddFriendInfoModel.setRelationId(json.getInt("relationId"));
    			if (!jsonObject2.isNull("time"))
                mAddFriendInfoModel.setTimestamp(jsonObject2.getLong("time") + "");
                // Keyed by account, so a repeated account replaces the earlier request in the map.
                // relationId is required on every request.
                listAddFriends.put(mAddFriendInfoModel.getAccount(), mAddFriendInfoModel);
    		  }
    		  ((PullDataInfoModel) mBaseInfoModel).setListAddFriends(listAddFriends);
    	}
    }
    if (!jsonObject2.isNull("msgList")) {
    	    jsonArray = jsonObject2.getJSONArray("msgList");
    		if (jsonArray != null && jsonArray.length() > 0) {
    	        List<MsgInfoModel> listMsgs = new ArrayList<MsgInfoModel>();
    	        DomicallPreference.getNum(mContext);
    	        // keeps the last "receive" value for entries that omit it
    	        int come = 0;
    		    for (int i = 0; i < jsonArray.length(); i++) {
    		    JSONObject json = jsonArray.getJSONObject(i);
    			String account = json.getString("account");
    			if (!json.isNull("receive"))
    			come = json.getInt("receive");
    			MsgInfoModel msgInfoModel = new MsgInfoModel();
    		    // receive 0 maps to come 1, and any other value to come 0. Example: receive values
    		    // 0, absent, 1 give come 1, 1, 0, because the absent entry reuses the previous
    		    // value.
    		    if (come == 0) {
    			    msgInfoModel.setCome(1);
    		      } else {
    			    msgInfoModel.setCome(0);
    		       }
    			msgInfoModel.setType(json.getInt("type"));
    			msgInfoModel.setAccount(account);
    			String content;
    			if (!json.isNull("content")) {
    				content = json.getString("content");
    				
    				// Type 5 content packs text, longitude and latitude separated by commas.
    				// Coordinates are taken only when there are exactly three parts and the second
    				// and third are non-empty. Example: "here,120.5,30.25" gives content "here",
    				// lng 120.5 and lat 30.25, while "here,120.5" keeps only the text. A
    				// non-numeric part throws NumberFormatException.
    				if (msgInfoModel.getType() == 5) {
    					String[] str_ = content.split(",");
    					msgInfoModel.setContent(str_[0]);
    					if (str_.length == 3 && !TextUtils.isEmpty(str_[2]) && !TextUtils.isEmpty(str_[1])) {
    						msgInfoModel.setLat(Double.parseDouble(str_[2]));
    						msgInfoModel.setLng(Double.parseDouble(str_[1]));
    					}
    				} else {
    					msgInfoModel.setContent(content);
    				}				
    			}
    			
    			// holdtime, type and time are required on every message; image and nick are
    			// optional.
    			msgInfoModel.setHoldtime(json.getInt("holdtime") + "");
    			if (!json.isNull("image"))
    			msgInfoModel.setImage(json.getString("image"));
    			if (!json.isNull("nick"))
    			msgInfoModel.setNick(json.getString("nick"));
    			msgInfoModel.setTimestamp(json.getString("time"));
                listMsgs.add(msgInfoModel);
              }
    		  // Messages are sorted by MsgInfoModel's natural ordering before being stored.
    		  Collections.sort(listMsgs); 
    		  ((PullDataInfoModel) mBaseInfoModel).setListMsgs(listMsgs);
    		}
    	}}
    	break;
		case 46: 
			// Only the returned image path is used, and only to update the stored image when it is
			// non-empty. The model itself gets no fields.
			mBaseInfoModel = new UploadUserInfoModel();
			if (!jsonObject.isNull("module")) {
			    String picPath = jsonObject.getString("module");
			    if (!TextUtils.isEmpty(picPath)) {
	    		DomicallPreference.setImage(mContext, picPath);
			    }
	    	}
			break;
        case 47:
            mBaseInfoModel = new NewInfoModel();
            // The stored news timestamp works as a high-water mark. It starts at the saved value,
            // rises to the largest item time, and is written back even when no item is newer.
            // Example: saved 100 and item times 90, 150, 120 store 150.
            long getNewTime = SettingPreference.getTimeStamp_new(mContext);
            if (jsonObject.getBoolean("success")) {
                if (!jsonObject.isNull("module")) {
                    jsonArray = jsonObject.getJSONArray("module");
                    List<NewInfoModel.NewList> listNewList = new ArrayList<NewInfoModel.NewList>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ((NewInfoModel) mBaseInfoModel).setName("all");
                        for(int index = 0; index < jsonArray.length(); index++) {
                            JSONObject json = jsonArray.getJSONObject(index);
                            NewInfoModel.NewList newList = Objects.requireNonNull(((NewInfoModel) mBaseInfoModel)).new NewList();
                            newList.setTitle(json.getString("title"));
                            newList.setImage(json.getString("image"));
                            newList.setContent(json.getString("content"));
                            if (getNewTime <= json.getLong("time")) {
                                getNewTime =  json.getLong("time");
                            }
                            newList.setTime(json.getLong("time") + "");
                            listNewList.add(newList);
                        }}
                    // Runs whenever module is non-null, so an empty array writes back the
                    // unchanged value and sets an empty item list with no name.
                    SettingPreference.setTimeStamp_New(mContext, getNewTime);
                    ((NewInfoModel) mBaseInfoModel).setListPics(listNewList);
                }
            }
            break;
		case 48:
		    // Paged reply. module holds totalPage and an inner module array, and both are read
		    // before jsonObject2 is reused for each user row. Each row's time is stored as its
		    // online value, and lat, lng, sex, distance and account are required.
		    mBaseInfoModel = new NearbyInfoModel();
		    if (!jsonObject.isNull("module")) {
			    jsonObject2 = jsonObject.getJSONObject("module");
                    ((NearbyInfoModel) mBaseInfoModel).setTotalPage(jsonObject2.getInt("totalPage"));
                    jsonArray = jsonObject2.getJSONArray("module");
                    if (jsonArray != null && jsonArray.length() > 0) {
            	     List<FriendInfoModel> listUsers = new ArrayList<FriendInfoModel>();
            	     for (int i = 0; i < jsonArray.length(); i++) {
            	      FriendInfoModel mUserInfoModel = new FriendInfoModel();
            	      jsonObject2 = jsonArray.getJSONObject(i);
            	      if (!jsonObject2.isNull("name")) 
            	      mUserInfoModel.setName(jsonObject2.getString("name"));
            	      if (!jsonObject2.isNull("image"))
            	      mUserInfoModel.setImage(jsonObject2.getString("image"));
            	      mUserInfoModel.setOnline(jsonObject2.getLong("time"));
            	      if (!jsonObject2.isNull("sign"))
            	      mUserInfoModel.setSign(jsonObject2.getString("sign"));
            	      mUserInfoModel.setLat(jsonObject2.getDouble("lat"));
            	      mUserInfoModel.setLng(jsonObject2.getDouble("lng"));
            	      mUserInfoModel.setSex(jsonObject2.getInt("sex"));
            	      mUserInfoModel.setDistance(jsonObject2.getInt("distance"));
            	      mUserInfoModel.setAccount(jsonObject2.getString("account"));
            	      listUsers.add(mUserInfoModel);
            	    }
                  ((NearbyInfoModel) mBaseInfoModel).setListUsers(listUsers);
            	}
        }
        	break;
		case 49:
			mBaseInfoModel = new UploadImageModel();
			if (!jsonObject.isNull("module")) {
     	    	((UploadImageModel) mBaseInfoModel).setImage(jsonObject.getString("module"));
     	    } 
			break;
		case 50:
			mBaseInfoModel = new PushInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
     	    	((PushInfoModel) mBaseInfoModel).setId(jsonObject2.getInt("id"));
				((PushInfoModel) mBaseInfoModel).setQiandaoMoney(jsonObject2.getDouble("qiandaoMoney"));
     	    } 
			break;
		case 51:
		case 58:
		case 59:
		case 60:
			// Four ids share this feed parser. module.module holds userinfoList,
			// parentContentList, exchageList and contentList, read in that order because each
			// later list looks up the maps built from the earlier ones. totalPage comes from the
			// outer module. Rows whose account is not in userinfoList are dropped.
			mBaseInfoModel = new InfoListModel();	
			if (!jsonObject.isNull("module")) {
	    	    jsonObject2 = jsonObject.getJSONObject("module");
	    	    if (jsonObject2 != null && jsonObject2.getJSONObject("module") != null) {
	    	    if (!jsonObject2.isNull("module")) {
	    	    ((InfoListModel) mBaseInfoModel).setTotalPage(jsonObject2.getInt("totalPage"));
	    	    jsonObject2 = jsonObject2.getJSONObject("module");
	    	    List<InfoListModel.ContentList> listContents = null;
	    	    Map<Integer, InfoListModel.ContentList> listParentContents = null;
	    	    Map<Integer, InfoListModel.InteractList> listInteracts = null;
	    	    // Users are keyed by account, so a repeated account keeps the last row. The map is
	    	    // empty rather than null when userinfoList is empty, so every later row is then
	    	    // dropped.
	    	    Map<String, UserInfoModel> listUsers = new HashMap<String, UserInfoModel>();
	    	    jsonArray = jsonObject2.getJSONArray("userinfoList");
	    	    if (jsonArray != null && jsonArray.length() > 0) {
	    	    	listUsers = new HashMap<String, UserInfoModel>();
	    	    	for (int i = 0; i < jsonArray.length(); i++) {
	    	    	 	JSONObject jsonObject3 = jsonArray.getJSONObject(i);
	    	    	 	UserInfoModel userInfo = new UserInfoModel();
	    	    	 	userInfo.setAccount(jsonObject3.getString("account"));
	    	    	 	if (!jsonObject3.isNull("nick"))
	    	    	    userInfo.setNick(jsonObject3.getString("nick"));
	    	    	 	if (!jsonObject3.isNull("userImage"))
		    	    	userInfo.setImage(jsonObject3.getString("userImage"));
	    	    	 	listUsers.put(userInfo.getAccount(), userInfo);				 	   
	    	    	}
	    	    	
	    	    }
	    	    // Parent posts are kept by id so that content rows can point at them. A null
	    	    // distance becomes 0 here, while content rows below require distance.
	    	    jsonArray = jsonObject2.getJSONArray("parentContentList");
	    	    if (jsonArray != null && jsonArray.length() > 0) {
	    	    	listParentContents = new HashMap<Integer, InfoListModel.ContentList>();
	    	    	for (int i = 0; i < jsonArray.length(); i++) {
	    	    	 JSONObject jsonObject3 = jsonArray.getJSONObject(i);
	    	    	 String account = jsonObject3.getString("account");
	    	    	 if (account == null) account = "";
	    	    	 if (listUsers.containsKey(account)) {
	    	    		 InfoListModel.ContentList mContentList = Objects.requireNonNull(((InfoListModel) mBaseInfoModel)).new ContentList();
	    	    		 mContentList.setQiandao(jsonObject3.getInt("qiandao"));
						 mContentList.setQiandaoMoney(jsonObject3.getDouble("qiandaoMoney"));
	    	    		 mContentList.setId(jsonObject3.getInt("id"));
	    	    		 mContentList.setUserInfoModel(listUsers.get(account));
	    	    		 mContentList.setAction(jsonObject3.getInt("action"));
	    	    		 mContentList.setContent(jsonObject3.getString("content"));
	    	    		 mContentList.setImages(jsonObject3.getString("images"));
	    	    		 mContentList.setTime(jsonObject3.getLong("time"));
	    	    		 if (jsonObject3.isNull("distance"))
	    	    		 mContentList.setDistance(0);
	    	    		 else 
	    	    		 mContentList.setDistance(jsonObject3.getInt("distance"));
	    	    		 mContentList.setParentId(jsonObject3.getInt("parentId"));
	    	    		 listParentContents.put(mContentList.getId(), mContentList);				 	   
	    	    	 }
	    	    	  
	    	    	}	
	    	    	
	    	    }
	    	    
	    	    // Interactions are kept by id. They are linked to posts later through textId and
	    	    // to each other through parentId. The map stays null when the array is empty.
	    	    jsonArray = jsonObject2.getJSONArray("exchageList");
	    	    if (jsonArray != null && jsonArray.length() > 0) {
	    	    	listInteracts = new HashMap<Integer, InfoListModel.InteractList>();
	    	    	for (int i = 0; i < jsonArray.length(); i++) {
	    	    	 JSONObject jsonObject3 = jsonArray.getJSONObject(i);
	    	    	 String account = jsonObject3.getString("account");
	    	    	 if (account == null) account = "";
	    	    	 if (listUsers.containsKey(account)) {
		    	    	 InfoListModel.InteractList mInteractList = Objects.requireNonNull(((InfoListModel) mBaseInfoModel)).new InteractList();
		    	    	 mInteractList.setId(jsonObject3.getInt("id"));
		    	    	 mInteractList.setUserInfoModel(listUsers.get(account));
		    	    	 mInteractList.setAction(jsonObject3.getInt("action"));
		    	    	 mInteractList.setParentId(jsonObject3.getInt("parentId"));
		    	    	 mInteractList.setTextId(jsonObject3.getInt("textId"));
		    	    	 mInteractList.setMemo(jsonObject3.getString("memo"));
		    	    	 listInteracts.put(mInteractList.getId(), mInteractList);
	    	    	 }
	    	    	}
	    		    
	    		    	    	    	
	    	    }
	    	    
	    	    // getJSONArray throws when any of the four arrays is missing, so all four must be
	    	    // present even when empty.
	    	    jsonArray = jsonObject2.getJSONArray("contentList");
	    	    if (jsonArray != null && jsonArray.length() > 0) {
	    	    	// listContents stays null when contentList is empty, so setListContent then
	    	    	// receives null rather than an empty list.
	    	    	listContents = new ArrayList<InfoListModel.ContentList>();
	    	    	for (int i = 0; i < jsonArray.length(); i++) {
	    	    	 JSONObject jsonObject3 = jsonArray.getJSONObject(i);
	    	    	 String account = jsonObject3.getString("account");
	    	    	 if (account == null) account = "";
	    	    	 if (listUsers.containsKey(account)) {
	    	    		 InfoListModel.ContentList mContentList = Objects.requireNonNull(((InfoListModel) mBaseInfoModel)).new ContentList();
	    	    		 mContentList.setId(jsonObject3.getInt("id"));
	    	    		 mContentList.setAction(jsonObject3.getInt("action"));
						 mContentList.setQiandao(jsonObject3.getInt("qiandao"));
						 mContentList.setQiandaoMoney(jsonObject3.getDouble("qiandaoMoney"));
	    	    		 mContentList.setContent(jsonObject3.getString("content"));
	    	    		 mContentList.setImages(jsonObject3.getString("images"));
	    	    		 mContentList.setTime(jsonObject3.getLong("time"));
	    	    		 mContentList.setDistance(jsonObject3.getInt("distance"));
	    	    		 mContentList.setParentId(jsonObject3.getInt("parentId"));
	    	    		 mContentList.setUserInfoModel(listUsers.get(account));
	    	    		 mContentList.setLat(jsonObject3.getDouble("lat"));
	    	    		 mContentList.setLng(jsonObject3.getDouble("lng"));
	    	    		 // parentId is looked up among the parent posts, and a post whose parent
	    	    		 // is not among them keeps no parent content.
	    	    		 if (listParentContents != null) {
	    	    			 if (listParentContents.containsKey(mContentList.getParentId())) {
	    	    				 mContentList.setParentContent(listParentContents.get(mContentList.getParentId()));
	    	    			 }
	    	    		 }
	    	    		 
	    	    		 // Each post gets fresh lists, which getListInteracts fills with that
	    	    		 // post's top-level comments and likes.
	    	    		 List<InfoListModel.InteractList> list_pinlun = new ArrayList<InfoListModel.InteractList>();
	    	    		 List<InfoListModel.InteractList> list_zan = new ArrayList<InfoListModel.InteractList>();
	    	    		 getListInteracts(list_pinlun, list_zan, listInteracts, listUsers, mContentList.getId());
	    	    		 mContentList.setListInteract_dianzan(list_zan);
	    	    		 mContentList.setListInteract_pinlun(list_pinlun);
	    	    		 listContents.add(mContentList);				 	   
	    	    	}
	    	    	
	    	    	}
	    	    }
	    	    
	    	    ((InfoListModel) mBaseInfoModel).setListContent(listContents);
	    	    // The lookup maps are emptied once the posts are built. The posts keep their own
	    	    // references to the user, parent and interaction objects, so clearing does not
	    	    // affect them.
	    	    if (listParentContents != null) {
	    	    	listParentContents.clear();
	    	    }
	    	    if (listInteracts != null) {
	    	    	listInteracts.clear();
	    	    }
	    	    if (listUsers != null) {
	    	    	listUsers.clear();
	    	    }
	    	    }
	    	    }
			}
			break;
		case 52:
			mBaseInfoModel = new RePushInfoModel();
			break;
		case 53:
			mBaseInfoModel = new ApplaySquareModel();
			break;
		case 54:
			mBaseInfoModel = new DisSquareInfoModel();
			break;
		case 55:
			mBaseInfoModel = new SquareCommentInfoModel();
			if (!jsonObject.isNull("module")) {
     	    	((SquareCommentInfoModel) mBaseInfoModel).setId(jsonObject.getInt("module"));
     	    } 
			break;
		case 56:
			mBaseInfoModel = new DisSquareCommentInfoModel();
			break;
		case 57:
			mBaseInfoModel = new DeletFriendInfoModel();
			break;
		case 61:
			// The call id here, the comment id in 55 and the status in 65 are each read as an
			// integer straight from module when it is non-null.
			mBaseInfoModel = new InviteCallInfoModel();
			if (!jsonObject.isNull("module")) {
     	    	((InviteCallInfoModel) mBaseInfoModel).setCallId(jsonObject.getInt("module"));	    	
     	    } 
			break;
		case 62:
			mBaseInfoModel = new AnswerCallInfoModel();
			break;
		case 63:
			mBaseInfoModel = new InviteCallCancelInfoModel();
			break;
		case 64:
			mBaseInfoModel = new EndCallInfoModel();
			break;
		case 65:
			mBaseInfoModel = new CallStatusInfoModel();
			if (!jsonObject.isNull("module")) {
     	    	((CallStatusInfoModel) mBaseInfoModel).setStatus(jsonObject.getInt("module"));
     	    } 
			break;
		case 66:
			mBaseInfoModel = new DeleteSquareInfoModel();
			break;
		case 67:
			mBaseInfoModel = new NewInfoModel();
			// Same high-water-mark handling as id 47, but against the separate IM timestamp
			// preference.
			long getNewTime_IM = SettingPreference.getTimeStamp_new_IM(mContext);
			if (jsonObject.getBoolean("success")) {
				if (!jsonObject.isNull("module")) {
					jsonArray = jsonObject.getJSONArray("module");
					List<NewInfoModel.NewList> listNewList = new ArrayList<NewInfoModel.NewList>();
					if (jsonArray != null && jsonArray.length() > 0) {
						((NewInfoModel) mBaseInfoModel).setName("all");
						for(int index = 0; index < jsonArray.length(); index++) {
							JSONObject json = jsonArray.getJSONObject(index);
							NewInfoModel.NewList newList = Objects.requireNonNull(((NewInfoModel) mBaseInfoModel)).new NewList();
							newList.setTitle(json.getString("title"));
							newList.setImage(json.getString("image"));
							newList.setContent(json.getString("content"));
							if (getNewTime_IM <= json.getLong("time")) {
								getNewTime_IM =  json.getLong("time");
							}
							newList.setTime(json.getLong("time") + "");
							listNewList.add(newList);
						}}
					SettingPreference.setTimeStamp_New_IM(mContext, getNewTime_IM);
					((NewInfoModel) mBaseInfoModel).setListPics(listNewList);
				}
			}
			break;
		case 68:
			// Paged shop list. totalPage is optional, and jsonObject2 is reassigned to each row
			// after the inner array is fetched. id, shopName, image and description are required
			// on each row. type1 and type2 are read as text here.
			mBaseInfoModel = new ShopDetailInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
				if (!jsonObject2.isNull("totalPage")) {
				((ShopDetailInfoModel) mBaseInfoModel).setTotalPage(jsonObject2.getInt("totalPage"));
				}
                if (!jsonObject2.isNull("module")) {
                jsonArray = jsonObject2.getJSONArray("module");
	            if (jsonArray != null && jsonArray.length() > 0) {
                  List<ShopDetailInfoModel> lists = new ArrayList<ShopDetailInfoModel>();
                  for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    ShopDetailInfoModel mShopDetailInfoModel = new ShopDetailInfoModel();
                    mShopDetailInfoModel.setId(jsonObject2.getInt("id"));
                    mShopDetailInfoModel.setShopName(jsonObject2.getString("shopName"));
                    mShopDetailInfoModel.setImage(jsonObject2.getString("image"));
                    mShopDetailInfoModel.setDescription(jsonObject2.getString("description"));
                    if (!jsonObject2.isNull("distance")) {
                    mShopDetailInfoModel.setDistance(jsonObject2.getInt("distance"));
                    }
                    if (!jsonObject2.isNull("type1")) {
	                mShopDetailInfoModel.setType1(jsonObject2.getString("type1"));
	                 }
                    
                    if (!jsonObject2.isNull("type2")) {
  	                mShopDetailInfoModel.setType2(jsonObject2.getString("type2"));
  	                 }
                    if (!jsonObject2.isNull("lat")) {
    	                mShopDetailInfoModel.setLat(jsonObject2.getDouble("lat"));
                    }
                    
                    if (!jsonObject2.isNull("lng")) {
      	                mShopDetailInfoModel.setLng(jsonObject2.getDouble("lng"));
                    }
                    lists.add(mShopDetailInfoModel);
        		 }
                  mBaseInfoModel.setLists(lists);
            
	            }  
              }
			}
		
			break;
		case 69:
			// Single shop detail. id, shopName, image, detail, address and phone are required;
			// location, province, city and url are optional.
			mBaseInfoModel = new ShopDetailInfoModel();
	    	if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
                	((ShopDetailInfoModel) mBaseInfoModel).setId(jsonObject2.getInt("id"));
					((ShopDetailInfoModel) mBaseInfoModel).setShopName(jsonObject2.getString("shopName"));
					((ShopDetailInfoModel) mBaseInfoModel).setImage(jsonObject2.getString("image"));
					((ShopDetailInfoModel) mBaseInfoModel).setDetail(jsonObject2.getString("detail"));
					((ShopDetailInfoModel) mBaseInfoModel).setAddress(jsonObject2.getString("address"));
					((ShopDetailInfoModel) mBaseInfoModel).setPhone(jsonObject2.getString("phone"));
					if (!jsonObject2.isNull("lat")) {
					((ShopDetailInfoModel) mBaseInfoModel).setLat(jsonObject2.getDouble("lat"));
					}
					if (!jsonObject2.isNull("lng")) {
					((ShopDetailInfoModel) mBaseInfoModel).setLng(jsonObject2.getDouble("lng"));
					}
					if (!jsonObject2.isNull("province")) {
					((ShopDetailInfoModel) mBaseInfoModel).setProvince(jsonObject2.getString("province"));
					}
					if (!jsonObject2.isNull("city")) {
					((ShopDetailInfoModel) mBaseInfoModel).setCity(jsonObject2.getString("city"));
					}
					if (!jsonObject2.isNull("url")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setUrl(jsonObject2.getString("url"));
					}
				
			}
			break;
		case 70:
			// Unlike id 69, only id is required. type1 and type2 are read as integers and stored
			// as text, so 3 becomes "3".
			mBaseInfoModel = new ShopDetailInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
				    ((ShopDetailInfoModel) mBaseInfoModel).setId(jsonObject2.getInt("id"));
				    if (!jsonObject2.isNull("shopName")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setShopName(jsonObject2.getString("shopName"));
				    }
				    if (!jsonObject2.isNull("image")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setImage(jsonObject2.getString("image"));
				    }
				    if (!jsonObject2.isNull("detail")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setDetail(jsonObject2.getString("detail"));
				    }
				    if (!jsonObject2.isNull("description")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setDescription(jsonObject2.getString("description"));
				    }
				    if (!jsonObject2.isNull("address")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setAddress(jsonObject2.getString("address"));
				    }
				    if (!jsonObject2.isNull("phone")) {
				    ((ShopDetailInfoModel) mBaseInfoModel).setPhone(jsonObject2.getString("phone"));
				    }
				    if (!jsonObject2.isNull("gpsAddress")) {
					((ShopDetailInfoModel) mBaseInfoModel).setGpsAddress(jsonObject2.getString("gpsAddress"));
					}
					if (!jsonObject2.isNull("lat")) {
					((ShopDetailInfoModel) mBaseInfoModel).setLat(jsonObject2.getDouble("lat"));
					}
					if (!jsonObject2.isNull("lng")) {
					((ShopDetailInfoModel) mBaseInfoModel).setLng(jsonObject2.getDouble("lng"));
					}
					if (!jsonObject2.isNull("status")) {
					((ShopDetailInfoModel) mBaseInfoModel).setStatus(jsonObject2.getInt("status"));
					}
					if (!jsonObject2.isNull("url")) {
					((ShopDetailInfoModel) mBaseInfoModel).setUrl(jsonObject2.getString("url"));
					}
					if (!jsonObject2.isNull("type1")) {
						((ShopDetailInfoModel) mBaseInfoModel).setType1(jsonObject2.getInt("type1") + "");
						}
					if (!jsonObject2.isNull("type2")) {
					((ShopDetailInfoModel) mBaseInfoModel).setType2(jsonObject2.getInt("type2") + "");
					}
					if (!jsonObject2.isNull("province")) {
					((ShopDetailInfoModel) mBaseInfoModel).setProvince(jsonObject2.getString("province"));
					}
					if (!jsonObject2.isNull("city")) {
					((ShopDetailInfoModel) mBaseInfoModel).setCity(jsonObject2.getString("city"));
					}
			}
            break;
		case 71:
			mBaseInfoModel = new PushInfoModel();
			break;
		case 72:
			// Two-level category tree. Each top category may carry a child list from "list", and
			// every field at both levels is optional. An empty module sets no list.
			mBaseInfoModel = new ShopClassInfoModel();
			if (!jsonObject.isNull("module")) {
		        jsonArray = jsonObject.getJSONArray("module");
		        List<ShopClassInfoModel> lists = new ArrayList<ShopClassInfoModel>();
		        if (jsonArray != null && jsonArray.length() > 0) {
			    for(int index = 0; index < jsonArray.length(); index++) {
			    ShopClassInfoModel mShopClassInfoModel = new ShopClassInfoModel();
			    JSONObject mJsonObject = jsonArray.getJSONObject(index);
			    if (!mJsonObject.isNull("id")) {
			    	mShopClassInfoModel.setId(mJsonObject.getInt("id"));
                }
			    if (!mJsonObject.isNull("name")) {
			    	mShopClassInfoModel.setName(mJsonObject.getString("name"));
                }
			    if (!mJsonObject.isNull("image")) {
			    	mShopClassInfoModel.setImage(mJsonObject.getString("image"));
                }
			    if (!mJsonObject.isNull("parentId")) {
			    	mShopClassInfoModel.setParentId(mJsonObject.getInt("parentId"));
                }
			    if (!mJsonObject.isNull("list")) {
			    JSONArray jsonArray2 = mJsonObject.getJSONArray("list");
			    if (jsonArray2 != null && jsonArray2.length() > 0) {
			    List<ShopClassInfoModel> list2 = new ArrayList<ShopClassInfoModel>();
		        for (int j = 0; j < jsonArray2.length(); j++) {
		        ShopClassInfoModel mShopClassInfoModel1 = new ShopClassInfoModel();
			    JSONObject mJsonObject1 = jsonArray2.getJSONObject(j);
			    if (!mJsonObject1.isNull("id")) {
			    mShopClassInfoModel1.setId(mJsonObject1.getInt("id"));
			    }
			    if (!mJsonObject1.isNull("name")) {
			    mShopClassInfoModel1.setName(mJsonObject1.getString("name"));
			    }
			    if (!mJsonObject1.isNull("image")) {
			    mShopClassInfoModel1.setImage(mJsonObject1.getString("image"));
			    }
			    if (!mJsonObject1.isNull("parentId")) {
			    mShopClassInfoModel1.setParentId(mJsonObject1.getInt("parentId"));
			    }
			    list2.add(mShopClassInfoModel1);
		    }
			    mShopClassInfoModel.setListChild(list2);
			  
		    }}
			    lists.add(mShopClassInfoModel);
		}
		    mBaseInfoModel.setLists(lists);
			
	    }}
			break;
		case 73:			
			// module is a plain array of numbers copied in order into a double array. An element
			// that is not a number throws.
			mBaseInfoModel = new QianDaoInfoModel();
			if (!jsonObject.isNull("module")) {
		     jsonArray = jsonObject.getJSONArray("module");
		     if (jsonArray != null && jsonArray.length() > 0) {
		    	 double[] values = new double[jsonArray.length()];
		    	 for (int i = 0; i < jsonArray.length(); i++) {
		    	   values[i] = jsonArray.getDouble(i);
		    	 }
		    	 ((QianDaoInfoModel) mBaseInfoModel).setValues(values);
		     }
			}
			break;
		case 81:	
			// Three totals, each read as 0 when absent.
			mBaseInfoModel = new TotalPromotMoney();
			if (!jsonObject.isNull("module")) {	
			jsonObject2 = jsonObject.getJSONObject("module");
			((TotalPromotMoney) mBaseInfoModel).setCash(getDouble(jsonObject2, "cash"));
			((TotalPromotMoney) mBaseInfoModel).setFlow(getDouble(jsonObject2, "flow"));
			((TotalPromotMoney) mBaseInfoModel).setHuafei(getDouble(jsonObject2, "huafei"));
			}
			break;
		case 82:
			// Each row's optionTime is parsed twice: date-only into operTime, and with T replaced
			// by a space down to the second into operTime_all. SimpleDateFormat.parse(String)
			// ignores text after the matched pattern, so the date-only parse gives midnight of
			// that day in the default time zone. A ParseException is printed and the row is still
			// kept.
			mBaseInfoModel = new FenxiangInfoModel();
			if (!jsonObject.isNull("module")) {		
				jsonArray = jsonObject.getJSONArray("module");
				if (jsonArray != null
						&& jsonArray.length() > 0) {
					Map<Long, Integer> maps = new HashMap<Long, Integer>();
					List<FenxiangInfoModel> lists = new ArrayList<FenxiangInfoModel>();
			    for (int i = 0; i < jsonArray.length(); i++) {
			    	 SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
			    	 SimpleDateFormat dFormat_all = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    	 FenxiangInfoModel mFenxiangInfoModel = new FenxiangInfoModel();
			    	 jsonObject2 = jsonArray.getJSONObject(i);
			    	 mFenxiangInfoModel.setMobile(getString(jsonObject2, "mobile"));
			    	 mFenxiangInfoModel.setPackettype(getInt(jsonObject2, "paytype"));
			    	 mFenxiangInfoModel.setPaymoney(getDouble(jsonObject2, "paymoney"));
			    	 mFenxiangInfoModel.setOptionTime(getString(jsonObject2, "optionTime"));
			    	 try {
						mFenxiangInfoModel.setOperTime(dFormat.parse(mFenxiangInfoModel.getOptionTime()).getTime());
						mFenxiangInfoModel.setOperTime_all(dFormat_all.parse(mFenxiangInfoModel.getOptionTime().replace("T", " ")).getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
			    	 mFenxiangInfoModel.setRecommendAccount(getString(jsonObject2, "recommendAccount"));
			    	 mFenxiangInfoModel.setState(getString(jsonObject2, "state"));
			    	 mFenxiangInfoModel.setPaystatus(getInt(jsonObject2, "paystatus"));
			    	 mFenxiangInfoModel.setId(getInt(jsonObject2, "id"));
			    	 // Only the first row of each calendar day keeps its optionTime; later rows
			    	 // with the same operTime get empty text. Example: rows at 09:00 and 17:00 on
			    	 // the same day leave the second row's optionTime empty.
			    	 if (maps.containsKey(mFenxiangInfoModel.getOperTime())) {
			    		 mFenxiangInfoModel.setOptionTime("");
			    	 } else {
			    		 maps.put(mFenxiangInfoModel.getOperTime(), -1);
			    	 }
			    	 lists.add(mFenxiangInfoModel);
			    }
			    mBaseInfoModel.setLists(lists);
			}
			}
			break;
		case 83:
			// Builds a question catalogue. Groups from groupList are indexed by id. Every article
			// from articleList is added to a synthetic group with id -1 and, when its groupId
			// matches a known group, also to that group.
			mBaseInfoModel = new NormalQuestionInfoModel();
			if (!jsonObject.isNull("module")) {		
				jsonObject2 = jsonObject.getJSONObject("module");
				NormalQuestionInfoModel mNormalQuestionInfoModel;
				Map<Integer, NormalQuestionInfoModel> maps = new HashMap<Integer, NormalQuestionInfoModel>();
				jsonArray = jsonObject2.getJSONArray("groupList");
				NormalQuestionInfoModel normalQuestionInfoModel_all = new NormalQuestionInfoModel();
				normalQuestionInfoModel_all.setId(-1);
                for(int i = 0; i < jsonArray.length(); i++) {
                	JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                	mNormalQuestionInfoModel = new NormalQuestionInfoModel();
                	mNormalQuestionInfoModel.setId(getInt(jsonObject3, "id"));
                	mNormalQuestionInfoModel.setType(getInt(jsonObject3, "type"));
                	mNormalQuestionInfoModel.setAgent(getString(jsonObject3, "agent"));
                	mNormalQuestionInfoModel.setName(getString(jsonObject3, "name"));
                	mNormalQuestionInfoModel.setLevel(getInt(jsonObject3, "level"));
                	maps.put(mNormalQuestionInfoModel.getId(), mNormalQuestionInfoModel);
                }
                
                jsonArray = jsonObject2.getJSONArray("articleList");
                List<NormalQuestionInfoModel> listQuestions;
                for(int i = 0; i < jsonArray.length(); i++) {
                	JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                	mNormalQuestionInfoModel = new NormalQuestionInfoModel();
                	mNormalQuestionInfoModel.setId(getInt(jsonObject3, "id"));
                	mNormalQuestionInfoModel.setContent(getString(jsonObject3, "content"));
                	mNormalQuestionInfoModel.setGroupId(getInt(jsonObject3, "groupId"));
                	mNormalQuestionInfoModel.setTitle(getString(jsonObject3, "title"));
                	mNormalQuestionInfoModel.setLevel(getInt(jsonObject3, "level"));
                	mNormalQuestionInfoModel.setAgent(getString(jsonObject3, "agent"));
						mNormalQuestionInfoModel.setParentName(getString(jsonObject3,"groupName"));
                	// The synthetic group's list is created on first use, so it stays null when
                	// articleList is empty.
                	if (normalQuestionInfoModel_all.getListNormalQuestions() == null) {
                		listQuestions = new ArrayList<NormalQuestionInfoModel>();
                		normalQuestionInfoModel_all.setListNormalQuestions(listQuestions);
                	} else {
                		listQuestions = normalQuestionInfoModel_all.getListNormalQuestions();
                	}
                	listQuestions.add(mNormalQuestionInfoModel);
                	
                	// Articles whose groupId matches no group appear only in the synthetic group.
                	// Example: groups 1 and 2 with an article in group 3 put that article only
                	// under id -1.
                	if (maps.containsKey(mNormalQuestionInfoModel.getGroupId())) {
                		NormalQuestionInfoModel normalQuestionInfoModel = maps.get(mNormalQuestionInfoModel.getGroupId());
                		if (normalQuestionInfoModel.getListNormalQuestions() == null) {
                		    listQuestions = new ArrayList<NormalQuestionInfoModel>();
                		    normalQuestionInfoModel.setListNormalQuestions(listQuestions);
                        } else {
                           listQuestions = normalQuestionInfoModel.getListNormalQuestions();
                        }
                   	    listQuestions.add(mNormalQuestionInfoModel);
                	}
                }
                // Each real group's articles are sorted and then the groups are sorted. The
                // synthetic group is inserted at index 0 afterwards, so it always heads the list
                // and its own articles keep server order.
                List<NormalQuestionInfoModel> lists_ = new ArrayList<NormalQuestionInfoModel>();
                if (maps != null && maps.size() > 0) {
                	for(Integer temp_id : maps.keySet()) {
                		mNormalQuestionInfoModel = maps.get(temp_id);
                		if (mNormalQuestionInfoModel.getListNormalQuestions() != null && mNormalQuestionInfoModel.getListNormalQuestions().size() > 0) {
                		   Collections.sort(mNormalQuestionInfoModel.getListNormalQuestions());
                		}
                		lists_.add(mNormalQuestionInfoModel);
                	}
                }
                
                Collections.sort(lists_);
                lists_.add(0, normalQuestionInfoModel_all);
				((NormalQuestionInfoModel) mBaseInfoModel).setListNormalQuestions(lists_);
			}
			break;
		case 84:
			// Every row field uses the tolerant helpers, so it becomes 0 or null when absent. An
			// empty module sets no list.
			mBaseInfoModel = new LaiDianInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonArray = jsonObject.getJSONArray("module");
				if (jsonArray != null && jsonArray.length() > 0) {
					List<LaiDianInfoModel> lists = new ArrayList<LaiDianInfoModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject2 = jsonArray.getJSONObject(i);
						LaiDianInfoModel laiDianInfoModel = new LaiDianInfoModel();
						laiDianInfoModel.setSettingId(getInt(jsonObject2, "settingId"));
						laiDianInfoModel.setAgent(getString(jsonObject2, "agent"));
						laiDianInfoModel.setShopName(getString(jsonObject2, "shopName"));
						laiDianInfoModel.setShopLogo(getString(jsonObject2, "shopLogo"));
						laiDianInfoModel.setShopAd(getString(jsonObject2, "shopAd"));
						laiDianInfoModel.setImage(getString(jsonObject2, "image"));
						laiDianInfoModel.setUrl(getString(jsonObject2, "url"));
						lists.add(laiDianInfoModel);
					}
					mBaseInfoModel.setLists(lists);
				}
			}
			break;
		case 85:
			// id and money are required; type defaults to 0.
			mBaseInfoModel = new LaiDianHongBaoInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
				((LaiDianHongBaoInfoModel) mBaseInfoModel).setId(jsonObject2.getInt("id"));
				((LaiDianHongBaoInfoModel) mBaseInfoModel).setMoney(jsonObject2.getDouble("money"));
				((LaiDianHongBaoInfoModel) mBaseInfoModel).setType(getInt(jsonObject2, "type"));
			}
			break;
		case 86:
			mBaseInfoModel = new UpdateShortInfoModel();
			break;	
		case 87:
			// account is required. The amounts default to 0, and validtime is read as a long.
			mBaseInfoModel = new ReportCustomFreeInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
				((ReportCustomFreeInfoModel) mBaseInfoModel).setAccount(jsonObject2.getString("account"));
				((ReportCustomFreeInfoModel) mBaseInfoModel).setFee(getDouble(jsonObject2, "fee"));
				((ReportCustomFreeInfoModel) mBaseInfoModel).setMoney(getDouble(jsonObject2, "money"));
				((ReportCustomFreeInfoModel) mBaseInfoModel).setCharge(getDouble(jsonObject2, "charge"));
				((ReportCustomFreeInfoModel) mBaseInfoModel).setPromotCharge(getDouble(jsonObject2, "promotCharge"));
				((ReportCustomFreeInfoModel) mBaseInfoModel).setValidtime(getLong(jsonObject2, "validtime"));
			}
			break;	
		case 88:
			// Payment parameters are copied as text, null when absent. The package key is stored
			// via setMpackage and timestamp via setTimestamp1, leaving the model's envelope
			// timestamp to the common code below.
			mBaseInfoModel = new ThirdPayInfoModel();
			if (!jsonObject.isNull("module")) {
				jsonObject2 = jsonObject.getJSONObject("module");
				((ThirdPayInfoModel) mBaseInfoModel).setAppId(getString(jsonObject2, "appid"));
				((ThirdPayInfoModel) mBaseInfoModel).setPartnerid(getString(jsonObject2, "partnerid"));
				((ThirdPayInfoModel) mBaseInfoModel).setPrepayid(getString(jsonObject2, "prepayid"));
				((ThirdPayInfoModel) mBaseInfoModel).setMpackage(getString(jsonObject2, "package"));
				((ThirdPayInfoModel) mBaseInfoModel).setNoncestr(getString(jsonObject2, "noncestr"));
				((ThirdPayInfoModel) mBaseInfoModel).setTimestamp1(getString(jsonObject2, "timestamp"));
				((ThirdPayInfoModel) mBaseInfoModel).setSign(getString(jsonObject2, "sign"));
			}
			break;	
		case 89:	
			// Plain news list. Unlike 47 and 67, it keeps time as text and does not touch stored
			// timestamps, and an empty module sets no list.
			mBaseInfoModel = new NewInfoModel();
			if (jsonObject.getBoolean("success")) {
				if (!jsonObject.isNull("module")) {
					jsonArray = jsonObject.getJSONArray("module");
					List<NewInfoModel.NewList> listNews = new ArrayList<NewInfoModel.NewList>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for(int index = 0; index < jsonArray.length(); index++) {
							JSONObject json = jsonArray.getJSONObject(index);
							NewInfoModel.NewList newList = Objects.requireNonNull(((NewInfoModel) mBaseInfoModel)).new NewList();
							newList.setContent(json.getString("content"));
							newList.setImage(json.getString("image"));
							newList.setTime(json.getString("time"));
							newList.setTitle(json.getString("title"));
							listNews.add(newList);
						}
						((NewInfoModel) mBaseInfoModel).setListPics(listNews);
					}
				}
			}
			break;	
		case 90:	
			mBaseInfoModel = new PaypalNotifyInfoModel();
			break;	
		case 91:
			// The token is module read as text, null when absent, with no success check before it.
			mBaseInfoModel = new BrainTreeTokenInfoModel();
			((BrainTreeTokenInfoModel) mBaseInfoModel).setToken(getString(jsonObject, "module"));
			break;
		case 92:
			mBaseInfoModel = new BrainTreePayInfoModel();
			break;
		default:
			break;
        }
        // Common tail. timestamp is copied only when non-null. success is then read with
        // getBoolean, which throws when the key is absent, so every reply must carry it.
        if (!jsonObject.isNull("timestamp")) {
            mBaseInfoModel.setTimestamp(jsonObject.getString("timestamp"));
        }
        mBaseInfoModel.setSuccess(jsonObject.getBoolean("success"));
        // errorCodes is null when the reply had no error keys or an empty errorCodes array.
        mBaseInfoModel.setErrorCodes(strCodes);
        return mBaseInfoModel;
    }

	/**
	 * Fills the comment and like lists for one post. Every interaction whose textId equals the
	 * post id is first linked under its parent chain. Only those with parentId 0 become list
	 * entries: action 1 goes to comments and any other action to likes. Example: for post 7, a
	 * like (id 1, parentId 0), a comment (id 2, parentId 0) and a reply (id 3, parentId 2) give
	 * one like, one comment, and the reply as a child of comment 2.
	 */
	private static void getListInteracts(List<InfoListModel.InteractList> list_pinlun,
			List<InfoListModel.InteractList> list_zan,
			Map<Integer, InfoListModel.InteractList> listInteracts,
			Map<String, UserInfoModel> listUsers, int textId) {
		InfoListModel.InteractList mInteractList_temp;
       	Map<Integer, InfoListModel.InteractList> listInteracts_remove = new HashMap<Integer, InfoListModel.InteractList>();
		// A null or empty map, as when exchageList was empty, leaves both lists empty. List order
		// follows the map's key iteration, not the order of exchageList.
		if (listInteracts != null && listInteracts.size() > 0) {
			for(int temp_id : listInteracts.keySet()) {
				mInteractList_temp = listInteracts.get(temp_id);
				if (mInteractList_temp.getTextId() == textId) {
					mInteractList_temp = getInteractList(listInteracts, mInteractList_temp, listInteracts_remove);
					if (mInteractList_temp.getParentId() == 0) {
						if (mInteractList_temp.getAction() == 1) {
							// contains() keeps an interaction from being added twice to the same
							// list.
							if (!list_pinlun.contains(mInteractList_temp))
								list_pinlun.add(mInteractList_temp);
						} else {
							if (!list_zan.contains(mInteractList_temp))
								list_zan.add(mInteractList_temp);
						}   
					}			
				}
			}			
		}
		listInteracts_remove.clear();		
	}

	// Attaches the interaction as a child of its parent chain and returns it unchanged
	private static InfoListModel.InteractList getInteractList(
			Map<Integer, InfoListModel.InteractList> listInteracts,
			InfoListModel.InteractList mInteractList_temp, Map<Integer, InfoListModel.InteractList> listInteracts_remove) {
		// Walks upward while the parent id is a key in the map and the stored parent's id equals
		// it. Each ancestor is linked to its own parent before the child is added, so a reply to a
		// reply ends up nested two levels deep. A top-level item with parentId 0 stops the walk
		// when 0 is not a key.
		if (listInteracts.containsKey(mInteractList_temp.getParentId())) {
			InfoListModel.InteractList mInteractList_temp_ = listInteracts.get(mInteractList_temp.getParentId());
			if (mInteractList_temp_ != null && mInteractList_temp.getParentId() == mInteractList_temp_.getId()) {
				mInteractList_temp_ = getInteractList(listInteracts, mInteractList_temp_, listInteracts_remove);
				mInteractList_temp_.addChild(mInteractList_temp);
			}
		}
		return mInteractList_temp;
	}

	/**
	 * Missing keys and JSON null both give null, because isNull reports true for either; any other
	 * value goes through getString.
	 */
	private static String getString(JSONObject mJsonObject, String key) throws JSONException {
		return mJsonObject.isNull(key) ? null : mJsonObject.getString(key);
	}

	/**
	 * Gives 0 for a missing or null key; a non-numeric value still throws JSONException.
	 */
	private static int getInt(JSONObject mJsonObject, String key) throws JSONException {
		return mJsonObject.isNull(key) ? 0 : mJsonObject.getInt(key);
	}

	/**
	 * Same rule as getInt, giving 0 for a missing or null key.
	 */
	private static long getLong(JSONObject mJsonObject, String key) throws JSONException {
		return mJsonObject.isNull(key) ? 0 : mJsonObject.getLong(key);
	}

	/**
	 * Gives 0.0 for a missing or null key, which is why absent amounts turn into "0.0" where they
	 * are later converted to text.
	 */
	private static double getDouble(JSONObject mJsonObject, String key) throws JSONException {
		return mJsonObject.isNull(key) ? 0 : mJsonObject.getDouble(key);
	}
}
