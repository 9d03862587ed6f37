/*
 * Shows a single web page, whose address and title come from the "url" and "title" extras that
 * start() puts on the intent. onCreate builds the WebView in code, shows a loading dialog and then
 * loads the page; a missing address or any setup exception closes the activity at once.
 * PageWebViewClient dismisses the dialog when a page finishes and keeps http(s) links in the same
 * view. Back steps through the WebView history until the current entry is the start page, and the
 * lifecycle callbacks are passed on to the WebView.
 */
package com.dravotor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import free.clean.phone.turbo.cleaner.R;

public class CustomWebViewActivity extends BaseActivityNew {
    public WebView webView;
    public String startUrl;
    public Toolbar pageToolbar;
    public ProgressDialog progressDialog;

    /**
     * Posted to the toolbar, so it runs on the UI thread after onCreate returns and reads the
     * "title" extra at that moment.
     */
    class TitleRunnable implements Runnable {
        TitleRunnable() {
        }

        public void run() {
            getToolbar(CustomWebViewActivity.this).setTitle(CustomWebViewActivity.this.getIntent().getStringExtra("title"));
        }
    }

    class PageWebViewClient extends WebViewClient {
        PageWebViewClient() {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * This runs for every finished page, but only the first call closes a dialog; later calls
         * find the field null and do nothing.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CustomWebViewActivity.dismissLoadingFromPage(CustomWebViewActivity.this);
        }

        // Only http(s) links are loaded in this WebView; other schemes fall back to the default handling.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                return false;
            }
            // The link opens in this same WebView, and returning true marks it as handled.
            getWebView(CustomWebViewActivity.this).loadUrl(url);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_game_webview);
            this.pageToolbar = (Toolbar) findViewById(R.id.toolbar);
            this.pageToolbar.post(new TitleRunnable());
            // A null or empty address ends the activity before the WebView is created, so the
            // lifecycle methods below see webView as null and skip it.
            this.startUrl = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(this.startUrl)) {
                finish();
                return;
            }
            // The view is created here rather than taken from the layout, and it fills the
            // container, since -1 is MATCH_PARENT for both width and height.
            this.webView = new WebView(this);
            ((ViewGroup) findViewById(R.id.layout_webview_container)).addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
            WebSettings ws = this.webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDatabaseEnabled(true);
            ws.setDomStorageEnabled(true);
            // The app cache (setAppCacheEnabled / setAppCachePath) is gone from API 33 on.
            // -1 is WebSettings.LOAD_DEFAULT.
            ws.setCacheMode(-1);
            // Below API 19 the database path is set by hand to the databases folder inside the
            // app's data directory.
            if (Build.VERSION.SDK_INT < 19) {
                ws.setDatabasePath("/data/data/" + this.webView.getContext().getPackageName() + "/databases/");
            }
            this.webView.setWebViewClient(new PageWebViewClient());
            // The dialog is shown before loadUrl so that onPageFinished always has a dialog to
            // dismiss.
            showProgressDialog();
            this.webView.loadUrl(this.startUrl);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * These static accessors let the inner classes reach the activity's fields.
     */
    public static Toolbar getToolbar(CustomWebViewActivity activity) {
        return activity.pageToolbar;
    }

    public static WebView getWebView(CustomWebViewActivity activity) {
        return activity.webView;
    }

    /**
     * An existing dialog is reused, and any exception thrown by show() is ignored.
     */
    public final void showProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getString(R.string.loading_text));
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        try {
            this.progressDialog.show();
        } catch (Exception e) {
        }
    }

    public final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
            }
            // Clearing the field means the next showProgressDialog builds a new dialog.
            this.progressDialog = null;
        }
    }

    public static void dismissLoadingFromPage(CustomWebViewActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void start(Context context, String title, String url) {
        Intent i = new Intent(context, CustomWebViewActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.webView != null) {
            // The WebView is stopped and destroyed when the activity's window is detached.
            this.webView.stopLoading();
            this.webView.destroy();
        }
    }

    // The override configuration is not applied on API 21 to 27.
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT > 27) {
            super.applyOverrideConfiguration(configuration);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation leaves the toolbar as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.pageToolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.pageToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.webView == null) {
            super.onBackPressed();
            return;
        }
        // The check uses the original URL of the current history entry. For example, if the user
        // starts on A and follows a link to B, Back goes to A. The next Back closes the activity
        // even if older entries exist behind A.
        WebHistoryItem webHistoryItem = this.webView.copyBackForwardList().getCurrentItem();
        String u = null;
        if (webHistoryItem != null) {
            u = webHistoryItem.getOriginalUrl();
        }
        if (this.webView.canGoBack() && u != null && !u.equals(this.startUrl)) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
