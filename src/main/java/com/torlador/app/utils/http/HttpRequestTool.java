/*
 * Wraps the app's server calls behind one lazily created singleton. Each public request method
 * packs its arguments into a key/value map and hands it, with an action path, to
 * OkHttpClientManager.postAsyn2. Most go through post2, which uses buildParams to send the whole
 * map as JSON text in a single form field named json. Replies come back through an anonymous
 * ResultCallback: transport errors go to callbackError, and parsed replies go to callbackSuccess,
 * which asks handleResponse whether to call the caller's onSuccess or onFail. handleResponse also
 * shows toasts and broadcasts a forced logout when the server flags the session. Apart from the
 * singleton field, no state is kept between calls; the merchant list queries read the current
 * location afresh each time.
 */
package com.torlador.app.utils.http;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.squareup.okhttp.Request;
import com.torlador.app.R;
import com.torlador.app.application.MyApplication;
import com.torlador.app.manager.LocationManager;
import com.torlador.app.module.bean.AddressList;
import com.torlador.app.module.bean.AlipayInfo;
import com.torlador.app.module.bean.AreaList;
import com.torlador.app.module.bean.BannerList;
import com.torlador.app.module.bean.BussTypeList;
import com.torlador.app.module.bean.CommentListModel;
import com.torlador.app.module.bean.CommercailList;
import com.torlador.app.module.bean.CompangDatail;
import com.torlador.app.module.bean.CompangServiceDetail;
import com.torlador.app.module.bean.ListImage;
import com.torlador.app.module.bean.MyCompany;
import com.torlador.app.module.bean.MyCompanyList;
import com.torlador.app.module.bean.OrderBean;
import com.torlador.app.module.bean.OrderBeanList;
import com.torlador.app.module.bean.OrderDetail;
import com.torlador.app.module.bean.OrderProgressBean;
import com.torlador.app.module.bean.TransferCompany;
import com.torlador.app.module.bean.TransferCompanyList;
import com.torlador.app.module.bean.TransferOrderList;
import com.torlador.app.module.bean.UserInfo;
import com.torlador.app.module.bean.UserInformation;
import com.torlador.app.module.bean.Version;
import com.torlador.app.module.bean.subbean.DataTranferInfoList;
import com.torlador.app.utils.GsonParser;
import com.torlador.app.utils.JsonUtil;
import com.torlador.app.utils.NetWorkType;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.utils.encrypt.Md5;
import com.torlador.app.view.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTool {
    /**
     * Payment method codes, as strings for the paymentMethod field of the pay requests below. The
     * methods in this class take paymentMethod from their callers and never read these constants
     * themselves.
     */
    public static final String PAYMENT_METHOD_ALIPAY = "1";
    public static final String PAYMENT_METHOD_WECHAT = "2";
    public static final String PAYMENT_METHOD_BALANCE = "3";
    /**
     * The two values the type field of getOrderAliPayInfo accepts, matching the 1/2 split its
     * javadoc describes.
     */
    public static final String ALIPAY_TYPE_DOWN = "1";
    public static final String ALIPAY_TYPE_END = "2";
    /**
     * The single instance. It stays null until the first getInstance call creates it and is never
     * replaced after that.
     */
    private static HttpRequestTool http;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HttpRequestTool() {
    }

    /**
     * First checks without the lock so later calls skip synchronization. It then checks again
     * inside the lock, so a thread that waited while another created the instance returns that
     * instance instead of building a second one.
     */
    public static HttpRequestTool getInstance() {
        if (http == null) {
            synchronized (HttpRequestTool.class) {
                if (http == null)
                    http = new HttpRequestTool();
            }
        }
        return http;
    }

    /**
     * The returned map always has exactly one entry, json, holding the JsonUtil.MapToJson text of
     * all the arguments. The server therefore gets one form field carrying every value, not one
     * field per argument. Values that are not strings, such as the ints from getTransferOrderList,
     * go through the same conversion.
     */
    public Map<String, String> buildParams(Map<String, Object> jsonMap) {
        Map<String, String> map = new HashMap<>();
        map.put("json", JsonUtil.MapToJson(jsonMap));
        return map;
    }

    /**
     * 获取版本信息
     *
     * @param callBack
     */
    public void getVersion(final HttpRequestCallBack<Version> callBack) {
        // Both values are fixed, so every call sends the same two fields. The parsed Version
        // reaches the caller only if handleResponse accepts the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("clientType", "1");
        map.put("platforms", "ANDROID");
        // The two overrides here set the pattern that the request methods below repeat. Transport
        // failures go to callbackError and parsed replies go to callbackSuccess, so per reply the
        // caller gets at most one of onSuccess or onFail. doAddOrUpdate writes its own version of
        // this logic inline.
        post2(map, "xunjieVersionManageInterfaceController.do?version", new OkHttpClientManager.ResultCallback<BaseResponse<Version>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Version> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * Generic in the payload type T, so each caller's anonymous callback fixes what BaseResponse
     * is parsed into. The only work done here is the json wrapping from buildParams before handing
     * off to postAsyn2.
     */
    private <T> void post2(Map<String, Object> map, String action, final OkHttpClientManager.ResultCallback<BaseResponse<T>> callBack) {
        OkHttpClientManager.postAsyn2(buildParams(map), action, callBack);
    }

    /**
     * Handles transport failures. A toast appears only when NetWorkType reports no connection. The
     * caller always gets onFail with an empty string, so the exception itself is never passed on.
     */
    private <T> void callbackError(final HttpRequestCallBack<T> callBack, Exception e) {
        if (!NetWorkType.getNetWorkState(MyApplication.getInstance()))
            ViewUtil.showToast(R.string.request_fail);
        // A null callback is allowed: the request is still made, and any outcome is simply
        // dropped.
        if (callBack != null)
            callBack.onFail("");
    }

    /**
     * Does nothing when either the callback or the parsed reply is null, so a null reply leaves
     * the caller with neither onSuccess nor onFail.
     */
    private <T> void callbackSuccess(HttpRequestCallBack<T> callBack, BaseResponse<T> response) {
        if (callBack != null && response != null) {
            // When the reply is rejected, the server's msg goes to onFail. handleResponse has
            // already shown that msg, or a generic text, as a toast by the time onFail runs.
            if (handleResponse(response))
                callBack.onSuccess(response);
            else
                callBack.onFail(response.getMsg());
        }
    }

    /**
     * Returns true only when isSuccess is true. Otherwise it shows a toast and returns false,
     * using the server msg if there is one and the request_fail string if not. The raw
     * BaseResponse parameter lets one check serve every payload type.
     */
    private boolean handleResponse(BaseResponse response) {
        boolean flag = false;
        if (response.isSuccess())
            flag = true;
        else {
            // TextUtils.isEmpty treats null and "" the same. A reply with no msg therefore gets
            // the generic toast, and the session check below is skipped even if obj is "1".
            if (!TextUtils.isEmpty(response.getMsg())) {
                ViewUtil.showToast(response.getMsg());
                // obj "1" means the login is no longer valid
                if ("1".equals(response.getObj())) {
                    // Sent through the application-wide context, so no activity reference is
                    // needed. The action is LOGIN_AND_OUT, and the extra uses the CANCEL_LOGIN
                    // constant as both its key and its value.
                    Intent intent = new Intent(BaseActivity.LOGIN_AND_OUT);
                    intent.putExtra(BaseActivity.CANCEL_LOGIN, BaseActivity.CANCEL_LOGIN);
                    MyApplication.mContext.sendBroadcast(intent);
                }
            } else {
                ViewUtil.showToast(R.string.request_fail);
            }
        }
        // Stays false on every failure path, including after the logout broadcast.
        return flag;
    }

    /**
     * 请求提现
     *
     * @param clientId
     * @param isLogin
     * @param cardNo           卡号
     * @param drawType         提现方式
     * @param drawName         提现人的姓名
     * @param openBankAddress  开户行
     * @param drawMoney        提现的金额
     * @param callBack
     */
    public void withdrawDeposit(
            String clientId,
            String isLogin,
            String cardNo,
            String drawType,
            String drawName,
            String openBankAddress,
            String drawMoney,
            final HttpRequestCallBack<String> callBack
    ) {
        // All seven values are sent unchanged, and drawMoney stays a string, so any rounding or
        // formatting of the amount must happen before this call. The reply payload is a plain
        // String.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientId", clientId);
        map.put("cardNo", cardNo);
        map.put("drawType", drawType);
        map.put("drawName", drawName);
        map.put("openBankAddress", openBankAddress);
        map.put("drawMoney", drawMoney);
        // Success or failure reaches the caller only through the shared helpers; nothing here
        // inspects the result.
        post2(map, "xunjieClientWithdrawPriceInterfaceController.do?withdrawCash", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 查询余额
     *
     * @param clientManageId 用户id
     * @param isLogin        是否保持登陆
     * @param callBack
     */
    public void getBalance(
            String clientManageId,
            String isLogin,
            final HttpRequestCallBack<Map<String, String>> callBack
    ) {
        // The reply is parsed as a string-to-string map, so balance values arrive as text and the
        // caller has to pick the keys it needs.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        post2(map, "xunjieClientManageInterfaceController.do?balanceQuery", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取关于我们的链接
     *
     * @param callBack
     */
    public void getAbout(final HttpRequestCallBack<Map<String, String>> callBack) {
        // aboutType is fixed to "1", so every call asks for the same entry. The result comes back
        // inside a string-to-string map.
        Map<String, Object> map = new HashMap<>();
        map.put("aboutType", "1");
        post2(map, "xunjieAboutUsInterfaceController.do?aboutUs", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 添加评论
     *
     * @param isLogin           是否保持登陆
     * @param merchantServiceId 服务id
     * @param score             评分
     * @param merchantId        商家id
     * @param clientId          用户id
     * @param content           评论内容
     * @param orderNo           订单编号
     * @param callBack
     */
    public void addComment(
            String isLogin,
            String merchantServiceId,
            String score,
            String merchantId,
            String clientId,
            String content,
            String orderNo,
            final HttpRequestCallBack<String> callBack
    ) {
        // No value is checked here, so an empty content or score is sent as is, and any rejection
        // comes back through onFail with the server's message.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("merchantServiceId", merchantServiceId);
        map.put("score", score);
        map.put("clientId", clientId);
        map.put("score", score);
        map.put("merchantId", merchantId);
        map.put("content", content);
        map.put("orderNo", orderNo);
        post2(map, "xunjieReviewInfoInterfaceController.do?evaluate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param isLogin           是否保持登陆
     * @param merchantServiceId 服务id
     * @param merchantId        商家id
     * @param callBack
     */
    public void getCommentList(
            String isLogin,
            String merchantServiceId,
            String merchantId,
            final HttpRequestCallBack<CommentListModel> callBack
    ) {
        // No page or size fields are sent, unlike getOrderList and the merchant list queries.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("merchantServiceId", merchantServiceId);
        map.put("merchantId", merchantId);
        post2(map, "xunjieReviewInfoInterfaceController.do?evaluateList", new OkHttpClientManager.ResultCallback<BaseResponse<CommentListModel>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<CommentListModel> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 设置默认地址
     *
     * @param callBack
     * @param clientId 用户id
     * @param id       地址id
     */
    public void setDefultAddress(
            String isLogin,
            String id,
            String isDefault,
            String clientId,
            final HttpRequestCallBack<String> callBack
    ) {
        // isDefault is sent exactly as given, with no local mapping. The request targets
        // doUpdateAddress, not the general doUpdate that mofityAddress uses.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("id", id);
        map.put("isDefault", isDefault);
        map.put("clientId", clientId);
        post2(map, "xunjieClientAddressInterfaceController.do?doUpdateAddress", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 设置默认公司
     *
     * @param callBack
     * @param clientManageId 用户id
     * @param id             公司id
     */
    public void setDefultCompany(
            String isLogin,
            String id,
            String isDefault,
            String clientManageId,
            final HttpRequestCallBack<String> callBack
    ) {
        // Same shape as setDefultAddress, but the user goes out as clientManageId instead of
        // clientId, and the request goes to the company controller.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("id", id);
        map.put("isDefault", isDefault);
        map.put("clientManageId", clientManageId);
        post2(map, "xunjieClinetCompanyInterfaceController.do?doUpdateCompany", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 修改账号
     *
     * @param isLogin
     * @param mobileNumberOld
     * @param mobileNumberNew
     * @param verifycode
     * @param callBack
     */
    public void modifyAccount(
            String isLogin,
            String mobileNumberOld,
            String mobileNumberNew,
            String verifycode,
            final HttpRequestCallBack<String> callBack
    ) {
        // The old number, the new number and the verification code are sent as entered; nothing is
        // hashed here. The code goes out under the key verifycode, while forgetPassWord and
        // register use verifyCode.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("mobileNumberOld", mobileNumberOld);
        map.put("mobileNumberNew", mobileNumberNew);
        map.put("verifycode", verifycode);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doSetMobileNumber", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 找回密码
     *
     * @param phoneNUm
     * @param password
     * @param verifycode
     * @param callBack
     */
    public void forgetPassWord(
            String phoneNUm,
            String password,
            String verifycode,
            final HttpRequestCallBack<String> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        // The new password is hashed with Md5.getMD5CodeHex before sending, using the platform
        // default charset (UTF-8 on Android). A null password throws a NullPointerException here,
        // before any request is made.
        map.put("password", Md5.getMD5CodeHex(password.getBytes()));
        map.put("phone", phoneNUm);
        map.put("verifyCode", verifycode);
        post2(map, "xunjieClientManageInterfaceController.do?rePassword", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取用户头像
     *
     * @param id
     * @param callBack
     */
    public void getUserAvatar(String id, final HttpRequestCallBack<UserInfo> callBack) {
        // Only the id is sent, under the key merchantId, and unlike most calls no isLogin flag is
        // included.
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", id);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doGetHeadImage", new OkHttpClientManager.ResultCallback<BaseResponse<UserInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<UserInfo> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 修改头像
     *
     * @param isLogin  是否保存登录状态
     * @param filename 修改后的图片名称 （如：avatar.jpg）
     * @param image    需要上传的base64字符串
     * @param callBack
     */
    public void updateImg(
            String isLogin,
            String filename,
            String image,
            final HttpRequestCallBack<Map<String, String>> callBack
    ) {
        // The image string is embedded in the same JSON text as the other fields, so a large
        // picture makes the single json form value large. The reply is a string-to-string map.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("filename", filename);
        map.put("image", image);
        post2(map, "xunjieImageCommController.do?uploadImage", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取用户的信息
     *
     * @param isLogin        是否保存登录状态
     * @param clientManageId 用户id
     * @param callBack
     */
    public void getUserInfo(
            String isLogin,
            String clientManageId,
            final HttpRequestCallBack<UserInformation> callBack
    ) {
        // The user goes out as clientManageId; the reply is parsed into UserInformation, the same
        // type Login returns.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        post2(map, "xunjieClientManageInterfaceController.do?doGetClinetInfo", new OkHttpClientManager.ResultCallback<BaseResponse<UserInformation>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<UserInformation> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取订单进程
     *
     * @param orderNo
     * @param isLogin
     * @param callBack
     */
    public void orderProgress(
            String orderNo,
            String isLogin,
            String subOrderId,
            final HttpRequestCallBack<OrderProgressBean> callBack
    ) {
        // All three fields are put without null checks, so a missing subOrderId still occupies its
        // key in the map.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        map.put("subOrderId", subOrderId);
        post2(map, "xunjieResultImageInterfaceController.do?resultList", new OkHttpClientManager.ResultCallback<BaseResponse<OrderProgressBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }
            @Override
            public void onResponse(BaseResponse<OrderProgressBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 提醒推送
     *
     * @param callBack
     */
    public void pushOrder(String orderNo, String isLogin, String type, String title, final HttpRequestCallBack<OrderDetail> callBack) {
        // toClientType is fixed to "2", while type and title come from the caller. The reply is
        // parsed as an OrderDetail, the same type orderDetail uses.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        map.put("type", type);
        map.put("toClientType", "2");
        map.put("title", title);
        post2(map, "xunjieOrderInfoInterfaceController.do?remindPush", new OkHttpClientManager.ResultCallback<BaseResponse<OrderDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderDetail> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param callBack
     */
    public void orderDetail(String orderNo, String isLogin, final HttpRequestCallBack<OrderDetail> callBack) {
        // Only the order number and the login flag are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        post2(map, "xunjieOrderInfoInterfaceController.do?getOrderDetail", new OkHttpClientManager.ResultCallback<BaseResponse<OrderDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderDetail> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderNo
     * @param isLogin
     * @param callBack
     */
    public void orderCancel(
            String orderNo,
            String refundReason,
            String isLogin,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // clientType is fixed to "1", the same value getVersion sends. refundReason goes through
        // unchecked, including when empty.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("isLogin", isLogin);
        map.put("refundReason", refundReason);
        map.put("clientType", "1");
        post2(map, "xunjieOrderInfoInterfaceController.do?cancelOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 订单确认
     *
     * @param orderNum
     * @param isLogin
     * @param callBack
     */
    public void orderSure(
            String orderNum,
            String isLogin,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // The caller's orderNum is sent under the key orderNo, the key the other order calls use.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNum);
        post2(map, "xunjieOrderInfoInterfaceController.do?checkAccept", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取签名信息
     *
     * @param orderNum
     * @param isLogin
     * @param alipayType 1为下定金，2代表完结款
     * @param callBack
     */
    public void getOrderAliPayInfo(
            String orderNum,
            String isLogin,
            String alipayType,
            final HttpRequestCallBack<AlipayInfo> callBack
    ) {
        // alipayType goes out under the key type. Unlike getTransferAliPayInfo, no paymentMethod
        // field is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNum);
        map.put("type", alipayType);
        post2(map, "xunjieOrderInfoInterfaceController.do?autograph", new OkHttpClientManager.ResultCallback<BaseResponse<AlipayInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AlipayInfo> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 查询支付宝返回状态
     *
     * @param orderNum
     * @param paymentMethod
     * @param callBack
     */
    public void checkAlipayStatus(
            String orderNum,
            String paymentMethod,
            String payResult,
            String isLogin,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // Reuses the deposit request with payResult filled in, so it posts to downDeposit just as
        // orderPayNotify does. The arguments are reordered on the way: this method takes payResult
        // before isLogin, but performOrderPayNotify takes isLogin before payResult.
        performOrderPayNotify(orderNum, paymentMethod, isLogin, payResult, callBack);
    }

    /**
     * 查询支付宝结款返回状态
     *
     * @param orderNum
     * @param paymentMethod
     * @param callBack
     */
    public void checkAlipayEndPayStatus(
            String orderNum,
            String backPrice,
            String isLogin,
            String paymentMethod,
            String payResult,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // Same endClause request as orderPayEnd, but with payResult passed through, so that field
        // is included whenever it is non-empty. The arguments are forwarded in their declared
        // order.
        performOrderPayEnd(orderNum, backPrice, isLogin, paymentMethod, payResult, callBack);
    }

    /**
     * 结款
     *
     * @param orderNo
     * @param backPrice
     * @param isLogin
     * @param paymentMethod
     * @param callBack
     */
    public void orderPayEnd(
            String orderNo,
            String backPrice,
            String isLogin,
            String paymentMethod,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // Passes null for payResult, so the request carries no payResult field at all.
        performOrderPayEnd(orderNo, backPrice, isLogin, paymentMethod, null, callBack);
    }

    /**
     * Shared body of the final-payment requests. orderPayEnd (payResult null) and
     * checkAlipayEndPayStatus (a result string) differ only in whether payResult is sent. It is
     * public, unlike its deposit counterpart performOrderPayNotify.
     */
    public void performOrderPayEnd(
            String orderNo,
            String backPrice,
            String isLogin,
            String paymentMethod,
            String payResult,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        map.put("backPrice", backPrice);
        map.put("paymentMethod", paymentMethod);
        // isEmpty treats null and "" alike, so an empty result string is left out as well. For
        // example, payResult "" gives the same request as orderPayEnd.
        if (!TextUtils.isEmpty(payResult))
            map.put("payResult", payResult);
        post2(map, "xunjieOrderInfoInterfaceController.do?endClause", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 定金
     *
     * @param orderNo 订单id
     * @param callBack
     */
    public void orderPayNotify(
            String orderNo,
            String paymentMethod,
            String isLogin,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // Passes null for payResult, so the deposit request goes out without that field.
        performOrderPayNotify(orderNo, paymentMethod, isLogin, null, callBack);
    }

    /**
     * Deposit counterpart of performOrderPayEnd. It follows the same rule of adding payResult only
     * when non-empty, but sends no backPrice and posts to downDeposit.
     */
    private void performOrderPayNotify(
            String orderNo,
            String paymentMethod,
            String isLogin,
            String payResult,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        map.put("paymentMethod", paymentMethod);
        if (!TextUtils.isEmpty(payResult))
            map.put("payResult", payResult);
        post2(map, "xunjieOrderInfoInterfaceController.do?downDeposit", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 售后
     *
     * @param isLogin
     * @param orderNo
     * @param callBack
     */
    public void afterSales(
            String isLogin,
            String orderNo,
            final HttpRequestCallBack<String> callBack
    ) {
        // Only the login flag and the order number are sent; the reply payload is a String.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        post2(map, "xunjieOrderInfoInterfaceController.do?afterSales", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param isLogin
     * @param clientManageId
     * @param oldPassword
     * @param newPassword
     * @param newPasswordAgain
     * @param callBack
     */
    public void modifyPassWord(
            String isLogin,
            String clientManageId,
            String oldPassword,
            String newPassword,
            String newPasswordAgain,
            final HttpRequestCallBack<String> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        // Each of the three passwords is hashed separately, so newPassword and newPasswordAgain
        // reach the server only as hex digests. Equal inputs give equal digests, so the server can
        // still compare them. A null in any of the three throws before the request is built.
        map.put("oldPassword", Md5.getMD5CodeHex(oldPassword.getBytes()));
        map.put("newPassword", Md5.getMD5CodeHex(newPassword.getBytes()));
        map.put("newPasswordAgain", Md5.getMD5CodeHex(newPasswordAgain.getBytes()));
        post2(map, "xunjieClientManageInterfaceController.do?setPassword", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * Partial update: each of the four profile fields is added only when non-empty. Passing null
     * or "" leaves that field out of the request, so this method cannot send an empty value for
     * any of them.
     */
    public void modifyInfo(
            String isLogin,
            String clientManageId,
            String headImage,
            String nickname,
            String address,
            String phone,
            final HttpRequestCallBack<String> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        // isEmpty is checked rather than null, so an empty text box behaves the same as an
        // untouched field.
        if (!TextUtils.isEmpty(headImage))
            map.put("headImage", headImage);
        if (!TextUtils.isEmpty(nickname))
            map.put("nickname", nickname);
        if (!TextUtils.isEmpty(address))
            map.put("address", address);
        if (!TextUtils.isEmpty(phone))
            map.put("phone", phone);
        post2(map, "xunjieClientManageInterfaceController.do?doUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 修改地址
     *
     * @param isLogin    用户登录状态
     * @param clientId   用户id
     * @param linkPerson 姓名
     * @param address    地址
     * @param linkPhone  联系方式
     * @param id         地址id
     * @param qq         联系qq
     * @param email      电子邮箱
     * @param callBack
     */
    public void mofityAddress(
            String isLogin,
            String clientId,
            String linkPerson,
            String address,
            String linkPhone,
            String id,
            String qq,
            String email,
            final HttpRequestCallBack<String> callBack
    ) {
        // Unlike modifyInfo, every field is put into the map even when null or empty. qq and email
        // are sent here, but addAddress does not send them.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientId", clientId);
        map.put("linkPerson", linkPerson);
        map.put("address", address);
        map.put("linkPhone", linkPhone);
        map.put("qq", qq);
        map.put("email", email);
        map.put("id", id);
        post2(map, "xunjieClientAddressInterfaceController.do?doUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 添加联系地址
     *
     * @param isLogin    用户登录状态
     * @param clientId   用户id
     * @param linkPerson 姓名
     * @param address    地址
     * @param linkPhone  联系方式
     * @param callBack
     */
    public void addAddress(String isLogin, String clientId, String linkPerson, String address, String linkPhone, final HttpRequestCallBack<String> callBack) {
        // Sends the contact fields without an id, and without the qq and email fields that
        // mofityAddress includes.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientId", clientId);
        map.put("linkPerson", linkPerson);
        map.put("address", address);
        map.put("linkPhone", linkPhone);
        post2(map, "xunjieClientAddressInterfaceController.do?doAdd", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 删除地址
     *
     * @param id 地址id
     * @param callBack
     */
    public void delAddress(String isLogin, String id, final HttpRequestCallBack<String> callBack) {
        // The address is chosen by id alone; no user id is sent with it.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("isLogin", isLogin);
        post2(map, "xunjieClientAddressInterfaceController.do?doDel", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 地址列表
     *
     * @param clientManageId
     * @param callBack
     */
    public void getAddressList(String isLogin, String clientManageId, final HttpRequestCallBack<AddressList> callBack) {
        // The user goes out as clientManageId here, while addAddress and mofityAddress send
        // clientId.
        Map<String, Object> map = new HashMap<>();
        map.put("clientManageId", clientManageId);
        map.put("isLogin", isLogin);
        post2(map, "xunjieClientAddressInterfaceController.do?list", new OkHttpClientManager.ResultCallback<BaseResponse<AddressList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AddressList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 删除常用公司
     *
     * @param id
     * @param callBack
     */
    public void delMycompang(String isLogin, String id, final HttpRequestCallBack<String> callBack) {
        // Same shape as delAddress, but it targets the company controller's doDel.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("isLogin", isLogin);
        post2(map, "xunjieClinetCompanyInterfaceController.do?doDel", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 常用公司list
     *
     * @param clientManageId
     * @param callBack
     */
    public void getMycompangList(String isLogin, String clientManageId, final HttpRequestCallBack<MyCompanyList> callBack) {
        // The user goes out as clientManageId, matching setDefultCompany and addCompany.
        Map<String, Object> map = new HashMap<>();
        map.put("clientManageId", clientManageId);
        map.put("isLogin", isLogin);
        post2(map, "xunjieClinetCompanyInterfaceController.do?clinetCompany", new OkHttpClientManager.ResultCallback<BaseResponse<MyCompanyList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<MyCompanyList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 修改公司信息
     *
     * @param isLogin
     * @param companyId
     * @param companyAddress
     * @param companyName
     * @param businessLicense
     * @param officerName
     * @param officerPhone
     * @param taxAccount
     * @param beixuanNameOne
     * @param beixuanNameTwo
     * @param registeredCapital
     * @param partner
     * @param subBranch
     * @param callBack
     */
    public void modifyCompany(
            String isLogin,
            String companyId,
            String companyAddress,
            String companyName,
            String businessLicense,
            String officerName,
            String officerPhone,
            String taxAccount,
            String beixuanNameOne,
            String beixuanNameTwo,
            String registeredCapital,
            String partner,
            String subBranch,
            final HttpRequestCallBack<MyCompany> callBack
    ) {
        // companyId is sent under the key id. companyName, companyAddress, subBranch and partner
        // are always sent. The six other optional details go in only when non-empty, so a blank
        // field is left out of the request rather than sent as an empty value.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("id", companyId);
        map.put("companyName", companyName);
        map.put("companyAddress", companyAddress);
        if (!TextUtils.isEmpty(businessLicense))
            map.put("businessLicense", businessLicense);
        if (!TextUtils.isEmpty(officerName))
            map.put("officerName", officerName);
        if (!TextUtils.isEmpty(officerPhone))
            map.put("officerPhone", officerPhone);
        if (!TextUtils.isEmpty(taxAccount))
            map.put("taxAccount", taxAccount);
        if (!TextUtils.isEmpty(beixuanNameOne))
            map.put("beixuanNameOne", beixuanNameOne);
        if (!TextUtils.isEmpty(beixuanNameTwo))
            map.put("beixuanNameTwo", beixuanNameTwo);
        map.put("subBranch", subBranch);
        if (!TextUtils.isEmpty(registeredCapital))
            map.put("registeredCapital", registeredCapital);
        map.put("partner", partner);
        post2(map, "xunjieClinetCompanyInterfaceController.do?doUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<MyCompany>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<MyCompany> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 添加常用公司
     *
     * @param isLogin
     * @param clientManageId
     * @param companyAddress
     * @param companyName
     * @param businessLicense
     * @param officerName
     * @param officerPhone
     * @param taxAccount
     * @param beixuanNameOne
     * @param beixuanNameTwo
     * @param registeredCapital
     * @param callBack
     */
    public void addCompany(
            String isLogin,
            String clientManageId,
            String companyAddress,
            String companyName,
            String businessLicense,
            String officerName,
            String officerPhone,
            String taxAccount,
            String beixuanNameOne,
            String beixuanNameTwo,
            String partner,
            String subBranch,
            String registeredCapital,
            final HttpRequestCallBack<MyCompany> callBack
    ) {
        // Fills in isRegister as false, so requests made through this overload carry isRegister
        // "0". All other arguments pass through in the same order.
        addCompany(isLogin, clientManageId, companyAddress, companyName, businessLicense, officerName, officerPhone, taxAccount,
                beixuanNameOne, beixuanNameTwo, partner, subBranch, registeredCapital, false, callBack);
    }

    /**
     * Unlike modifyCompany, most fields are sent even when empty. Only officerName, officerPhone
     * and taxAccount can be dropped, and only when null; an empty string for any of them is still
     * sent. isRegister becomes "1" for true and "0" for false.
     */
    public void addCompany(
            String isLogin,
            String clientManageId,
            String companyAddress,
            String companyName,
            String businessLicense,
            String officerName,
            String officerPhone,
            String taxAccount,
            String beixuanNameOne,
            String beixuanNameTwo,
            String partner,
            String subBranch,
            String registeredCapital,
            boolean isRegister,
            final HttpRequestCallBack<MyCompany> callBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        map.put("companyName", companyName);
        map.put("companyAddress", companyAddress);
        map.put("businessLicense", businessLicense);
        map.put("companyAddress", companyAddress);
        map.put("beixuanNameOne", beixuanNameOne);
        map.put("beixuanNameTwo", beixuanNameTwo);
        map.put("partner", partner);
        map.put("subBranch", subBranch);
        map.put("registeredCapital", registeredCapital);
        // These checks are null checks, not isEmpty checks, so "" passes them and is put into the
        // map.
        if (officerName != null)
            map.put("officerName", officerName);
        if (officerPhone != null)
            map.put("officerPhone", officerPhone);
        if (taxAccount != null)
            map.put("taxAccount", taxAccount);
        map.put("isRegister", isRegister ? "1" : "0");
        post2(map, "xunjieClinetCompanyInterfaceController.do?doAdd", new OkHttpClientManager.ResultCallback<BaseResponse<MyCompany>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<MyCompany> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取单个服务的详细信息
     *
     * @param id             服务id
     * @param serviceTypeId  服务类型id
     * @param callBack
     */
    public void getCompanyServiceDetail(String id, String serviceTypeId, final HttpRequestCallBack<CompangServiceDetail> callBack) {
        // No login flag is sent; the service is looked up by its id and serviceTypeId.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("serviceTypeId", serviceTypeId);
        post2(map, "xunjieMerchantServiceInterfaceController.do?getServiceDetail", new OkHttpClientManager.ResultCallback<BaseResponse<CompangServiceDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<CompangServiceDetail> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 创建订单
     *
     * @param merchantServiceId 服务id
     * @param clinetCompanyId   公司id
     * @param clinetId          用户id
     * @param clientAddressId   用户地址id
     * @param startTime         期望开始时间
     * @param callBack
     */
    public void CreateOrder(
            String isLogin,
            String merchantServiceId,
            String clinetCompanyId,
            String clinetId,
            String clientAddressId,
            String startTime,
            final HttpRequestCallBack<OrderBean> callBack
    ) {
        // The user and company ids go out under keys spelled clinet, and the clientAddressId
        // parameter goes out as clinetAddressId, the same key TransfeCreateOrder uses.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("merchantServiceId", merchantServiceId);
        map.put("clinetCompanyId", clinetCompanyId);
        map.put("clinetId", clinetId);
        map.put("clinetAddressId", clientAddressId);
        map.put("startTime", startTime);
        post2(map, "xunjieOrderInfoInterfaceController.do?createOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取订单列表
     *
     * @param clientManageId 用户id
     * @param listStatus     订单状态
     * @param pageCount      请求第几页
     * @param pageSize       每页条数
     * @param callBack
     */
    public void getOrderList(String isLogin, String clientManageId, String listStatus,
                             String pageCount, String pageSize, final HttpRequestCallBack<OrderBeanList> callBack) {
        // merchantId is always sent as an empty string and type as "1". listStatus and pageSize
        // are optional and left out when null, while pageCount is always sent, even when null.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("clientManageId", clientManageId);
        map.put("merchantId", "");
        map.put("type", "1");
        if (listStatus != null)
            map.put("listStatus", listStatus);
        map.put("pageCount", pageCount);
        if (pageSize != null)
            map.put("pageSize", pageSize);
        post2(map, "xunjieOrderInfoInterfaceController.do?orderList", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<OrderBeanList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取商家的详细信息
     *
     * @param id 商家id
     * @param callBack
     */
    public void getCompanyDetail(String id, final HttpRequestCallBack<CompangDatail> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        post2(map, "xunjieMerchantInfoInterfaceController.do?getMerchantDetail", new OkHttpClientManager.ResultCallback<BaseResponse<CompangDatail>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<CompangDatail> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取业务范围
     *
     * @param level
     * @param Pid         未使用
     * @param callBack
     */
    public void getBussType(String level, String Pid, final HttpRequestCallBack<BussTypeList> callBack) {
        // The request carries only level; the server's answer is parsed into a BussTypeList.
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        post2(map, "xunjieServiceTypeInterfaceController.do?queryServiceTypeList", new OkHttpClientManager.ResultCallback<BaseResponse<BussTypeList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<BussTypeList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取城市列表
     *
     * @param callBack
     * @param territoryLevel 区域级别
     */
    public void getCityList(String territoryLevel, final HttpRequestCallBack<AreaList> callBack) {
        // Builds the same request as getProvinceList: both post territoryLevel to
        // territoryLevelList, and differ only in the level value the caller passes.
        Map<String, Object> map = new HashMap<>();
        map.put("territoryLevel", territoryLevel);
        post2(map, "xunjieTerritoryController.do?territoryLevelList", new OkHttpClientManager.ResultCallback<BaseResponse<AreaList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AreaList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取子城市
     *
     * @param callBack
     * @param id       城市id
     */
    public void getAreaList(String id, final HttpRequestCallBack<AreaList> callBack) {
        // When id is null, the map stays empty and the json value carries no fields. Otherwise id
        // identifies the area whose sub-areas territoryList should return.
        Map<String, Object> map = new HashMap<>();
        if (id != null)
            map.put("id", id);
        post2(map, "xunjieTerritoryController.do?territoryList", new OkHttpClientManager.ResultCallback<BaseResponse<AreaList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AreaList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取商家列表
     *
     * @param page          页数
     * @param row           每页限定条数
     * @param province
     * @param city
     * @param county        区域名字
     * @param serviceTypeId 服务父类ID
     * @param order         排序条件
     * @param callBack
     */
    public void getCommercailList(
            String page,
            String row,
            String province,
            String city,
            String county,
            String serviceTypeId,
            String order,
            final HttpRequestCallBack<CommercailList> callBack
    ) {
        // page and row are sent as page and rows. province is dropped when null or empty, but city
        // and county only when null, so an empty city string is still sent.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", row);
        if (!TextUtils.isEmpty(province))
            map.put("province", province);
        if (city != null)
            map.put("city", city);
        if (county != null)
            map.put("county", county);
        // The location is always added: either the current coordinates, or "0" for both when
        // LocationManager has none.
        fillLocation(map);
        if (serviceTypeId != null)
            map.put("serviceTypeId", serviceTypeId);
        // order is put without a check, so a null order still occupies its key.
        map.put("order", order);
        post2(map, "xunjieMerchantInfoInterfaceController.do?queryMerchantInfoList", new OkHttpClientManager.ResultCallback<BaseResponse<CommercailList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<CommercailList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    // Adds the current latitude/longitude as strings, "0" when no location is known
    private void fillLocation(Map<String, Object> map) {
        // Reads whatever location LocationManager holds at call time; nothing here waits for a
        // fix. A request made before the first fix therefore goes out with lat and lon both "0".
        BDLocation location = LocationManager.getInstance().getCurrLocation();
        String lat = "0";
        String lon = "0";
        if (location != null) {
            // Concatenating a double with "" uses Double.toString, so 31.2304 becomes "31.2304". A
            // magnitude below 0.001 switches to exponent form, for example 0.0005 becomes
            // "5.0E-4".
            lat = location.getLatitude() + "";
            lon = location.getLongitude() + "";
        }
        map.put("lat", lat);
        map.put("lon", lon);
    }

    /**
     * 搜索模式下的 商家列表的请求
     *
     * @param page          当前页
     * @param row           一页条数
     * @param province      省份
     * @param city          市
     * @param county        县
     * @param serviceTypeId 父id
     * @param order         顺序
     * @param findName      搜索条件
     * @param callBack
     */
    public void searchCommercailList(
            String page,
            String row,
            String province,
            String city,
            String county,
            String serviceTypeId,
            String order,
            String findName,
            final HttpRequestCallBack<CommercailList> callBack
    ) {
        // Same endpoint and field names as getCommercailList, plus findName. Here province is
        // dropped only when null, so an empty province string is still sent, and findName is left
        // out when null.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("rows", row);
        if (province != null)
            map.put("province", province);
        if (city != null)
            map.put("city", city);
        if (county != null)
            map.put("county", county);
        if (serviceTypeId != null)
            map.put("serviceTypeId", serviceTypeId);
        // Called after serviceTypeId is set, but the order has no effect because lat and lon are
        // separate keys.
        fillLocation(map);
        if (findName != null)
            map.put("findName", findName);
        map.put("order", order);
        post2(map, "xunjieMerchantInfoInterfaceController.do?queryMerchantInfoList", new OkHttpClientManager.ResultCallback<BaseResponse<CommercailList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<CommercailList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }


    /**
     * 获取banner图片集合
     *
     * @param leafType
     * @param callBack
     */
    public void getBannelUrlList(String leafType, final HttpRequestCallBack<BannerList> callBack) {
        // Only leafType is sent; the reply is parsed into a BannerList.
        Map<String, Object> map = new HashMap<>();
        map.put("leafType", leafType);
        post2(map, "xunjieLeafletInterfaceController.do?leaflet", new OkHttpClientManager.ResultCallback<BaseResponse<BannerList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<BannerList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phoneNumer
     * @param callBack
     */
    public void getVerifiyCode(String phoneNumer, final HttpRequestCallBack<Map<String, String>> callBack) {
        // verifyType is fixed to "0" on every call, so this method cannot request any other kind
        // of code.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneNumer);
        map.put("verifyType", "0");
        post2(map, "xunjieVerifyCodeInterfaceController.do?verifycode", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param is_login
     * @param appToken
     * @param callBack
     */
    public void LoginOut(String is_login, String appToken, final HttpRequestCallBack<String> callBack) {
        // appToken goes out under the key clientId, next to the login flag.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", is_login);
        map.put("clientId", appToken);
        post2(map, "xunjieClientManageInterfaceController.do?loginOut", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @param channelId
     * @param baiduUserid
     * @param callBack
     */
    public void Login(String username, String password, String channelId, String baiduUserid,
                      final HttpRequestCallBack<UserInformation> callBack) {
        // Calls OkHttpClientManager.postAsyn2 with buildParams directly instead of going through
        // post2. The request body has the same single json field either way. channelId and
        // baiduUserid are sent as given, including null.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", username);
        map.put("password", password);
        map.put("channelId", channelId);
        map.put("baiduUserid", baiduUserid);
        OkHttpClientManager.postAsyn2(buildParams(map), "xunjieClientManageInterfaceController.do?login", new OkHttpClientManager.ResultCallback<BaseResponse<UserInformation>>() {

            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<UserInformation> response) {
                // Any reply the server rejects, including one with obj "1", goes through
                // handleResponse, so a failed login can trigger the same toast and logout
                // broadcast as any other call.
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 注册
     *
     * @param phone          电话
     * @param password       密码
     * @param verifyCode     验证码
     * @param invitationCode 邀请码
     */
    public void register(String phone, String password, String verifyCode, String invitationCode,
                         final HttpRequestCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Hashed the same way as in forgetPassWord, so a null password throws before sending.
        // invitationCode is put even when null.
        map.put("password", Md5.getMD5CodeHex(password.getBytes()));
        map.put("verifyCode", verifyCode);
        map.put("invitationCode", invitationCode);
        post2(map, "xunjieClientManageInterfaceController.do?register", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取资料交接列表
     *
     * @param callBack
     * @param orderNo  订单编号
     */
    public void getTranferInfo(String isLogin, String orderNo, final HttpRequestCallBack<DataTranferInfoList> callBack) {
        // Lists the entries for one order; only the login flag and the order number are sent.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        post2(map, "xunjieInfoTransInfaceController.do?getTransList", new OkHttpClientManager.ResultCallback<BaseResponse<DataTranferInfoList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<DataTranferInfoList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 添加资料交接
     *
     *
     * @param orderNo   订单编号
     * @param infoName  资料名称
     * @param infoUrl   资料连接
     * @param infoDesc  资料描述
     */
    public void dataTranferAdd(
            String isLogin,

            String orderNo,
            String infoName,
            String infoUrl,
            String infoDesc,
            final HttpRequestCallBack<String> callBack
    ) {
        // All four values are sent unchanged, with no empty or null checks.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderNo);
        map.put("infoName", infoName);
        map.put("infoUrl", infoUrl);
        map.put("infoDesc", infoDesc);
        post2(map, "xunjieInfoTransInfaceController.do?doAdd", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 确定或者拒绝退回资料
     *
     * @param isLogin
     * @param id
     * @param isCheck
     * @param callBack
     */
    public void checkReturnInfo(
            String isLogin,
            String id,
            String isCheck,
            final HttpRequestCallBack<String> callBack
    ) {
        // isCheck is sent exactly as given; this method does not choose between confirming and
        // rejecting on its own.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("id", id);
        map.put("isCheck", isCheck);
        post2(map, "xunjieInfoTransInfaceController.do?checkReturnInfo", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 退回资料
     *
     * @param isLogin
     * @param id
     * @param callBack
     */
    public void returnInfo(String isLogin, String id, final HttpRequestCallBack<String> callBack) {
        // Sends only the entry id and the login flag to returnInfo.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        map.put("id", id);
        post2(map, "xunjieInfoTransInfaceController.do?returnInfo", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 获取省份列表
     *
     * @param callBack
     * @param territoryLevel 区域级别
     */
    public void getProvinceList(String territoryLevel, final HttpRequestCallBack<AreaList> callBack) {
        // Same request as getCityList; only the caller's territoryLevel decides which level is
        // returned.
        Map<String, Object> map = new HashMap<>();
        map.put("territoryLevel", territoryLevel);
        post2(map, "xunjieTerritoryController.do?territoryLevelList", new OkHttpClientManager.ResultCallback<BaseResponse<AreaList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AreaList> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 新增或修改转让公司信息
     *
     * @param dateMap
     * @param mPhotoResult
     * @param deletePhone
     * @param callBack
     */
    public void doAddOrUpdate(
            Map<String, String> dateMap,
            List<ListImage> mPhotoResult,
            List<ListImage> deletePhone,
            final HttpRequestCallBack<String> callBack
    ) {
        // Builds its body by hand. The caller's map is copied, turned into JSON text with
        // GsonParser, parsed back into a JSONObject, and given a nested listImage array, which the
        // flat maps sent through buildParams do not carry.
        Map<String, String> map = new HashMap<>();
        // Copying first means the caller's dateMap itself is never modified.
        map.putAll(dateMap);
        String json = GsonParser.object2String(map);
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            JSONArray array = new JSONArray();
            // mPhotoResult must not be null, since the loop would throw on it, while deletePhone
            // is checked below. Entries from both lists go into the same array with the same four
            // fields: imageId, imageName, imageUrl and type.
            for (ListImage iconPath : mPhotoResult) {
                JSONObject item = new JSONObject();
                item.put("imageId", iconPath.getId());
                item.put("imageName", iconPath.imageName);
                item.put("imageUrl", iconPath.imageUrl);
                item.put("type", iconPath.type);
                array.put(item);
            }
            // A null deletePhone just means no extra entries are added; with an empty mPhotoResult
            // as well, listImage is sent as an empty array.
            if (deletePhone != null) {
                for (ListImage iconPath : deletePhone) {
                    JSONObject item = new JSONObject();
                    item.put("imageId", iconPath.getId());
                    item.put("imageName", iconPath.imageName);
                    item.put("imageUrl", iconPath.imageUrl);
                    item.put("type", iconPath.type);
                    array.put(item);
                }
            }
            object.put("listImage", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the finished JSON text in the same single json field that buildParams produces, so
        // the server sees the usual request shape.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("json", object.toString());
        OkHttpClientManager.postAsyn2(jsonParams, "xunjieCompanyTransfeInterfaceController.do?doAddOrUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance()))
                    ViewUtil.showToast(R.string.request_fail);
                // Unlike callbackError, this passes the exception's message to onFail rather than
                // an empty string.
                if (callBack != null)
                    callBack.onFail(e.getMessage());
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                // Same logic as callbackSuccess, written inline: a null reply or a null callback
                // means nothing is called.
                if (callBack != null && response != null) {
                    if (handleResponse(response))
                        callBack.onSuccess(response);
                    else
                        callBack.onFail(response.getMsg());
                }
            }
        });
    }

    /**
     * page and row go out as pageCount and pageSize, unlike the page and rows that
     * getCommercailList sends. area is optional, and no location is added.
     */
    public void getCommercailTransferList(
            String page,
            String row,
            String area,
            String order,
            final HttpRequestCallBack<TransferCompanyList> httpRequestCallBack
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageCount", page);
        map.put("pageSize", row);
        if (area != null)
            map.put("area", area);
        map.put("order", order);
        post2(map, "xunjieCompanyTransfeInterfaceController.do?list", new OkHttpClientManager.ResultCallback<BaseResponse<TransferCompanyList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<TransferCompanyList> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    public void getCompanyTransfe(
            String id, String isLogin,
            final HttpRequestCallBack<TransferCompany> httpRequestCallBack
    ) {
        // The id goes out as companyTransfeId, the same key delteCompanyTransfe and
        // TransfeCreateOrder use.
        Map<String, Object> map = new HashMap<>();
        map.put("companyTransfeId", id);
        map.put("isLogin", isLogin);
        post2(map, "xunjieCompanyTransfeInterfaceController.do?getxunjieCompanyTransfe", new OkHttpClientManager.ResultCallback<BaseResponse<TransferCompany>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<TransferCompany> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    /**
     * 删除转让公司
     *
     * @param id
     * @param isLogin
     * @param httpRequestCallBack
     */
    public void delteCompanyTransfe(
            String id,
            String isLogin,
            final HttpRequestCallBack<String> httpRequestCallBack
    ) {
        // Uses the same two fields as getCompanyTransfe, but posts to doDel.
        Map<String, Object> map = new HashMap<>();
        map.put("companyTransfeId", id);
        map.put("isLogin", isLogin);
        post2(map, "xunjieCompanyTransfeInterfaceController.do?doDel", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    /**
     * 创建转让订单
     *
     * @param loginiMei
     * @param id
     * @param userId
     * @param httpRequestCallBack
     */
    public void TransfeCreateOrder(
            String loginiMei,
            String id,
            String userId,
            String clientAddressId,
            final HttpRequestCallBack<Map<String, String>> httpRequestCallBack) {
        // loginiMei is sent as isLogin and userId as buyersId. The reply is a string-to-string map
        // rather than an order bean.
        Map<String, Object> map = new HashMap<>();
        map.put("isLogin", loginiMei);
        map.put("companyTransfeId", id);
        map.put("buyersId", userId);
        map.put("clinetAddressId", clientAddressId);
        post2(map, "xunjieTransfeOrderInterfaceController.do?createOrder", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    /**
     * 获取转让的签名信息
     *
     * @param order
     * @param loginiMei
     * @param payType
     * @param type
     * @param httpRequestCallBack
     */
    public void getTransferAliPayInfo(
            String order,
            String loginiMei,
            String payType,
            String type,
            final HttpRequestCallBack<AlipayInfo> httpRequestCallBack
    ) {
        // Unlike getOrderAliPayInfo, this also sends paymentMethod (from payType), and type comes
        // straight from the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", order);
        map.put("paymentMethod", payType);
        map.put("isLogin", loginiMei);
        map.put("type", type);
        post2(map, "xunjieTransfeOrderInterfaceController.do?autograph", new OkHttpClientManager.ResultCallback<BaseResponse<AlipayInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AlipayInfo> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    public void getTransferOrderList(
            int pageIndex, int pageSize,
            String loginiMei,
            String id,
            boolean isMyBuy,
            final HttpRequestCallBack<TransferOrderList> httpRequestCallBack
    ) {
        Map<String, Object> map = new HashMap<>();
        // pageIndex and pageSize are ints here, so they enter the map as Integer values, not
        // strings as in the other paged calls.
        map.put("pageCount", pageIndex);
        map.put("pageSize", pageSize);
        map.put("isLogin", loginiMei);
        // isMyBuy picks both the type and the key for id. true sends type "1" with buyersId. false
        // sends type "2" with sellerId, so isMyBuy false and id "42" give type "2" and sellerId
        // "42".
        if (isMyBuy) {
            map.put("type", "1");
            map.put("buyersId", id);
        } else {
            map.put("type", "2");
            map.put("sellerId", id);
        }
        post2(map, "xunjieTransfeOrderInterfaceController.do?orderList", new OkHttpClientManager.ResultCallback<BaseResponse<TransferOrderList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(httpRequestCallBack, e);
            }

            @Override
            public void onResponse(BaseResponse<TransferOrderList> response) {
                callbackSuccess(httpRequestCallBack, response);
            }
        });
    }

    public void updateIMPwd(
            String isLogin,
            String clientManageId,
            final HttpRequestCallBack<Boolean> callBack
    ) {
        // Only the user id and the login flag are sent; the reply payload is parsed as a Boolean.
        Map<String, Object> map = new HashMap<>();
        map.put("clientManageId", clientManageId);
        map.put("isLogin", isLogin);
        post2(map, "xunjieClientManageInterfaceController.do?synPasswordIm", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * onSuccess receives the whole BaseResponse, not only its data. onFail receives the server
     * msg, an empty string after a transport failure handled by callbackError, or the exception
     * message from doAddOrUpdate. Neither method runs when the parsed reply is null.
     */
    public interface HttpRequestCallBack<T> {
        void onSuccess(BaseResponse<T> response);

        void onFail(String message);
    }
}
