package com.elrara.call.comm.manager;

import android.content.Context;
import android.net.Uri;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * TODO:汉字转拼音的字典
 * 
 * The dictionary maps one Chinese character to its pinyin, several readings separated by ",".
 * A copy saved under the files directory (saveFile) is preferred; otherwise the dictionary that
 * ships as R.raw.hanzi2code is read.
 */
public class Han2CodeManager extends BaseCacheManager {

	private static final String TAG = "Han2CodeManager";

	public Han2CodeManager(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public Uri getUri() {
		return null;
	}

	@Override
	public void queryQuickly() {

	}

	@Override
	public String getFileName() {
		return "hanzi2code";
	}

	/**
	 * TODO:读取汉字字典
	 * 
	 * @return Map<String, String>, never null; empty when no dictionary can be read
	 */
	@Override
	public Object loadFile() {
		Object result = null;
		if (mContext.getFileStreamPath(getFileName()).exists()) {
			result = super.loadFile();
		}
		if (!(result instanceof Map)) {
			result = loadRaw();
		}
		if (result == null) {
			LogUtils.error(TAG, "[loadFile] no hanzi2code dictionary");
			result = new HashMap<String, String>();
		}
		return result;
	}

	/**
	 * The raw resource holds one Java-serialized Map<String, String>.
	 */
	private Object loadRaw() {
		ObjectInputStream input = null;
		try {
			input = new ObjectInputStream(mContext.getResources().openRawResource(R.raw.hanzi2code));
			Object o = input.readObject();
			return o instanceof Map ? o : null;
		} catch (Exception e) {
			LogUtils.error(TAG, "[loadRaw]", e);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
