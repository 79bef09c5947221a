/*
 * Receives the result model built for a finished request.
 */
package com.chat.parse;

import com.elrara.call.server.model.BaseInfoModel;

public interface RequestCallBack {
	public void handlerResult(BaseInfoModel mBaseInfoModel);
}
