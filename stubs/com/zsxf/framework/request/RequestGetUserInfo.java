// Stand-in for the framework's RequestGetUserInfo (the maker's library, not fetched).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser request, StringCallback callback) {
        BackendPost.post("/user/info", request, callback);
    }
}
