/*
 * Declares no members, so everything it holds comes from BaseInfoModel.
 */
package com.elrara.call.server.model;

public class PayPasswordInfoModel extends BaseInfoModel {

}
