/*
 * Holds a lazily created singleton that wraps a bound ICallInterface and tracks two flags:
 * isRegister, set by the start attempts in init, and isSipStart, set by sipStart() and cleared by
 * sipStop(). init must succeed before sipStart(), and sipStart() must succeed before the call
 * operations act. Those operations throw IllegalArgumentException when no service is bound, and
 * log and return when the stack is not started. deInit clears the singleton, so the next
 * newInstance builds a fresh object with reset flags.
 */
package com.cyrifen.sip;

import android.content.Context;
import android.content.Intent;

import com.normetix.api.ICallInterface;
import com.normetix.api.IRegisterState;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.service.util.ConstantUtil;
import com.elrara.call.comm.utils.LogUtils;

public class DialLogic {
	public static final String TAG = "DialLogic";
	
	private ICallInterface service;
	private boolean isRegister = false;
	private boolean isSipStart = false;
	/**
	 * Each new instance gets its own CallImpl, so the one left behind by deInit is not reused.
	 */
	private CallImpl callImpl = new CallImpl();

	private DialLogic(){
		
	}
	
	private static DialLogic dialLogic;
	
	/**
	 * The null check is repeated under the class lock so that two threads racing here create only
	 * one instance.
	 */
	public  static DialLogic newInstance(){
		if(dialLogic == null){
			synchronized (DialLogic.class) {
				if(dialLogic == null){
					dialLogic = new DialLogic();
				}
			}
		}
		
		return dialLogic;
	}
	
	
	public boolean init(Context context,Intent recevieIntent){
		// A second init after a successful one throws instead of rebinding; after a failed start,
		// isRegister is false and service null, so init can be retried.
		if(isRegister || service != null){
			throw new IllegalArgumentException(new Exception("[init] sip has init service!"));
		}
		
		callImpl.sipInit(context);
	    // When both start attempts fail, nothing is bound and false is returned.
	    if (!sipStart(context,recevieIntent)) {
            return false;
        }
	    
	    service = callImpl.bind(context,new Intent(SipManager.INTENT_SIP_SERVICE));
	    return true;
	}
	
	// Tries to start the sip stack up to two times
	private boolean sipStart(Context mContext,Intent recevieIntent){
		 // isRegister mirrors the last attempt: failing once and then succeeding ends with count 2
		 // and true, and failing twice leaves it false.
		 int count =0;
		 boolean isSipTakLoad=false;
		 do{
			count ++;
			isSipTakLoad = callImpl.sipStart(mContext.getApplicationContext(),recevieIntent);
			isRegister = isSipTakLoad;
		 }while(!isSipTakLoad&&count<2);
		 return isSipTakLoad;
	}

	/**
	 * Result codes of sipStart() and sipStop(); SIP_UNKNOWN is returned when the service call
	 * threw.
	 */
	public static class SIP_START_STOP{
		public static final int SIP_START_SUCCESS = 0;
		public static final int SIP_UNRIGISTER = 1;
		public static final int SIP_UNSTART = 2;
		public static final int SIP_STOP_SUCCESS = 3;
		public static final int SIP_UNKNOWN = 4;
		public static final int SIP_START_FATAIL = 5;
	}
	
    public int sipStart(){
        LogUtils.debug(TAG,"[sipStart] start");
    	try {
			// Before init, after a failed init or after deInit, this returns SIP_UNRIGISTER
			// without touching the service.
			if(!isRegister||service==null)
				return SIP_START_STOP.SIP_UNRIGISTER;
			LogUtils.debug(TAG,"[sipStart] start 1");
			isSipStart = service.sipStart_();
			LogUtils.debug(TAG,"[sipStart] start 2");
			return isSipStart?SIP_START_STOP.SIP_START_SUCCESS:SIP_START_STOP.SIP_START_FATAIL;
		} catch (Exception e) {
			LogUtils.error(TAG,"[sipStart]",e);
		}finally{
			LogUtils.debug(TAG,"[sipStart] end");
		}
    	// Reached only when the try block threw, since each path inside it returns.
    	return SIP_START_STOP.SIP_UNKNOWN;
    }
    
    
    public int sipStop(){
        LogUtils.debug(TAG,"[sipStop] start");
    	try {
			if(!isRegister||service==null)
				return SIP_START_STOP.SIP_UNRIGISTER;
			// Stopping a stack that was never started, or is already stopped, returns SIP_UNSTART
			// without calling the service.
			if(!isSipStart)
				return SIP_START_STOP.SIP_UNSTART;
			LogUtils.debug(TAG,"[sipStop] start 1");
			service.sipStop_();
			// Cleared only after sipStop_ returns normally; if it throws, isSipStart stays true
			// and SIP_UNKNOWN is returned.
			isSipStart = false;
			LogUtils.debug(TAG,"[sipStop] start 2");
		} catch (Exception e) {
			LogUtils.error(TAG,"[sipStop]",e);
			return SIP_START_STOP.SIP_UNKNOWN;
		}finally{
			LogUtils.debug(TAG,"[sipStop] end");
		}
    	return SIP_START_STOP.SIP_STOP_SUCCESS;
    }
	
	
	public boolean deInit(Context context){
		if(!isRegister||service == null){
			throw new IllegalArgumentException(new Exception("[deInit] sip no init service!"));
		}
		
		// After this, callers still holding this object see service as null, so its call
		// operations throw, while newInstance hands out a fresh object.
		callImpl.sipDeInit(context);
		service.unregisrerCallBack();
		isRegister =false;
		service = null;
		dialLogic = null;
		return true;
	}
	
	public void setSpeakerphoneOn(boolean isSpeak){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[setSpeakerphoneOn] sip has not init or init failed!"));
		}
		// A bound service with a stopped stack is logged and ignored rather than thrown; the same
		// rule guards the call operations below.
		if(!isSipStart){
			LogUtils.error(TAG,"[setSpeakerphoneOn] sip no start");
			return;
		}
		try {
			service.setSpeakerphoneOn(isSpeak);
		} catch (Exception e) {
			LogUtils.error(TAG,"[setSpeakerphoneOn]",e);
		}
	}
	
	public void setMicrophoneMute(boolean ismute){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[setMicrophoneMute] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[setMicrophoneMute] sip no start");
			return;
		}
		try {
			service.setMicrophoneMute(ismute);
		} catch (Exception e) {
			LogUtils.error(TAG,"[setMicrophoneMute]",e);
		}
	}
	
	public void sendDtmf(int callId,Integer dtmf){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[sendDtmf] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[sendDtmf] sip no start");
			return;
		}
		try {
			service.sendDtmf(callId,dtmf);
		} catch (Exception e) {
			LogUtils.error(TAG,"[sendDtmf]",e);
		}
	}
	public void directCall(Context mContext,String num){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[directCall] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[directCall] sip no start");
			return;
		}
		try {
			// The account id from ConstantUtil.buildAccount is cast to int, and null is passed for
			// the call options.
			service.makeCallWithOptions(num, (int)ConstantUtil.buildAccount(mContext).id, null);
		} catch (Exception e) {
			LogUtils.error(TAG,"[directCall]",e);
		}
	}
	
	public void registerState(IRegisterState iRegisterState){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[registerState] sip has not init or init failed!"));
		}
		if(iRegisterState==null){
			throw new IllegalArgumentException(new Exception("[registerState] RegisterState cannot null!"));
		}
		// Needs only a bound service, not a started stack, so the callback can be registered
		// before sipStart().
		service.registerCallBack(iRegisterState);
	}
	
	public SipCallSession getCallInfo(int callId){
		SipCallSession _callSession = null;
		if(service==null){
			throw new IllegalArgumentException(new Exception("[getCallInfo] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[getCallInfo] sip no start");
			return null;
		}
		// Not inside a try block, so an exception from the service reaches the caller.
		_callSession = service.getCallInfo(callId);
		return _callSession;
	}
	
	public void hangUp(int callId){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[hangUp] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[hangUp] sip no start");
			return;
		}
		try {
			service.hangup(callId, 0);
		} catch (Exception e) {
			LogUtils.error(TAG,"[hangUp]",e);
		}
	}
	
	public void answer(int callId,int status){
		if(service==null){
			throw new IllegalArgumentException(new Exception("[hangUp] sip has not init or init failed!"));
		}
		if(!isSipStart){
			LogUtils.error(TAG,"[hangUp] sip no start");
			return;
		}
		try {
			service.answer(callId,status);
		} catch (Exception e) {
			LogUtils.error(TAG,"[hangUp]",e);
		}
	}
	
	/**
	 * sip是否已经启动
	 */
	public boolean isSipStart() {
		return isSipStart;
	}
	
	/**
	 * sip是否已经注册
	 */
	public boolean isRegister(){
		return isRegister;
	}
	
	
}
