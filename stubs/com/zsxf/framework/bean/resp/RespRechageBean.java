// Stand-in for the framework's RespRechageBean (the maker's library, not fetched): the product
// reply, mapped by Gson.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;

import java.util.List;

public class RespRechageBean extends RespCommon {

    private List<RechageBean> data;

    public List<RechageBean> getData() {
        return data;
    }
}
