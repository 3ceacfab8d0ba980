/*
 * Exercises the info panel and the offer bar on MainActivity. It covers opening and closing the
 * panel, showing the privacy and terms pages in a WebView behind a busy overlay, and the link rows
 * and banner firing their intents. It also checks that the offer bar shows only once the run count
 * reaches ten, and that it then resets the count.
 */
package earth.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.helpers.AppFlags;
import app.helpers.ScreenMetrics;

import tooltip.Tooltip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoOfferTest {

    @Test
    public void infoButtonOpensThePanelAndCloseClosesIt() {
        MainActivity activity = App.start();
        InfoPanel panel = activity.getWallpaperHelper();
        App.tap(activity.findViewById(R.id.buttonInfo));
        // The panel counts as open when it is fully opaque at translation 0. It counts as closed
        // when it is transparent and pushed at least a screen width to the right.
        assertEquals(1f, panel.getAlpha(), 0f);
        assertEquals(0f, panel.getTranslationX(), 0f);

        App.tap(activity.findViewById(R.id.buttonClose));
        assertEquals(0f, panel.getAlpha(), 0f);
        assertTrue(panel.getTranslationX() >= ScreenMetrics.getPixelWidth());
    }

    @Test
    public void privacyOpensAWebViewThatTheBackKeyCloses() {
        MainActivity activity = App.start();
        App.tap(activity.findViewById(R.id.buttonInfo));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child count of the content view before the page opens, so the busy overlay added on top
        // of it can be detected.
        int views = content.getChildCount();

        activity.findViewById(R.id.textView_privacy).performClick();
        WebView page = webView(activity.findViewById(R.id.root));
        assertEquals("https://www.sample-site.example/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        // Busy until the page has loaded.
        assertEquals(views + 1, content.getChildCount());
        // Calling the WebViewClient's onPageFinished by hand completes the load, and that removes
        // the overlay.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(views, content.getChildCount());

        // One page at a time: the terms wait until the privacy policy is closed.
        activity.findViewById(R.id.textView_terms).performClick();
        // The last loaded URL is unchanged, so the terms click loaded nothing.
        assertEquals("https://www.sample-site.example/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The back key is consumed: it closes the page instead of finishing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(null, webView(activity.findViewById(R.id.root)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void websiteMailAndBannerRowsStartTheirIntents() {
        MainActivity activity = App.start();
        App.tap(activity.findViewById(R.id.buttonInfo));

        activity.findViewById(R.id.textView3).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.wallpaperstudio.example", site.getDataString());

        activity.findViewById(R.id.textView4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@wallpaperstudio.example", mail.getDataString());

        activity.findViewById(R.id.image_banner).performClick();
        assertStoreListing(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offerBarShowsAfterTenRunsOpensTheStoreAndCloses() {
        // With a stored count of 9, this launch is the tenth. The bar slides in to translation 0,
        // and the count goes back to 0.
        WallpaperPrefs.RunCountPref.setRunCount(RuntimeEnvironment.getApplication(), 9);
        MainActivity activity = App.start();
        OfferBar bar = activity.getMapController();
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(0, WallpaperPrefs.RunCountPref.getRunCount(activity));

        // The tappable view sits two parents above the tooltip's title view.
        View promo = (View) bar.promoButton.getTitleView().getParent().getParent();
        // A tap refused while another press animation runs leaves the button working.
        AppFlags.setPaused(true);
        // With the paused flag set, this tap is refused; the next, unpaused tap must still open
        // the store.
        App.tap(promo);
        AppFlags.setPaused(false);
        App.tap(promo);
        assertStoreListing(shadowOf(activity).getNextStartedActivity());

        App.tap(activity.findViewById(R.id.offer_close));
        assertEquals(0f, bar.getAlpha(), 0f);
        // Closed means transparent and moved down by 162 dp, the same offset the bar has while it
        // is hidden.
        assertEquals(ScreenMetrics.dpToPx(162f), bar.getTranslationY(), 0f);

        // A title size is given in dp and scaled once, the default one too.
        Tooltip plain = new Tooltip.Builder(activity, new RelativeLayout(activity)).build();
        assertEquals(ScreenMetrics.dpToPx(6), plain.getTitleView().getTextSize(), 0f);
    }

    @Test
    public void offerBarStaysHiddenBeforeTenRuns() {
        // A stored count of 3 only grows to 4 on this launch, and the bar stays 162 dp down.
        WallpaperPrefs.RunCountPref.setRunCount(RuntimeEnvironment.getApplication(), 3);
        MainActivity activity = App.start();
        assertEquals(ScreenMetrics.dpToPx(162f), activity.getMapController().getTranslationY(), 0f);
        assertEquals(4, WallpaperPrefs.RunCountPref.getRunCount(activity));
    }

    private static void assertStoreListing(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=YOUR_APP_ID", intent.getDataString());
        // Setting the package limits the intent to that one store app, so no other app can handle
        // it.
        assertEquals("com.android.vending", intent.getPackage());
    }

    /**
     * Returns the first direct WebView child of root, or null; nested views are not searched.
     */
    private static WebView webView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return (WebView) root.getChildAt(i);
            }
        }
        return null;
    }
}
