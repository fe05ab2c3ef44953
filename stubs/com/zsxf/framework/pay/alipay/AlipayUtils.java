// Billing stand-in for the framework's AlipayUtils (the maker's library, not fetched; the Alipay
// service is not rebuilt): every payment answers unpaid, unless a test's own call to
// setAnswerPaid(true) makes it answer paid.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.request.BackendPost;

import java.util.Collections;

public class AlipayUtils {

    private static boolean answerPaid;

    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        if (answerPaid) {
            listener.success(order);
        } else {
            listener.error(order);
        }
    }

    /** Reports a paid order's prepay id to the backend. */
    public static void notifyOrder(String prepayId) {
        BackendPost.post("/order/notify", Collections.singletonMap("prepayId", prepayId), null);
    }
}
