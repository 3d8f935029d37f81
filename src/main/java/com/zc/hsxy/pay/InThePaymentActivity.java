/*
 * Acts as a waiting screen between choosing a payment and seeing its result. onCreate picks a
 * server request from the business kind in the "pay_type" extra and asks DataLoader for payment
 * data. taskFinished keeps the returned data, orderId and payOrderNo, then either opens a web page
 * (channel 5) or hands off to Alipay, WeChat or UnionPay through intoPayWays. A successful SDK
 * result, arriving through the EventManager handler or onActivityResult, starts a notify request.
 * When that request succeeds, taskFinished runs paySuccessJump, which tells other screens or opens
 * a follow-up page for the business kind and closes this one.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.data.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.StorePayFinishActivity;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.deals.BuySuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付中间页 
 *
 */
public class InThePaymentActivity extends BaseActivity {

	private JSONObject payObject;
	/**
	 * 支付方式
	 * 5网页支付
	 * 6支付宝
	 * 7微信
	 * 8银联
	 */
	private int payType;
	/**
	 *个人单独支付类型 
	 *0默认空值
	 *1企业认证缴费
	 *2集体购买支付方式
	 *3通用服务支付方式
	 *4校园卡缴费 
	 *5非标作品支付
	 *6用车解决方案
	 *7集市买卖交易 
	 *8集市下单交易 
	 *9缴纳生活费
	 *10缴纳学费
	 *11社保、公积金服务支付
	 *12校园网缴费
	 *101 校友捐赠支付
	 *886新版请假
	 */
	private int mPayType;
	/**
	 * Set from the WeChat payload just before the app is registered; being public static, it stays
	 * readable from other classes after this activity is gone.
	 */
	public static String mAppid;
	/**
	 * Only the market deal kind sends this number instead of orderNum.
	 */
	private String dealNumber;
	private String name;
	/**
	 * Used by every request except the market deal one, and always by the notify request after
	 * payment.
	 */
	private String orderNum;
	/**
	 * Only forwarded to the shared request for campus, living and tuition fees.
	 */
	private String type;
	/**
	 * Defaults to 0 when the extra is absent; only the fee request reads it.
	 */
	private double money;
	/**
	 * The response's "data" as text: passed unchanged to Alipay's payV2, parsed as JSON for WeChat
	 * and UnionPay, or given to the web view as "result".
	 */
	private String mPayData;
	/**
	 * Parsed from mPayData for WeChat and UnionPay; a parse failure closes the screen before it is read.
	 */
	private JSONObject mPayDataObject;
	//校园缴费是否是第3方   
	private boolean mIsTybs;
	//支付成功后传给购买成功页
	private long orderId;
	//下单ping接口返回的payOrderNo
	private String payOrderNo;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_in_the_payment);
		setTitleText(R.string.in_the_payment);
		
		// Registering with EventManager lets the Alipay worker thread post its result through
		// sendMessage(32, ...) and have it handled on this handler's thread; messages with a null
		// obj are dropped.
		EventManager.getInstance().setHandlerListenner(mHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				Object[] objs=(Object[]) msg.obj;
				if (objs == null)
					return;
				switch (msg.what) {
				//支付宝支付
				case 32:
					// objs[0] is the map returned by payV2, from which PayResult reads the status
					// compared below.
					PayResult payResult = new PayResult((Map<String,String>) objs[0]);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						showDialogCustom(1001);
						// Sends orderNum, payType and payOrderNo to the server; the success of
						// that request reaches taskFinished and then paySuccessJump.
						DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_PingNotifyPayResult,
									DataLoader.getInstance().setOriginalPayResult(orderNum,payType, payOrderNo), InThePaymentActivity.this);
					}else{
						Toast.makeText( InThePaymentActivity.this, getString(R.string.cancelpay), Toast.LENGTH_SHORT).show();
					}
					break;
				//银联支付
				case 33:
					// Unlike case 32, no status is read here: any message with code 33 and a
					// non-null obj starts the notify request.
					showDialogCustom(1001);
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_PingNotifyPayResult,
								DataLoader.getInstance().setOriginalPayResult(orderNum,payType, payOrderNo), InThePaymentActivity.this);
					break;
				default:
					break;
				}
			};
		});
		if (getIntent() != null) {
			// "pay_type" selects the business kind (PayConfigs values), while "payType" below
			// selects the channel (5 web, 6 Alipay, 7 WeChat, 8 UnionPay); the two must not be
			// confused.
			mPayType=getIntent().getIntExtra("pay_type", 0);
			dealNumber=getIntent().getStringExtra("dealNumber");
			payType=getIntent().getIntExtra("payType", 0);
			name=getIntent().getStringExtra("name");
			orderNum=getIntent().getStringExtra("orderNum");
			type=getIntent().getStringExtra("type");
			money=getIntent().getDoubleExtra("money", 0);
			// The dialog is removed in taskFinished, whichever request finishes.
			showDialogCustom(1001);
			switch (mPayType) {
			//企业认证缴费
			case PayConfigs.PAY_TYPE_CORPOR:
				// The fourth argument of getPayData is a fixed code for each business kind: "2"
				// here, and "18", "19", "1", "3", "99", "886", "101" or null in the cases below.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"2"),
						InThePaymentActivity.this);
				break;
				//集体购买
			case PayConfigs.PAY_TYPE_GROUP_BUYING:
				// Group buying first checks that the order still exists; only if that succeeds
				// does taskFinished ask for payment data with GroupBuyingGetPayTypeParams.
				HashMap<String, Object> HashObj = new HashMap<String, Object>();
				HashObj.put("id", getIntent().getStringExtra("id_groupbuying"));
				HashObj.put("orderNum", orderNum);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingOrderIsExist, 
							HashObj, InThePaymentActivity.this);
				break;
			//通用服务支付
			case PayConfigs.PAY_TYPE_COMMON_SERVICE:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"18"),
						InThePaymentActivity.this);
				break;
			//校园缴费、生活费、学费
			case PayConfigs.PAY_TYPE_COST_DETAIL:
			case PayConfigs.PAY_TYPE_GOODS_WATER_FEE:
			case PayConfigs.PAY_TYPE_GOODS_SCHOOL_FEE:
				// Three fee kinds share one request, which alone also carries money and type.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetWaitPayCenterParams,
						DataLoader.getInstance().getWaitPayCenterData(orderNum, payType,money,type),
						InThePaymentActivity.this);
				break;
			//非标作品支付
			case PayConfigs.PAY_TYPE_COMMON_WORKS:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"19"),
						InThePaymentActivity.this);
				break;
			//用车解决方案的支付
			case PayConfigs.PAY_TYPE_ONE_CAR_SOLUTION:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"1"), 
						InThePaymentActivity.this);
				break;
			//集市
			case PayConfigs.PAY_TYPE_GOODS_CITY_DEAL:
				// Market deals send dealNumber where every other case sends orderNum.
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayTypeParams,
						DataLoader.getInstance()
							.getShopCarPayData(dealNumber, payType,name),
						InThePaymentActivity.this);
				break;
				//集市
			case PayConfigs.PAY_TYPE_GOODS_CITY_ORDER:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayTypeParams,
						DataLoader.getInstance()
							.getPayData(orderNum, payType,name,null),
						InThePaymentActivity.this);
				break;
			case PayConfigs.PAY_TYPE_GOODS_THIRD_SERVICE://第三方服务
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"3"),
						InThePaymentActivity.this);
				break;
			case PayConfigs.PAY_TYPE_CAMPUS_NET:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance()
						.getPayData(orderNum, payType,name,"99"),InThePaymentActivity.this);
				break;
			case PayConfigs.PAY_TYPE_New_Leave://新版请假
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum,payType,name,"886"), 
						InThePaymentActivity.this);
				break;
			//校友捐赠支付
			case PayConfigs.PAY_TYPE_Alumnus_Donation:
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetPayDataParams,
						DataLoader.getInstance().getPayData(orderNum, payType,name,"101"),
						InThePaymentActivity.this);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 支付数据请求成功 开始跳转支付
	 */
	@SuppressWarnings("deprecation")
	private void intoPayWays() {
		//支付宝支付方式
		if (payType == 6) {
			// payV2 blocks until the Alipay flow ends, so it runs off the main thread; its result
			// map goes back through EventManager to case 32 of the handler.
			new Thread(new Runnable() {/* 必须线程，否则阻塞界面 */
				@Override
				public void run() {
					PayTask alipay = new PayTask(InThePaymentActivity.this);
					Map<String, String> result = alipay.payV2(mPayData, true);
					EventManager.getInstance().sendMessage(32, result);
				}
			}).start();
			// Returning here keeps the WeChat and UnionPay checks below from running for channel
			// 6.
			return;
		}
		//微信支付方式
		if (payType == 7) {
			// An empty payload shows an error and closes the screen.
			if (!Utils.isTextEmpty(mPayData)) {
				try {
					// On a parse error a message is shown and the screen closes.
					mPayDataObject=new JSONObject(mPayData);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "支付异常！", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				// If the payload has no "appid", no request is sent and the screen stays as it is.
				if (mPayDataObject.has("appid")) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
					mAppid=mPayDataObject.optString("appid");
					// WeChat needs the app registered with this appid before sendReq is called;
					// the request's fields are copied one to one from the payload's keys.
					msgApi.registerApp(mAppid);
					PayReq request = new PayReq();
					request.appId = mPayDataObject.optString("appid");
					request.partnerId = mPayDataObject.optString("partnerid");
					request.prepayId= mPayDataObject.optString("prepayid");
					request.packageValue = mPayDataObject.optString("package");
					request.nonceStr= mPayDataObject.optString("noncestr");
					request.timeStamp= mPayDataObject.optString("timestamp");
					request.sign= mPayDataObject.optString("sign");
					msgApi.sendReq(request);
				}
			} else {
				Toast.makeText(this, "支付异常！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		//银联支付方式
		if (payType == 8) {
			if (!Utils.isTextEmpty(mPayData)) {
				try {
					mPayDataObject=new JSONObject(mPayData);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(this, "支付异常！", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				// Only the payload's "tn" field is passed to UnionPay, whose result comes back
				// through onActivityResult.
				UPPayAssistEx.startPay(this, null, null, mPayDataObject.optString("tn"), "00");
			} else {
				Toast.makeText(this, "支付异常！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are not checked; only "pay_result" is read,
		// case-insensitively: "success" starts the notify request, "cancel" shows a message, and
		// any other value does nothing.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_PingNotifyPayResult,
						DataLoader.getInstance().setOriginalPayResult(orderNum,payType, payOrderNo), InThePaymentActivity.this);
			} else if (str.equalsIgnoreCase("cancel")) {
				Toast.makeText(this, getString(R.string.cancelpay), Toast.LENGTH_SHORT).show();
			} 
			
		}
	};
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Removed first so that no outcome below, error or success, leaves the progress dialog on
		// screen.
		removeDialogCustom();
		if (result != null) {
			// A failed group-buying check closes the screen, a failed market request shows a
			// dialog instead of a toast, and any other failure only shows a toast and keeps the
			// screen open.
			if (result instanceof Error) {
				if (type == TaskType.TaskOrMethod_GroupBuyingOrderIsExist) {
					Toast.makeText(this, ((Error) result).getMessage(),
							Toast.LENGTH_SHORT).show();
					finish();
				}else if(type==TaskType.TaskOrMethod_GetPayTypeParams){
					com.zc.hsxy.phaset.deals.Utils.alertDialog(
							this, ((Error) result).getMessage());
				}else{
					Toast.makeText(this, ((Error) result).getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				
			} else {
				switch (type) {
				//获取支付信息
				case TaskOrMethod_GetPayTypeParams:
				case TaskOrMethod_GetPayDataParams:
				case TaskOrMethod_GetWaitPayCenterParams:
				//集体购买
				case TaskOrMethod_GroupBuyingGetPayTypeParams:
					// A response without a "data" key is ignored, so no payment starts and the
					// screen stays open.
					if ((result instanceof JSONObject) && ((JSONObject) result).has("data")) {
						// opt returns either a string or a nested object; toString turns both into
						// the text intoPayWays and the web view expect.
						mPayData=((JSONObject) result).opt("data").toString();
						//支付成功后传给购买成功页
						if ( ((JSONObject) result).has("orderId")) 
							orderId =  ((JSONObject) result).optLong("orderId");
						//ping返回的payOrderNo
						if ( ((JSONObject) result).has("payOrderNo")) 
							payOrderNo =  ((JSONObject) result).optString("payOrderNo");
						// Channel 5 opens the web page with the payment content and the caller's
						// "isTybs" flag; every other channel goes through intoPayWays.
						if (payType == 5) {
							Intent intent=new Intent(InThePaymentActivity.this, WebViewActivity.class);
							intent.putExtra("result", mPayData);
							intent.putExtra("isTybs", getIntent().getBooleanExtra("isTybs", false));
							startActivity(intent);
						} else {
							intoPayWays();
						}
					}
					break;
				//集体购买验证交易是否存在
				case TaskOrMethod_GroupBuyingOrderIsExist:
					showDialogCustom(100);
					// The follow-up request sends payType along with orderNum, unlike the
					// existence check.
					HashMap<String, Object> Obj = new HashMap<String, Object>();
					Obj.put("orderNum", orderNum);
					Obj.put("payType", payType);
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetPayTypeParams, Obj, InThePaymentActivity.this);
					break;
				case TaskOrMethod_PingNotifyPayResult://通知ping服务器，支付完成
					// Reached only after the server accepts the notify from a successful Alipay,
					// UnionPay or onActivityResult result.
					paySuccessJump();
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * 支付成功后跳转页面
	 */
	private void paySuccessJump() {
		Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		// Each business kind posts its own EventManager code so other screens can refresh. Group
		// buying also opens BuySuccessActivity with the orderId taken from the payment response,
		// and the two market kinds open StorePayFinishActivity instead of posting a code.
		switch (mPayType) {
		case PayConfigs.PAY_TYPE_CORPOR:
			EventManager.getInstance().sendMessage(51);
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_GROUP_BUYING:
			EventManager.getInstance().sendMessage(53);
			Intent intent=new Intent(InThePaymentActivity.this,BuySuccessActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_COMMON_SERVICE:
			EventManager.getInstance().sendMessage(54);
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_COST_DETAIL:
		case PayConfigs.PAY_TYPE_GOODS_SCHOOL_FEE:
		case PayConfigs.PAY_TYPE_GOODS_WATER_FEE:
			EventManager.getInstance().sendMessage(55);// 支付成功
			EventManager.getInstance().sendMessage(28);// 首页消息
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_COMMON_WORKS:
			// Unlike the other codes here, 29 is sent with a new Object as its payload.
			EventManager.getInstance().sendMessage(29, new Object());// 支付成功
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_ONE_CAR_SOLUTION:
			EventManager.getInstance().sendMessage(56);// 支付成功
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_GOODS_CITY_DEAL:
		case PayConfigs.PAY_TYPE_GOODS_CITY_ORDER:
			System.out.println("==storepay");
			Intent intent2 = new Intent(
					InThePaymentActivity.this,
					StorePayFinishActivity.class);
			startActivity(intent2);
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_GOODS_THIRD_SERVICE://第三方服务缴费
			EventManager.getInstance().sendMessage(52);// 支付成功
			InThePaymentActivity.this.finish();
			break;
		case PayConfigs.PAY_TYPE_CAMPUS_NET://校园网缴费
			EventManager.getInstance().sendMessage(61);// 支付成功
			InThePaymentActivity.this.finish();
			break;			
		case PayConfigs.PAY_TYPE_New_Leave://新版请假缴费
			EventManager.getInstance().sendMessage(63);// 支付成功
			InThePaymentActivity.this.finish();
			break;

		default:
			break;
		}
	};

}
