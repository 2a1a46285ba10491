/*
 * Takes payments through the Xiaomi game center SDK and reports each outcome to
 * IAPWrapper.onPayResult as a numeric code: 0 success, 1 failure, 2 cancel, 3 no network, 4
 * missing data, and 5 or 6 for SDK init success or failure. A payment runs on the main thread:
 * payForProduct checks init, network and input, and logs the user in if needed. getOrderId then
 * asks the game server for an order, addPayment checks the product fields and computes the amount,
 * and miUniPayOnline hands the order to the SDK. The server reply fills mOrderId and
 * mChannelProductId, which the later steps read.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.game.Util.SdkHttpListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineXiaoMi implements InterfaceIAP {

    private static final String LOG_TAG = "IAPOnlineXiaoMi";
    private Activity mContext = null;
    private String mChannelProductId = "";
    private String mOrderId;

    public IAPOnlineXiaoMi(Context context) {
        // The plugin must be created with an Activity, because any other Context makes this cast
        // throw ClassCastException.
        mContext = (Activity)context;

        // payForProduct checks isInited and fails with code 6 until this init has succeeded.
        configDeveloperInfo(PluginHelper.getParamsInfo());
    }

    @Override
    public void payForProduct(final Hashtable<String, String> productInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The checks run in this order, so an SDK that is not initialized reports 6 even
                // when the network is down or productInfo is null.
                if (!XiaoMiWrapper.getInstance().isInited()) {
                    payResult(6, "inited fialed!");
                    return;
                }

                if (!Wrapper.networkReachable(mContext)) {
                    payResult(3, "Network not available!");
                    return;
                }

                if (productInfo == null) {
                    LogD("ProductInfo error!");
                    payResult(1, "ProductInfo error!");
                    return;
                }

                if (!XiaoMiWrapper.getInstance().isLogined()) {
                    // Login is asynchronous; the order is requested only from onSuccessed, and a
                    // failed login is reported as code 1 with the SDK's message.
                    XiaoMiWrapper.getInstance().userLogin(mContext, new ILoginCallback() {
                        @Override
                        public void onSuccessed(int retCode, String retMsg) {
                            getOrderId(productInfo);
                        }

                        @Override
                        public void onFailed(int retCode, String retMsg) {
                            payResult(1, retMsg);
                        }
                    });
                } else {
                    // 已登录
                    getOrderId(productInfo);
                }
            }
        });
    }

    private void getOrderId(final Hashtable<String, String> productInfo) {
        // IAPWrapper builds the order request from the product info and the logged-in user's ID; a
        // null result ends the payment with code 4.
        final Hashtable<String, String> orderInfo = IAPWrapper.getOrderInfo(productInfo,
            XiaoMiWrapper.getInstance().getUserID());

        if (orderInfo == null) {
            payResult(4, "something is null");
        } else {
            orderInfo.put("plugin_id", getPluginId());
            orderInfo.put("session", XiaoMiWrapper.getInstance().getSessionId());
            // 日志中不输出session
            Hashtable<String, String> loggedInfo = new Hashtable<String, String>(orderInfo);
            loggedInfo.remove("session");
            LogD("orderInfo:" + loggedInfo.toString());
            //getOrderId
            IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {
                @Override
                public void onResponse(String responseStr) {
                    LogD(responseStr);
                    try {
                        // A body that is not JSON, or any missing key, makes getString or
                        // getJSONObject throw JSONException, which the catch below reports as code
                        // 1.
                        JSONObject res = new JSONObject(responseStr);
                        String status = res.getString("status");
                        if(status!=null && status.equals("ok")){
                            JSONObject data = res.getJSONObject("data");
                            // Kept in fields that addPayment passes on to miUniPayOnline and that
                            // getOrderId() returns; each new order overwrites them.
                            mOrderId = data.getString("order_id");
                            mChannelProductId =  data.getString("channel_product_id");
                            JSONObject msg = data.getJSONObject("order_expand");
                            if(msg.getString("status").equals("success")){
                                addPayment(productInfo);
                            }else{
                                msg = msg.getJSONObject("msg");
                                payResult(1,"getPayOrderId faild, error msg is :"+msg.toString());
                            }
                        }else{
                            payResult(1,"status error");
                        }
                    } catch (JSONException e) {
                        LogE("getPayOrderId response error" , e);
                        payResult(1, e.toString());
                    }
                }

                @Override
                public void onError(){
                    payResult(1,"getPayOrderId onError");
                }
            });
        }
    }

    @Override
    public void setDebugMode(boolean debug) {
        LogD("setDebugMode(" + debug + ") invoked! it is not used.");
    }

    @Override
    public String getSDKVersion() {
        return XiaoMiWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        return XiaoMiWrapper.getInstance().getPluginVersion();
    }


    @Override
    public String getPluginId() {
        return XiaoMiWrapper.getInstance().getPluginId();
    }

    @Override
    public String getOrderId() {
        // Returns the order ID from the latest server reply, or null before any reply has been
        // received.
        return mOrderId;
    }

    //******************内置工具方法******************//

    /**
     * 初始化开发者信息（初始化小米的sdk）
     *
     * @param cpInfo
     */
    private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        LogD("initDeveloperInfo invoked " + cpInfo.toString());

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Skipped once the SDK reports that it is initialized, so codes 5 and 6 come only
                // from a real init attempt; after a failure, the next instance created tries
                // again.
                if (!XiaoMiWrapper.getInstance().isInited()) {
                    if (XiaoMiWrapper.getInstance().initSDK(mContext, cpInfo)) {
                        payResult(5, "initSDK successed!");
                    } else {
                        payResult(6, "initSDK failed!");
                    }
                }
            }
        });
    }

    /**
     * 记录error日志
     */
    protected void LogE(String msg, Exception e) {
        if (null == e) {
            PluginHelper.LogE(LOG_TAG, msg);
        } else {
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }

    /**
     * 记录debug日志
     */
    protected void LogD(String msg) {
        // An exception from the debug logger is caught and passed to LogE instead of reaching the
        // caller.
        try {
            PluginHelper.LogD(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

    /**
     * 通用支付回调
     */
    private void payResult(int ret, String msg) {
        IAPWrapper.onPayResult(this, ret, msg);
        LogD("XiaoMi result : " + ret + " msg : " + msg);
    }

    /**
     * 开始支付
     */
    private void addPayment(Hashtable<String, String> productInfo) {
        try {
            LogD("Product_Info:" + productInfo.toString());

            String Product_Id = productInfo.get("Product_Id");
            String Product_Price = productInfo.get("Product_Price");
            String Product_Name = productInfo.get("Product_Name");
            String Product_Count = productInfo.get("Product_Count");
            String Role_Id = productInfo.get("Role_Id");
            String Role_Name = productInfo.get("Role_Name");
            String Server_Id = productInfo.get("Server_Id");
            // When their keys are absent, the optional role fields default to "1" for balance, VIP
            // level and grade, "" for party name, and "0" for pay method and product type.
            String Role_Balance = "1";
            if (productInfo.get("Role_Balance") != null) {
                Role_Balance = productInfo.get("Role_Balance");
            }
            String Vip_Level = "1";
            if (productInfo.get("Vip_Level") != null) {
                Vip_Level = productInfo.get("Vip_Level");
            }
            String Role_Grade = "1";
            if (productInfo.get("Role_Grade") != null) {
                Role_Grade = productInfo.get("Role_Grade");
            }
            String Party_Name = "";
            if (productInfo.get("Party_Name") != null) {
                Party_Name = productInfo.get("Party_Name");
            }
            String Pay_Method = "0";
            if (productInfo.get("Pay_Method") != null) {
                Pay_Method = productInfo.get("Pay_Method");
            }
            String Product_Type = "0";
            if (productInfo.get("Product_Type") != null) {
                Product_Type = productInfo.get("Product_Type");
            }

            if (Product_Id != null && Product_Price != null
                    && Product_Name != null && Product_Count != null
                    && Role_Id != null && Role_Name != null && Server_Id != null) {
                // The price is raised to at least 1, truncated to an int, then multiplied by the
                // count. For example, price "0.5" with count 3 gives 1*3 = 3, and price "6.99"
                // with count 2 gives 6*2 = 12. A non-numeric price or count throws
                // NumberFormatException, which the catch below reports as code 1.
                float fMoney = Float.parseFloat(Product_Price);
                if (fMoney < 1) {
                    fMoney = 1;
                }
                int count = Integer.parseInt(Product_Count);
                int money = ((int) fMoney) * count;

                // The order ID and channel product code come from the server reply stored by
                // getOrderId, not from productInfo.
                miUniPayOnline(mOrderId, money, Role_Id, Role_Name, Server_Id, mChannelProductId, count,
                        Role_Balance,Vip_Level,Role_Grade,Party_Name,Pay_Method,Product_Type);
            } else {
                payResult(4, "something is null");
            }
        } catch (Exception e) {
            LogE("Error during payment", e);
            payResult(1, "getPayOrderId faild " + e.toString());
        }
    }

    private void miUniPayOnline(String cpOrderId, int price, String userId, String userName,
                                String svrId, String productCode,
                                int count, String balance, String vip, String level, String partyName,
                                String payMethod, String productType) {
        LogD("小米应用内支付");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The pay mode chooses the billing style: "money" sends an amount with role details in an
        // extra Bundle, while any other value, null included, sends the channel product code and
        // the count.
        String mode = XiaoMiWrapper.getInstance().getPayMode();
        if ("money".equals(mode)) {
            miBuyInfo.setCpOrderId(cpOrderId);//订单号
            miBuyInfo.setCpUserInfo(userId);//游戏角色id
            miBuyInfo.setAmount(price);//金额
            Bundle mBundle = new Bundle();
            mBundle.putString("balance",balance);
            mBundle.putString("vip",vip);
            mBundle.putString("lv",level);
            mBundle.putString("partyName",partyName);
            mBundle.putString("roleName",userName);
            mBundle.putString("roleId",userId);
            // The Server_Id value is sent under the serverName key.
            mBundle.putString("serverName",svrId);
            miBuyInfo.setExtraInfo(mBundle);//设置扩展信息
            LogD("金额付费");
        } else {
            miBuyInfo.setCpOrderId(cpOrderId);//订单号
            miBuyInfo.setProductCode(productCode);//计费代码
            miBuyInfo.setCount(count);
            LogD("计费代码计费");
        }
        int aError = 0;
        try {
            // A nonzero return value is reported below as code 1 together with that value; the
            // outcome of an accepted request arrives later through finishPayProcess.
            aError = MiCommplatform.getInstance().miUniPay(mContext, miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    LogD("finishPayProcess code : " + code);
                    // SDK codes map to plugin results: 0 is success, -18004 and -12 are cancel,
                    // and -18003 and any unlisted code are failure; -18006 reports nothing, so no
                    // result is sent for it.
                    switch (code) {
                        case 0:
                            payResult(0, "miUniPayOnline success");
                            break;
                        case -18004:
                        case -12:
                            payResult(2, "miUniPayOnline cancel");
                            break;
                        case -18003:
                            payResult(1, "miUniPayOnline failed");
                            break;
                        case -18006:
                            break;
                        default:
                            payResult(1, "miUniPayOnline failed");
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // If miUniPay throws, aError stays 0, so only this exception result is reported, with
            // no second failure below.
            LogE("pay RemoteException", e);
            payResult(1, "miUniPayOnline exception");
        }

        if (0 != aError) {
            payResult(1, "miUniPayOnline failed!code=" + aError);
        }
    }

}
