/*
 * Shows one image, named by the "imageURL" intent extra, in a zoomable view, with a button that
 * saves it to the public Downloads folder through DownloadManager. Picasso loads the image once
 * the view has been laid out. On Android M and above, a download without write-storage permission
 * shows a rationale and requests it. onRequestPermissionsResult then performs the save if the user
 * grants it.
 */
package com.bralalia.android.mobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.bralalia.android.library.ttc.utils.FeatureGate;
import com.bralalia.android.mobile.application.TeleTangoApplication;
import com.polites.android.GestureImageView;
import com.sonymusic.remo_tamil_movie_songs.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ZoomImageActivity extends Activity {
    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int permissionRequestCode = 122;
    public FeatureGate featureGate;
    private String imageUrl;
    private TextView downloadButton;
    private Context context;

    /**
     * OK runs the given listener; Cancel only closes the dialog.
     */
    private void showPermissionRationale(DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setMessage("Please allow to save to media files")
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Asks for confirmation before downloading, using the Material alert theme on Lollipop and
     * above.
     */
    private View.OnClickListener downloadClickListener = v -> {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Download")
                .setMessage("Do you want to download this file?")
                .setPositiveButton(android.R.string.yes, (di, i) -> {
                    // Runtime permission checks apply only from M; on older versions the manifest
                    // grant is enough, so the save goes straight ahead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int writeStoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                            // Returns without saving; the save happens later in
                            // onRequestPermissionsResult if the permission is granted.
                            showPermissionRationale((di1, i1) -> android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode));
                            return;
                        }
                    }
                    saveImage();
                }).setNegativeButton(android.R.string.no, (di, i) -> {
        }).setIcon(R.drawable.app_icon).show();
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission granted \uD83D\uDE0A", Toast.LENGTH_LONG).show();
                    saveImage();
                } else {
                    Toast.makeText(context, "Permission to access external storage denied \uD83D\uDE14", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The file name is guessed from the URL and its extension. The system DownloadManager performs
     * the download, so the toast appears when it is queued, not when it finishes.
     */
    void saveImage() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
        String extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        String filename = URLUtil.guessFileName(imageUrl, null, extension);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadManager.enqueue(request);
        Toast.makeText(context, "Image will be saved in 'DOWNLOADS' folder", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (0 == (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_zoom_image);
        context = this;
        featureGate = new FeatureGate(context);
        imageUrl = getIntent().getStringExtra("imageURL");
        GestureImageView imageView = (GestureImageView) findViewById(R.id.img_zoom_image);
        // Waits for the first layout before loading; the listener removes itself so the image is
        // loaded only once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        DebugUtils.logDebug("onBitmapLoaded");
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        DebugUtils.logDebug("onBitmapFailed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        DebugUtils.logDebug("onPrepareLoad");
                    }
                };
                // Picasso keeps only a weak reference to a Target, so storing it as the view's tag
                // keeps it alive until the bitmap arrives.
                imageView.setTag(target);
                // RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory.
                Picasso.with(context)
                        .load(imageUrl)
                        .error(R.drawable.blur_0)
                        .placeholder(R.drawable.blur_0)
                        .config(Bitmap.Config.RGB_565)
                        .into(target);
            }
        });
        downloadButton = (TextView) findViewById(R.id.txt_zoom_image_download_button);
        downloadButton.setOnClickListener(downloadClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TeleTangoApplication) getApplication()).onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((TeleTangoApplication) getApplication()).onActivityPaused(this);
    }
}
