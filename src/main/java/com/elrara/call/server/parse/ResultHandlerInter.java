package com.elrara.call.server.parse;

import com.elrara.call.server.model.BaseInfoModel;

/**
 * Receives IM results (login, logout, send status, received messages) from MessageLogic and
 * EMCallBackImpl.
 */
public interface ResultHandlerInter {

	void handleMessageInter(BaseInfoModel baseInfoModel);
}
