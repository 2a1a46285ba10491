package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.game.Util.SdkHttpTask;

import java.util.Hashtable;

public class IAPWrapper {
    private static final String[] ORDER_FIELDS = {"Product_Id", "Product_Price", "Product_Name",
            "Product_Count", "Role_Id", "Role_Name", "Server_Id"};

    /**
     * A new table of the product's fields and the user id under "uid"; null when the user id is
     * empty or one of the fields that the payment needs is missing.
     */
    public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> productInfo, String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        for (String field : ORDER_FIELDS) {
            if (productInfo.get(field) == null) {
                return null;
            }
        }
        Hashtable<String, String> orderInfo = new Hashtable<String, String>(productInfo);
        orderInfo.put("uid", userId);
        return orderInfo;
    }

    public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
        new SdkHttpTask(context).request(listener, orderInfo, Wrapper.getServerUrl("order"));
    }

    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        Wrapper.sendResult("OnPayResult", code, msg);
    }
}
