/*
 * Full-screen activity that loads the url extra in a WebView under a thin progress bar and routes
 * clicked links by their form. A link containing the stored Twitter callback URL returns its
 * oauth_verifier through setResult and finishes. Package-style links launch another app, sms,
 * email and tel links hand off to the system, and web links load in place. The activity's own
 * intent is reused as the result, so the caller gets back its original extras plus oauth_verifier.
 */
package com.bralalia.android.library.ttc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;

import com.bralalia.android.mobile.core.R;

public class TTWebViewActivity extends Activity {

	Context context;

	/**
	 * Returns false when the package has no launcher intent, otherwise starts that app and returns
	 * true.
	 */
	boolean launchAppByPackage(Context context, String packageName) throws NameNotFoundException {
        Intent  i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		LinearLayout layout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The SeekBar serves as a display-only progress bar: thumb removed, touches swallowed,
		// hidden at 100.
		final SeekBar seekbar = new SeekBar(context);
		LayoutParams seekbarParams = new LayoutParams(LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.web_view_progress_height));
		seekbarParams.setMargins(getResources().getDimensionPixelSize(R.dimen.web_view_progress_margin), 0,
                getResources().getDimensionPixelSize(R.dimen.web_view_progress_margin), 0);
		seekbar.setLayoutParams(seekbarParams);
		seekbar.setMax(100);
		// Starts at 5 of 100 before the page reports any progress.
		seekbar.setProgress(5);
		seekbar.setThumb(null);
		seekbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.web_view_seekbar_progress));
		layout.addView(seekbar);

		final WebView webView = new WebView(context);
		LayoutParams webViewParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		webView.setLayoutParams(webViewParams);
		layout.addView(webView);

		setContentView(layout, params);

		// to disable seekbar from touch events
		seekbar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		final Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The url extra is required; with no extras at all, extras.get throws
		// NullPointerException.
		String url = (String) extras.get("url");

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				seekbar.setProgress(newProgress);
				// Once hidden, the bar stays gone for later page loads, since nothing makes it
				// visible again.
				if (newProgress == 100){
					seekbar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Matching is by substring, so any URL embedding the callback value counts,
					// and an absent oauth_verifier puts null in the result.
					if (url.contains(RegistrationPrefs.getInstance(
							TTWebViewActivity.this)
							.getTwitterCallbackUrl())) {

						Uri uri = Uri.parse(url);
						String oauthVerifier = uri
								.getQueryParameter("oauth_verifier");

						intent.putExtra("oauth_verifier", oauthVerifier);
						setResult(Activity.RESULT_OK, intent);
						finish();

						return true;
					}
					// Bare package names such as com.example.app are launched directly; the
					// outcome is only logged.
					if (url.startsWith("com.")) {
						try {
							DebugUtils.logDebug("LAUNCH "+launchAppByPackage(context, url));
						} catch (NameNotFoundException e) {
							e.printStackTrace();
							DebugUtils.logDebug("LAUNCH Exception "+e.getLocalizedMessage());
						}
						return false;
					}
					if(url.startsWith("app://")){
						try {
							String packageName = url.replace("app://", "");
							DebugUtils.logDebug("LAUNCH "+launchAppByPackage(context, packageName));
						} catch (NameNotFoundException e) {
							e.printStackTrace();
							DebugUtils.logDebug("LAUNCH Exception "+e.getLocalizedMessage());
						}
						return false;
					}
					if (url.startsWith("http://") || url.startsWith("https://")) {
						view.loadUrl(url);
						return false;
					}
					if (url.startsWith("weblink://")) {
                        url = url.replace("weblink://","");
                        view.loadUrl(url);
                        return false;
                    }
					if (url.contains("twitter")) {
                        url.replace("twitter://", "");
						return false;
					}
					if (url.startsWith("sms")) {
                        Intent sendIntent = null;
						String smsContent[] = url.split("://")[1].split("/");
						if (smsContent.length > 0) {
							sendIntent = new Intent(Intent.ACTION_SENDTO,
									Uri.parse("smsto:" + smsContent[0]));
						}
						if (smsContent.length > 1) {
							sendIntent.putExtra("sms_body", smsContent[1]);
						}
                        if(sendIntent==null){
                            return false;
                        }
						startActivity(sendIntent);
						return false;
					}
					if (url.startsWith("email")) {
						Intent emailIntent = null;
						String emailContent[] = url.split("://")[1].split("/");
						if (emailContent.length > 0) {
							emailIntent = new Intent(Intent.ACTION_SENDTO,
									Uri.parse("mailto:" + emailContent[0]));
						}
						if (emailContent.length > 1) {
							emailIntent.putExtra(Intent.EXTRA_SUBJECT,
									emailContent[1]);
						}
						if (emailContent.length > 2) {
							emailIntent
									.putExtra(Intent.EXTRA_TEXT, emailContent[2]);
						}
						if(emailIntent==null){
                            return false;
                        }
                        startActivity(emailIntent);
						return false;
					}
					if (url.startsWith("tel")) {
						String numCall = url.replace("//", "");
						Intent dial = new Intent(Intent.ACTION_DIAL);
						dial.setData(Uri.parse(numCall));
						startActivity(dial);
						return false;
					}
					// any other scheme is loaded in the web view
					view.loadUrl(url);
				} catch (IndexOutOfBoundsException | ActivityNotFoundException e) {
					// Catches missing :// parts and links with no app to handle them, so the
					// callback does not crash; false is then returned.
					e.printStackTrace();
				}
				return false;
			}
		});
		// Set before loadUrl so the first page already runs with JavaScript and both clients
		// attached.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

	}
}
