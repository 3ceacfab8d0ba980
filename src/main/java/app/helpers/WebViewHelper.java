/*
 * Shows one WebView at a time inside a RelativeLayout supplied by the caller and removes it on
 * back navigation or close. The static webView field is the single shared reference: openWebView
 * does nothing while it is set, and closeWebView clears it. AppFlags.webViewActive mirrors that
 * state for onBackKey. BillingTracker.begin is called on open, and end when a page finishes and
 * again on close.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import earth.wallpaper.R;

import billing.BillingTracker;

public class WebViewHelper {
    /**
     * volatile makes the reference visible across threads, but the WebView itself has to be used
     * on the UI thread.
     */
    static volatile WebView webView = null;

    /**
     * Ends the page and the busy indicator. Clears the reference and flag even when removal fails,
     * such as when the parent is null or not a RelativeLayout.
     */
    public static void closeWebView() {
        if(webView != null) {
            try {
                RelativeLayout layout = (RelativeLayout)webView.getParent();
                layout.removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {}
            AppFlags.setWebViewActive(false);
            BillingTracker.end();
            // Clearing again covers the case where the try threw before its own assignment.
            webView = null;
        }
    }

    public static boolean onBackKey(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is handled. Returning true consumes it; false leaves back
        // handling to the caller, also when no view is open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(webView != null && AppFlags.getWebViewActive()) {
                // Page history is walked back first; the view closes only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WebViewHelper.closeWebView();
                }
                return true;
            }
        }
        return false;
    }

    public static void openWebView(Activity activity, String url, RelativeLayout relativeLayout, float afterTopPixels, float afterBottomPixels) {
        // A second open while one is showing is ignored, URL included.
        if(webView != null)
            return;

        AppFlags.setWebViewActive(true);

        BillingTracker.begin(activity);

        webView = new WebView( activity );
        RelativeLayout.LayoutParams webLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Float margins are truncated to ints and leave space above and below within the parent.
        webLayout.topMargin = (int)afterTopPixels;
        webLayout.bottomMargin = (int)afterBottomPixels;

        webView.setLayoutParams(webLayout);
        webView.setBackgroundColor(Color.WHITE);
        WebSettings webSettings = webView.getSettings();
        // Fixed 100 percent text zoom, so the system font scale does not enlarge page text.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        // Added last, so it draws above the layout's existing children.
        relativeLayout.addView(webView);
    }

    private static class WebPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs on every finished page load, so the flag is set again and end is called each
            // time.
            AppFlags.setWebViewActive(true);
            BillingTracker.end();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String href) {
            // Any link containing "mailto:", not only as a prefix, goes to an email app chooser
            // titled with the contact_us string; true stops the WebView from loading it, while
            // other links return false and load in place.
            if(href != null && href.contains("mailto:")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(href));
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.contact_us)));
                return true;
            }
            return false;
        }

    }

}
