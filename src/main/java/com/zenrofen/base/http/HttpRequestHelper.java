/*
 * Builds and sends the app's backend calls as static methods; each method obtains a request from
 * HttpManager's getRequest or postRequest, attaches form fields and executes it. Nothing is
 * returned, so results reach the caller only through the callback it passes in. Most methods wrap
 * a CustomHttpResponseCallback or IHttpResponseCallback in a JsonHttpResponseHandler. serverTime
 * and loadScreenAd hand a StringCallback to the request directly, and submitNewPasswd goes through
 * HttpRequestExcuteManager instead. Identity comes from userid and token arguments, from
 * caller-filled HttpParams, or from the user GreenDaoHelper currently holds, so methods of the
 * last kind need that user to be stored before they are called.
 */
package com.zenrofen.base.http;

import android.text.TextUtils;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.PostRequest;

import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.AddGroupBean;
import groupbuy.dywl.com.myapplication.model.bean.ApplyDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.ApplyRefundbean;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;
import groupbuy.dywl.com.myapplication.model.bean.BankBean;
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;
import groupbuy.dywl.com.myapplication.model.bean.BindBean;
import groupbuy.dywl.com.myapplication.model.bean.BindPhoneBean;
import groupbuy.dywl.com.myapplication.model.bean.BusinessBean;
import groupbuy.dywl.com.myapplication.model.bean.BusinessListBean;
import groupbuy.dywl.com.myapplication.model.bean.BusinessPhotoBean;
import groupbuy.dywl.com.myapplication.model.bean.CateDataBean;
import groupbuy.dywl.com.myapplication.model.bean.CateSortBean;
import groupbuy.dywl.com.myapplication.model.bean.CertifyStatusBean;
import groupbuy.dywl.com.myapplication.model.bean.ChangeHeadImgBean;
import groupbuy.dywl.com.myapplication.model.bean.CheckAccountBean;
import groupbuy.dywl.com.myapplication.model.bean.CityListBean;
import groupbuy.dywl.com.myapplication.model.bean.CollectionBean;
import groupbuy.dywl.com.myapplication.model.bean.Contact;
import groupbuy.dywl.com.myapplication.model.bean.ContactBean;
import groupbuy.dywl.com.myapplication.model.bean.ContactInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.ConversionListBean;
import groupbuy.dywl.com.myapplication.model.bean.CouponBean;
import groupbuy.dywl.com.myapplication.model.bean.CouponsResultBean;
import groupbuy.dywl.com.myapplication.model.bean.DailiCity1Bean;
import groupbuy.dywl.com.myapplication.model.bean.DailiCityBean;
import groupbuy.dywl.com.myapplication.model.bean.DiscountBean;
import groupbuy.dywl.com.myapplication.model.bean.FindBean;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;
import groupbuy.dywl.com.myapplication.model.bean.GroupBean;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyListBean;
import groupbuy.dywl.com.myapplication.model.bean.IncomeAssetBean;
import groupbuy.dywl.com.myapplication.model.bean.IncomeDistributionBean;
import groupbuy.dywl.com.myapplication.model.bean.IntegralGoodBean;
import groupbuy.dywl.com.myapplication.model.bean.JoinGroupBean;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.model.bean.LoginBean;
import groupbuy.dywl.com.myapplication.model.bean.LucreManageBean;
import groupbuy.dywl.com.myapplication.model.bean.MakerBean;
import groupbuy.dywl.com.myapplication.model.bean.MakerCircleBean;
import groupbuy.dywl.com.myapplication.model.bean.MakerUpBean;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;
import groupbuy.dywl.com.myapplication.model.bean.MembersBean;
import groupbuy.dywl.com.myapplication.model.bean.MembersLevelBean;
import groupbuy.dywl.com.myapplication.model.bean.MomentIncomeBean;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.model.bean.MyDailiInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.MyTaskBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderPayedStatusBean;
import groupbuy.dywl.com.myapplication.model.bean.OtherDetailBean;
import groupbuy.dywl.com.myapplication.model.bean.PayBean;
import groupbuy.dywl.com.myapplication.model.bean.PayCodeBean;
import groupbuy.dywl.com.myapplication.model.bean.PreferentialInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.PreferentialSubmitBean;
import groupbuy.dywl.com.myapplication.model.bean.ProductDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.RecentlyAccountBean;
import groupbuy.dywl.com.myapplication.model.bean.RefundBean;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultBean;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.RegularTranStatuBean;
import groupbuy.dywl.com.myapplication.model.bean.RenZhengResultBean;
import groupbuy.dywl.com.myapplication.model.bean.RequestListBean;
import groupbuy.dywl.com.myapplication.model.bean.ScaleBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreExchangeBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreKillExchangeBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreMallBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreSearchBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchAllCityAreaBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchBusinessBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchCityAreaBean;
import groupbuy.dywl.com.myapplication.model.bean.SearchHistoryBean;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;
import groupbuy.dywl.com.myapplication.model.bean.SubmitOrderBean;
import groupbuy.dywl.com.myapplication.model.bean.SystemBean;
import groupbuy.dywl.com.myapplication.model.bean.TakeNoteBean;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.TaskListBean;
import groupbuy.dywl.com.myapplication.model.bean.TaskProgressBean;
import groupbuy.dywl.com.myapplication.model.bean.ThirdOrderAliPayBean;
import groupbuy.dywl.com.myapplication.model.bean.ThreadOrderFindBean;
import groupbuy.dywl.com.myapplication.model.bean.TiXianBean;
import groupbuy.dywl.com.myapplication.model.bean.TicketListBean;
import groupbuy.dywl.com.myapplication.model.bean.TicketsBean;
import groupbuy.dywl.com.myapplication.model.bean.TixianDetailBean;
import groupbuy.dywl.com.myapplication.model.bean.ToTalIncomeBean;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.model.bean.TuanLiRedBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadFielBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadImgBean;
import groupbuy.dywl.com.myapplication.model.bean.UserInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.UserSearchBean;
import groupbuy.dywl.com.myapplication.model.bean.UserTypeBean;
import groupbuy.dywl.com.myapplication.model.bean.WaChatOrderBean;
import groupbuy.dywl.com.myapplication.model.bean.WechatPayBean;
import groupbuy.dywl.com.myapplication.model.bean.WeekBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import java.io.File;
import java.util.List;

import static groupbuy.dywl.com.myapplication.common.utils.HttpManager.getRequest;
import static groupbuy.dywl.com.myapplication.common.utils.HttpManager.postRequest;

/**
 * Holds only static request builders and declares no fields, so one call never depends on another
 * through shared state here. The one exception is getCityList, whose default callback writes the
 * city list back through GreenDaoHelper.
 */
public final class HttpRequestHelper {

    /**
     * 获取服务器当前时间
     */
    public static void serverTime(StringCallback callback) {
        // Uses GET rather than POST and gives the StringCallback straight to execute, so the
        // caller receives the raw response text. The app version and system code are fixed
        // literals in this call, not values read at runtime.
        getRequest("https://api.dealmall.example/apiv200/System/server_time")
                .params("app_version", "v2.4.6")
                .params("app_system", 2)
                .execute(callback);
    }

    /**
     * Also a GET that delivers raw text to a StringCallback. connTimeOut(1000) is set on this
     * request alone, and no other method here changes a timeout. clientType is fixed at 1, and
     * cityCode is forwarded unchanged.
     */
    public static void loadScreenAd(String cityCode, StringCallback callback) {

        getRequest("https://api.dealmall.example/apiv200/login/get_login_ad")
                .connTimeOut(1000)
                .params("clientType", 1)
                .params("cityCode", cityCode)
                .execute(callback);

    }

    public static void checkHotfixPackage(String buildNumberCode, IHttpResponseCallback callback) {
        // Sends the caller's build number as packageVer, with type fixed at 1. Whether a patch
        // applies is decided by the IHttpResponseCallback from what the handler reports, not in
        // this method.
        postRequest("https://api.dealmall.example/apiv200/system/patch")
                .params("packageVer", buildNumberCode)
                .params("type", 1)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 发送验证码
     */
    public static void sendValidCode(String phone, int key, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // The int key is sent under the name type, so the caller selects the purpose of the code
        // by that number. No user identity is attached, so this call works without a stored user.
        postRequest("https://api.dealmall.example/apiv200/Login/sendnote")
                .params("phone", phone)
                .params("type", key)
                .execute(new JsonHttpResponseHandler(callback));
    }


    //    银行卡   增加绑定银行卡
    public static void addCard(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Forwards the caller's HttpParams as the entire body and adds nothing. Any userid, token
        // or card fields the server needs must already be in params. Every params-only method
        // below follows this same pattern.
        postRequest("https://api.dealmall.example/apiv200/user/addCard")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    public static void updateCard(String cardid, String branch_bank, IHttpResponseCallback callback) {
        // Unlike addCard, identity is read from GreenDaoHelper's current user on each call. That
        // user is dereferenced without a null check, so a user must be stored before calling.
        // cardid identifies the card, and branch_bank is the only other value sent.
        postRequest("https://api.dealmall.example/apiv200/user/completing_card")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("cardid", cardid)
                .params("branch_bank", branch_bank)
                .execute(new JsonHttpResponseHandler(callback));
    }


//    银行卡   解绑银行卡
    public static void cardDelete(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only like addCard. The reply goes to a BaseResponseBean callback, so only the
        // common response shape is expected back.
        postRequest("https://api.dealmall.example/apiv200/user/card_delete")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    public static void userSearch(HttpParams params, CustomHttpResponseCallback<UserSearchBean> callback) {
        // Params-only friend search. The search term and any paging fields come entirely from the
        // caller's HttpParams.
        postRequest("https://api.dealmall.example/apiv200/Message/search_friend")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void makerScale(String id, CustomHttpResponseCallback<ScaleBean> callback) {
        // Identity comes from the stored current user, which is dereferenced directly and so must
        // be present. The id argument is sent unchanged under the key id.
        postRequest("https://api.dealmall.example/apiv200/Factor/equity_ratio")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("id", id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 获取会话消息列表
     */
    public static void conversiontList(HttpParams params, CustomHttpResponseCallback<ConversionListBean> callback) {
        // Params-only fetch of the conversation list. Any paging or filtering is whatever the
        // caller put into params.
        postRequest("https://api.dealmall.example/apiv200/message/index")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    //    银行卡   银行绑定卡列表
    public static void cardList(HttpParams params, CustomHttpResponseCallback<BankBean> callback) {
        // Params-only. The bound-card list is delivered to the callback typed as BankBean.
        postRequest("https://api.dealmall.example/apiv200/user/cardList")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 修改用户资料
     */
    public static void changeUserinfo(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Shares one endpoint with changeUserImg, changeUserInfo and saveUserBaseInfo. The four
        // differ only in how fields are supplied and which bean type the callback expects, so a
        // change to that endpoint's reply affects all of them.
        postRequest("https://api.dealmall.example/apiv200/User/change_userinfo_new")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 修改用户资料        上传头像
     */
    public static void changeUserImg(HttpParams params, CustomHttpResponseCallback<ChangeHeadImgBean> callback) {
        // Sends exactly the same request as changeUserinfo; only the ChangeHeadImgBean callback
        // type differs. Any image must already be inside params, because this method adds nothing.
        postRequest("https://api.dealmall.example/apiv200/User/change_userinfo_new")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    /**
     * 发送消息
     */
    public static void sendMsg(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only message send. The recipient, content and identity all travel inside the
        // caller's params.
        postRequest("https://api.dealmall.example/apiv200/message/sendmsg")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 用户信息
     */
    public static void userInfo(HttpParams params, CustomHttpResponseCallback<UserInfoBean> callback) {
        // Params-only lookup of another user's profile, mapped to UserInfoBean.
        postRequest("https://api.dealmall.example/apiv200/message/user_info")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }
     /**
     * 修改备注
     */

    public static void changeRemark(HttpParams params, CustomHttpResponseCallback<UserInfoBean> callback) {
        // Its callback is typed UserInfoBean, the same as userInfo, so one response model serves
        // both calls.
        postRequest("https://api.dealmall.example/apiv200/message/add_remark")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 获取联系人列表
     */
    public static void contactList(HttpParams params, CustomHttpResponseCallback<ContactBean> callback) {
        // Params-only contact list fetch, mapped to ContactBean.
        postRequest("https://api.dealmall.example/apiv200/Message/friend_list")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 联系人信息
     */
    public static void contactInfo(HttpParams params, CustomHttpResponseCallback<ContactInfoBean> callback) {
        // Params-only. The detail for one contact is mapped to ContactInfoBean.
        postRequest("https://api.dealmall.example/apiv200/message/friend_info")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 上传通讯录
     */
    public static void phoneContactList(HttpParams params, CustomHttpResponseCallback<Contact> callback) {
        // The phone book must already be encoded into params by the caller, because this method
        // adds nothing. The reply is mapped to Contact.
        postRequest("https://api.dealmall.example/apiv200/message/address_book")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    /**
     * 发送好友请求
     */
    public static void sendRequestMsg(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only friend request. The target user and any message text come from the caller's
        // params.
        postRequest("https://api.dealmall.example/apiv200/Message/add_friend_new")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    /**
     * 收藏团购
     */
    public static void collect(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only. collect and collectShop differ only by endpoint, so the kind of item saved
        // is chosen by which method is called, not by a field.
        postRequest("https://api.dealmall.example/apiv200/tuan/tuan_favorites")
                .params(params)
                .execute(new JsonHttpResponseHandler( callback));
    }
     /**
     * 收藏商家
     */
    public static void collectShop(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Same shape as collect, but posted to the shop favorites endpoint.
        postRequest("https://api.dealmall.example/apiv200/tuan/shop_favorites")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


//产品列表    产品列表（判断城市）
    public static void searchBusiness(HttpParams params, CustomHttpResponseCallback<SearchBusinessBean> callback) {
        // Params-only listing. Any city check happens on the server from whatever city field the
        // caller put in params.
        postRequest("https://api.dealmall.example/apiv200/tuan/business")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }



    // 获得城市列表
    public static void elseCity(CustomHttpResponseCallback<DailiCityBean> callback){

        // Sends no fields at all, neither identity nor city. It posts to the same city list
        // endpoint as getCityList but maps the reply to DailiCityBean.
        postRequest("https://api.dealmall.example/apiv200/tuan/citylist")
                .execute(new JsonHttpResponseHandler(callback));
    }


    // 代理商    获得城市列表（一级）
    public static void factorCitylist(int type ,long source, CustomHttpResponseCallback<DailiCityBean> callback){
        // factorCitylist and factorCity1list send the same fields, type and source, to the same
        // endpoint. Only the bean type differs, so the caller picks the first-level or
        // second-level reply shape by choosing the method. source is a long.
        postRequest("https://api.dealmall.example/apiv200/Factor/cityList")
                .params("type", type)
                .params("source", source)
                .execute(new JsonHttpResponseHandler(callback));
    }

    // 代理商    获得城市列表（二级）
    public static void factorCity1list(int type, long source, CustomHttpResponseCallback<DailiCity1Bean> callback) {
        // Same request fields and endpoint as factorCitylist; only the DailiCity1Bean callback
        // type differs.
        postRequest("https://api.dealmall.example/apiv200/Factor/cityList")
                .params("type", type)
                .params("source", source)
                .execute(new JsonHttpResponseHandler(callback));
    }


    // 我的优惠卷   我的优惠卷——列表
    public static void discountList(HttpParams params, CustomHttpResponseCallback<CouponBean> callback) {
        // Params-only coupon list. Paging and the coupon status filter, if any, are in the
        // caller's params.
        postRequest("https://api.dealmall.example/apiv200/wallet/discountlist")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//   删除好友
    public static void deleteFriend(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only friend removal. The friend to delete is identified inside params.
        postRequest("https://api.dealmall.example/apiv200/Message/del_friend_new")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }



    //   搜索商家
    public static void searchShop(HttpParams params, CustomHttpResponseCallback<SearchHistoryBean> callback) {
        // Params-only shop search. The results are mapped to SearchHistoryBean, not to a
        // search-result type.
        postRequest("https://api.dealmall.example/apiv200/seek/searchShop")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }



    //   提现
    public  static void dePosit(HttpParams params , CustomHttpResponseCallback<TiXianBean> callback){

        // Params-only withdrawal. Amount, target card and pay code, as needed, come from the
        // caller's params, and the reply is mapped to TiXianBean.
        postRequest("https://api.dealmall.example/apiv200/wallet/depositout")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    //  代理信息
     public static void  ourFactor(HttpParams params ,CustomHttpResponseCallback<MyDailiInfoBean> callback){

         // Params-only agent information fetch, mapped to MyDailiInfoBean.
         postRequest("https://api.dealmall.example/apiv200/Api/user/ourfactor")
                 .params(params)
                 .execute(new JsonHttpResponseHandler(callback));
     }

    public static void forgetPwd(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
         // This overload, forgetPwd(String, String, String, ...) and submitNewPasswd all post to
         // the same password endpoint. The other two send phone, password and verification, which
         // shows the field names this params version has to carry.
         postRequest("https://api.dealmall.example/apiv200/User/changepassword")
                 .params(params)
                 .execute(new JsonHttpResponseHandler(callback));
     }
//    忘记密码
    public static void submitNewPasswd(String phone, String passwd, String validCode, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Builds the request without executing it, because execution is handed to
        // HttpRequestExcuteManager rather than JsonHttpResponseHandler.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/User/changepassword")
                .params("phone", phone)
                .params("password",passwd)
                .params("verification",validCode);

        // The manager wraps the prepared PostRequest. In this chain, useResponseBean names the
        // class the reply is mapped to and setCallBack attaches the caller's callback, and both
        // are set before startRequest sends the request.
        HttpRequestExcuteManager excuteManager = new HttpRequestExcuteManager(request);
        excuteManager.useResponseBean(BaseResponseBean.class).setCallBack(callback).startRequest();
    }

/**
     * app系统更新
     */
    public static void checkAppUpdate(IHttpResponseCallback callback) {

        // Works with or without a stored user. The inner ternary yields "" when
        // getCurrentLoginedUser is null, and TextUtils.isEmpty then turns an empty or null id into
        // "". For example, with no user both userid and token are sent as "", and with userid 15
        // and token abc they are sent as stored. The user is looked up up to three times per
        // field.
        postRequest("https://api.dealmall.example/apiv200/system/versions")
                .params("userid", TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * app系统更新
     */
    public static void checkAppUpdateBusiness(IHttpResponseCallback callback) {

        // Posts to a separate versions endpoint with no fields at all, so no user is needed. The
        // IHttpResponseCallback receives the result through the JSON handler.
        postRequest("https://api.dealmall.example/sapiv100/system/versions")
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * app登录
     *
     */
    public static void login(final String username, final String password, final Class<?> intentClazz, IHttpResponseCallback obtainCheckcodeCallback) {
        // The URL is kept in a final local, and the username is sent under the name phone. The
        // password goes exactly as given, with type fixed at 2 for this login form.
        final String url = "https://api.dealmall.example/apiv200/Login/login";

        postRequest(url)
                .params("phone", username)
                .params("password", password)
                .params("type", 2)
                .execute(new JsonHttpResponseHandler(obtainCheckcodeCallback));

    }

//    设置密码
    public static void setPsd(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only password setup for an account that signed in without one. The new password
        // and identity come from params.
        postRequest("https://api.dealmall.example/apiv200/user/setpsd")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    //   退出接口
    public static void exitLogin(CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Reads identity from the stored current user and dereferences it directly. It must
        // therefore run while that user is still stored, before any local step that removes it.
        postRequest("https://api.dealmall.example/apiv200/login/logout")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .execute(new JsonHttpResponseHandler(callback));
    }

    //忘记密码接口

    public static void forgetPwd(String phone, String password, String verification, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Same endpoint and fields as submitNewPasswd, but executed directly with
        // JsonHttpResponseHandler instead of through HttpRequestExcuteManager.
        postRequest("https://api.dealmall.example/apiv200/User/changepassword")
                .params("phone", phone)
                .params("password", password)
                .params("verification", verification)
                .execute(new JsonHttpResponseHandler(callback));
    }


//all_city 明细（按城市分类获得城市列表）  所有城市列表（分类）

    public static void getCityList(CustomHttpResponseCallback<CityListBean> callback) {
        // The request is created first so that the same req is executed whichever callback is
        // chosen below.
        PostRequest req = postRequest("https://api.dealmall.example/apiv200/tuan/citylist");

        // A null callback is not an error; it puts the method into cache-filling mode, where the
        // reply is used only to store the city list locally.
        CustomHttpResponseCallback<CityListBean> httpCallback = callback;
        if(httpCallback == null) {
            httpCallback = new CustomHttpResponseCallback<CityListBean>(){
                @Override
                public void onSuccess() {
                    // isSuccess guards the write, so a failed or rejected reply leaves the stored
                    // city list as it was.
                    if (isSuccess()) {
                        // The database write runs on a new thread, so GreenDaoHelper's storage
                        // work stays off the thread that delivers onSuccess. Nothing waits for
                        // that thread, so a reader may still see the old list for a moment.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the all_city part of the reply is kept. Other data in
                                // CityListBean is discarded in this mode.
                                GreenDaoHelper.getInstance().setFirstCityList(getResponseBean().list.all_city);
                            }
                        }).start();
                    }
                }
            };
        }

        req.execute(new JsonHttpResponseHandler(httpCallback));
    }



//    分类获取所有的列表
    public static void getAllKinds(CustomHttpResponseCallback<KindsBean> callback){

        // Posts with no fields, so the category tree is the same for every user and city.
        postRequest("https://api.dealmall.example/apiv200/tuan/classify")
                .execute(new JsonHttpResponseHandler(callback));
        
    }



    /**
     * Fetches the area filter for one city. cityid is sent as city_id, and no identity is
     * attached.
     */
    public static void getSearchCityAreaFilter(String cityid ,CustomHttpResponseCallback<SearchCityAreaBean> callback) {

        postRequest("https://api.dealmall.example/apiv200/seek/search_area")
                .params("city_id", cityid)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * Home feed request. City, coordinates, page, the address parts, vendor and classify (sent as
     * type) are always attached. userid and token are added only when non-empty, so a guest sends
     * the same request without identity.
     */
    public static void getFirstDatas(String cityid, String lat, String lng, String userid, String token, String country, String state, String city, String sub, String street, String vendor,int classify, int page, CustomHttpResponseCallback<FirstDataBean> callback) {
        PostRequest postRequest = postRequest("https://api.dealmall.example/apiv200/tuan/index")
                .params("city_id", cityid)
                .params("lat", lat)
                .params("page",page)
                .params("lng", lng)
                .params("country",country)
                .params("state",state)
                .params("city",city)
                .params("sub",sub)
                .params("street",street)
                .params("vendor",vendor)
                .params("type",classify);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves userid out rather
        // than sending a blank field.
        if(!TextUtils.isEmpty(userid)) {
            postRequest.params("userid", userid);
        }
        // token is checked independently of userid, so a non-empty userid paired with an empty
        // token sends userid alone.
        if (!TextUtils.isEmpty(token)){
            postRequest.params("token", token);
        }



        postRequest.execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 首页获取用户资产信息
     */
    public static void getUserAssets(String userid, String token, CustomHttpResponseCallback<MyBean> callback) {

        // Same endpoint and fields as userindex, and both map the reply to MyBean, so the two are
        // interchangeable apart from their names.
        postRequest("https://api.dealmall.example/apiv200/user/index")
                .params("userid", userid)
                .params("token", token)
                .execute(new JsonHttpResponseHandler( callback));
    }

//积分
    public static void integralTuanList(HttpParams params, CustomHttpResponseCallback<ScoreSearchBean> callback) {


        // Params-only. getGroupBuyList posts to this same endpoint with explicit city_id, act_id
        // and page fields and maps the reply to a different bean.
        postRequest("https://api.dealmall.example/apiv200/tuan/integralTuanList")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }
  /**
     * 积分模块，获取积分收入支出列表
     */
    public static void getScroHistory(String userid, String token, int type,int page, CustomHttpResponseCallback<ScoreHistoryBean> callback) {
        // type selects which side of the points history is listed, and page is forwarded for
        // paging. Both are sent as ints alongside the caller's userid and token.
        postRequest("https://api.dealmall.example/apiv200/user/integrallist")
                .params("userid", userid)
                .params("token", token)
                .params("type", type)
                .params("page",page)
                .execute(new JsonHttpResponseHandler( callback));
    }

    //    添加地址
    public static void AddAddress(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback){

        // Same create-address endpoint as submitAddress. This version takes prepared params, while
        // submitAddress names each field explicitly.
        postRequest("https://api.dealmall.example/apiv230/Address/createAddress")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


//    获取地址列表
    public static void AddressList(String userid ,String token, CustomHttpResponseCallback<ShippingAddressBean> callback){

        // Lists the saved addresses for the given userid and token. No paging field is sent.
        postRequest("https://api.dealmall.example/apiv230/Address/addressInfo")
                .params("userid", userid)
                .params("token",token)
                .execute(new JsonHttpResponseHandler(callback));
    }
    //    获取兑换商品列表
    public static void integralGoodList(int type, int page,CustomHttpResponseCallback<IntegralGoodBean> callback ){
        // Sends only type and page with no identity, so the goods list does not depend on who is
        // signed in.
        postRequest("https://api.dealmall.example/apiv230/mall/goods_list")
                .params("type",type)
                .params("page",page)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * tuanid is sent under act_id, not tuan_id, alongside city_id and page.
     */
    public static void getGroupBuyList(String cityId, String tuanid, int page, CustomHttpResponseCallback<GroupBuyListBean> callback) {
        postRequest("https://api.dealmall.example/apiv200/tuan/integralTuanList")
                .params("city_id", cityId)
                .params("act_id",tuanid)
                .params("page", page)
                .execute(new JsonHttpResponseHandler(callback));
    }
    //    团购产品详情
    public static void getProductDetails(String cityId, String shopId, String userid, String token, String lat, String lng, CustomHttpResponseCallback<ProductDetailsBean> callback) {

        // Calls HttpManager.postRequest by its qualified name, which is the same method as the
        // static import used elsewhere. The shopId argument is sent under the key tuan_id.
        PostRequest req = HttpManager.postRequest("https://api.dealmall.example/apiv200/tuan/tuan_details")
                .params("city_id", cityId)
                .params("tuan_id", shopId)
                .params("lat", lat)
                .params("lng", lng);
        // userid and token are optional, as in getFirstDatas, so product details load for guests
        // too.
        if (!TextUtils.isEmpty(userid)){
            req.params("userid", userid);
        }
        if (!TextUtils.isEmpty(token)){
            req.params("token", token);
        }

        req.execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * Posts tuan_id and num only. createOrder posts to a different API version's create_order and
     * also sends price, integral and user_coupon_id.
     */
    public static void placeOrder (String userid, String token,String tuan_id, int num,CustomHttpResponseCallback<SubmitOrderBean>  callback){

        postRequest("https://api.dealmall.example/apiv200/tuan/create_order")
                .params("userid", userid)
                .params("token", token)
                .params("tuan_id", tuan_id)
                .params("num", num)
                .execute(new JsonHttpResponseHandler(callback));
    }


    //    提交订单
    public static void createOrder(String userid, String token, String tuan_id, int num, String price,String integral, String user_coupon_id,CustomHttpResponseCallback<SubmitOrderBean> callback) {

        // price, integral and user_coupon_id are strings passed through exactly as given. This
        // method does not default or check them.
        postRequest("https://api.dealmall.example/apiv230/tuan/create_order")
                .params("userid", userid)
                .params("token", token)
                .params("tuan_id", tuan_id)
                .params("num", num)
                .params("price", price)
                .params("integral", integral)
                .params("user_coupon_id", user_coupon_id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    //    余额支付
    public static void orderPay(String userid, String token, String order_id, String pay_code,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Pays an existing order from the account balance. pay_code is posted as given next to
        // order_id, and checking it is left to the server.
        postRequest("https://api.dealmall.example/apiv230/wallet/pay_balance")
                .params("userid", userid)
                .params("token", token)
                .params("order_id", order_id)
                .params("pay_code", pay_code)
                .execute(new JsonHttpResponseHandler(callback));
    }

//	优惠买单支付
    public static void PreferentialPay(String userid, String token, String price, String noSpecialPrice, String sourcePrice, String pay_code, String shopId, CustomHttpResponseCallback<PayBean> callback){

        // An empty or null noSpecialPrice is replaced by "0", so no_special_price is present with
        // a value. price and total_price (from sourcePrice) are not defaulted. For example,
        // noSpecialPrice "" sends no_special_price=0, while "12.5" is sent as 12.5.
        postRequest("https://api.dealmall.example/apiv200/wallet/pay_favourable")
                .params("userid", userid)
                .params("token", token)
                .params("price", price)
                .params("no_special_price", TextUtils.isEmpty(noSpecialPrice)?"0":noSpecialPrice)
                .params("total_price", sourcePrice)
                .params("pay_code", pay_code)
                .params("shop_id",shopId)
                .execute(new JsonHttpResponseHandler(callback));

    }
//	优惠买单提交
    public static void PreferentialSubmit(String userid, String token, String shop_id, String origin_cost, String offer_cost, String unfavorable_cost, CustomHttpResponseCallback<PreferentialSubmitBean> callback){

        // Argument names map to different field names: origin_cost goes as total_price, offer_cost
        // as price and unfavorable_cost as no_special_price. unfavorable_cost is sent as given,
        // with no "0" substitution.
        postRequest("https://api.dealmall.example/apiv200/wallet/favourable")
                .params("userid", userid)
                .params("token", token)
                .params("shop_id", shop_id)
                .params("total_price", origin_cost)
                .params("price", offer_cost)
                .params("no_special_price", unfavorable_cost)
                .execute(new JsonHttpResponseHandler(callback));

    }

//	优惠买单的提交时的优惠信息
    public static void PreferentialInfo(String userid, String token, String shopId, CustomHttpResponseCallback<PreferentialInfoBean> callback){
        // Fetches the shop's discount terms for shopId before the payment is submitted. Identity
        // is passed in by the caller.
        postRequest("https://api.dealmall.example/apiv200/wallet/shop_discount")
                .params("userid", userid)
                .params("token", token)
                .params("shop_id", shopId)
                .execute(new JsonHttpResponseHandler(callback));

    }

//	优惠买单第三方支付


    public static void thirdOrder(String userid, String token, int type, String id, int property, String price, String noSpecialPrice, String totalPrice, String shopId, CustomHttpResponseCallback<ThirdOrderAliPayBean> callback) {
        // Posts to a different host from most methods, on the same endpoint as createWechatOrder.
        // id, no_special_price and total_price fall back to "0" when empty, while price and
        // shop_id go as given. For example, a null id and totalPrice "" send id=0 and
        // total_price=0.
        postRequest("https://pay.dealmall.example/order/create_wechat_order")
                .params("userid", userid)
                .params("token", token)
                .params("type", type)
                .params("id",TextUtils.isEmpty(id)?"0":id)
                .params("no_special_price", TextUtils.isEmpty(noSpecialPrice)?"0":noSpecialPrice)
                .params("property", property)
                .params("price", price)
                .params("total_price", TextUtils.isEmpty(totalPrice)?"0":totalPrice)
                .params("shop_id", shopId)
                .execute(new JsonHttpResponseHandler(callback));

    }


    //我的优惠卷——查看抵用券
    public static void lookCoupons(HttpParams params, CustomHttpResponseCallback<GroupBuyDetailsBean> callback) {
        // Params-only voucher lookup. The reply is mapped to GroupBuyDetailsBean.
        postRequest("https://api.dealmall.example/apiv200/tuan/look_coupons")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    public static  void getOrderPayedStatus (String userid, String token, String order_id, CustomHttpResponseCallback<OrderPayedStatusBean> callback) {
        // Polls the payment result of one order. Only identity and order_id are sent, so repeating
        // the call is how a caller checks again.
        postRequest("https://api.dealmall.example/apiv230/tuan/order_result")
                .params("userid", userid)
                .params("token",token)
                .params("order_id",order_id)
                .execute(new JsonHttpResponseHandler(callback));

    }

    public static  void couponsResult (String code,CustomHttpResponseCallback <CouponsResultBean> callback){

        // Identity comes from the stored current user, which must exist. The scanned or entered
        // code is sent as code.
        postRequest("https://api.dealmall.example/apiv230/tuan/coupons_result")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("code",code)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static  void codeEnvelope (String code_id,CustomHttpResponseCallback<TuanLiRedBean> callback){

        // Same stored-user identity as couponsResult; code_id selects the voucher whose red
        // envelope is requested.
        postRequest("https://api.dealmall.example/apiv230/wallet/code_envelope")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("code_id",code_id)
                .execute(new JsonHttpResponseHandler(callback));
    }


    public static  void openEnvelope(String orderId,CustomHttpResponseCallback <TuanLiRedBean> callback){

        // Stored-user identity plus order_id. The reply shares the TuanLiRedBean type with
        // codeEnvelope and chaiRed.
        postRequest("https://api.dealmall.example/apiv200/wallet/open_envelope")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("order_id",orderId)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void loginToMyWebServer(String device, HttpParams params, CustomHttpResponseCallback<LoginBean> callback) {
        // Posts to the same login endpoint as login, but the credentials come from the caller's
        // params.
        String url = "https://api.dealmall.example/apiv200/Login/login";
        // device is attached before params, and the reply is mapped to LoginBean rather than going
        // to an untyped callback.
        postRequest(url)
                .params("device", device)
                .params(params)
                .execute(new JsonHttpResponseHandler( callback));

    }


//    验证支付密码
    public static void validatePaycode(HttpParams params, CustomHttpResponseCallback<PayCodeBean> callback){
        // Params-only pay-code check. The reply is mapped to PayCodeBean for the caller to
        // inspect.
        postRequest("https://api.dealmall.example/apiv200/user/validatePayCode")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


//    修改支付密码
    public  static void changeCode(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){

        // Params-only change of the payment code. Old and new values travel inside params.
        postRequest("https://api.dealmall.example/apiv200/user/changecode")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


    public static void paySet(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){

        // Params-only initial setting of the payment code, on a separate endpoint from changeCode.
        postRequest("https://api.dealmall.example/apiv200/user/setcode")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    判断用户是否有绑定三方及手机号码
    public static void bindingStatus(HttpParams params,CustomHttpResponseCallback<BindBean> callback){

        // Params-only. The reply, BindBean, reports which phone or third-party bindings exist.
        postRequest("https://api.dealmall.example/apiv200/user/binding_status")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }
//绑定手机号码

    public static void bindingPhone(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){

        // Params-only phone binding for an existing account.
        postRequest("https://api.dealmall.example/apiv200/user/binding_phone")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    解绑手机号码
    public static void unbindPhone(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){

        // Params-only phone unbinding.
        postRequest("https://api.dealmall.example/apiv200/user/unbind_phone")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }


//    解绑第三方

    public static void unbindThird(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){

        // Params-only removal of a third-party binding. Which provider is unbound is carried in
        // params.
        postRequest("https://api.dealmall.example/apiv200/user/unbind_third")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void registerUser(String phone, String password, String sms, String pid, CustomHttpResponseCallback<LoginBean> callback) {
        // pid is the referrer (推荐人) the user typed or scanned, as in the user's own PID.
        postRequest("https://api.dealmall.example/apiv200/Login/register")
                .params("phone", phone)
                .params("type", 4)
                .params("verification", sms)
                .params("password", password)
                .params("pid", pid)
                .execute(new JsonHttpResponseHandler(callback));


    }


    public static void bindPhone(String phone, int clientType, String sms, String vocher, String headImg, String nickname, Integer sex, CustomHttpResponseCallback<BindPhoneBean> callback) {

        // phone, type (from clientType), verification and voucher (from vocher) are always sent.
        // The profile extras below are optional.
        PostRequest req = postRequest("https://api.dealmall.example/apiv200/Login/relevancy")
                .params("phone", phone)
                .params("type", clientType)
                .params("verification", sms)
                .params("voucher", vocher);
        // headimg here is a string value, whereas saveUserBaseInfo uploads a File under the same
        // name.
        if (!TextUtils.isEmpty(headImg)) {
            req.params("headimg", headImg);
        }
        if (!TextUtils.isEmpty(nickname)) {
            req.params("nickname", nickname);
        }
        // sex is a boxed Integer, so null means not supplied and leaves the field out, while 0 is
        // still sent.
        if (sex != null) {
            req.params("sex", sex);
        }
        req.execute(new JsonHttpResponseHandler(callback));
    }

    public static void saveUserBaseInfo(String userid, String token, File imgFile, String nickName, Integer sex, CustomHttpResponseCallback<ChangeHeadImgBean> callback) {

        // Sends only the profile fields that are supplied. A nickname-only change, for example,
        // sends userid, token and nickname and nothing else.
        PostRequest req = postRequest("https://api.dealmall.example/apiv200/User/change_userinfo_new")
                .params("userid", userid)
                .params("token", token);
        if (imgFile != null) {
            // Passing a File makes the library send this request as a multipart upload with the
            // image under headimg.
            req.params("headimg", imgFile);
        }
        if (!TextUtils.isEmpty(nickName)) {
            req.params("nickname", nickName);
        }
        if (sex != null) {
            req.params("sex", sex);
        }
        req.execute(new JsonHttpResponseHandler(callback));
    }

//图片上传  上传头像，上传会用到的图片
    public static void uploadImages(File[] files, CustomHttpResponseCallback<UploadImgBean> callback) {
        // Images are added from the last index down to 0, and each key is named by its array
        // position. For three files the request gets img[2], img[1], img[0]. An empty array makes
        // max -1, skips the loop and sends only type.
        PostRequest postRequest = postRequest("https://api.dealmall.example/sapiv100/Elementary/upload");
        int max = files.length-1;
        for(int i=max; i>=0; i--) {
            postRequest.params("img["+i+"]", files[i]);
        }
        // type is fixed at 1 and is added after the images.
        postRequest.params("type", 1);
        postRequest.execute(new JsonHttpResponseHandler(callback));
    }

    //    评价提交
    public static void commentOrder(String order_id, int score, String contents, String imgname, String tag, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // The cast restores the PostRequest type after the params chain so optional fields can be
        // added below. Identity comes from the stored current user. contents becomes "" when null
        // or empty, so that key is always present.
        PostRequest req = (PostRequest) postRequest("https://api.dealmall.example/apiv200/tuan/tuan_evaluate")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("order_id",order_id)
                .params("score",score)
                .params("contents", TextUtils.isEmpty(contents)?"":contents);

        // img and tag, unlike contents, are left out entirely when null or empty.
        if (!TextUtils.isEmpty(imgname)){
            req.params("img",imgname);
        }
        if (!TextUtils.isEmpty(tag)){
            req.params("tag",tag);
        }
        req.execute(new JsonHttpResponseHandler(callback));

    }

    /**
     * 获取 商家 详情
     */
    public static void shopDetails(String userid,String token,String shopId, String cityId, String lat, String lng, CustomHttpResponseCallback<BusinessBean> callback) {
        // shop_id, city_id and coordinates are always sent. Identity is optional and is added only
        // when non-empty, as in getProductDetails.
        PostRequest req = HttpManager.postRequest("https://api.dealmall.example/apiv200/Tuan/shopindex")
                .params("shop_id",shopId)
                .params("city_id", cityId)
                .params("lat", lat)
                .params("lng", lng);

        if (!TextUtils.isEmpty(userid)){
            req.params("userid", userid);
        }
        if (!TextUtils.isEmpty(token)){
            req.params("token", token);
        }
        req.execute(new JsonHttpResponseHandler(callback));
    }

//接口:message/friend_request
//描述:获取好友请求列表
    public static void requestList(String userid, String token, CustomHttpResponseCallback<RequestListBean> callback) {
        // Fetches pending friend requests for the given identity. No paging field is sent.
        HttpManager.postRequest("https://api.dealmall.example/apiv200/message/friend_request")
                .params("userid",userid)
                .params("token", token)
                .execute(new JsonHttpResponseHandler(callback));

    }
//    获取社区数据
    public static void meiShiData(HttpParams params, CustomHttpResponseCallback<FindBean> callback){
        // Params-only community feed, mapped to FindBean.
        postRequest("https://api.dealmall.example/apiv200/tuan/find")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void changeUserInfo(HttpParams params, CustomHttpResponseCallback<FindBean> callback){
        postRequest("https://api.dealmall.example/apiv200/User/change_userinfo_new")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    查询用户类型（是不是代理等）
    public static void getUserType(String userid, CustomHttpResponseCallback<UserTypeBean> callback) {
        // Sends only userid, with no token, and the reply says which account types the user holds.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Login/all_type")
                .params("userid", userid);
        request.execute(new JsonHttpResponseHandler(callback));
    }

//    创键群聊
    public static void createGroups(String userid, String token, String name,String [] data, CustomHttpResponseCallback<AddGroupBean> callback) {
        // Member ids are posted as indexed keys in ascending order. For {"a","b"} the request
        // carries data[0]=a and data[1]=b. An empty array sends no member fields, and a null array
        // throws NullPointerException at data.length.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/create_groups")
                .params("userid", userid)
                .params("token", token)
                .params("name", name);
        int max = data.length;
        for(int i=0; i<max; i++) {
            request.params("data["+i+"]", data[i]);
        }
        request.execute(new JsonHttpResponseHandler(callback));
    }
//    邀请群成员
    public static void invites(String userid, String token, int type, String groupsid, String[] data, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // type selects the invite action and is sent before groupsid. Member ids go out as
        // data[i], in the same indexed form as createGroups.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/invites")
                .params("userid", userid)
                .params("token", token)
                .params("type", type)
                .params("groupsid", groupsid);
        int max = data.length;
        for(int i=0; i<max; i++) {
            request.params("data["+i+"]", data[i]);
        }
        request.execute(new JsonHttpResponseHandler(callback));
    }
//删除群成员
    public static void delmember(String userid, String token, String groupsid, String[] data, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Same indexed data[i] pattern as invites, but with no type field. Each entry names one
        // member to remove from groupsid.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/delmember")
                .params("userid", userid)
                .params("token", token)
                .params("groupsid", groupsid);
        int max = data.length;
        for(int i=0; i<max; i++) {
            request.params("data["+i+"]", data[i]);
        }
        request.execute(new JsonHttpResponseHandler(callback));

    }
//    支付通知
    public static void payNotify(String orderCode, String userid, String token, String orderId, String shopId, String price, int payType, CustomHttpResponseCallback<PayBean> callback){
    	// orderId is sent as order_num and payType as property, the same property field name
    	// thirdOrder uses.
    	postRequest("https://api.dealmall.example/apiv200/pay/pay_notify") 
    		.params("userid", userid)
    		.params("token", token)
            .params("order_num", orderId)
            .params("shop_id", shopId)
            .params("price", price)
            .params("property", payType)
            .execute(new JsonHttpResponseHandler(callback));
    }

//    微信支付
    public static void wechatPay(String orderNumber,CustomHttpResponseCallback<WechatPayBean> callback){
        // Carries the order number inside the path, appended to the endpoint, and sends no body
        // fields.
        HttpManager.postRequest("https://pay.dealmall.example/order/app_pay/wechat/"+orderNumber)
                .execute(new JsonHttpResponseHandler(callback));
    }
//生成订单
     public static void createWechatOrder(HttpParams params,CustomHttpResponseCallback<WaChatOrderBean> callback){
         // Params-only. It shares its endpoint with thirdOrder, which sends explicit fields with
         // "0" defaults instead.
         HttpManager.postRequest("https://pay.dealmall.example/order/create_wechat_order")
                 .params(params)
                 .execute(new JsonHttpResponseHandler(callback));
     }
//  没付款时查询              
    public static void thirdOrderFind(HttpParams params, CustomHttpResponseCallback<ThreadOrderFindBean> callback){
        // Params-only status query on the payment host for an order that has not been paid yet.
        HttpManager.postRequest("https://pay.dealmall.example/order/third_order_find")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    群列表
    public static void groupsList(String userid, String token, CustomHttpResponseCallback<GroupBean> callback){
        // Lists the groups of the given user. No paging field is sent.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/groups_list")
                .params("userid", userid)
                .params("token", token);
        request.execute(new JsonHttpResponseHandler(callback));
    }
//  群成员列表
    public static void memberList(String userid, String token,String groupsid, CustomHttpResponseCallback<MemberListbean> callback){
        // First-page form of the member list: neither page nor type is sent.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/member_list")
                .params("userid", userid)
                .params("token", token)
                .params("groupsid", groupsid);

        request.execute(new JsonHttpResponseHandler(callback));
    }

//  群成员列表  分页
    public static void memberList_more(int type,int page, String userid, String token,String groupsid, CustomHttpResponseCallback<MemberListbean> callback){
        // Same endpoint as memberList with page and type added, so later pages are fetched by
        // raising page.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/member_list")
                .params("page", page)
                .params("type", type)
                .params("userid", userid)
                .params("token", token)
                .params("groupsid", groupsid);

        request.execute(new JsonHttpResponseHandler(callback));
    }
//群管理
public static void manageGroups(String userid, String token,String groupsid,int type,String data, CustomHttpResponseCallback<MemberListbean> callback){
    // data is a string here. manageGroupsIcon uses the same endpoint with a File in data, and type
    // tells the two uses apart.
    PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/manage_groups")
            .params("userid", userid)
            .params("token", token)
            .params("groupsid", groupsid)
            .params("type", type)
            .params("data", data);

    request.execute(new JsonHttpResponseHandler(callback));
}

//    更换群图标
    public static void manageGroupsIcon(String userid, String token,String groupsid,int type,File data, CustomHttpResponseCallback<MemberListbean> callback){
        // Because data is a File, the library sends this call as multipart; otherwise it is
        // identical to manageGroups.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/manage_groups")
                .params("userid", userid)
                .params("token", token)
                .params("groupsid", groupsid)
                .params("type", type)
                .params("data", data);

        request.execute(new JsonHttpResponseHandler(callback));
    }

//    申请加入群聊或退出群聊
    public static void joinGroups(String userid, String token,String groupsid,int type, CustomHttpResponseCallback<MemberListbean> callback){
        // One method serves both joining and leaving, and only type differs between the two
        // actions.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/join_groups")
                .params("userid", userid)
                .params("token", token)
                .params("groupsid", groupsid)
                .params("type", type);

        request.execute(new JsonHttpResponseHandler(callback));
    }
//群聊解散
    public static void groupsOut(String userid, String token,String data, CustomHttpResponseCallback<MemberListbean> callback){
        // The group to dissolve is passed in data, not in a groupsid field.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/groups_out")
                .params("userid", userid)
                .params("token", token)
                .params("data", data);

        request.execute(new JsonHttpResponseHandler(callback));
    }

//    二维码加群聊
    public static void groupDetails(String userid, String token,String data, CustomHttpResponseCallback<JoinGroupBean> callback){
        // The scanned code value is sent as data, and the reply is mapped to JoinGroupBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message//group_details")
                .params("userid", userid)
                .params("token", token)
                .params("data", data);

        request.execute(new JsonHttpResponseHandler(callback));
    }

//排行榜
    public static void recommendRanking(String userid, String token, int type, CustomHttpResponseCallback<WeekBean> callback){
        // type selects which ranking period is returned, and the reply is mapped to WeekBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/recommend_ranking")
                .params("userid", userid)
                .params("token", token)
                .params("type", type);

        request.execute(new JsonHttpResponseHandler(callback));
    }

//    个人余额明细

    public  static void tradingRecord(HttpParams params, CustomHttpResponseCallback<TransactionBean> callback){
    	// Params-only balance history. Paging fields, if any, are in the caller's params.
    	postRequest("https://api.dealmall.example/apiv200/wallet/tradingrecord")
            .params(params)
            .execute(new JsonHttpResponseHandler(callback));
    }
//查看商家相册
     public static void tuanAlbum(HttpParams params ,CustomHttpResponseCallback<BusinessPhotoBean> callback){
         // Params-only album listing for a shop. The request is built and then executed in two
         // steps, with nothing in between.
         PostRequest req = postRequest("https://api.dealmall.example/apiv200//Album/show_albumlist")
                 .params(params);
         req.execute(new JsonHttpResponseHandler(callback));
     }

    public static void userindex(String userid, String token, CustomHttpResponseCallback<MyBean> callback){
        // Same endpoint and fields as getUserAssets, mapped to MyBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/user/index")
                .params("userid", userid)
                .params("token", token);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void cancelFavorites(String userid, String token, int userType, String collectionId, CustomHttpResponseCallback<CollectionBean> callback){

        // userType is sent as type, as in favorites, and collectionId as favorites_id. The reply
        // is mapped to CollectionBean.
        postRequest("https://api.dealmall.example/apiv200/tuan/del_favorites")
                .params("userid", userid)
                .params("token", token)
                .params("type", userType)
                .params("favorites_id", collectionId)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void favorites(String userid, String token, int userType,int page ,CustomHttpResponseCallback<CollectionBean> callback){

        // userType is sent as type and page for paging. It uses the same CollectionBean reply type
        // as cancelFavorites.
        postRequest("https://api.dealmall.example/apiv200/tuan/favorites_list")
        .params("userid", userid)
        .params("token", token)
        .params("type", userType)
        .params("page",page)
        .execute(new JsonHttpResponseHandler(callback));
    }

    public static void walletIndex(String userid, String token, CustomHttpResponseCallback<MoneyBean> callback){
        // Fetches the wallet overview for the given identity, mapped to MoneyBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Wallet/money")
                .params("userid", userid)
                .params("token", token);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void checkOrder(String userid, String token, int type, int page, CustomHttpResponseCallback<OrderListBean> callback){
        // type filters orders by status and page pages through them. Both are ints sent after
        // identity.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/order/order_list_new")
                .params("userid", userid)
                .params("token", token)
                .params("type", type)
                .params("page", page);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void orderInfo(HttpParams params, CustomHttpResponseCallback<OrderDetailsBean> callback){
        // Params-only order detail fetch, mapped to OrderDetailsBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/order/order_detail")
                .params(params);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void cancelOrder(String userid, String token, String order_id, CustomHttpResponseCallback<BaseResponseBean> callback){
        // Cancels one order by order_id, using the caller's identity.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/tuan/cancelOrder")
                .params("userid", userid)
                .params("token", token)
                .params("order_id", order_id);
        request.execute(new JsonHttpResponseHandler(callback));
    }

//    申请退款
    public static void refundDetail(String userid, String token, String order_id, CustomHttpResponseCallback<ApplyRefundbean> callback){
    	// Loads ApplyRefundbean for one order. refundApply is the call that actually submits a
    	// refund.
    	postRequest("https://api.dealmall.example/apiv200/order/refund")
    		.params("userid", userid)
    		.params("token", token)
    		.params("order_id", order_id)
    		.execute(new JsonHttpResponseHandler(callback));
    }
//退款申请
    public static void refundApply(String userid, String token, List<String> code_ids, String reason_id, String content, long money, CustomHttpResponseCallback<RefundBean> callback){
        // Code ids are posted first as code_ids[0..n-1] via String.format. For example,
        // ["11","12"] gives code_ids[0]=11 and code_ids[1]=12, and identity and the other fields
        // follow. money is a long, so the amount is sent as a whole number. A null list throws
        // NullPointerException at size.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/order/refund_submit");
        int max = code_ids.size();
        for(int i=0; i<max; i++) {
            request.params(String.format("code_ids[%d]", i), code_ids.get(i));
        }
        request.params("userid", userid);
        request.params("token", token);
        request.params("reason_id", reason_id);
        request.params("content", content);
        request.params("money", money);
        request.execute(new JsonHttpResponseHandler(callback));
    }

//   申请详情

    public static void applyDetail(String userid, String token, String refund_id, String code_id, CustomHttpResponseCallback<ApplyDetailsBean> callback){
    	// Fetches refund progress for a refund_id and code_id pair, with the caller's identity.
    	postRequest("https://api.dealmall.example/apiv200/order/refund_schedule")
    		.params("userid",userid)
    		.params("token", token)
    		.params("refund_id", refund_id)
            .params("code_id", code_id)
    		.execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 退款结果
     */
    public static void refundResult(String refundId, String orderid, CustomHttpResponseCallback<RefundResultBean> callback) {
        // Stored-user identity is required. refundId goes as refund_id and orderid as order_id.
        postRequest("https://api.dealmall.example/apiv200/order/refund_result")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("refund_id",refundId)
                .params("order_id",orderid)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 点评返现的详情
     */
    public static void consumeDetail(String consume_id, CustomHttpResponseCallback<RefundResultInfoBean> callback) {
        // consumeDetail, tixianDetail and otherDetail send the same fields to the same endpoint,
        // and only the bean type differs. The caller therefore chooses how the detail is parsed by
        // which method it calls. consume_id is sent as consumeID.
        postRequest("https://api.dealmall.example/apiv200/order/consume_detail")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("consumeID", consume_id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    /**
     * 提现明细
     */
    public static void tixianDetail(String consume_id, CustomHttpResponseCallback<TixianDetailBean> callback) {
        // Same request as consumeDetail; only the TixianDetailBean callback type differs.
        postRequest("https://api.dealmall.example/apiv200/order/consume_detail")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("consumeID", consume_id)
                .execute(new JsonHttpResponseHandler(callback));
    }
    /**
     * 消费详情
     */
    public static void otherDetail(String consume_id, CustomHttpResponseCallback<OtherDetailBean> callback) {
        // Same request as consumeDetail; only the OtherDetailBean callback type differs.
        postRequest("https://api.dealmall.example/apiv200/order/consume_detail")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("consumeID", consume_id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void depositin(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Params-only deposit into the wallet.
        postRequest("https://api.dealmall.example/apiv200/wallet/depositin")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }
//    转账
    public static void transfer(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback) {
    	// Params-only transfer between accounts. checkAccount and getRecentlyAccout provide
    	// lookups that can go with it.
    	postRequest("https://api.dealmall.example/apiv200/user/transfer_accounts")
    		.params(params)
    		.execute(new JsonHttpResponseHandler(callback));
    }

//    利小铺管理
    public static void earningsList(String userid, String token, int type, int page, CustomHttpResponseCallback<LucreManageBean> callback){

        // Builds a fresh HttpParams instead of chaining, so type can be left out. type 0 means no
        // type field, and any other value is sent. For example, type 0 with page 2 sends userid,
        // token and page=2, while type 3 also adds type=3.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/wallet/earnings_list");
            HttpParams params=new HttpParams();
            params.put("userid",userid);
            params.put("token",token);
            if(type!=0){
                params.put("type",type);
            }
            params.put("page",page);

        request.params(params)
        .execute(new JsonHttpResponseHandler(callback));
    }

//    利小铺管理
    public static void earningslist(String userid, String token,int page, CustomHttpResponseCallback<LucreManageBean> calback){
        // Posts to a different endpoint from earningsList despite the near-identical name, and it
        // takes no type at all.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/wallet/earningslist");
        HttpParams params=new HttpParams();
        params.put("userid",userid);
        params.put("token",token);
        params.put("page",page);

        request.params(params)
                .execute(new JsonHttpResponseHandler(calback));

    }

//利小铺时的圆环图数据
    public static void incomeDis(String userid, String token,CustomHttpResponseCallback<IncomeDistributionBean> callback){
        // Fetches the earnings distribution for the given identity, mapped to
        // IncomeDistributionBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/wallet/earnings_distribution");
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("token", token);
        request.params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    收入图表
    public static void momentIncome(String userid,String token,String year,CustomHttpResponseCallback<MomentIncomeBean> callback){

        // year is a string passed through unchanged, so its format is whatever the caller
        // supplies.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/wallet/profit_chart");
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("year", year);
        request.params(params)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    推广码
    public static void factorRing(String userid,String token,CustomHttpResponseCallback<MakerBean> callback){
        // Fetches the promotion code data for the given identity, mapped to MakerBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/factor_ring")
                .params("userid",userid)
                .params("token",token);
        request.execute(new JsonHttpResponseHandler(callback));
    }

//    任务接收

    public static void getTask(String userid,String token,String taskid,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Accepts one task by taskid. taskInfo reads that task's progress afterwards.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/get_task")
                .params("userid", userid)
                .params("token",token)
                .params("taskid",taskid);
        request.execute(new JsonHttpResponseHandler(callback));
    }

//    任务中心
      public static void taskList(String userid,String token,int page,CustomHttpResponseCallback<TaskListBean> callback){
          // Pages through available tasks with page, using the caller's identity.
          PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/tasklist")
                  .params("userid", userid)
                  .params("token", token)
                  .params("page", page);
          request.execute(new JsonHttpResponseHandler(callback));

      }




//    会员体系
    public static void memberIndex(String userid, String token, CustomHttpResponseCallback<MembersBean> callback){
        // Fetches the membership overview on a different API version's member endpoint.
        PostRequest request = postRequest("https://api.dealmall.example/apiv230/member/member_index")
                .params("userid",userid)
                .params("token",token);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    //    会员等级
    public static void memberLevel(String userid,String token,CustomHttpResponseCallback<MembersLevelBean> callback){
        // Fetches membership level data on the same member module as memberIndex.
        PostRequest request = postRequest("https://api.dealmall.example/apiv230/member/member_level")
                .params("userid",userid)
                .params("token",token);
        request.execute(new JsonHttpResponseHandler(callback));
    }
//    我的任务
     public static void mytaskList(String userid,String token,CustomHttpResponseCallback<MyTaskBean> callback){
         // Lists the user's accepted tasks. No paging field is sent.
         PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/mytasklist")
                 .params("userid", userid)
                 .params("token",token);
         request.execute(new JsonHttpResponseHandler(callback));

     }
//    我的推荐
     public static void recommendList(String userid,String token,int page, CustomHttpResponseCallback<TakeNoteBean> callback){
         // Posts to the same endpoint as recommend_list, but with caller-supplied identity and no
         // type. The reply is mapped to TakeNoteBean.
         PostRequest request = postRequest("https://api.dealmall.example/apiv200/factor/recommend_list")
                 .params("userid", userid)
                 .params("token", token)
                 .params("page",page);
         request.execute(new JsonHttpResponseHandler(callback));

     }

//    任务说明
    public static void taskMessage(String userid,String token,CustomHttpResponseCallback<TaskInfoBean> callback){
        // Fetches the task description text for the given identity.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/task_message")
                .params("userid", userid)
                .params("token",token);
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void taskInfo(String userid,String token,String taskid,CustomHttpResponseCallback<TaskProgressBean> callback){

        // Progress of one task, keyed by taskid, mapped to TaskProgressBean.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/Factor/task_info")
                .params("userid", userid)
                .params("token",token)
                .params("taskid", taskid);
        request.execute(new JsonHttpResponseHandler(callback));

    }


    public static void certificationStatus(String userid, String token, CustomHttpResponseCallback<RenZhengResultBean> callback) {
        // Posts to a different endpoint from getCertifyStatus and never sends a type.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/User/certification_status")
                .params("userid", userid)
                .params("token",token);
        request.execute(new JsonHttpResponseHandler( callback));
    }
//评价列表
    public static  void merEvaluate(String cityId,String shopId,String tuanId,int type,String tag,int page, CustomHttpResponseCallback<AccessDetailsBean> callback) {
      // city_id and page are sent as given. shop_id and tuan_id become "" when null or empty, so
      // both keys are always present.
      PostRequest postRequest = postRequest("https://api.dealmall.example/apiv200/tuan/discuss")
              .params("city_id",cityId)
              .params("shop_id",TextUtils.isEmpty(shopId)?"":shopId)
              .params("tuan_id",TextUtils.isEmpty(tuanId)?"":tuanId)
              .params("page",page);

      // Only type 2 adds img=1, and every other type value adds nothing. tag is sent only when
      // non-empty, so type 2 with tag "" sends img=1 and no tag.
      if (type==2) {
          postRequest.params("img",1);
      }
      if (!TextUtils.isEmpty(tag)) {
          postRequest.params("tag",tag);
      }
        postRequest.execute(new JsonHttpResponseHandler( callback));

    }

 //删除系统消息
    public  static  void deletemsg(String userid,String token,String msglistid, CustomHttpResponseCallback<BaseResponseBean> callback){
        // Deletes one system message by msglistid, using the caller's identity.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/deletemsg")
                .params("userid",userid)
                .params("token",token)
                .params("msglistid",msglistid);
        request.execute(new JsonHttpResponseHandler(callback));
    }

     //系统消息
      public   static  void systemmsg(String userid,String token,int page, CustomHttpResponseCallback<SystemBean> callback){
          // Pages through system messages with page.
          PostRequest request = postRequest("https://api.dealmall.example/apiv200/message/system_message_list")
                  .params("userid",userid)
                  .params("token",token)
                  .params("page",page);
          request.execute(new JsonHttpResponseHandler(callback));
      }

    //    团购搜索
    public static void searchData(String lng, String lat, String cityId, String keyword, String cat, String area, String order, String businessId, int page, CustomHttpResponseCallback<SearchBean> callback) {
        // Location, city and page are always sent. The five filters are added only when non-empty,
        // so an unset filter is absent rather than blank. For example, setting only keyword "tea"
        // sends lng, lat, city_id, page and keyword.
        PostRequest request = postRequest("https://api.dealmall.example/apiv200/seek/search")
                .params("lng", lng)
                .params("lat", lat)
                .params("city_id", cityId)
                .params("page", page);
        if (!TextUtils.isEmpty(keyword)){
            request.params("keyword", keyword);
        }
        if (!TextUtils.isEmpty(cat)){
            request.params("cat", cat);
        }
        if (!TextUtils.isEmpty(area)){
            request.params("area", area);
        }
        if (!TextUtils.isEmpty(order)){
            request.params("order", order);
        }
        if (!TextUtils.isEmpty(businessId)){
            request.params("business_id", businessId);
        }
        request.execute(new JsonHttpResponseHandler(callback));
    }

    public static void collectError(HttpParams params,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Changes the caller's HttpParams in place: userid is put only when the stored user
        // reports getIsLogin, and type 1 is put in every case. The stored user itself must exist,
        // because getIsLogin is called on it directly.
        if(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        }
        params.put("type", 1);
        postRequest("https://api.dealmall.example/apiv200/system/collect_error")
                .params(params)
                .execute(new JsonHttpResponseHandler(callback));

    }


//    反馈
       public static void sendReback(String msg, String contacts, String id2, CustomHttpResponseCallback callback){
           // Only msg is required. contacts is added when non-empty, and the callback is a raw
           // CustomHttpResponseCallback with no bean type.
           PostRequest request = postRequest("https://api.dealmall.example/apiv200/system/opinion")
                   .params("msg",msg);
           if(!TextUtils.isEmpty(contacts)){
               request.params("contacts",contacts);
           }

           // Identity is attached only while the stored user is logged in, so feedback from a
           // guest is still posted.
           if(GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
               request.params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                       .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
           }
           request.execute(new JsonHttpResponseHandler(callback));

       }

//提交代理商信息
	public static void submitMakerInfo(String factorCode, String pid, String code, String cityid, String phone, String name, String num, CustomHttpResponseCallback<BaseResponseBean> callback) {
		// Identity comes from the stored user. num is sent as indentity_card and factorCode as
		// factor_code, next to pid, code, phone, name and cityid.
		postRequest("https://api.dealmall.example/apiv200/Factor/addFactor")
				.params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
				.params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
				.params("pid", pid)
				.params("code", code)
				.params("phone", phone)
				.params("name", name)
				.params("indentity_card",num)
				.params("cityid", cityid)
				.params("factor_code", factorCode)
				.execute(new JsonHttpResponseHandler(callback));

	}

//	获取首頁信息
    public static void getMakerInfo(CustomHttpResponseCallback<BeMekerBean> callback){
        // Fetches the agent home data using the stored user's identity.
        postRequest("https://api.dealmall.example/apiv200/Factor/makerIndex")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .execute(new JsonHttpResponseHandler(callback));

    }
// 更换推广码
 public static void resetReferrer(HttpParams params, CustomHttpResponseCallback<BaseResponseBean> callback)
 {
     // Params-only change of the referrer code.
     postRequest("https://api.dealmall.example/apiv200/Factor/reset_referrer")
             .params(params)
             .execute(new JsonHttpResponseHandler(callback));

 }

//    推荐列表
    public static void recommend_list(int type, int page, CustomHttpResponseCallback<MakerCircleBean> callback){
        // Same endpoint as recommendList, but it reads identity from the stored user and adds
        // type. The reply is mapped to MakerCircleBean instead of TakeNoteBean.
        postRequest("https://api.dealmall.example/apiv200/factor/recommend_list")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("page",page)
                .params("type", type)
                .execute(new JsonHttpResponseHandler( callback));

    }

//    代理商升级支付
    public static void maker_pay(String id,String fees,int pay_type,String pay_code,CustomHttpResponseCallback<MakerUpBean> callback){
        // Stored-user identity. fees is a string and pay_type an int, and pay_code is posted
        // exactly as given.
        postRequest("https://api.dealmall.example/apiv200/Factor/factor_upgrade_pay")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("id",id)
                .params("fees",fees)
                .params("pay_type",pay_type)
                .params("pay_code",pay_code)
                .execute(new JsonHttpResponseHandler(callback));
    }

//    成为商家
    public static void becomeShop( CustomHttpResponseCallback<BaseResponseBean> callback){
        // Sends only the stored user's identity to request merchant status.
        postRequest("https://api.dealmall.example/apiv200/factor/become_shop")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void upgradeFactor(String cityid, String  deductible_ratio, CustomHttpResponseCallback<MakerUpBean> callback){
        // deductible_ratio is sent under the key proportion, with cityid and the stored user's
        // identity.
        postRequest("https://api.dealmall.example/apiv200/Factor/factor_upgrade_submit")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("cityid", cityid)
                .params("proportion", deductible_ratio)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void certification(File img, CustomHttpResponseCallback<BaseResponseBean> callback){
        // hand_card is a File, which makes this a multipart upload. submitCertify posts name and
        // ID number to the same endpoint without a file.
        postRequest("https://api.dealmall.example/apiv200/User/certification")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("hand_card", img)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void upload0ssAccess(File[] files,String access, CustomHttpResponseCallback<UploadImgBean> callback){
        // Uses the same descending img[i] naming as uploadImages, but the storage path comes from
        // access and no identity or type is sent. An empty array sends only oss_path.
        PostRequest postRequest = postRequest("https://api.dealmall.example/sapiv100/Elementary/upload_oss");
        int max = files.length-1;
        for(int i=max; i>=0; i--) {
            postRequest.params("img["+i+"]", files[i]);
        }
        postRequest.params("oss_path", access);
        postRequest.execute(new JsonHttpResponseHandler(callback));
    }

    public static void upload0ss(File img, CustomHttpResponseCallback<UploadImgBean> callback){
        // Single-file upload keyed img[0] through String.format. The storage path is built from
        // the stored user id, so user 42 gives 0/user/42/.
        postRequest("https://api.dealmall.example/sapiv100/Elementary/upload_oss")
                .params("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params(String.format("img[%d]",0),img)
                .params("oss_path", "0/user/"+ GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid()+"/")
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void upload0ssGroup(File img, CustomHttpResponseCallback<UploadImgBean> callback){
        // Same single-file form as upload0ss, but with a fixed shared path and no identity fields.
        postRequest("https://api.dealmall.example/sapiv100/Elementary/upload_oss")
                .params(String.format("img[%d]",0),img)
                .params("oss_path", "system/groups/")
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getCateSort(String industryID, CustomHttpResponseCallback<CateSortBean> callback){
        // Fetches the second-level categories of one industry, keyed by industryID, with no
        // identity.
        postRequest("https://api.dealmall.example/apiv200/tuan/foodTwoCateList")
                .params("industryID",industryID)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getCateData(String city_id, String area_id, String business_id, String lng, String lat, String cate_id, String page, CustomHttpResponseCallback<CateDataBean> callback){
        // Every filter is a string, including page, and all of them are sent even when empty. The
        // server therefore receives the full set of keys on every call.
        postRequest("https://api.dealmall.example/apiv200/tuan/foodTwoShopList")
                .params("city_id", city_id)
                .params("area_id", area_id)
                .params("business_id", business_id)
                .params("lng",lng)
                .params("lat",lat)
                .params("cate_id",cate_id)
                .params("page", page)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getBusinessList(String shop_id, String lat, String lng, CustomHttpResponseCallback<BusinessListBean> callback){
        // Lists the branches of one shop relative to the given coordinates.
        postRequest("https://api.dealmall.example/apiv200/tuan/getShopBranchList")
                .params("shop_id", shop_id)
                .params("lat",lat)
                .params("lng",lng)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getMyScoreData(String userid,String token,String type,int page,CustomHttpResponseCallback<ScoreBean> callback){
        // Unlike getScroHistory, type is a string here and the endpoint is a different API
        // version's integral list.
        postRequest("https://api.dealmall.example/apiv230/user/integral_list")
                .params("userid", userid)
                .params("token",token)
                .params("type",type)
                .params("page",page)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getAllList(String userid,String token,String cityId,CustomHttpResponseCallback<SearchAllCityAreaBean> callback){

        // An empty cityId leaves out city_id, and any other value is sent. cityId.equals is called
        // on the argument itself, so null throws NullPointerException rather than being treated as
        // empty.
        if(cityId.equals("")){
            postRequest("https://api.dealmall.example/apiv200/Seek/city")
                    .params("userid", userid)
                    .params("token",token)
                    .execute(new JsonHttpResponseHandler(callback));
        }else {
            postRequest("https://api.dealmall.example/apiv200/Seek/city")
                    .params("userid", userid)
                    .params("token",token)
                    .params("city_id",cityId)
                    .execute(new JsonHttpResponseHandler(callback));
        }

    }

    public static void getCertifyStatus(String userid, String token, int type, CustomHttpResponseCallback<CertifyStatusBean> callback){
        // type 0 leaves the type field out entirely, and any other value, negatives included, is
        // sent as given.
        if(type==0){
            postRequest("https://api.dealmall.example/apiv200/web/certification_status")
                    .params("userid",userid)
                    .params("token",token)
                    .execute(new JsonHttpResponseHandler(callback));
        }else {
            postRequest("https://api.dealmall.example/apiv200/web/certification_status")
                    .params("userid",userid)
                    .params("token", token)
                    .params("type", type)
                    .execute(new JsonHttpResponseHandler(callback));
        }
    }

    public static void uploadFile(String userid,String token,String front,String back,CustomHttpResponseCallback<UploadFielBean> callback){
            // front and back are strings, not Files, so this call carries references to the images
            // rather than their bytes.
            postRequest("https://api.dealmall.example/apiv200/user/certification_img")
                    .params("userid",userid)
                    .params("token", token)
                    .params("front", front)
                    .params("back", back)
                    .execute(new JsonHttpResponseHandler(callback));
    }

    public static void submitCertify(String userid,String token,String name,String indentity_card,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Posts the name and ID number to the same endpoint that certification uses for the
        // hand-held card image.
        postRequest("https://api.dealmall.example/apiv200/user/certification")
                .params("userid",userid)
                .params("token", token)
                .params("name", name)
                .params("indentity_card", indentity_card)
                .execute(new JsonHttpResponseHandler(callback));
    }



    public static void getAvailabeScore(String userid,String token,String shop_id,CustomHttpResponseCallback<AvailableScoreBean> callback){
        // Fetches the points usable at one shop_id for the given identity.
        postRequest("https://api.dealmall.example/apiv230/user/get_integral")
                .params("userid",userid)
                .params("token", token)
                .params("shop_id", shop_id)
                .execute(new JsonHttpResponseHandler( callback));
    }

    public static void getScoreMallDate(String userid,String token,CustomHttpResponseCallback<ScoreMallBean> callback){
        // Loads the points mall front page for the given identity.
        postRequest("https://api.dealmall.example/apiv230/mall/index")
                .params("userid",userid)
                .params("token", token)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getScoreExchangeDate(String userid,String token,int page,CustomHttpResponseCallback<ScoreExchangeBean> callback){
        // Pages through the user's exchange orders with page.
        postRequest("https://api.dealmall.example/apiv230/mall/order_list")
                .params("userid",userid)
                .params("token", token)
                .params("page", page)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void submitAddress(String userid,String token,String address_id,String name,String phone,String province_id,String city_id,
                                     String street_id,String details,int zip_code,int is_default,int is_delete,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Sends every address field explicitly, including address_id and the int flags is_default
        // and is_delete. zip_code is an int, so a postal code with leading zeros reaches the
        // server without them.
        postRequest("https://api.dealmall.example/apiv230/Address/createAddress")
                .params("userid",userid)
                .params("token",token)
                .params("address_id",address_id)
                .params("name",name)
                .params("phone",phone)
                .params("province_id",province_id)
                .params("city_id",city_id)
                .params("street_id",street_id)
                .params("details",details)
                .params("zip_code",zip_code)
                .params("is_default",is_default)
                .params("is_delete",is_delete)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void scoreExchange(String userid,String token,String kill_id,String address_id,String order_id,CustomHttpResponseCallback<ScoreKillExchangeBean> callback){
        // An empty address_id sends only kill_id besides identity. Otherwise address_id and
        // order_id are added too, so order_id is dropped whenever address_id is empty. A null
        // address_id throws at equals.
        if(address_id.equals("")) {
            postRequest("https://api.dealmall.example/apiv230/integralKill/createOrders")
                    .params("userid", userid)
                    .params("token", token)
                    .params("kill_id", kill_id)
                    .execute(new JsonHttpResponseHandler(callback));
        }else {
            postRequest("https://api.dealmall.example/apiv230/integralKill/createOrders")
                    .params("userid", userid)
                    .params("token", token)
                    .params("kill_id", kill_id)
                    .params("address_id", address_id)
                    .params("order_id",order_id)
                    .execute(new JsonHttpResponseHandler( callback));
        }
    }

    public static void getOrderDetail(String userid,String token,String order_id,CustomHttpResponseCallback<OrderDetailBean> callback){
        // Fetches one exchange order by order_id from the same integralKill module as
        // scoreExchange.
        postRequest("https://api.dealmall.example/apiv230/integralKill/getOrderInfo")
                .params("userid", userid)
                .params("token", token)
                .params("order_id", order_id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void countGameScore(UserInfoEntity entity, int actualCost, int freeCount, int currScore, Integer firstGameScore, Integer secondGameScore, Integer thirdGameScore,CustomHttpResponseCallback<OrderDetailBean> callback){
        // Identity comes from the passed entity rather than from GreenDaoHelper. actualCost goes
        // as deduct_integral and freeCount as incr_integral. Each game score becomes "" when null
        // and its decimal text otherwise, so 7, null and 0 send number_one=7, number_two="" and
        // number_thr=0.
        postRequest("https://api.dealmall.example/apiv230/mall/lottery_draw")
                .params("userid", entity.getUserid())
                .params("token", entity.getToken())
                .params("deduct_integral", actualCost)
                .params("incr_integral", freeCount)
                .params("number_one", firstGameScore == null ? "" : String.valueOf(firstGameScore))
                .params("number_two", secondGameScore == null ? "" : String.valueOf(secondGameScore))
                .params("number_thr", thirdGameScore == null ? "" : String.valueOf(thirdGameScore))
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getMyTicketList(String userId, String token, int type, int pageNum, CustomHttpResponseCallback<TicketListBean> callback){
        // type filters tickets by status and pageNum is sent as page.
        postRequest("https://api.dealmall.example/apiv230/user/user_coupons")
                .params("userid", userId)
                .params("token", token)
                .params("type", type)
                .params("page", pageNum)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void checkGame(String userid,String token,CustomHttpResponseCallback<BaseResponseBean> callback){
        // Asks whether the points game is currently available. Only identity is sent.
        postRequest("https://api.dealmall.example/apiv230/mall/lottery_switch")
                .params("userid", userid)
                .params("token", token)
                .execute(new JsonHttpResponseHandler(callback));
    }

    //获取评论标签
    public static void reviewTagList(String orderid,IHttpResponseCallback callback) {
        // Stored-user identity is required, and the order id travels under orderid, not order_id.
        postRequest("https://api.dealmall.example/apiv200/tuan/evaluate_score")
                .params("userid",GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid())
                .params("token",GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken())
                .params("orderid",orderid)
                .execute(new JsonHttpResponseHandler(callback));
    }
    //获取商家或团购TAG列表
    public static void commentTagList(int type,String id,IHttpResponseCallback callback) {
        // The key name depends on type: 1 sends the id as tuan_id, and any other value sends it as
        // shop_id. For example, type 2 with id 9 gives shop_id=9.
        postRequest("https://api.dealmall.example/apiv200/tuan/tag_list")
                .params(type==1?"tuan_id":"shop_id",id)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void checkAccount(String userid,String token,String account,CustomHttpResponseCallback<CheckAccountBean> callback) {
        // Looks up a target account before a transfer. The account string is sent as given.
        postRequest("https://api.dealmall.example/apiv200/user/inquire_account")
                .params("userid",userid)
                .params("token",token)
                .params("account",account)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getRecentlyAccout(String userid, String token, CustomHttpResponseCallback<RecentlyAccountBean> callback){
        // Fetches recent transfer counterparts for the given identity.
        postRequest("https://api.dealmall.example/apiv200/user/recently_record")
                .params("userid",userid)
                .params("token",token)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getIncomeAsset(String userid, String token, CustomHttpResponseCallback<IncomeAssetBean> callback){
        // Fetches income asset totals for the given identity.
        postRequest("https://api.dealmall.example/apiv200/wallet/revenue_assets")
                .params("userid",userid)
                .params("token",token)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getTotalIncome(String userid, String token,int pageNo,String date, CustomHttpResponseCallback<ToTalIncomeBean> callback){
        // pageNo is sent as page and date as a string in whatever format the caller uses.
        postRequest("https://api.dealmall.example/apiv200/wallet/accumulated_earnings")
                .params("userid",userid)
                .params("token",token)
                .params("page",pageNo)
                .params("date",date)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void getTrans2TicketRecord(String userid, String token, int pageNo, CustomHttpResponseCallback<DiscountBean> callback){
        // Pages through the record of income turned into coupons.
        postRequest("https://api.dealmall.example/apiv230/coupons/property_list")
                .params("userid",userid)
                .params("token",token)
                .params("page",pageNo)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void trans2Ticket(String userid, String token, String coupon_id, String number, CustomHttpResponseCallback<BaseResponseBean> callback){
        // number is a string, so the count is not checked or converted before sending.
        postRequest("https://api.dealmall.example/apiv230/coupons/property_to_coupon")
                .params("userid",userid)
                .params("token",token)
                .params("coupon_id",coupon_id)
                .params("number",number)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void get4Tickets(String userid, String token, CustomHttpResponseCallback<TicketsBean> callback){
        // Fetches the coupons the user can convert into, for the given identity.
        postRequest("https://api.dealmall.example/apiv230/coupons/coupon_list")
                .params("userid",userid)
                .params("token",token)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void income2Balance(String userid, String token, int type, String price, String pay_code, CustomHttpResponseCallback<BaseResponseBean> callback){
        // type, price and pay_code move income into the balance. price is a string passed through
        // unchanged.
        postRequest("https://api.dealmall.example/apiv200/wallet/balance_out")
                .params("userid",userid)
                .params("token",token)
                .params("price",price)
                .params("type",type)
                .params("pay_code",pay_code)
                .execute(new JsonHttpResponseHandler(callback));
    }

    public static void regularTrans(String userid, String token, String is_open, String is_all, String date_out, String type_out,CustomHttpResponseCallback<BaseResponseBean> callback) {
        // Every setting is a string, including the is_open and is_all flags, so the caller decides
        // their encoding.
        postRequest("https://api.dealmall.example/apiv200/wallet/regular_out_submit")
                .params("userid",userid)
                .params("token",token)
                .params("is_open",is_open)
                .params("is_all",is_all)
                .params("date_out",date_out)
                .params("type_out",type_out)
                .execute(new JsonHttpResponseHandler(callback));
    }
    
    public static void regularTransStatu(String userid, String token, CustomHttpResponseCallback<RegularTranStatuBean> callback){
        // Reads the current scheduled-transfer settings that regularTrans writes.
        postRequest("https://api.dealmall.example/apiv200/wallet/regular_out_status")
                .params("userid",userid)
                .params("token",token)
                .execute(new JsonHttpResponseHandler(callback));
    }
    
    public static void chaiRed(String userid, String token, String type, String orderId, String codeId, CustomHttpResponseCallback<TuanLiRedBean> callback){
        // type is a string here, unlike the int type used by most calls. order_id and code_id are
        // both sent, whether or not they are empty.
        postRequest("https://api.dealmall.example/apiv200/wallet/red_envelope")
                .params("userid",userid)
                .params("token",token)
                .params("type",type)
                .params("order_id",orderId)
                .params("code_id",codeId)
                .execute(new JsonHttpResponseHandler(callback));
    }


}
