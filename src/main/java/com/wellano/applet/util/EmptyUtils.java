/*
 * True when the text is neither null nor of length zero.
 */
package com.wellano.applet.util;

import android.text.TextUtils;

public class EmptyUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
