// Stand-in for the framework's ReqRechageBean (the maker's library, not fetched): the product
// request, sent as JSON.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
