/*
 * Sells a membership: it loads the products from the server into a two-column grid, shows the
 * price and discount of the chosen product, and places an order for it through WeChat Pay (payType
 * 1) or Alipay (payType 2). rechageList and currentPosition together pick the product that toPay
 * orders, and payType follows the last payment button tapped. If no user is logged in, paying
 * opens the login screen instead. Login and web-payment results return through onActivityResult,
 * which calls getUserInfo to refresh the header and store the user's name, avatar, type and expiry
 * date through ResponseUtils.
 */
package com.wellano.applet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wellano.applet.R;
import com.wellano.applet.adapter.RechageProductDataAdapter;
import com.wellano.applet.base.system.StatusBarUtil;
import com.wellano.applet.bean.ResponseUtils;
import com.wellano.applet.util.EmptyUtils;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * Handles its own clicks: the back icon, the two payment method buttons and the confirm button all
 * route through onClick.
 */
public class RechangeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RechangeActivity" ;
    /**
     * Used to show short error prompts, such as an empty product list or a failed payment setup.
     */
    private PromptDialog promptDialog;
    private ImageView ivBack;

    /**
     * Both hold this activity so the anonymous network and payment callbacks can reach it, because
     * inside those callbacks `this` is the callback object.
     */
    private Activity mActivity;
    private Context mcontext;

    private RecyclerView rechageRecView;
    private RechageProductDataAdapter rechageAdapter;
    /**
     * Starts empty so the adapter can be built before loading; getProductDataList later replaces
     * it with the server list, so the click listener and toPay index the list the adapter shows.
     */
    private List<RechageBean> rechageList = new ArrayList<>();
    /**
     * Index into rechageList of the product to pay for. It starts at 0, matching the first product
     * whose price is shown after loading, and changes only on a click whose position is in range.
     */
    private int currentPosition = 0;

    private TextView rechage_user_name, rechage_vip_desc;
    private FrameLayout rechage_wxpay_btn, rechage_alipay_btn;
    private ImageView rechage_wxpay_img, rechage_alipay_img;
    private TextView pay_confirm_btn, pay_price, pay_discount;
    private ImageView rechage_user_head;
    /**
     * Placeholder texts shown until a logged-in user's data replaces them; vipDaysString takes the
     * remaining days through its %s.
     */
    private String userNameString = "开通会员服务";
    private String vipDescString = "开通会员，专享各项专属服务。";
    private String vipDaysString = "会员到期时间还剩%s天";

    /**
     * Defaults to 2, so the Alipay icon is checked when the screen opens and confirming without a
     * tap orders through Alipay.
     */
    private int payType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        // The 1000 passed below is the dialog's view animation duration.
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // WeChat Pay is registered here, before any pay button can be tapped, so that
        // WXPayUtil.startPay in toPay can run.
        WXPayUtil.registerApp(this);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        mcontext = RechangeActivity.this;
        mActivity = RechangeActivity.this;

        //昵称
        rechage_user_name = findViewById(R.id.rechage_user_name);
        rechage_vip_desc = findViewById(R.id.rechage_vip_desc);
        rechage_user_name.setText(userNameString);
        rechage_vip_desc.setText(vipDescString);

        //头像
        rechage_user_head = findViewById(R.id.rechage_user_head);
        // The header uses stored login data first: a logged-in user sees the saved name and
        // avatar, with the default image when no avatar is stored, and a VIP sees the remaining
        // days; a guest keeps the placeholder texts set above.
        boolean isLogin = ResponseUtils.isLogin();
        if (isLogin) {
            rechage_user_name.setText(ResponseUtils.getUserName());
            if (StringUtils.isEmpty(ResponseUtils.getUserAvatar())) {
                Glide.with(this).load(R.mipmap.defaults).fitCenter()
                        .into(rechage_user_head);
            } else {
                Glide.with(this).load(ResponseUtils.getUserAvatar()).fitCenter().into(rechage_user_head);
            }
            if (ResponseUtils.isVipUser()) {
                rechage_vip_desc.setText(String.format(vipDaysString, ResponseUtils.getExpiresDateDays()));
            }
        } else {
            Glide.with(this).load(R.mipmap.defaults).fitCenter().into(rechage_user_head);
        }

        rechageRecView = findViewById(R.id.rechage_rec_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        rechageAdapter = new RechageProductDataAdapter(this, rechageList);
        // The request is asynchronous and the adapter already exists, so its callback can call
        // updateData even though the layout manager and adapter are attached after this call.
        getProductDataList();
        rechageRecView.setLayoutManager(staggeredGridLayoutManager);
        rechageRecView.setAdapter(rechageAdapter);
        // Out-of-range positions leave currentPosition unchanged. Any exception from
        // updatePriceDesc, such as a price that cannot be converted, is printed and the click is
        // dropped.
        rechageAdapter.setOnItemClickListener(position -> {
            try {
                if (position >= 0 && position < rechageList.size()) {
                    currentPosition = position;
                    updatePriceDesc(rechageList.get(currentPosition));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        rechage_wxpay_btn = findViewById(R.id.rechage_wxpay_btn);
        rechage_alipay_btn = findViewById(R.id.rechage_alipay_btn);
        rechage_wxpay_img = findViewById(R.id.rechage_wxpay_img);
        rechage_alipay_img = findViewById(R.id.rechage_alipay_img);

        pay_confirm_btn = findViewById(R.id.pay_confirm_btn);
        pay_price = findViewById(R.id.pay_price);
        pay_discount = findViewById(R.id.pay_discount);

        rechage_wxpay_btn.setOnClickListener(this);
        rechage_alipay_btn.setOnClickListener(this);
        pay_confirm_btn.setOnClickListener(this);

        // Shows the checked icon for the default payType before any tap.
        updatePayBtnCss(payType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.rechage_wxpay_btn:
                // Only the field changes here; nothing is ordered until the confirm button passes
                // payType to toPay.
                updatePayBtnCss(1);
                payType = 1;
                break;
            case R.id.rechage_alipay_btn:
                updatePayBtnCss(2);
                payType = 2;
                break;
            case R.id.pay_confirm_btn:
                toPay(payType);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Shows the select icon on the chosen method and the unchecked icon on the other. Any value
     * other than 1 or 2 is drawn the same way as 1.
     */
    private void updatePayBtnCss(int payType) {
        if (payType == 1) {
            Glide.with(this).load(R.mipmap.select).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_alipay_img);
        } else if (payType == 2) {
            Glide.with(this).load(R.mipmap.select).into(rechage_alipay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_wxpay_img);
        } else {
            Glide.with(this).load(R.mipmap.select).into(rechage_wxpay_img);
            Glide.with(this).load(R.mipmap.unchecked).into(rechage_alipay_img);
        }
    }

    // 获取产品服务
    public void getProductDataList() {
        try {
            ReqRechageBean reqall = new ReqRechageBean();
            reqall.setAppId("applet");
            RequestGetProductInfo.getData(reqall, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.d(TAG, "h返回:" + response);
                    String newResp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(newResp)) {
                        Gson gson = new Gson();
                        RespRechageBean listBean = gson.fromJson(newResp, RespRechageBean.class);
                        if (listBean != null && "0".equals(listBean.getCode()) && listBean.getData() != null) {
                            // The field now points to the server list, the same list given to the
                            // adapter below, so later clicks and toPay index what is on screen.
                            rechageList = listBean.getData();
                            if (!rechageList.isEmpty()) {
                                // Shows the first product's prices, matching the default
                                // currentPosition of 0.
                                RechageBean rechageBean = rechageList.get(0);
                                updatePriceDesc(rechageBean);
                            }
                            rechageAdapter.updateData(listBean.getData());
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * The discount is price minus salePrice, both converted to BigDecimal and rounded to two
     * places half-up. Example: price 99 and salePrice 68.8 give 30.20, which doubleValue turns
     * into 30.2, so the text reads "已优惠 ¥30.2".
     */
    private void updatePriceDesc(RechageBean rechageBean) {
        pay_price.setText("¥" + rechageBean.getSalePrice());
        BigDecimal total = new BigDecimal(rechageBean.getPrice());
        BigDecimal sale = new BigDecimal(rechageBean.getSalePrice());
        double value = total.subtract(sale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        pay_discount.setText("已优惠 ¥" + value);
    }

    /**
     * Logged-in users get an order for the product at currentPosition with the given payType;
     * others are sent to authLogin. A reply with code "0" starts the payment, another code shows
     * the server's message, and an empty reply shows a generic retry dialog.
     */
    private void toPay(int payType) {
        try {
            boolean isLogin = ResponseUtils.isLogin();
            if (isLogin) {
                // With an empty list the range check below is false, so no order request is sent
                // after the error is shown.
                if (rechageList == null || rechageList.size() == 0) {
                    promptDialog.showError("获取不到支付产品");
                }
                if (currentPosition >= 0 && currentPosition < rechageList.size()) {
                    RechageBean rechageBean = rechageList.get(currentPosition);
                    ReqOrderBean order = new ReqOrderBean();
                    order.setPayType(payType);
                    order.setProductId(rechageBean.getProductId());
                    order.setAppId("applet");
                    order.setToken(ResponseUtils.getUserToken());
                    // The channel number is read from SharedPreferences under "app_channel_no",
                    // with a fixed default when it was never saved.
                    String Channel_No = SPUtils.getInstance().getString("app_channel_no", "huawei");
                    order.setChannelNumber(Channel_No);
                    RequestGetOrderInfo.getData(order, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "getPrepayId error=====" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String realResponse = ResponseBaseUtils.getRealResponse(response);
                            Log.d(TAG, "getPrepayId success=====" + realResponse);
                            if (EmptyUtils.isNotEmpty(realResponse)) {
                                // The reply is parsed twice: first as RespCommon to read code and
                                // msg, then as RespOrderBean for the payment data.
                                RespCommon common = new Gson().fromJson(realResponse, RespCommon.class);
                                if (common != null && "0".equals(common.getCode())) {
                                    RespOrderBean respOrderBean = new Gson().fromJson(realResponse, RespOrderBean.class);
                                    // For WeChat Pay, a non-blank mweb URL opens
                                    // PayWebBaseActivity with request code 2184, so its result
                                    // reaches onActivityResult; with no URL, payment is handed to
                                    // WXPayUtil in the app.
                                    if (payType == 1) {
                                        if (!StringUtils.isTrimEmpty(respOrderBean.getData().getMwebUrl())) {
                                            Intent intent = new Intent(mActivity, PayWebBaseActivity.class);
                                            intent.putExtra("appId", "applet");
                                            intent.putExtra("title", "正在支付...");
                                            intent.putExtra("url", respOrderBean.getData().getMwebUrl());
                                            intent.putExtra("outTradeNo", respOrderBean.getData().getOutTradeNo());
                                            intent.putExtra("domain", respOrderBean.getData().getPayDomain());
                                            intent.putExtra("requestCode", 2184);
                                            intent.putExtra("resultKey", "resultKey");
                                            startActivityForResult(intent, 2184);
                                        } else {
                                            WXPayUtil.startPay(respOrderBean, rechageBean);
                                        }
                                        // Runs right after the payment is started on either WeChat
                                        // path, without waiting for its outcome.
                                        getUserInfo();
                                    } else if (payType == 2) {
                                        // AlipayUtils runs the payment and reports through the
                                        // NotifyListener. On success the server is told the
                                        // order's prepay id, and the login data is refreshed
                                        // before the dialog opens.
                                        new AlipayUtils(RechangeActivity.this, new NotifyListener() {
                                            @Override
                                            public void success(Object o) {
                                                AlipayUtils.notifyOrder(respOrderBean.getData().getPrepayid());
                                                // 阿里支付跳转完成后调用一次
                                                ResponseUtils.updateLogin();
                                                // The dialog only informs; both of its listeners do
                                                // nothing.
                                                new XPopup.Builder(mcontext)
                                                        .asConfirm("提示", "支付成功", "",
                                                                "确定", new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {

                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {

                                                                    }
                                                                }, false)
                                                        .show();
                                            }

                                            @Override
                                            public void error(Object o) {
                                                // The failure dialog sends no request and changes no
                                                // state.
                                                new XPopup.Builder(mcontext)
                                                        .asConfirm("提示", "支付失败", "",
                                                                "确定", new OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm() {

                                                                    }
                                                                }, new OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel() {

                                                                    }
                                                                }, false)
                                                        .show();
                                            }
                                        }).startPay(respOrderBean, rechageBean);
                                    }
                                } else {
                                    // A non-"0" code shows the server's msg; the + "" turns a null
                                    // msg into text instead of failing.
                                    new XPopup.Builder(mcontext)
                                            .asConfirm("提示", common.getMsg() + "", "",
                                                    "确定", new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                        }
                                                    }, new OnCancelListener() {
                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }, false)
                                            .show();
                                }
                            } else {
                                new XPopup.Builder(mcontext)
                                        .asConfirm("提示", "支付异常,请稍微重试", "",
                                                "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                    }
                                                }, new OnCancelListener() {
                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, false)
                                        .show();
                            }
                        }
                    });
                }
            } else {
                authLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }

    /**
     * Opens the login screen with the app id, request code 2457, the name of the result extra, the
     * app version, the channel number and the platform. onActivityResult matches 2457 and reads
     * the returned token from the "resultKey" extra.
     */
    public void authLogin() {
        Intent intent = new Intent(this, LoginBaseActivity.class);
        intent.putExtra("myAppId", "applet");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.0.5");
        String Channel_No = SPUtils.getInstance().getString("app_channel_no", "huawei");
        intent.putExtra("channelNo", Channel_No);
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (requestCode == 2184 && data != null) {
            try {
                getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing unless logged in; it fetches the user by the stored token. A network error logs
     * the user out through ResponseUtils.loginOut. On success the user's fields are stored and the
     * header is redrawn.
     */
    private void getUserInfo() {
        try {
            boolean isLogin = ResponseUtils.isLogin();
            if (isLogin) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("applet");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d(TAG, "getUserInfo resp:" + response);
                        String newResp = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(newResp)) {
                            Gson gson = new Gson();
                            RespUserInfoBean listBean = gson.fromJson(newResp, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = listBean.getData();
                            rechage_user_name.setText(userInfo.getUserName());
                            ResponseUtils.setUserName(userInfo.getUserName());
                            ResponseUtils.setUserAvatar(userInfo.getAvatar());
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            Glide.with(RechangeActivity.this).load(userInfo.getAvatar()).fitCenter().into(rechage_user_head);
                            // User type "1" shows the remaining days read back from the expiry
                            // date stored just above; any other type shows the default membership
                            // text.
                            if ("1".equals(userInfo.getUserType())) {
                                String expiresDateDays = ResponseUtils.getExpiresDateDays();
                                rechage_vip_desc.setText(String.format(vipDaysString, expiresDateDays + ""));
                            } else {
                                rechage_vip_desc.setText(vipDescString);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
