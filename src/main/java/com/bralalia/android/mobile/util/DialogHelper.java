package com.bralalia.android.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.widget.TextView;

import com.sonymusic.remo_tamil_movie_songs.R;

import java.text.DecimalFormat;

/**
 * Utility class for creating and dismissing dialogs
 */
public class DialogHelper {

    /**
     * Holds only the most recently shown dialog. Showing another replaces this reference, so
     * dismissProgressDialog reaches only the newest one.
     */
    public static Dialog progressDialog;

    /**
     * This method dismisses open progress dialog
     */
    public static void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }

    /**
     * This method shows progress dialog
     *
     * @param context     Activity context
     * @param message     Message to display on progress Dialog
     * @param cancellable true if should show Cancellable Dialog Else false
     */
    public static void showProgressDialog(Context context, String message, boolean cancellable) {

        progressDialog = new Dialog(context, R.style.TransparentDialog);

        progressDialog.setContentView(R.layout.dialoglayout);

        progressDialog.setCancelable(cancellable);

        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

        // Shifts the dialog 50 px from the position its window gravity gives it.
        wmlp.y = 50;

        progressDialog.getWindow().setAttributes(wmlp);

        TextView textView = (TextView) progressDialog.findViewById(R.id.progressText);

        textView.setText(message);

        progressDialog.show();
    }

    /**
     * This method check network availability.
     *
     * @param context Activity context
     * @return true if network is not available Else false
     */
    public static boolean isNetworkUnavailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Returns false only when there is an active network and it reports connected.
        return activeNetworkInfo == null || !activeNetworkInfo.isConnected();
    }

    /**
     * Gives blur drawable
     *
     * @param modulusValue integer %8
     * @return drawable
     */
    public static int getBlurDrawable(int modulusValue) {
        int drawable;
        // Java's % keeps the sign, so a negative input such as -3 gives -3 and falls to the
        // default blur_0.
        switch (modulusValue % 8) {
            case 0:
                drawable = R.drawable.blur_0;
                break;
            case 1:
                drawable = R.drawable.blur_1;
                break;
            case 2:
                drawable = R.drawable.blur_2;
                break;
            case 3:
                drawable = R.drawable.blur_3;
                break;
            case 4:
                drawable = R.drawable.blur_4;
                break;
            case 5:
                drawable = R.drawable.blur_5;
                break;
            case 6:
                drawable = R.drawable.blur_6;
                break;
            case 7:
                drawable = R.drawable.blur_7;
                break;
            default:
                drawable = R.drawable.blur_0;
                break;
        }
        return drawable;
    }

    /**
     * Gives circular blurred drawable
     *
     * @param modulusValue integer %3
     * @return drawable
     */
    public static int getCircularBlurDrawable(int modulusValue) {
        int drawable;
        // Every input maps to circular_blur_0.
        switch (modulusValue % 3) {
            default:
                drawable = R.drawable.circular_blur_0;
                break;
        }
        return drawable;
    }

    /**
     * Format and return count string
     *
     * @param count String
     * @return count string
     */
    public static String formatCount(String count) {

        try {
            double num = Double.parseDouble(count);

            if (num == 0) {
                return "0";
            }
            DecimalFormat format = new DecimalFormat("#,###.#");
            String suffix = " kmbt";
            // k is the number of digits minus one. Example: 1234 gives k 3, i 1 and 1.234, so the
            // result is "1.2k". 1234567 gives "1.2m". Below 1000, index 0 appends a space: 12
            // gives "12 ". Inputs of 10^15 or more index past the end of the suffix string.
            int k = (int) StrictMath.log10(num);
            int i = (k / 3);
            double nume = num / Math.pow(10, ((k / 3)) * 3);
            String formated = format.format(nume) + suffix.charAt(i);
            // Results longer than four characters lose their fraction. For example, 123456 gives
            // "123.5k", which becomes "123k".
            if (formated.length() > 4) {
                return formated.replaceAll("\\.[0-9]+", "");
            } else {
                return formated;
            }
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        // Text that does not parse as a number also yields "0".
        return "0";

    }

}
