// Stand-in for promptlibrary's PromptDialog (no registry serves it): shows the error text to the
// user as a Toast.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.widget.Toast;

public class PromptDialog {

    private final Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long duration) {
        // A Toast has no animation to time.
    }

    public void showError(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
