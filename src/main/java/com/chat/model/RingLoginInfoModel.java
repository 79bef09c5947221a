/*
 * Empty BaseInfoModel subtype that inherits everything and declares no members of its own.
 */
package com.chat.model;

import com.elrara.call.server.model.BaseInfoModel;

public class RingLoginInfoModel extends BaseInfoModel {
}
