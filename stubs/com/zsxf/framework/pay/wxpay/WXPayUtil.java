// Billing stand-in for the framework's WXPayUtil (the maker's library, not fetched; the WeChat
// pay SDK is not rebuilt): there is no WeChat app to register with or pay through, so nothing is
// ever paid here.
package com.zsxf.framework.pay.wxpay;

import android.content.Context;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {

    public static void registerApp(Context context) {
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
    }
}
