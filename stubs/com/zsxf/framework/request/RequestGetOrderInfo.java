// Stand-in for the framework's RequestGetOrderInfo (the maker's library, not fetched).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {

    public static void getData(ReqOrderBean request, StringCallback callback) {
        BackendPost.post("/order/create", request, callback);
    }
}
