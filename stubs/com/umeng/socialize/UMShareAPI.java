// Stand-in for the share SDK's UMShareAPI (not served, and a sign-in/share service is not
// rebuilt): this app starts no share, so no result is ever its own.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
