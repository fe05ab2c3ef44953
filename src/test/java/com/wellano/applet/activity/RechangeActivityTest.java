/*
 * Drives RechangeActivity, the membership purchase screen, against the mock backend's product
 * list, user info, order and notify paths. open seeds the product and user replies, optionally
 * stores a token, launches the screen and waits until the first price shows. Tests then check
 * texts, images and dialogs through small helpers, the intents started for sign-in and web
 * payment, and the bodies of the requests sent. After each test AlipayUtils is set back to answer
 * unpaid.
 */
package com.wellano.applet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wellano.applet.BackendTest;
import com.wellano.applet.R;
import com.wellano.applet.adapter.RechageProductDataAdapter;
import com.wellano.applet.bean.ResponseUtils;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

public class RechangeActivityTest extends BackendTest {

    /**
     * Two products; the first, m1, is the default pick. The tests expect the discount to be price
     * minus sale price: 99.00 - 68.00 shows 已优惠 ¥31.0, and 298.00 - 198.00 shows ¥100.0.
     */
    private static final String PRODUCTS = "{\"code\":\"0\",\"data\":["
            + "{\"productId\":\"m1\",\"productName\":\"月卡\",\"price\":\"99.00\",\"salePrice\":\"68.00\"},"
            + "{\"productId\":\"y1\",\"productName\":\"年卡\",\"price\":\"298.00\",\"salePrice\":\"198.00\"}]}";
    /**
     * A member with an end date ten days from today, so a refresh from this reply shows 10 days
     * left.
     */
    private static final String USER = "{\"code\":\"0\",\"data\":{\"userName\":\"Lin\",\"avatar\":\"\","
            + "\"userType\":\"1\",\"endDate\":\"" + LocalDate.now().plusDays(10) + "\"}}";
    /**
     * %s fills mwebUrl: empty for Alipay, a page URL or a blank for WeChat.
     */
    private static final String ORDER = "{\"code\":\"0\",\"data\":{\"mwebUrl\":\"%s\",\"outTradeNo\":\"t1\","
            + "\"payDomain\":\"pay.test\",\"prepayid\":\"p1\"}}";

    /**
     * Reset so that a test that made payments succeed doesn't leak into the next one.
     */
    @After
    public void answerUnpaid() {
        AlipayUtils.setAnswerPaid(false);
    }

    private RechangeActivity open(boolean loggedIn) throws InterruptedException {
        replies.put("/product/list", PRODUCTS);
        replies.put("/user/info", USER);
        if (loggedIn) {
            ResponseUtils.setUserToken("tk");
        }
        RechangeActivity activity = launch(RechangeActivity.class);
        // The tests take a non-empty price as the sign that the product reply has been handled.
        await(() -> text(activity, R.id.pay_price).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the image view shows the colour of the mipmap placeholder. */
    private static boolean shows(Activity activity, int id, int mipmap) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1)
                == BitmapFactory.decodeResource(activity.getResources(), mipmap).getPixel(1, 1);
    }

    /**
     * Looks only at the most recent AlertDialog, so an earlier message is replaced by a later one.
     */
    private static boolean dialogSays(String message) {
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void opensLoggedOutWithDefaults() throws Exception {
        // No token, so no user info is fetched and the screen keeps its default texts and head
        // image.
        RechangeActivity activity = open(false);
        assertEquals("开通会员服务", text(activity, R.id.rechage_user_name));
        assertEquals("开通会员，专享各项专属服务。", text(activity, R.id.rechage_vip_desc));
        await(() -> shows(activity, R.id.rechage_user_head, R.mipmap.defaults));
    }

    @Test
    public void opensLoggedInWithStoredUserAndDaysLeft() throws Exception {
        ResponseUtils.setUserName("Lin");
        // An android.resource URI to the select mipmap, so that the loaded head image can be
        // compared with it.
        ResponseUtils.setUserAvatar("android.resource://com.wellano.applet/" + R.mipmap.select);
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate(LocalDate.now().plusDays(30).toString());
        RechangeActivity activity = open(true);
        assertEquals("Lin", text(activity, R.id.rechage_user_name));
        // An end date 30 days ahead gives 30 through getExpiresDateDays.
        assertEquals("会员到期时间还剩30天", text(activity, R.id.rechage_vip_desc));
        await(() -> shows(activity, R.id.rechage_user_head, R.mipmap.select));
    }

    @Test
    public void productsFillTheGridAndATapPicksTheOrderedOne() throws Exception {
        RechangeActivity activity = open(true);
        RecyclerView grid = activity.findViewById(R.id.rechage_rec_view);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("¥68.00", text(activity, R.id.pay_price));
        assertEquals("已优惠 ¥31.0", text(activity, R.id.pay_discount));
        // Waits until the RecyclerView has laid out both rows before looking up their holders.
        await(() -> grid.getChildCount() == 2);
        TextView name = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_product_name);
        assertEquals("年卡", name.getText().toString());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("¥198.00", text(activity, R.id.pay_price));
        assertEquals("已优惠 ¥100.0", text(activity, R.id.pay_discount));
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        // The order names the tapped product, y1, instead of the default m1.
        assertTrue(sent("/order/create").contains("\"productId\":\"y1\""));
    }

    @Test
    public void aTapOnAStaleGridItemIsIgnored() throws Exception {
        RechangeActivity activity = open(true);
        RecyclerView grid = activity.findViewById(R.id.rechage_rec_view);
        await(() -> grid.getChildCount() == 2);
        RecyclerView.ViewHolder stale = grid.findViewHolderForAdapterPosition(1);
        ((RechageProductDataAdapter) grid.getAdapter()).updateData(new ArrayList<>());
        stale.itemView.performClick();
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        assertTrue(sent("/order/create").contains("\"productId\":\"m1\""));
    }

    @Test
    public void payTypeIconsFollowThePick() throws Exception {
        RechangeActivity activity = open(false);
        await(() -> shows(activity, R.id.rechage_alipay_img, R.mipmap.select)
                && shows(activity, R.id.rechage_wxpay_img, R.mipmap.unchecked));
        activity.findViewById(R.id.rechage_wxpay_btn).performClick();
        await(() -> shows(activity, R.id.rechage_wxpay_img, R.mipmap.select)
                && shows(activity, R.id.rechage_alipay_img, R.mipmap.unchecked));
    }

    @Test
    public void payLoggedOutSignsInAndTheResultShowsTheUser() throws Exception {
        RechangeActivity activity = open(false);
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), login.intent.getComponent().getClassName());
        // 2457 is both the request code and the "requestCode" extra.
        assertEquals(2457, login.requestCode);
        assertEquals(2457, login.intent.getIntExtra("requestCode", 0));
        assertEquals("applet", login.intent.getStringExtra("myAppId"));
        assertEquals("huawei", login.intent.getStringExtra("channelNo"));
        // Only the product list was requested; a logged-out pay sends no order.
        assertEquals(1, server.getRequestCount());

        // resultKey carries the token; the screen stores it and fetches the user info with it.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("resultKey", "tk"));
        assertTrue(sent("/user/info").contains("\"token\":\"tk\""));
        await(() -> "Lin".equals(text(activity, R.id.rechage_user_name)));
        assertEquals("会员到期时间还剩10天", text(activity, R.id.rechage_vip_desc));
        assertEquals("Lin", ResponseUtils.getUserName());
    }

    @Test
    public void loginResultsWithoutKeyOrUserInfoLeaveItLoggedOut() throws Exception {
        RechangeActivity activity = open(false);
        // A result without resultKey stores no token.
        activity.onActivityResult(2457, Activity.RESULT_OK, new Intent());
        assertFalse(ResponseUtils.isLogin());

        // /user/info now answers 500. The token is stored at once, then the failed request clears
        // it.
        replies.remove("/user/info");
        activity.onActivityResult(2457, Activity.RESULT_OK, new Intent().putExtra("resultKey", "tk"));
        assertTrue(ResponseUtils.isLogin());
        await(() -> !ResponseUtils.isLogin());
    }

    @Test
    public void alipayPaysOnlyWhenTheBillingStandInAnswersPaid() throws Exception {
        RechangeActivity activity = open(true);
        replies.put("/order/create", String.format(ORDER, ""));
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        String order = sent("/order/create");
        // payType 2 is the Alipay default; the WeChat test expects payType 1.
        for (String field : new String[]{"\"payType\":2", "\"productId\":\"m1\"", "\"appId\":\"applet\"",
                "\"token\":\"tk\"", "\"channelNumber\":\"huawei\""}) {
            assertTrue(order, order.contains(field));
        }
        // With AlipayUtils answering unpaid, the dialog says the payment failed.
        await(() -> dialogSays("支付失败"));

        AlipayUtils.setAnswerPaid(true);
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        await(() -> dialogSays("支付成功"));
        // A paid answer reports prepay id p1 to /order/notify and then refreshes the user info.
        assertTrue(sent("/order/notify").contains("p1"));
        assertNotNull(sent("/user/info"));
        await(() -> "Lin".equals(ResponseUtils.getUserName()));
    }

    @Test
    public void wechatPaysInThePayPageOrTheAppAndRefreshesTheUser() throws Exception {
        RechangeActivity activity = open(true);
        replies.put("/order/create", String.format(ORDER, "https://pay.test/m"));
        activity.findViewById(R.id.rechage_wxpay_btn).performClick();
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        assertTrue(sent("/order/create").contains("\"payType\":1"));
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayWebBaseActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The web payment uses request code 2184, both as the request code and as the extra.
        assertEquals(2184, pay.requestCode);
        assertEquals(2184, pay.intent.getIntExtra("requestCode", 0));
        assertEquals("https://pay.test/m", pay.intent.getStringExtra("url"));
        assertEquals("t1", pay.intent.getStringExtra("outTradeNo"));
        // The user info is fetched once when the page opens and again when its result returns.
        assertNotNull(sent("/user/info"));
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(sent("/user/info"));

        // A blank mwebUrl opens no page but still refreshes the user info.
        replies.put("/order/create", String.format(ORDER, " "));
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        assertNotNull(sent("/user/info"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void noProductsSendsNoOrder() throws Exception {
        // With an empty list no price ever shows, so this test waits on the request itself instead
        // of using open.
        replies.put("/product/list", "{\"code\":\"0\",\"data\":[]}");
        ResponseUtils.setUserToken("tk");
        RechangeActivity activity = launch(RechangeActivity.class);
        assertNotNull(sent("/product/list"));
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        assertEquals("获取不到支付产品", ShadowToast.getTextOfLatestToast());
        // Still one request, the product list: no order is sent.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void orderRepliesThatAreNotPaymentsShowWhy() throws Exception {
        RechangeActivity activity = open(true);
        // A non-zero code shows the reply's msg; an empty body shows the generic error text.
        replies.put("/order/create", "{\"code\":\"1\",\"msg\":\"库存不足\"}");
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        await(() -> dialogSays("库存不足"));
        replies.put("/order/create", "");
        activity.findViewById(R.id.pay_confirm_btn).performClick();
        await(() -> dialogSays("支付异常,请稍微重试"));
    }

    @Test
    public void backIconAndSystemBackFinish() throws Exception {
        // No replies are set, so every request answers 500; back still works.
        RechangeActivity activity = launch(RechangeActivity.class);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        RechangeActivity again = launch(RechangeActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
