/*
 * Keeps the login state in SPUtils under five keys and derives from it whether the user is logged
 * in, whether they are a member and how many membership days remain. isLogin depends only on the
 * token. updateLogin uses the token to fetch the user info and overwrites name, avatar, type and
 * end date. A failed request clears all five keys through loginOut. isSuccess is the shared test
 * for a backend reply.
 */
package com.wellano.applet.bean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import okhttp3.Call;

/**
 * The stored login: token, user name, avatar, user type and membership end date, kept in SPUtils.
 */
public class ResponseUtils {

    private static final String USER_TOKEN = "user_token";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_TYPE = "user_type";
    private static final String EXPIRES_DATE = "expires_date";

    public static boolean isLogin() {
        // A missing or empty token counts as logged out; the other keys are not checked.
        return !StringUtils.isEmpty(getUserToken());
    }

    /** userType "1" is a member, as RechangeActivity reads it. */
    public static boolean isVipUser() {
        return "1".equals(SPUtils.getInstance().getString(USER_TYPE));
    }

    /**
     * Whole days from today to the stored end date (yyyy-MM-dd, a time may follow), as text; "0"
     * when none is stored or it can't be read.
     */
    public static String getExpiresDateDays() {
        try {
            // SPUtils returns an empty string for a missing key, and substring then throws; a bad
            // date throws DateTimeParseException, and both are caught below. substring(0, 10)
            // drops any time part, so a date five days ahead followed by " 23:59:59" gives "5". A
            // past date gives a negative count such as "-3".
            LocalDate end = LocalDate.parse(SPUtils.getInstance().getString(EXPIRES_DATE).substring(0, 10));
            return String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), end));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** A non-empty JSON reply whose code is "0". */
    public static boolean isSuccess(String response) {
        try {
            // An empty response makes fromJson return null, and getCode then throws
            // NullPointerException. Text that isn't a JSON object throws JsonSyntaxException. Both
            // cases end as false.
            return "0".equals(new Gson().fromJson(response, RespCommon.class).getCode());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Fetches the user info with the stored token and stores it; a failed request logs out. */
    public static void updateLogin() {
        // Without a token there is nothing to refresh, and no request is sent.
        if (!isLogin()) {
            return;
        }
        ReqUser reqUser = new ReqUser();
        reqUser.setAppId("applet");
        reqUser.setToken(getUserToken());
        RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any failure of the request clears every stored login key, so isLogin turns
                // false.
                loginOut();
            }

            @Override
            public void onResponse(String response, int id) {
                String newResp = ResponseBaseUtils.getRealResponse(response);
                // A reply with a non-zero code leaves the stored values unchanged and keeps the
                // login.
                if (isSuccess(newResp)) {
                    RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(newResp, RespUserInfoBean.class).getData();
                    setUserName(userInfo.getUserName());
                    setUserAvatar(userInfo.getAvatar());
                    setUserType(userInfo.getUserType());
                    setExpiresDate(userInfo.getEndDate());
                }
            }
        });
    }

    public static void loginOut() {
        // Removes only these five keys; other SPUtils entries stay.
        for (String key : new String[]{USER_TOKEN, USER_NAME, USER_AVATAR, USER_TYPE, EXPIRES_DATE}) {
            SPUtils.getInstance().remove(key);
        }
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(USER_TOKEN);
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(USER_TOKEN, token);
    }

    public static String getUserName() {
        return SPUtils.getInstance().getString(USER_NAME);
    }

    public static void setUserName(String userName) {
        SPUtils.getInstance().put(USER_NAME, userName);
    }

    public static String getUserAvatar() {
        return SPUtils.getInstance().getString(USER_AVATAR);
    }

    public static void setUserAvatar(String avatar) {
        SPUtils.getInstance().put(USER_AVATAR, avatar);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(USER_TYPE, userType);
    }

    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put(EXPIRES_DATE, expiresDate);
    }
}
