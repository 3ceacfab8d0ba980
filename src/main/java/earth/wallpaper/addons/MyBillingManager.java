/*
 * Connects the in-app billing processor to the app's paid state and UI through a single static
 * instance, sInstance, that the static entry points all work on. purchase() and subscribe() set
 * isAction and start a flow on the main activity; the purchased and error callbacks clear it and
 * refresh the UI. Once billing initializes, product details load on a background thread into a
 * cached list, which the price lookups scan. syncVersionStatus() mirrors the paid check into
 * preferences through StatusStore, and refreshUi() relayouts the globe view when Lib.isVersion
 * reports true.
 */
package earth.wallpaper.addons;

import app.helpers.AndroidUtils;
import app.helpers.PrefsStore;
import app.helpers.TextFormat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.e_2;

import earth.wallpaper.Lib;
import earth.wallpaper.MainActivity;
import earth.wallpaper.WallpaperPrefs;
import earth.wallpaper.WallpaperRefresher;
import earth.wallpaper.addons.AdManager.internal.AppOpenManager;

import billing.BillingTracker;

import iab.BillingProcessor;
import iab.IBillingHandler;
import iab.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class MyBillingManager implements IBillingHandler {

    /**
     * Set to true when a purchase or subscribe flow starts, and reset in onProductPurchased and
     * onBillingError. It is volatile because billing callbacks and the static entry points may run
     * on different threads.
     */
    public static volatile boolean isAction;
    /**
     * While this is null, the static entry points return early or return an empty string.
     */
    public static MyBillingManager sInstance;
    public BillingProcessor bp;
    /**
     * The product ids are passed to getProductDetails, and the matching details are cached in
     * array_all_sku_info, which is cleared and refilled on each inventory load.
     */
    public ArrayList<String> array_all_sku = new ArrayList<>();
    public ArrayList<e_2> array_all_sku_info = new ArrayList<>();

    /**
     * Does nothing while there is no instance or processor; otherwise the flow launches on the
     * main activity.
     */
    public static synchronized  void purchase(String productId, Context context) {

        if(sInstance == null){
            return;
        }

        if(sInstance.bp == null){
            return;
        }

        isAction = true;
        sInstance.bp.purchase(MainActivity.getInstance(), productId);

    }

    public static synchronized  void subscribe(String productId, Context context) {

        if(sInstance == null){
            return;
        }

        if(sInstance.bp == null){
            return;
        }

        isAction = true;
        sInstance.bp.subscribe(MainActivity.getInstance(), productId);

    }

    public static synchronized void clearState(Context context) {
    }


    /**
     * Scans all cached details with a case-insensitive id match, so if several match the last one
     * wins; with no match, or before the inventory has loaded, it returns an empty string.
     */
    public static synchronized String getLocalizedPrice(String productId, Context context){
        String price = "";
        if(sInstance == null){
            return price;
        }

        for (e_2 info : sInstance.array_all_sku_info) {
            if (info.b().equalsIgnoreCase(productId)) {
                price = TextFormat.replaceCurrencySymbol(BillingProcessor.getPriceText(info),
                        BillingProcessor.getCurrencyCode(info), context);
            }
        }
        return price;
    }



    /**
     * Any exception while reading is treated as not paid.
     */
    static boolean loadStatus() {
        boolean status = false;
        try{
            status = StatusStore.readStatus(MainActivity.getInstance());
        } catch (Exception e){
        }
        return status;
    }

    /**
     * Despite its name, it returns the matched product's subscription period converted by
     * TextFormat.parseDurationDays, not a price amount.
     */
    public static synchronized String getPrice(String productId){
        String price = "";
        if(sInstance == null){
            return price;
        }

        for (e_2 info : sInstance.array_all_sku_info) {
            if (info.b().equalsIgnoreCase(productId)) {
                price = TextFormat.parseDurationDays(BillingProcessor.getSubscriptionPeriod(info));
            }
        }
        return price;
    }


    @Override
    public void onPurchasesRestored() {
        syncVersionStatus();

        MainActivity activity = MainActivity.getInstance();
        if(activity == null){
            return;
        }

        if(Lib.isVersion(activity)) {
            MainActivity.getInstance().getGlViewHolder().relayout();
        }

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        AppOpenManager.setShowingAd(false);
        isAction = false;
        syncVersionStatus();
        refreshUi(null);
    }

    private static void refreshState() {
        WallpaperRefresher.refreshPlans();
    }

    @Override
    public void onBillingInitialized() {
        // The product query runs off the main thread. Plan and UI refreshing are posted back to the
        // main thread.
        new Thread(() -> loadInventory()).start();
    }

    /**
     * A NullPointerException, for example from a missing processor, skips the remaining billing
     * steps, but the status sync and the UI refresh below still run. Plan refreshing is posted
     * before the owned purchases are loaded.
     */
    private static void loadInventory() {
        try {
            sInstance.array_all_sku_info.clear();

            List<e_2> items = sInstance.bp.getProductDetails(sInstance.array_all_sku);
            if (items != null) {
                sInstance.array_all_sku_info.addAll(items);
            }

            AndroidUtils.runOnMainThread(() -> refreshState());

            sInstance.bp.loadOwnedPurchasesFromGoogle();
        } catch (NullPointerException ex) {
            //possible nullpointer above
        }

        syncVersionStatus();
        AndroidUtils.runOnMainThread(() -> refreshUi(MainActivity.getInstance()));

    }

    @Override
    public List<String> getSkus(BillingProcessor processor, boolean subs) {
        return (ArrayList) Lib.setSkus(subs);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        AppOpenManager.setShowingAd(false);
        isAction = false;
        refreshUi(null);
    }

    private static void onPurchaseDelayed(Activity activity) {
        BillingTracker.end();
        refreshUi(activity);
    }

    /**
     * The context must be an Activity or nothing happens. The no-argument Handler binds to the
     * calling thread's Looper, so this needs a Looper thread; after 4 seconds the tracker ends and
     * the UI refreshes, whether or not the restore has completed.
     */
    public static synchronized void restorePurchases(Context context) {

        if(sInstance == null){
            return;
        }

        if(sInstance.bp == null){
            return;
        }

        Activity activity = null;

        if(context instanceof MainActivity){
            activity = (Activity)context;
        } else if(context instanceof Activity){
            activity = (Activity)context;
        }

        if(activity == null){
            return;
        }

        BillingTracker.begin(activity);
        sInstance.bp.loadOwnedPurchasesFromGoogle();

        Activity finalActivity = activity;
        new Handler().postDelayed(() -> onPurchaseDelayed(finalActivity), 4000);

    }

    /**
     * Writes the status, and its timestamp, only when the live check disagrees with the stored
     * value; any exception leaves the stored value unchanged.
     */
    static void syncVersionStatus () {

        try{
            MainActivity activity = MainActivity.getInstance();
            boolean isPaid = Lib.isVersion2(activity);
            if(isPaid != StatusStore.readStatus(activity)){
                StatusStore.writeStatus(activity, isPaid);
                StatusStore.saveStatusTime(activity);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A null activity falls back to the main activity. When Lib.isVersion reports true, it resets
     * the first-run preference to 0, resumes the receiver, releases the renderer and relayouts the
     * globe view.
     */
    public static synchronized void refreshUi(Activity activity) {

        if(activity == null){
            activity = MainActivity.getInstance();
        }

        if(activity == null){
            return;
        }

        if(Lib.isVersion(activity)) {
            WallpaperPrefs.FirstRunPref.setFirstRun(MainActivity.getInstance(), 0);
            MainActivity.MainActivityHelper.resumeReceiver();
            MainActivity.MainActivityHelper.releaseRenderer();
            MainActivity.getInstance().getGlViewHolder().relayout();
        }

    }



    /**
     * Keeps the paid flag as a long preference, 1 for paid and 0 for not paid; a stored -1 is
     * rewritten as 0 and read as not paid. The change time is stored in seconds.
     */
    static class StatusStore {

        public static boolean readStatus(Context context){
            boolean status = false;
            try{
                long value = PrefsStore.getLongPref(context, "earth.settingsv1", "setting_key_status");
                if(value == -1){
                    writeStatus(context, false);
                    return false;
                }
                status = value == 1;
            } catch (Exception ex){
            }
            return status;
        }

        public static void writeStatus(Context context, boolean isPaid){
            long value = isPaid ? 1 : 0;
            PrefsStore.putLongPref(context, "earth.settingsv1", "setting_key_status", value);
        }

        public static void saveStatusTime(Context context){
            PrefsStore.putLongPref(context, "earth.settingsv1", "setting_key_status_time", AndroidUtils.currentTimeSeconds());
        }

    }

}
