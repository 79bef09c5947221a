/*
 * Acts as the process-wide hub for chat messaging, holding a 10 MB bitmap cache, the ResultHandler
 * that delivers server results, the list of result listeners and one voice-playback Recorder.
 * Server results arrive in handleMessageInter, where a send-message result renames image files,
 * stores the message timestamp and records the send status before every result is passed to each
 * registered listener. getHandler must be called before any result arrives, because it sets the
 * Context that handleMessageInter uses. Playback is bound to one caller Handler at a time, and
 * Recorder state callbacks come back through this class to that caller's listener.
 */
package com.chat.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.IMConst;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.imagecache.LruCache;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.SendMsgInfoModel;
import com.elrara.call.server.parse.ResultHandlerInter;
import com.android.soundrecorder.Recorder;
import com.android.soundrecorder.Recorder.OnStateChangedListener;
import com.chat.db.MsgDBImpl;
import com.chat.parse.ResultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageLogic implements ResultHandlerInter,OnStateChangedListener{
	private static final String TAG = "MessageLogic";
	private ChatBitmapCache mCache;
	private static MessageLogic mMessageLogic;
	private ResultHandler mHandler;
	private List<ResultHandlerInter> mResultHandlerInters = new ArrayList<ResultHandlerInter>();
	
	private Handler voiceHandler;
	private Recorder mRecorder;
	private boolean isPlaying = false;
	private OnStateChangedListener mOnStateChangedListener;
	private boolean isMain = false;
	private Context mContext;
	private Object mObject = new Object();
	
	private MessageLogic(){
		if(mCache == null){
			mCache = new ChatBitmapCache();
		}
	} 
	
	class ChatBitmapCache{
		private LruCache<String, Bitmap> mCache;
		private ChatBitmapCache(){
			// Budget is 1024 * 1024 * 10 = 10,485,760 bytes, because sizeOf reports each bitmap's
			// size in bytes.
			final int maxMemory = 1024 * 1024 * 10;
			mCache = new LruCache<String, Bitmap>(maxMemory){
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return getBitmapSize(value);
				}
				@SuppressLint("NewApi")
				public int getBitmapSize(Bitmap bitmap) {
					// Uses the most exact byte count the running SDK offers and falls back to
					// rowBytes times height on the oldest versions.
					return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
							? bitmap.getAllocationByteCount() : android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1
							? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}
		public Bitmap getBitmap(String url){
			return mCache.get(url);
		}
		public void putBitmap(String url, Bitmap bitmap){
			mCache.put(url, bitmap);
		}
	}
	public static MessageLogic getInstance(){
		synchronized (MessageLogic.class) {
			if(mMessageLogic == null){
				mMessageLogic = new MessageLogic();
			}
		}
		return mMessageLogic;
	}
	
	public void addBitmap(String url, Bitmap bitmap){
		if(mCache == null){
			new MessageLogic();
		}
		if(mCache != null){
			mCache.putBitmap(url, bitmap);
		}
	}
	
	/**
	 * Returns null on a cache miss, including for a bitmap already evicted by the LRU limit.
	 */
	public Bitmap getBitmap(String url){
		if(mCache == null){
			new MessageLogic();
		}
		if(mCache == null)
			return null;
		return mCache.getBitmap(url);
	}
	
	/**
	 * The application context is replaced on every call, but the ResultHandler is created only
	 * once and keeps the Context passed on that first call.
	 */
	public Handler getHandler(Context mContext){
		this.mContext = mContext.getApplicationContext();
		if(mHandler == null){
			mHandler = new ResultHandler(mContext, this);
		}
		return mHandler;
	}
	
	public void addResultHandlerInter(ResultHandlerInter mResultHandlerInter){
		synchronized (mObject) {
			LogUtils.debug(TAG, "[addResultHandlerInter] size " +mResultHandlerInters.size());
			if(mResultHandlerInter == null){
				LogUtils.debug(TAG, "[addResultHandlerInter] null ");
			}else{
				LogUtils.debug(TAG, "[addResultHandlerInter] name " + mResultHandlerInter.toString());
				// Duplicates are allowed, so a listener added twice is notified twice.
				mResultHandlerInters.add(mResultHandlerInter);
				LogUtils.debug(TAG, "[addResultHandlerInter] end size " +mResultHandlerInters.size());
			}
		}
		
	}
	
	public void removeResultHandlerInter(ResultHandlerInter mResultHandlerInter){
		synchronized (mObject) {
			LogUtils.debug(TAG, "[removeResultHandlerInter] size " +mResultHandlerInters.size());
			if(mResultHandlerInter == null){
				LogUtils.debug(TAG, "[removeResultHandlerInter] null");
			}else{
				LogUtils.debug(TAG, "[removeResultHandlerInter] name " +mResultHandlerInter.toString());
				// Removes one matching entry by equals, so a listener added twice stays registered
				// once.
				mResultHandlerInters.remove(mResultHandlerInter);
				LogUtils.debug(TAG, "[removeResultHandlerInter] size " +mResultHandlerInters.size());
			}
		}
	}
	@Override
	public void handleMessageInter(BaseInfoModel baseInfoModel) {
		if(baseInfoModel instanceof SendMsgInfoModel ){
			LogUtils.debug(TAG, "[handleMessageInter] sendMsg status "+baseInfoModel.getTimestamp()+" : " +baseInfoModel.isSuccess());
			try{
				if(baseInfoModel.isSuccess()){
					// Files are renamed only when the result carries both the old local path and
					// the new image name.
					if(!TextUtils.isEmpty(((SendMsgInfoModel)baseInfoModel).getOldImage()) && !TextUtils.isEmpty(((SendMsgInfoModel)baseInfoModel).getImage())){
						LogUtils.debug(TAG, "[handleMessageInter] oldFile "+((SendMsgInfoModel)baseInfoModel).getOldImage());
						LogUtils.debug(TAG, "[handleMessageInter] newFile "+((SendMsgInfoModel)baseInfoModel).getImage());
						File mFile = new File(((SendMsgInfoModel)baseInfoModel).getOldImage());
						File mFile_new = new File(IMConst.getPicFile(mContext.getApplicationContext(), ((SendMsgInfoModel)baseInfoModel).getImage().hashCode()+""));				
						mFile.renameTo(mFile_new);
						String filePath = ((SendMsgInfoModel)baseInfoModel).getOldImage();
						// The +6 skips "Cache" and the character after it: for an old path ending
						// in "Cache/a.jpg" the thumbnail looked up is "Thumb_a.jpg" in the
						// thumbnail folder.
						File mFile1 = new File(IMConst.getPicPath_thumb(mContext)+"/Thumb_"+filePath.substring(filePath.lastIndexOf("Cache")+6));
						File mFile_new1 = new File(IMConst.getPicFile_thumb(mContext.getApplicationContext(), ((SendMsgInfoModel)baseInfoModel).getImage().hashCode()+""));				
						mFile1.renameTo(mFile_new1);
					}
					// A timestamp that is not a number throws here, and the catch below skips the
					// status update.
					SettingPreference.setTimeStamp_msg(mContext, Long.parseLong(baseInfoModel.getTimestamp()));
					// 2: 发送成功
					MsgDBImpl.getInstance(mContext).updateMsgSendStatus((SendMsgInfoModel)baseInfoModel, 2);
				}else{
					// 3: 发送失败
					MsgDBImpl.getInstance(mContext).updateMsgSendStatus((SendMsgInfoModel)baseInfoModel, 3);
				}
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
		// Every result of any type reaches each listener; a listener that adds or removes itself
		// inside this callback changes the list during iteration, which the ArrayList iterator
		// rejects with ConcurrentModificationException.
		synchronized (mObject) {
			Iterator<ResultHandlerInter> iterator = mResultHandlerInters.iterator();
			ResultHandlerInter mResultHandlerInter;
			while (iterator.hasNext()) {
				mResultHandlerInter = iterator.next();
				mResultHandlerInter.handleMessageInter(baseInfoModel);
			}
		}
		
	}
	
	public void playVoice(String filePath,Handler voiceHandler,OnStateChangedListener onStateChangedListener) {
		LogUtils.debug(TAG, "[playVoice] filePath "+filePath);
		mOnStateChangedListener = onStateChangedListener;
		File file = new File(filePath);
		if(mRecorder == null){
			mRecorder = new Recorder();
		}
		// Sends message 2 to the previous caller's handler, replacing any pending one, before
		// playback is taken over by the new caller.
		if(this.voiceHandler != null){
			this.voiceHandler.removeMessages(2);
			this.voiceHandler.sendEmptyMessage(2);
		}
		this.voiceHandler = voiceHandler;
		mRecorder.setmSampleFile(file);
		// This class receives the Recorder's state changes so it can track isPlaying before
		// passing them on.
		mRecorder.setOnStateChangedListener(this);
		mRecorder.startPlayback();
	}
	
	public boolean isCurrentIsplay(Handler voiceHandler){
		// Compares handlers by identity, so only the caller that started the current playback sees
		// true.
		return this.voiceHandler == voiceHandler && isPlaying ;
	}
	
	public void stopPlayVoice(){
		if(mRecorder!=null){
			// The flag is cleared here directly instead of waiting for a state callback.
			mRecorder.stop();
			isPlaying = false;
		}
	}
	//获取指定账号的消息
	public Cursor getMsgOne(Context mContext,String strNumber){
		Cursor cursor = null;
		try{
			// The returned cursor is not closed here, so the caller must close it; any failure is
			// rethrown as IllegalArgumentException with the method tag prefixed.
			cursor = MsgDBImpl.getInstance(mContext).getMsgOne(strNumber);
			return cursor; 
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalArgumentException("[getMsgOne]"+e.getMessage());
		}		
	}

	@Override
	public void onStateChanged(int state) {
		// The caller's listener is notified before isPlaying is updated.
		if(mOnStateChangedListener != null){
			mOnStateChangedListener.onStateChanged(state);
		}
		// 2: 正在播放
		if(state == 2){
			isPlaying = true;
		}else{
			isPlaying = false;
		}
	}

	@Override
	public void onError(int error) {
		if(mOnStateChangedListener!=null){
			mOnStateChangedListener.onError(error);
		}
		// Any playback error ends the playing state, whatever the error code.
		isPlaying = false;
	}
	/**
	 * The flag is only stored and returned here and has no effect on the other methods.
	 */
	public boolean isMain() {
		return isMain;
	}

	public void setMain(boolean isMain) {
		this.isMain = isMain;
	}
	
}
