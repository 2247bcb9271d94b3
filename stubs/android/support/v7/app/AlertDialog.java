/* Stand-in for the Android support library's AlertDialog (android.support.v7.app.AlertDialog, also seen obfuscated as
 * android.support.v7.app.d; not served as a jar here): the platform AlertDialog, built by a Builder with the
 * obfuscated member names the callers use. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        // setMessage(CharSequence)
        public Builder b(CharSequence message) {
            this.message = message;
            return this;
        }

        // setPositiveButton(CharSequence, OnClickListener)
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        // setNegativeButton(CharSequence, OnClickListener)
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        // create()
        public AlertDialog b() {
            AlertDialog dialog = new AlertDialog(context);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
