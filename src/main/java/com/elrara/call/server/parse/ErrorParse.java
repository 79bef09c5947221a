/*
 * Builds a fresh, empty response model for a numeric request code and flags it as a parse failure.
 * Callers that could not decode a reply still get an object of the class they expect, with only
 * the failure flag set. All the work happens in one static method. It keeps no state and creates a
 * new instance on every call. Codes that have no case give null, so callers must check the result
 * before using it.
 */
package com.elrara.call.server.parse;

import com.elrara.call.server.model.AcceptFriendInfoModel;
import com.elrara.call.server.model.AddFriendInfoModel;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.AndroidVersionInfoModel;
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
import com.elrara.call.server.model.UploadImageModel;
import com.elrara.call.server.model.UploadInfoModel;
import com.elrara.call.server.model.UploadPicInfoModel;
import com.elrara.call.server.model.UploadUserInfoModel;
import com.elrara.call.server.model.UserInfoModel;
import com.elrara.call.server.model.YeePayInfoModel;
import com.elrara.call.server.model.YellowInfoModel;
import com.elrara.call.server.model.YiLianInfoModel;

/**
 * A stateless holder for the code-to-model table. It has no fields and no instance methods, so it
 * is only ever used through the static getInfo.
 */
public class ErrorParse {
	
    /**
     * 按请求号获取标记为解析失败的模型
     */
    public static BaseInfoModel getInfo(int comm_head) {

        // Starting from null is what makes an unmatched code fall through to a null return: the
        // default branch assigns nothing, and the flag step below is skipped.
        BaseInfoModel mBaseInfoModel = null;

        // Codes that are not listed get no model and return null. These are 74 through 79, 87,
        // anything above 92, and any negative value such as -1. For example, getInfo(75) skips
        // every case, hits default and returns null. getInfo(90) returns a new
        // PaypalNotifyInfoModel whose parse-fail flag is true.
        switch (comm_head) {

            // Each case creates its own instance. Mutating the returned model therefore never
            // affects a later call, even when two codes map to the same class.
            case 0:
                mBaseInfoModel = new RegisterInfoModel();
                break;
            case 1:
                mBaseInfoModel = new BalanceInfoModel();
                break;
            case 2:
                mBaseInfoModel = new TariffInfoModel();
                break;
            case 3:
                mBaseInfoModel = new CallLogInfoModel();
                break;
            case 4:
                mBaseInfoModel = new AndroidVersionInfoModel();
                break;
            case 5:
                mBaseInfoModel = new PrepaidInfoModel();
                break;
            case 6:
                mBaseInfoModel = new CallbackInfoModel();
                break;
            case 7:
                mBaseInfoModel = new CheckNumInfoModel();
                break;
            case 8:
                mBaseInfoModel = new LoginInfoModel();
                break;
            case 9:
                mBaseInfoModel = new ModitifyInfoModel();
                break;
            case 10:
                mBaseInfoModel = new FindInfoModel();
                break;
            // Several codes share one model class here and further down: 11 and 35 both build
            // AdvertiseInfoModel. They still get separate objects, and the caller cannot tell from
            // the class alone which code produced it.
            case 11:
            case 35:
                mBaseInfoModel = new AdvertiseInfoModel();
                break;
            // NewInfoModel is produced by codes 12, 47 and 89 in this group. Code 67 also produces
            // it, through its own case further down.
            case 12:
            case 47:
            case 89:
                mBaseInfoModel = new NewInfoModel();
                break;
            // LocationInfoModel is produced by 13 and 14 here and again by 20 below. Adding a new
            // location-style code needs only another case label on either branch.
            case 13:
            case 14:
                mBaseInfoModel = new LocationInfoModel();
                break;
            case 15:
                mBaseInfoModel = new UploadPicInfoModel();
                break;
            case 16:
                mBaseInfoModel = new MemberSignInfoModel();
                break;
            case 17:
                mBaseInfoModel = new MemberShareInfoModel();
                break;
            case 18:
                mBaseInfoModel = new SettingInfoModel();
                break;
            case 19:
                mBaseInfoModel = new UpdateNickInfoModel();
                break;
            case 20:
                mBaseInfoModel = new LocationInfoModel();
                break;
            case 21:
                mBaseInfoModel = new YellowInfoModel();
                break;
            case 22:
                mBaseInfoModel = new PayPromotInfoModel();
                break;
            case 23:
                mBaseInfoModel = new CreatePayInfoModel();
                break;
            case 24:
                mBaseInfoModel = new PayStatusInfoModel();
                break;
            case 25:
                mBaseInfoModel = new YeePayInfoModel();
                break;
            case 26:
                mBaseInfoModel = new YiLianInfoModel();
                break;
            case 27:
                mBaseInfoModel = new PayLogInfoModel();
                break;
            case 28:
                mBaseInfoModel = new PrizeLogInfoModel();
                break;
            case 29:
                mBaseInfoModel = new UserInfoModel();
                break;
            case 30:
                mBaseInfoModel = new OutLinkListInfoModel();
                break;
            case 31:
                mBaseInfoModel = new TuchaoInfoModel();
                break;
            case 32:
                mBaseInfoModel = new UploadInfoModel();
                break;
            case 33:
                mBaseInfoModel = new DownloadInfoModel();
                break;
            case 34:
                mBaseInfoModel = new DeletePhoneBookInfoModel();
                break;
            case 36:
                mBaseInfoModel = new PayPasswordInfoModel();
                break;
            case 37:
                mBaseInfoModel = new PayVeryCodeInfoModel();
                break;
            // Codes 38, 39 and 80 all collapse to ChongzhiInfoModel. Code 80 is placed here rather
            // than in numeric order, so search by value, not by position, when checking whether a
            // code is already mapped.
            case 38:
            case 39:
            case 80:
                mBaseInfoModel = new ChongzhiInfoModel();
                break;
            case 40:
                mBaseInfoModel = new AddFriendInfoModel();
                break;
            case 41:
                mBaseInfoModel = new AcceptFriendInfoModel();
                break;
            // FriendInfoModel is built for both 42 and 44, with 43 in between mapping to
            // SendMsgInfoModel.
            case 42:
                mBaseInfoModel = new FriendInfoModel();
                break;
            case 43:
                mBaseInfoModel = new SendMsgInfoModel();
                break;
            case 44:
                mBaseInfoModel = new FriendInfoModel();
                break;
            case 45:
                mBaseInfoModel = new PullDataInfoModel();
                break;
            case 46:
                mBaseInfoModel = new UploadUserInfoModel();
                break;
            case 48:
                mBaseInfoModel = new NearbyInfoModel();
                break;
            case 49:
                mBaseInfoModel = new UploadImageModel();
                break;
            case 50:
                mBaseInfoModel = new PushInfoModel();
                break;
            // Four codes share InfoListModel: 51, 58, 59 and 60. Between them, 52 to 57 each have
            // their own model class.
            case 51:
            case 58:
            case 59:
            case 60:
                mBaseInfoModel = new InfoListModel();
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
                break;
            case 56:
                mBaseInfoModel = new DisSquareCommentInfoModel();
                break;
            case 57:
                mBaseInfoModel = new DeletFriendInfoModel();
                break;
            case 61:
                mBaseInfoModel = new InviteCallInfoModel();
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
                break;
            case 66:
                mBaseInfoModel = new DeleteSquareInfoModel();
                break;
            case 67:
                mBaseInfoModel = new NewInfoModel();
                break;
            // Codes 68 to 70 share ShopDetailInfoModel. PushInfoModel appears for 71 here and also
            // for 50 above.
            case 68:
            case 69:
            case 70:
                mBaseInfoModel = new ShopDetailInfoModel();
                break;
            case 71:
                mBaseInfoModel = new PushInfoModel();
                break;
            case 72:
                mBaseInfoModel = new ShopClassInfoModel();
                break;
            case 73:
                mBaseInfoModel = new QianDaoInfoModel();
                break;
            // The table jumps from 73 straight to 81, so 74 to 79 return null. Code 80 is handled
            // in the 38/39 group.
            case 81:
                mBaseInfoModel = new TotalPromotMoney();
                break;
            case 82:
                mBaseInfoModel = new FenxiangInfoModel();
                break;
            case 83:
                mBaseInfoModel = new NormalQuestionInfoModel();
                break;
            case 84:
                mBaseInfoModel = new LaiDianInfoModel();
                break;
            case 85:
                mBaseInfoModel = new LaiDianHongBaoInfoModel();
                break;
            case 86:
                mBaseInfoModel = new ReportCustomFreeInfoModel();
                break;
            // Code 87 has no case between 86 and 88, so it returns null like any other unlisted
            // value.
            case 88:
                mBaseInfoModel = new ThirdPayInfoModel();
                break;
            case 90:
                mBaseInfoModel = new PaypalNotifyInfoModel();
                break;
            case 91:
                mBaseInfoModel = new BrainTreeTokenInfoModel();
                break;
            case 92:
                mBaseInfoModel = new BrainTreePayInfoModel();
                break;
			// Unknown codes leave mBaseInfoModel null. There is no logging or exception, so a
			// missing mapping shows up only as a null returned to the caller.
			default:
                break;
        }
        // The null check is required because calling setParseFail on an unmatched code's null
        // would throw NullPointerException. The flag is set after construction, in one place, so
        // every non-null result carries it regardless of which case built it.
        if (mBaseInfoModel != null)
            mBaseInfoModel.setParseFail(true);
        // Returns either a flagged empty model or null. No other fields are filled in here, so
        // anything beyond the failure flag keeps its constructor default.
        return mBaseInfoModel;
    }
}
