// Stand-in for XPopup (no registry serves it): asConfirm builds a plain AlertDialog with the
// title, the text and the buttons, calling the listeners.
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A cancel button shows only when it has a text and isHideCancel is false. */
        public AlertDialog asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                     CharSequence confirmText, OnConfirmListener confirmListener,
                                     OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmText, (dialog, which) -> confirmListener.onConfirm())
                    .setOnCancelListener(dialog -> cancelListener.onCancel());
            if (!isHideCancel && !TextUtils.isEmpty(cancelText)) {
                builder.setNegativeButton(cancelText, (dialog, which) -> cancelListener.onCancel());
            }
            return builder.create();
        }
    }
}
