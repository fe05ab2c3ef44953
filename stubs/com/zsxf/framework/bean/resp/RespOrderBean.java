// Stand-in for the framework's RespOrderBean (the maker's library, not fetched): the order
// reply, mapped by Gson.
package com.zsxf.framework.bean.resp;

public class RespOrderBean {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {

        private String mwebUrl;
        private String outTradeNo;
        private String payDomain;
        private String prepayid;

        public String getMwebUrl() {
            return mwebUrl;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getPayDomain() {
            return payDomain;
        }

        public String getPrepayid() {
            return prepayid;
        }
    }
}
