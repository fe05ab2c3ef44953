// Stand-in for the framework's PayWebBaseActivity (the maker's library, not fetched; the pay
// page is the billing service's, not rebuilt): a plain screen that pays nothing.
package com.zsxf.framework.ui;

import android.app.Activity;

public class PayWebBaseActivity extends Activity {
}
