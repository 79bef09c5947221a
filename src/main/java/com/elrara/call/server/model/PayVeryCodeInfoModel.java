package com.elrara.call.server.model;

/**支付页面关于验证码的处理*/

public class PayVeryCodeInfoModel extends BaseInfoModel {

}
