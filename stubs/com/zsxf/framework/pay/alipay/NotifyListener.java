// Stand-in for the framework's NotifyListener (the maker's library, not fetched): the outcome of
// a payment.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {

    void success(Object o);

    void error(Object o);
}
