// Stand-in for the framework's RespCommon (the maker's library, not fetched): the code and
// message that every backend reply carries, mapped by Gson.
package com.zsxf.framework.bean;

public class RespCommon {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
