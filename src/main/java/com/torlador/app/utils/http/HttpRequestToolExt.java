/*
 * Wraps the app's order, refund, shipping and result-image HTTP calls, plus one GET company
 * search, behind a lazily created singleton. Most calls put their arguments in a map, turn it into
 * JSON under the single form field json, and post it asynchronously through OkHttpClientManager to
 * an action path. Replies arrive as BaseResponse and pass through handleResponse, which toasts the
 * server message on failure and broadcasts a logout intent when obj is "1". Callers get the
 * outcome through HttpRequestTool.HttpRequestCallBack, except the company search, which reports a
 * status code through the nested HttpRequestExtCallBack. The instance keeps no per-call state, so
 * calls can run in any order.
 */
package com.torlador.app.utils.http;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.torlador.app.R;
import com.torlador.app.application.MyApplication;
import com.torlador.app.module.SearchCompanyResult;
import com.torlador.app.module.UploadRequest;
import com.torlador.app.module.bean.CheckRefund;
import com.torlador.app.module.bean.OrderBeanList;
import com.torlador.app.module.bean.RefuseRefund;
import com.torlador.app.module.bean.RequestUploadImage;
import com.torlador.app.module.bean.TransferOrderDetail;
import com.torlador.app.module.bean.UploadResultList;
import com.torlador.app.utils.GsonParser;
import com.torlador.app.utils.JsonUtil;
import com.torlador.app.utils.NetWorkType;
import com.torlador.app.utils.ViewUtil;
import com.torlador.app.view.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestToolExt {
	/**
	 * The only instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static HttpRequestToolExt mInstance;

	private HttpRequestToolExt() {

	}

	/**
	 * Synchronized so that two threads calling this for the first time cannot both see null and
	 * create two instances.
	 */
	public synchronized static HttpRequestToolExt getInstance() {
		if (mInstance == null) {
			mInstance = new HttpRequestToolExt();
		}

		return mInstance;
	}

	/**
	 * Unlike the posted calls, this sends a GET with the terms in the query string. Both outcomes
	 * reach the caller through onSuccess, told apart by the status argument.
	 */
	public void searchCompany(String keyWord, String province, HttpRequestExtCallBack<SearchCompanyResult> httpRequestCallBack) {
		// The base address can be replaced through the torlador.search.url system property. A null
		// keyword or province goes out as the text null, because encodeQueryValue passes it
		// through String.valueOf.
		String url = System.getProperty("torlador.search.url", "http://i.yjapi.com/") + "ECI/Search?key=YOUR_YJAPI_KEY&pageSize=50&pageIndex=1&dtype=json&keyword=" +
				encodeQueryValue(keyWord) + "&province=" + encodeQueryValue(province);
		// The request URL carries the API key, so only the search terms are logged
		Log.i("HTTPRequestTootlExt", "searchCompany keyword:" + keyWord + " province:" + province);
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<SearchCompanyResult>() {
			@Override
			public void onError(Request request, Exception e) {
				// When the device is offline, the caller gets STATUS_FAIL with an empty message
				// after the toast. Otherwise it gets STATUS_FAIL with the exception text and no
				// toast.
				if (!NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
					if (httpRequestCallBack != null) {
						httpRequestCallBack.onSuccess(HttpRequestExtCallBack.STATUS_FAIL, null, "");
					}
				} else {
					if (httpRequestCallBack != null) {
						httpRequestCallBack.onSuccess(HttpRequestExtCallBack.STATUS_FAIL, null, e.getMessage());
					}
				}
			}

			@Override
			public void onResponse(SearchCompanyResult response) {
				// The parsed result is passed through unchecked with STATUS_SUCCESS and "OK". No
				// BaseResponse wrapper or handleResponse check applies here.
				if (httpRequestCallBack != null) {
					httpRequestCallBack.onSuccess(HttpRequestExtCallBack.STATUS_SUCCESS, response, HttpRequestExtCallBack.STATUS_SUCCESS_MSG);
				}
			}
		});
	}

	/**
	 * 获取押运员押车费，加油费
	 * orderNo   订单号
	 * paymentMethod  支付方式
	 * isLogin   登陆标志
	 */
	public void getDownDeposit(String order, String payType, String isLogin, HttpRequestTool.HttpRequestCallBack<Map<String, String>> httpRequestCallBack) {
		// Sends orderNo, paymentMethod and isLogin. The success payload is a string-to-string map.
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", order);
		map.put("paymentMethod", payType);
		map.put("isLogin", isLogin);
		// Errors go through callbackError, so onFail never sees the exception text. A null
		// response produces no callback at all.
		post2(map, "xunjieTransfeOrderInterfaceController.do?downDeposit", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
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
	 * orderNo  订单号
	 * isLogin     登陆获取ID号标识
	 */
	public void getTranferOrderDetail(String mOrder, String loginiMei, HttpRequestTool.HttpRequestCallBack<TransferOrderDetail> httpRequestCallBack) {
		// Sends orderNo and isLogin and expects a TransferOrderDetail payload. Success and failure
		// are handled as in getDownDeposit.
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", mOrder);
		map.put("isLogin", loginiMei);
		post2(map, "xunjieTransfeOrderInterfaceController.do?getOrderDetail", new OkHttpClientManager.ResultCallback<BaseResponse<TransferOrderDetail>>() {
			@Override
			public void onError(Request request, Exception e) {
				callbackError(httpRequestCallBack, e);
			}

			@Override
			public void onResponse(BaseResponse<TransferOrderDetail> response) {
				callbackSuccess(httpRequestCallBack, response);
			}
		});
	}

	/**
	 * 判断押运员是否有资格接单    checkAccept
	 * 订单编号  orderNo
	 * 登陆获取ID号标识    isLogin
	 */
	public void checkAccpet(String mOrder, String loginiMei, HttpRequestTool.HttpRequestCallBack<Boolean> httpRequestCallBack) {
		// Sends orderNo and isLogin. The Boolean payload holds the server's answer, while the
		// success flag only says the call was accepted.
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", mOrder);
		map.put("isLogin", loginiMei);
		post2(map, "xunjieTransfeOrderInterfaceController.do?checkAccept", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
			@Override
			public void onError(Request request, Exception e) {
				callbackError(httpRequestCallBack, e);
			}

			@Override
			public void onResponse(BaseResponse<Boolean> response) {
				callbackSuccess(httpRequestCallBack, response);
			}
		});
	}

	/**
	 * 售后问题
	 * 1、登录获取的id （isLogin）
	 * 2、订单号orderNo
	 */
	public void afterSales(String mOrder, String loginiMei, HttpRequestTool.HttpRequestCallBack<Boolean> httpRequestCallBack) {
		// Same request shape as checkAccpet, posted to the afterSales action.
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", mOrder);
		map.put("isLogin", loginiMei);
		post2(map, "xunjieTransfeOrderInterfaceController.do?afterSales", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
			@Override
			public void onError(Request request, Exception e) {
				callbackError(httpRequestCallBack, e);
			}

			@Override
			public void onResponse(BaseResponse<Boolean> response) {
				callbackSuccess(httpRequestCallBack, response);
			}
		});
	}


	/**
	 * Posts taskOrder to the transfer-order controller. finishOrder posts an action of the same
	 * name to the order-info controller, so the two should not be swapped.
	 */
	public void taskComplete(String mOrder, String loginiMei, HttpRequestTool.HttpRequestCallBack<Boolean> httpRequestCallBack) {
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", mOrder);
		map.put("isLogin", loginiMei);
		post2(map, "xunjieTransfeOrderInterfaceController.do?taskOrder", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
			@Override
			public void onError(Request request, Exception e) {
				callbackError(httpRequestCallBack, e);
			}

			@Override
			public void onResponse(BaseResponse<Boolean> response) {
				callbackSuccess(httpRequestCallBack, response);
			}
		});
	}


	/**
	 * 退款验证 checkRefund
	 * 1、订单号orderNo
	 * 2、登陆获取ID号标识  isLogin
	 */
	public void checkRefund(String mOrder, String loginiMei, HttpRequestTool.HttpRequestCallBack<CheckRefund> httpRequestCallBack) {

		// Sends orderNo and isLogin and expects a CheckRefund payload.
		Map<String, Object> map = new HashMap<>();
		map.put("orderNo", mOrder);
		map.put("isLogin", loginiMei);
		post2(map, "xunjieTransfeOrderInterfaceController.do?checkRefund", new OkHttpClientManager.ResultCallback<BaseResponse<CheckRefund>>() {
			@Override
			public void onError(Request request, Exception e) {
				callbackError(httpRequestCallBack, e);
			}

			@Override
			public void onResponse(BaseResponse<CheckRefund> response) {
				callbackSuccess(httpRequestCallBack, response);
			}
		});
	}

	/**
	 * UTF-8 must be supported on every Java platform, so the catch branch is not expected to run.
	 * It only turns the checked exception into an unchecked one.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The server takes the whole argument map as one JSON string in the json form field. For
	 * example, orderNo A1 and isLogin X produce a single field json whose value is the JSON text
	 * of those two entries.
	 */
	public Map<String, String> buildParams(final Map<String, Object> jsonMap) {
		Map<String, String> map = new HashMap<>();
		map.put("json", JsonUtil.MapToJson(jsonMap));

		return map;
	}

	/**
	 * Shared path for most order calls: wraps the map with buildParams, then posts asynchronously
	 * to the action.
	 */
	private <T> void post2(Map<String, Object> map, String action, final OkHttpClientManager.ResultCallback<BaseResponse<T>> callBack) {
		OkHttpClientManager.postAsyn2(buildParams(map), action, callBack);
	}

	/**
	 * The toast appears only when the device reports no network. The caller always gets onFail
	 * with an empty string, whatever the exception was.
	 */
	private <T> void callbackError(HttpRequestTool.HttpRequestCallBack<T> httpRequestCallBack, Exception e) {
		if (!NetWorkType.getNetWorkState(MyApplication.getInstance())) {
			ViewUtil.showToast(R.string.request_fail);
		}
		if (httpRequestCallBack != null) {
			httpRequestCallBack.onFail("");
		}
	}

	/**
	 * With a null callback or a null response nothing is called, so the caller gets neither
	 * onSuccess nor onFail. A non-success reply passes the server message to onFail after
	 * handleResponse has already toasted it.
	 */
	private <T> void callbackSuccess(HttpRequestTool.HttpRequestCallBack<T> httpRequestCallBack, BaseResponse<T> response) {
		if ((httpRequestCallBack != null) && (response != null)) {
			if (handleResponse(response)) {
				httpRequestCallBack.onSuccess(response);
			} else {
				httpRequestCallBack.onFail(response.getMsg());
			}
		}
	}

	/**
	 * @param order    订单id
	 * @param isLogin  登录标志
	 * @param callBack 回调
	 */
	public void acceptOrder(final String isLogin, final String order, final HttpRequestTool.HttpRequestCallBack<String> callBack) {
		// Takes isLogin before the order number, the reverse of most methods here.
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("orderNo", order);
		// Unlike callbackError, onFail here receives the exception message.
		post2(map, "xunjieTransfeOrderInterfaceController.do?acceptOrder", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<String> response) {
				// Repeats callbackSuccess inline: a null response yields no callback, and a
				// failure passes the server message to onFail.
				if (callBack != null && response != null) {

					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}
			}
		});

	}

	/**
	 * Builds the json field by hand in the same shape as buildParams, then posts to the order-info
	 * controller instead of going through post2.
	 */
	public void finishOrder(final String isLogin, String orderNo, final HttpRequestTool.HttpRequestCallBack<OrderBeanList> callBack) {
		Map<String, String> map1 = new HashMap<>();
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("orderNo", orderNo);
		map1.put("json", JsonUtil.MapToJson(map));

		OkHttpClientManager.postAsyn2(map1, "xunjieOrderInfoInterfaceController.do?taskOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<OrderBeanList> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});
	}

	/**
	 * Returns true only when the reply reports success, with no side effects. A failure with
	 * message M and obj "1" toasts M, broadcasts the logout intent and returns false. A failure
	 * with an empty message shows the generic request_fail toast and returns false without
	 * broadcasting, even if obj is "1".
	 */
	private boolean handleResponse(BaseResponse response) {
		boolean isSuccess = false;
		if (response.isSuccess()) {
			isSuccess = true;
		} else {
			if (!TextUtils.isEmpty(response.getMsg())) {
				ViewUtil.showToast(response.getMsg());
				// The logout broadcast is nested under the non-empty-message branch, so it depends
				// on the server also sending a message.
				if ("1".equals(response.getObj())) {
					{
						Intent loginIntent = new Intent(BaseActivity.LOGIN_AND_OUT);
						// The extra uses CANCEL_LOGIN as both key and value, so receivers only
						// need to test for its presence.
						loginIntent.putExtra(BaseActivity.CANCEL_LOGIN, BaseActivity.CANCEL_LOGIN);
						MyApplication.mContext.sendBroadcast(loginIntent);
					}
				}
			} else {
				ViewUtil.showToast(R.string.request_fail);
			}
		}
		return isSuccess;
	}

	/**
	 * 企业运输 结束条款
	 *
	 * @param orderNo
	 * @param backPrice
	 * @param isLogin
	 * @param callBack
	 */
	public void companyTransferPayEnd(String orderNo, String backPrice, String
			isLogin,String paymentMethod,
	                                  final HttpRequestTool.HttpRequestCallBack<Map<String, String>> callBack) {
		// Sends backPrice and paymentMethod as strings next to the order and login values. The
		// success payload is a string-to-string map.
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("orderNo", orderNo);
		map.put("backPrice", backPrice);
		map.put("paymentMethod", paymentMethod);

		post2(map, "xunjieTransfeOrderInterfaceController.do?endClause",
				new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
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
	 * 企业运输 退单
	 *
	 * @param refundReason
	 * @param isLogin
	 * @param callBack
	 */
	public void cancelOrder(String isLogin, String refundReason, String orderNo, final HttpRequestTool.HttpRequestCallBack<RefuseRefund> callBack) {
		// clientType is fixed at "2" for every cancel request. This posts to the order-info
		// controller directly rather than through post2.
		Map<String, String> map1 = new HashMap<>();
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("orderNo", orderNo);
		map.put("refundReason", refundReason);
		map.put("clientType", "2");
		map1.put("json", JsonUtil.MapToJson(map));

		OkHttpClientManager.postAsyn2(map1, "xunjieOrderInfoInterfaceController.do?cancelOrder", new OkHttpClientManager.ResultCallback<BaseResponse<RefuseRefund>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<RefuseRefund> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});
	}


	/**
	 * 拒绝退款
	 * 退款原因  refundReason
	 * 订单号  orderNo
	 * 登陆标志 isLogin
	 */
	public void refuseRefund(String isLogin, String refundReason, String orderNo, final HttpRequestTool.HttpRequestCallBack<RefuseRefund> callBack) {
		// Sends the refusal reason with the order and login values. Errors report the exception
		// message through onFail.
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("refundReason", refundReason);
		map.put("orderNo", orderNo);

		post2(map, "xunjieTransfeOrderInterfaceController.do?refuseRefund", new OkHttpClientManager.ResultCallback<BaseResponse<RefuseRefund>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<RefuseRefund> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});


	}


	/**
	 * 企业签收后发货
	 */
	public void sendOrder(String isLogin, String orderNo, String SendType, String consigneeNo, final HttpRequestTool.HttpRequestCallBack<CheckRefund> callBack) {
		// The SendType argument is sent under the lower-case key sendType, and consigneeNo is
		// passed as given. The result is typed as CheckRefund.
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("orderNo", orderNo);
		map.put("sendType", SendType);
		map.put("consigneeNo", consigneeNo);

		post2(map, "xunjieTransfeOrderInterfaceController.do?sendOrder", new OkHttpClientManager.ResultCallback<BaseResponse<CheckRefund>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<CheckRefund> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});
	}

	/**
	 * 结果图片list
	 *
	 * @param isLogin
	 * @param callBack
	 */
	public void getUploadResult(String orderNo, String subOrderId, String isLogin, final HttpRequestTool.HttpRequestCallBack<UploadResultList> callBack) {
		// Requests the result-image list for an order and expects an UploadResultList payload.
		Map<String, Object> map = new HashMap<>();

		map.put("orderNo", orderNo);
		map.put("isLogin", isLogin);

		// subOrderId is added only when it is non-null and non-empty, so the server receives no
		// key rather than an empty value.
		if(!TextUtils.isEmpty(subOrderId)) {
			map.put("subOrderId",subOrderId);
		}
		Map<String, String> map1 = new HashMap<>();
		map1.put("json", JsonUtil.MapToJson(map));
		OkHttpClientManager.postAsyn2(map1, "xunjieResultImageInterfaceController.do?resultList", new OkHttpClientManager.ResultCallback<BaseResponse<UploadResultList>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<UploadResultList> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});
	}


	/**
	 * Posts image results for one resultId and service type.
	 */
	public void uploadImageResult(String isLogin, final String resultId,
	                              String serviceTypeId, String servicTypeName, List<RequestUploadImage> list,
	                              final HttpRequestTool.HttpRequestCallBack<String> callBack) {

		Map<String, String> map1 = new HashMap<>();
		Map<String, Object> map = new HashMap<>();
		map.put("isLogin", isLogin);
		map.put("resultId", resultId);
		map.put("serviceTypeId", serviceTypeId);
		// GsonParser builds the posted JSON from this UploadRequest, so the keys follow that
		// class's fields. This JSON also carries servicTypeName and the image list.
		UploadRequest request = new UploadRequest();
		request.isLogin = isLogin;
		request.resultId = resultId;
		request.serviceTypeId = serviceTypeId;
		request.servicTypeName = servicTypeName;
		request.list = list;
		String json = GsonParser.object2String(request);
		map1.put("json",json);


		OkHttpClientManager.postAsyn2(map1, "xunjieResultImageInterfaceController.do?doUpdateBT", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {

			@Override
			public void onError(Request request, Exception e) {
				if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
					ViewUtil.showToast(R.string.request_fail);
				}
				if (callBack != null) {
					callBack.onFail(e.getMessage());
				}
			}

			@Override
			public void onResponse(BaseResponse<String> response) {
				if (callBack != null && response != null) {
					if (handleResponse(response)) {
						callBack.onSuccess(response);
					} else {
						callBack.onFail(response.getMsg());
					}
				}

			}
		});
	}



	/**
	 * Used only by searchCompany. onSuccess carries both outcomes: status -1 means failure, 0
	 * means success, and on success msg is "OK" and t holds the parsed result.
	 */
	public static interface HttpRequestExtCallBack<T> {
		int STATUS_FAIL = -1;
		int STATUS_SUCCESS = 0;
		String STATUS_SUCCESS_MSG = "OK";
		void onSuccess(int status, T t, String msg);
	}
}
