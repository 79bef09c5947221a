package com.elrara.call.server.model;

/**paypal支付状态通知*/

public class PaypalNotifyInfoModel extends BaseInfoModel {

}
