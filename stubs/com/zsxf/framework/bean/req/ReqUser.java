// Stand-in for the framework's ReqUser (the maker's library, not fetched): the user-info
// request, sent as JSON.
package com.zsxf.framework.bean.req;

public class ReqUser {

    private String appId;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
