// Stand-in for the framework's RequestGetProductInfo (the maker's library, not fetched).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean request, StringCallback callback) {
        BackendPost.post("/product/list", request, callback);
    }
}
