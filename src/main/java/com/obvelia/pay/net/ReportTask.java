/*
 * Sends billing and statistics reports off the UI thread. The four-argument constructor prepares a
 * charge report from a PayBean: type 1 for start or success, type 2 for failure. The two-argument
 * constructor prepares a type-4 channel query. Types 1 to 3 post one "params" field holding JSON
 * built from the shared ConnectNetMessage. Type 4 posts fm and operator, then feeds the reply to
 * PayChannel.setChannelName. The result is returned but not used afterwards, and every network or
 * JSON error is only printed.
 */
package com.obvelia.pay.net;

import android.content.Context;
import android.os.AsyncTask;

import com.obvelia.pay.PayBean;
import com.obvelia.pay.PayChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 上报计费信息
 * */

public final class ReportTask extends AsyncTask {

	// 本地计费记录
	private ConfigStore store;
	private Context context;// 上下文对象

	private int type = -1; // 1 计费开始/成功上报 2 计费失败上报 3 统计上报 4 获取计费渠道

	private String dataType = ""; // 统计点 （统计需要）
	private String price = ""; // 标价 统计需要)
	private String deduct = ""; // 扣款 结果 统计需要

	private ConnectNetMessage netMessage;// 参数信息(公用的)
	/**
	 * Read once in the constructor, so later increments in ConfigStore are not seen by this task.
	 */
	private int chargeCount;// 计费次数

	/**
	 * payBean must be non-null, since its dotype, price and name are read at once.
	 */
	public ReportTask(Context ctx, int type, String deduct, PayBean payBean) {
		this.context = ctx;
		this.type = type;

		this.dataType = payBean.getPayDotype();
		this.deduct = deduct;
		this.price = payBean.getPayPrice();

		this.netMessage = ConnectNetMessage.getInstance(this.context);// 初始化配置信息
		this.store = new ConfigStore(ctx);
		// 累计支付次数 charge参数专用
		this.chargeCount = store.getCount(payBean.getPayName());

	}

	/**
	 * dataType is stored here, but type 4 does not send it.
	 */
	public ReportTask(Context ctx, String dataType) {
		this.context = ctx;
		this.type = 4; // 获取计费渠道
		this.dataType = dataType;

		this.netMessage = ConnectNetMessage.getInstance(this.context);// 初始化配置信息
		this.store = new ConfigStore(ctx);
	}

	// 发送数据(耗时)
	private String sendRequest() {
		String results = null;

		// Types 1 and 2 build the same request and differ only in the deduct value, e.g. "start",
		// "success" or "error_ff_-3".
		switch (type) {
		// 计费开始或成功的上报
		case 1:
			String realUrl = "http://" + "paylog.example/UMS/log/" + "coop?";

			/* 添加请求参数 */
			List<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("params",
					buildChargeJson(netMessage)));
			try {
				results = ConfigStore.postPairs(realUrl, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 计费失败的上报
		case 2:
			String realUrl2 = "http://" + "paylog.example/UMS/log/" + "coop?";

			/* 添加请求参数 */
			List<NameValuePair> param2 = new ArrayList<NameValuePair>();

			param2.add(new BasicNameValuePair("params",
					buildChargeJson(netMessage)));
			try {
				results = ConfigStore.postPairs(realUrl2, param2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 统计上报
		case 3:
			// buildReportJson leaves out price, deduct, charge and chargeTime.
			String realUrl3 = "http://" + "paylog.example/UMS/log/" + "coop?";

			/* 添加请求参数 */
			List<NameValuePair> param3 = new ArrayList<NameValuePair>();

			param3.add(new BasicNameValuePair("params",
					buildReportJson(netMessage)));
			try {
				results = ConfigStore.postPairs(realUrl3, param3);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 从服务器获取计费渠道
		case 4:
			try {
				// 用手机制式区分运营商
				String mobileType = netMessage.getMobileType();
				// With no operator value the query is skipped and results stays empty, so
				// channelType keeps its current value.
				if (mobileType == null || mobileType.equals("")) {
					results = "";
				} else {
					String realUrl4 = "http://" + "channel.example/sdk-selector/"
							+ "receive-data";
					HashMap<String, String> param4 = new HashMap<String, String>();
					// The value is the asset fm and the client type joined by "@", e.g. "abc@def".
					param4.put("fm", netMessage.getFmValue() + "@"
							+ netMessage.getClientType());
					param4.put("operator", mobileType);
					results = ConfigStore.postMap(realUrl4, param4);

					// Any non-null reply is passed on, but only an exact "tpad" or "ff" changes
					// the channel; a reply with a trailing newline, for example, leaves it as is.
					if (results != null) {
						PayChannel.setChannelName(results);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;

		default:
			break;
		}

		return results;
	}

	// 构建上报的json格式的数据 统计的时候用
	private String buildReportJson(ConnectNetMessage netMessage) {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", netMessage.getImei()); // imei
			json.put("imsi", netMessage.getImsi()); // imsi
			json.put("v", netMessage.getVersion()); // 版本号
			json.put("fm", netMessage.getFmValue()); // 发布渠道信息
			json.put("op", netMessage.getMobileType()); // 制式类型
			json.put("net", netMessage.getNetType());// 上网类型
			json.put("l", netMessage.getLanguage()); // 语言
			json.put("app", netMessage.getAppName());// app名称
			json.put("r", netMessage.getDensity()); // 屏幕密度
			json.put("dt", this.dataType); // 统计点
			json.put("ct", netMessage.getClientType());// 客户识别字段

			json.put("model", netMessage.getPhoneModel());// 手机型号

		} catch (Exception e) {
			// An exception only stops the remaining puts; the partial JSON is still returned and
			// sent.
			e.printStackTrace();

		}

		return json.toString();

	}

	// 构建计费请求的json
	private String buildChargeJson(ConnectNetMessage netMessage) {
		// Same base fields as buildReportJson, plus price, deduct, charge and chargeTime.
		JSONObject json = new JSONObject();
		try {
			json.put("imei", netMessage.getImei()); // imei
			json.put("imsi", netMessage.getImsi()); // imsi
			json.put("v", netMessage.getVersion()); // 版本号
			json.put("fm", netMessage.getFmValue()); // 发布渠道信息
			json.put("op", netMessage.getMobileType()); // 制式类型
			json.put("net", netMessage.getNetType());// 上网类型
			json.put("l", netMessage.getLanguage()); // 语言
			json.put("app", netMessage.getAppName());// app名称
			json.put("r", netMessage.getDensity()); // 屏幕密度

			json.put("model", netMessage.getPhoneModel());// 手机型号
			json.put("dt", this.dataType); // 统计点
			json.put("ct", netMessage.getClientType());// 客户识别字段
			json.put("price", this.price);// 标价
			json.put("deduct", this.deduct);// 扣款情况
			// Read when the task runs on the background thread, not when it was created.
			// chargeTime joins wpchannel, skyappid and the count with "_", e.g. "w_s_4"; a missing
			// key prints as "null" through String.valueOf.
			json.put("charge", PayChannel.getChannelName()); // 标识计费渠道

			/*
			 * 由 wpchannel、skyappid 和累计计费次数组成，以 _ 连接
			 */
			json.put(
					"chargeTime",
					String.valueOf(netMessage.getPayInfo().get("wpchannel"))
							+ "_"
							+ String.valueOf(netMessage.getPayInfo().get(
									"skyappid")) + "_" + this.chargeCount);

		} catch (Exception e) {
			// A null payInfo throws in the chargeTime step and lands here, so chargeTime is left
			// out while the earlier fields remain.
			e.printStackTrace();

		}

		return json.toString();

	}

	// 后台工作，为了保证UI不卡住
	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a background thread; onPostExecute receives the return value and ignores it.
		return sendRequest();
	}

	@Override
	protected final void onPostExecute(Object result) {

	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {

	}

}
