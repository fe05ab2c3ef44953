// Stand-in for the framework's RechageBean (the maker's library, not fetched): one membership
// product of the backend's product reply, mapped by Gson.
package com.zsxf.framework.bean;

public class RechageBean {

    private String productId;
    private String productName;
    private String price;
    private String salePrice;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }
}
