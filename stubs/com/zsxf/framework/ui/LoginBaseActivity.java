// Stand-in for the framework's LoginBaseActivity (the maker's library, not fetched; the sign-in
// service is not rebuilt): a plain screen that signs nobody in.
package com.zsxf.framework.ui;

import android.app.Activity;

public class LoginBaseActivity extends Activity {
}
