/*
 * Shared base for recharge flows: it creates orders and notifies the server through RechargeApi,
 * and keeps a timing log of the steps taken. createOrder sends the caller's parameters, first
 * handles coupon outcomes that finish the order on their own, then parses the response into the
 * bean class chosen from the flow's pay type; sendNotify posts payment results. Both call
 * recordStep at start and end, so steps and stepTimes grow in order and getTimingLog renders them
 * with the total time since construction. Subclasses supply placeOrder and release and may
 * override onPause and onActivityResult.
 */
package app.recharge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.recharge.task.RechargeCallback;
import app.recharge.task.RechargeObserverProxy;
import com.dzrecharge.bean.OrderBase;
import com.dzrecharge.bean.OrderBeanAliWapPay;
import com.dzrecharge.bean.OrderBeanAlipay;
import com.dzrecharge.bean.OrderBeanHuaWeiPay;
import com.dzrecharge.bean.OrderBeanMMWapbPay;
import com.dzrecharge.bean.OrderBeanRDO;
import com.dzrecharge.bean.OrderBeanWechatMobilePay;
import com.dzrecharge.bean.OrderBeanWechatWapPay;
import com.dzrecharge.bean.OrderNotifyBeanInfo;
import com.dzrecharge.bean.PublicResBean;
import com.dzrecharge.constant.RechargeMsgResult;
import com.dzrecharge.utils.PayLog;
import api.RechargeApi;
import util.PayChannelCheck;
import app.recharge.util.PayTypeParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象充值流程基类，定义统一的充值流程管理接口
 */
public abstract class OrderFlowBase {
	public Context context;
	public RechargeCallback callback;
	public String rechargeType;
	public boolean finished = false;
	/**
	 * Both timers start at construction, so the first recorded interval and countTime are measured
	 * from when the flow was created.
	 */
	public long startTime = System.currentTimeMillis();
	public long lastMarkTime = startTime;
	/**
	 * Each recordStep appends to both buffers, keeping step names and intervals aligned by
	 * position.
	 */
	public StringBuffer steps = new StringBuffer("step:");
	public StringBuffer stepTimes = new StringBuffer(" time:");

	/**
	 * 构造方法
	 *
	 * @param context      上下文
	 * @param rechargeType 充值类型
	 * @param callback     充值回调
	 */
	public OrderFlowBase(Context context, String rechargeType, RechargeCallback callback) {
		this.context = context;
		this.rechargeType = rechargeType;
		this.callback = callback;
	}

	/**
	 * 抽象方法：下单
	 *
	 * @param rechargeType 充值类型
	 * @param params       下单参数
	 * @param observer     观察者代理
	 */
	public abstract void placeOrder(String rechargeType, String gh, HashMap<String, String> params, RechargeObserverProxy observer);

	/**
	 * 通知订单支付结果
	 *
	 * @param rechargeType 充值类型
	 * @param list         订单信息列表
	 * @param notifyCount  通知次数
	 * @return 通知结果
	 */
	public PublicResBean sendNotify(String rechargeType, ArrayList<HashMap<String, String>> list, int notifyCount) {
		recordStep("\u8ba2\u5355\u901a\u77e5\u5f00\u59cb");
		try {
			// A null notify result makes toString throw, which the generic catch turns into error
			// 14.
			OrderNotifyBeanInfo notifyResult = RechargeApi.of(context).notifyOrder(rechargeType, notifyCount, list);
			PayLog.debug("notifyResult|" + notifyResult.toString());
			// The step is marked a success only when result is "1"; otherwise the server's result
			// value is logged with it.
			recordStep(TextUtils.equals("1", notifyResult.result) ? "\u8ba2\u5355\u901a\u77e5\u5b8c\u6210-\u6210\u529f" : "\u8ba2\u5355\u901a\u77e5\u5b8c\u6210-\u5931\u8d25@result:" + notifyResult.result);
			return notifyResult;
		} catch (JSONException e) {
			recordStep("\u8ba2\u5355\u901a\u77e5\u5931\u8d25@JSON");
			PublicResBean result = new PublicResBean();
			return result.error(12, e);
		} catch (Exception e) {
			recordStep("\u8ba2\u5355\u901a\u77e5\u5931\u8d25");
			PublicResBean result = new PublicResBean();
			return result.error(14, e);
		}
	}

	/**
	 * 通知服务器一次（封装便捷方法）
	 *
	 * @param rechargeType 充值类型
	 * @param list         订单信息列表
	 * @return 通知结果
	 */
	public PublicResBean notifyServerOnce(String rechargeType, ArrayList<HashMap<String, String>> list) {
		// Uses notify count 1; HuaweiOrderFlow calls sendNotify directly with 2.
		return sendNotify(rechargeType, list, 1);
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onPause() {
		// 空实现
	}

	/**
	 * 处理Activity结果
	 * 
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 返回数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 空实现，子类可以重写该方法
	}

	/**
	 * 抽象方法：资源释放
	 */
	public abstract void release();

	/**
	 * 记录执行步骤和耗时
	 */
	public void recordStep(String stepDesc) {
		// Each entry is the time in milliseconds since the previous mark, or since construction
		// for the first. For example, steps at 120 ms and 150 ms after start append 120 and then
		// 30.
		long now = System.currentTimeMillis();
		steps.append(stepDesc).append('>');
		stepTimes.append(now - lastMarkTime).append('>');
		lastMarkTime = now;
	}

	/**
	 * 创建订单
	 * @param rechargeType 充值类型
	 * @param params 下单参数
	 * @return PublicResBean
	 */
	public PublicResBean createOrder(String rechargeType, String gh, HashMap<String, String> params) {
		recordStep("\u4e0b\u8ba2\u5355\u5f00\u59cb");
		PublicResBean result = null;
		try {
			// Every value read from params may be null when its key is absent; all are passed to
			// requestOrder unchanged, along with the coupon id.
			String cy = params.get(RechargeMsgResult.cy);
			String extend = params.get("extend");
			String rechargeGhParams = params.get("recharge_gh_paramss");
			String planId = params.get("plan_id");
			String rechargeType1 = params.get("recharge_type");
			String preOrder_Id = params.get("pre_order_id");
			String superWeal_Ids = params.get("super_weal_ids");
			String rightsId = params.get("rights_id");
			String customMoney = params.get("custom_money");
			String nonSecretPay = params.get("nonSecretPay");
			String orderInfo = RechargeApi.of(context)
					.requestOrder(rechargeType, gh, cy, extend, rechargeGhParams, planId,
							rechargeType1, preOrder_Id, superWeal_Ids, rightsId, customMoney, nonSecretPay, params.get(RechargeMsgResult.KEY_COUPON_ID));
			// An empty response skips the coupon checks and goes straight to the pay-type switch,
			// where any case that parses orderInfo fails and is caught as error 12 or 14.
			if (!TextUtils.isEmpty(orderInfo)) {
				JSONObject obj = new JSONObject(orderInfo);
				OrderBase orderBase = new OrderBase().parseJSON(obj);
				// Each coupon outcome sets isCounponPay and answers the callback here, which tells
				// placeOrder's observer not to respond again. An offset coupon records the order
				// number and forwards the server's notify bean with payWayType "1".
				if (orderBase.isCouponOffset()) {
					orderBase.isCounponPay = true;
					putOrderNum(orderBase, params);
					if (orderBase.orderNotifyBeanInfo != null) {
						orderBase.orderNotifyBeanInfo.payWayType = "1";
						callback.handleResponse(orderBase.orderNotifyBeanInfo);
					}
					return orderBase;
				} else if (orderBase.isOccupancy()) {
					orderBase.isCounponPay = true;
					PublicResBean res = new PublicResBean().error(31, "\u4f18\u60e0\u5238\u88ab\u5360\u7528");
					// Occupied and used coupons report steps 7 and 8 with errors 31 and 32 before
					// the response is sent.
					callback.onSuccess(7, res);
					callback.handleResponse(res);
					return orderBase;
				} else if (orderBase.isUsed()) {
					orderBase.isCounponPay = true;
					PublicResBean res = new PublicResBean().error(32, "\u4f18\u60e0\u5238\u88ab\u4f7f\u7528");
					callback.onSuccess(8, res);
					callback.handleResponse(res);
					return orderBase;
				}
			}
			// 支付类型由当前流程的充值类型决定，而非方法参数
			int type = PayTypeParser.getPayType(this.rechargeType);
			// When the channel check fails the order is not parsed at all and error 21 is
			// returned.
			boolean isInstalled = PayChannelCheck.check(context, params);
			if (isInstalled) {
				// Each case parses the same response into its channel's bean class; 2 and 22 share
				// OrderBeanAlipay, and an unlisted type returns error 13.
				switch (type) {
					case 2:
					case 22:
						OrderBeanAlipay orderAlipay = new OrderBeanAlipay();
						JSONObject jobjAlipay = new JSONObject(orderInfo);
						result = orderAlipay.parseJSON(jobjAlipay);
						break;
					case 13:
						OrderBeanWechatWapPay orderWechatWapPay = new OrderBeanWechatWapPay();
						JSONObject jobjWechatWapPay = new JSONObject(orderInfo);
						result = orderWechatWapPay.parseJSON(jobjWechatWapPay);
						break;
					case 5:
						OrderBeanWechatMobilePay orderWechatMoilePay = new OrderBeanWechatMobilePay();
						JSONObject jobjWechatMoilePay = new JSONObject(orderInfo);
						result = orderWechatMoilePay.parseJSON(jobjWechatMoilePay);
						break;
					case 11:
						OrderBeanRDO orderBeanRDO = new OrderBeanRDO();
						JSONObject jobjBeanRDO = new JSONObject(orderInfo);
						result = orderBeanRDO.parseJSON(jobjBeanRDO);
						break;
					case 21:
						OrderBeanAliWapPay orderBeanAliWapPay = new OrderBeanAliWapPay();
						JSONObject jobjBeanAliWapPay = new JSONObject(orderInfo);
						result = orderBeanAliWapPay.parseJSON(jobjBeanAliWapPay);
						break;
					case 15:
						OrderBeanMMWapbPay orderBeanMMWapbPay = new OrderBeanMMWapbPay();
						result = orderBeanMMWapbPay.parseJSON(new JSONObject(orderInfo));
						break;
					case 19:
						OrderBeanHuaWeiPay orderBeanHuaWeiPay = new OrderBeanHuaWeiPay();
						result = orderBeanHuaWeiPay.parseJSON(new JSONObject(orderInfo));
						break;
					default:
						result = new PublicResBean();
						result = result.error(13, "recharge type:" + this.rechargeType + "(" + type + ") is not resolve");
						break;
				}
			} else {
				result = new PublicResBean();
				result = result.error(21, "recharge type:" + this.rechargeType + "(" + type + ") is not resolve");
			}
		} catch (JSONException e) {
			// Request and parse failures become errors 12 and 14 on an OrderBase, so no exception
			// escapes createOrder.
			result = new OrderBase().error(12, e);
		} catch (Exception e) {
			result = new OrderBase().error(14, e);
		}
		// The coupon branches return before this point, so only the switch path records a closing
		// step: success for errorType 0, otherwise failure with pubStatus, or an empty status for
		// a null result.
		recordStep(result != null && result.errorType == 0?"\u4e0b\u8ba2\u5355\u6210\u529f":"\u4e0b\u8ba2\u5355\u5931\u8d25,\u670d\u52a1\u5668\u8fd4\u56destatus:" + (result != null ? result.pubStatus : ""));
		return result;
	}

	/**
	 * 将订单号写入参数
	 * @param bean 订单Bean
	 * @param params 下单参数
	 */
	public void putOrderNum(OrderBase bean, HashMap<String, String> params) {
		// A null bean or empty order number leaves params unchanged, so any earlier
		// recharge_order_num is kept.
		if ( bean != null && !TextUtils.isEmpty(bean.orderNum)) {
			params.put("recharge_order_num", bean.orderNum);
		}
	}

	/**
	 * 获取耗时日志
	 * @return 耗时日志字符串
	 */
	public String getTimingLog() {
		// Produces the step names, then the intervals, then countTime in milliseconds since
		// construction, for example "step:a>b> time:120>30> countTime:160".
		return steps.toString() + stepTimes.toString()
				+ " countTime:" + (System.currentTimeMillis()-startTime);
	}
}
