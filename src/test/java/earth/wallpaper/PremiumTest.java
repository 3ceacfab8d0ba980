/*
 * Drives the WallpaperRefresher returned by getReceiverHelper inside a started MainActivity under
 * Robolectric. The tests cover its plan rows, prices, trial titles, and purchase and restore
 * buttons. Product details are registered on BillingProcessor before App.start, and only for the
 * monthly and yearly plans. open() resumes animations and runs the looper until the panel is fully
 * shown. root() turns a Tooltip into the view that actually takes the tap.
 */
package earth.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import earth.wallpaper.addons.MyBillingManager;

import iab.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tooltip.Tooltip;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void panelShowsThePlansWithTheirPricesAndTrials() {
        // P3D and P1W are ISO-8601 periods of 3 days and 1 week, which the trial titles below show
        // as 3 and 7 days; nothing is registered for the lifetime plan.
        BillingProcessor.addProductDetails(Lib.nameMounth(), "4.99 USD", "USD", "P3D");
        BillingProcessor.addProductDetails(Lib.nameYear(), "29,00 EUR", "EUR", "P1W");
        MainActivity activity = App.start();
        WallpaperRefresher panel = open(activity);

        // Prices are shown with a currency sign: "4.99 USD" becomes "4.99 $", and "29,00 EUR",
        // written with a decimal comma, drops its zero cents to "29 €".
        assertEquals("4.99 $", price(panel.monthlyPlan));
        assertEquals("29 €", price(panel.yearlyPlan));
        // The lifetime row has no product details, so its price stays empty and its progress
        // indicator stays visible, while the yearly row, which has details, hides its indicator.
        assertEquals("", price(panel.lifetimePlan));
        assertEquals(View.INVISIBLE, panel.yearlyPlan.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, panel.lifetimePlan.findViewById(R.id.progress).getVisibility());

        // The starting title carries the 7-day trial of the yearly P1W plan; clicking the monthly
        // row must select plan index 0 and switch the title to its 3-day trial.
        assertEquals("Start 7 Days Free Trial", panel.purchaseButton.getTitleView().getText().toString());
        panel.monthlyPlan.performClick();
        assertEquals(0, panel.selectedPlan);
        assertEquals("Start 3 Days Free Trial", panel.purchaseButton.getTitleView().getText().toString());
        panel.lifetimePlan.performClick();
        // The lifetime plan offers no trial, so the button must read Purchase and planText2 must
        // be hidden.
        assertEquals("Purchase", panel.purchaseButton.getTitleView().getText().toString());
        assertEquals(View.GONE, panel.planText2.getVisibility());
    }

    @Test
    public void purchaseAndSubscribeEndUnpaidAndCloseThePanel() {
        MainActivity activity = App.start();
        // The monthly plan subscribes, the lifetime plan buys once.
        for (int plan : new int[]{0, 2}) {
            WallpaperRefresher panel = open(activity);
            panel.selectPlan(plan);
            App.tap(root(panel.purchaseButton));
            // isAction must already be false straight after the tap, for both the subscription and
            // the one-time purchase.
            assertFalse(MyBillingManager.isAction);
            // After a second of looper time the panel must have hidden itself; the next pass
            // reopens it through open().
            App.idle(1000);
            assertEquals(View.INVISIBLE, panel.getVisibility());
        }
    }

    @Test
    public void restoreShowsTheBusyIndicatorForFourSeconds() {
        MainActivity activity = App.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        App.tap(root(open(activity).restoreButton));
        // Restore must add exactly one view at the end of the content frame, and it is clickable,
        // so touches stop at it instead of reaching the screen below.
        assertEquals(views + 1, content.getChildCount());
        assertTrue(content.getChildAt(views).isClickable());
        // After 4000 ms of looper time that view must be gone, leaving the child count where it
        // started.
        App.idle(4000);
        assertEquals(views, content.getChildCount());
    }

    /**
     * Opens the panel by resuming the activity helper's animations and running 500 ms of looper
     * time; every caller needs the panel VISIBLE at full alpha afterwards, so a show animation
     * longer than that fails these tests.
     */
    private static WallpaperRefresher open(MainActivity activity) {
        MainActivity.MainActivityHelper.resumeAnimations();
        App.idle(500);
        WallpaperRefresher panel = activity.getReceiverHelper();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
        return panel;
    }

    private static String price(View plan) {
        return ((TextView) plan.findViewById(R.id.price)).getText().toString();
    }

    /**
     * The tap target is the grandparent of the Tooltip's title view, not the title itself, so
     * changing how deep the title sits in the Tooltip's layout changes what gets tapped.
     */
    private static View root(Tooltip button) {
        return (View) button.getTitleView().getParent().getParent();
    }
}
