/*
 * Builds and drives a full-screen premium-purchase panel: a RelativeLayout placed over a parent
 * layout, with a splash background, an inflated subscription layout, three plan cards and a
 * purchase button. attach() must run first. It loads the typefaces, adds the view transparent and
 * offscreen, and builds the background and the panel. It then calls updateLayout(), which sizes
 * views for phone or tablet and recreates the purchase button. The cards are indexed 0 monthly, 1
 * yearly and 2 lifetime, and they share the selectedPlan field. selectPlan recolours the cards,
 * bindPlanText fills labels and button text from MyBillingManager prices, and purchasePlan starts
 * billing for the same index. show() and hide() fade either the whole view or only the
 * subscription layout, depending on whether a completion runnable is passed. refreshPlans()
 * re-binds price text later and swallows any failure.
 */
package earth.wallpaper;

import app.helpers.AndroidUtils;
import app.helpers.FontProvider;
import app.helpers.ScreenMetrics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import animation.ScaleAnimator;

import tooltip.DismissAdapter;
import tooltip.Tooltip;

import earth.wallpaper.addons.MyBillingManager;

import java.util.ArrayList;

public class WallpaperRefresher extends RelativeLayout {

    /**
     * When true, the redeem (and below, restore) button is built with height 0 dp instead of 71
     * dp; the flags are read only once, inside buildSubscriptionPanel.
     */
    boolean redeemCentered = true;
    boolean restoreCentered = true;

    TextView termsText;
    RelativeLayout planRoot;
    RelativeLayout planTextRoot;
    RelativeLayout buttonRoot;
    Typeface titleTypeface;
    Typeface bodyTypeface;
    Typeface infoTypeface;
    RelativeLayout backgroundLayout;
    RelativeLayout subscriptionLayout;
    RelativeLayout downLayout;
    LinearLayout dataLayout;
    Tooltip restoreButton;
    Tooltip redeemButton;
    protected RelativeLayout monthlyPlan;
    protected RelativeLayout yearlyPlan;
    protected RelativeLayout lifetimePlan;
    protected Tooltip purchaseButton;
    protected TextView planText1;
    protected TextView planText2;
    ImageView headerImage;
    ImageView exitImage;
    TextView introText;
    LinearLayout itemsContainer;
    /**
     * Index of the highlighted card: 0 monthly, 1 yearly, 2 lifetime. It is -1 until
     * buildSubscriptionPanel or attach selects the yearly card. purchasePlan ignores any value
     * outside 0..2.
     */
    protected int selectedPlan = -1;
    /**
     * ARGB colours: fully opaque white for the selected card; unselectedColor "#80ffffff" is the
     * same white with alpha 0x80, about half opacity.
     */
    protected int selectedColor = Color.parseColor("#ffffff");
    protected int unselectedColor = Color.parseColor("#80ffffff");

    /**
     * Background drawable for a highlighted card; setupPlanCard and selectPlan both go through
     * these two helpers so the two states stay consistent.
     */
    private int getSelectResource() {
        return R.drawable.sub_select;
    }

    private int getUnselectResource() {
        return R.drawable.sub_unselect;
    }

    public WallpaperRefresher(Context context) {
        super(context);
    }

    /**
     * On first run, only the subscription layout fades out, and then CloseRunnable resumes the
     * renderer. Otherwise the receiver is resumed directly and no fade is started here.
     */
    private void onExitClick(View view) {
        if (WallpaperPrefs.FirstRunPref.isFirstRun(view.getContext())) {
            this.hide(new CloseRunnable(this));
        } else {
            MainActivity.MainActivityHelper.resumeReceiver();
        }
    }

    /**
     * Each card's click handler maps it to its fixed index; selectPlan then restyles all three
     * cards and rebinds the button text.
     */
    private void onMonthlyClick(View view) {
        this.selectPlan(0);
    }

    private void onYearlyClick(View view) {
        this.selectPlan(1);
    }

    private void onLifetimeClick(View view) {
        this.selectPlan(2);
    }

    // Swallows touches so they do not reach the views underneath
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Re-binds all three cards on the instance held by MainActivity. If the panel was never built,
     * monthlyPlan is null and refreshPlan throws a NullPointerException. That exception, like any
     * other, is swallowed here, so callers never see a failure.
     */
    public static void refreshPlans() {
        try {
            WallpaperRefresher refresher = MainActivity.getInstance()
                    .getReceiverHelper();
            refresher.refreshPlan(0);
            refresher.refreshPlan(1);
            refresher.refreshPlan(2);
        } catch (Exception e) {
        }
    }

    /**
     * Indices 0 and 1 start a subscription flow and 2 starts a one-time purchase, each on the
     * current activity. Any other index, including the initial -1, does nothing.
     */
    void purchasePlan(int index) {
        switch (index) {
            case 0: {
                MyBillingManager.subscribe(Lib.nameMounth(), MainActivity.getInstance());
                break;
            }
            case 1: {
                MyBillingManager.subscribe(Lib.nameYear(), MainActivity.getInstance());
                break;
            }
            case 2: {
                MyBillingManager.purchase(Lib.nameLife(), MainActivity.getInstance());
                break;
            }
        }
    }

    /**
     * Stacks a centre-cropped splash image under a dark blue overlay at 76% opacity, both filling
     * the view. It is added as the first child so the subscription panel added afterwards draws on
     * top. The whole view's alpha is set to 0 so nothing shows until show() fades it in.
     */
    void buildBackground(Activity activity) {
        this.backgroundLayout = new RelativeLayout(activity);
        this.backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setAlpha(0.0f);
        ImageView backgroundImage = new ImageView(activity);
        backgroundImage.setAdjustViewBounds(true);
        backgroundImage.setCropToPadding(true);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setImageResource(R.drawable.splashbg);
        backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.backgroundLayout.addView(backgroundImage);
        RelativeLayout overlayLayout = new RelativeLayout(activity);
        overlayLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayLayout.setBackgroundColor(Color.parseColor("#00153B"));
        overlayLayout.setAlpha(0.76f);
        this.backgroundLayout.addView(overlayLayout);
        this.addView(this.backgroundLayout);
    }

    /**
     * Applies fixed sizes and unselected colours to one card, then fills its texts through
     * bindPlanText. It passes no purchase button or footer views, so only the card itself changes.
     * updateLayout calls this again, which resets the highlight until selectPlan reapplies it.
     */
    void setupPlanCard(RelativeLayout card, int planIndex) {
        ImageView backgroundImage = card.findViewById(R.id.background);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage
                .getLayoutParams();
        // Fixed 120 dp background width sets the card's visible width; the price margins below
        // keep text 10 dp inside each edge.
        params.width = ScreenMetrics.dpToPx(120.0f);
        backgroundImage.setImageResource(this.getUnselectResource());
        TextView titleLabel = card.findViewById(R.id.title);
        titleLabel.setTypeface(titleTypeface);
        titleLabel.setTextColor(unselectedColor);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(12.0f));
        ((RelativeLayout.LayoutParams) titleLabel.getLayoutParams()).topMargin = ScreenMetrics.dpToPx(12.0f);
        TextView priceLabel = card.findViewById(R.id.price);
        priceLabel.setTypeface(titleTypeface);
        priceLabel.setTextColor(unselectedColor);
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(22.0f));
        // Price text auto-sizes from 22 down to 14 dp in 2 dp steps so a long localized price fits
        // on one card. The last argument 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel
        // values passed.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(priceLabel, ScreenMetrics.dpToPx(14.0f), ScreenMetrics.dpToPx(22.0f), ScreenMetrics.dpToPx(2.0f), 0);
        RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) priceLabel
                .getLayoutParams();
        priceParams.height = ScreenMetrics.dpToPx(30.0f);
        priceParams.bottomMargin = ScreenMetrics.dpToPx(32.6f);
        priceParams.rightMargin = ScreenMetrics.dpToPx(10.0f);
        priceParams.leftMargin = ScreenMetrics.dpToPx(10.0f);
        TextView infoLabel = card.findViewById(R.id.info);
        infoLabel.setTypeface(infoTypeface);
        infoLabel.setTextColor(unselectedColor);
        infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(10.0f));
        ((RelativeLayout.LayoutParams) infoLabel.getLayoutParams()).bottomMargin = ScreenMetrics.dpToPx(17.0f);
        // The card's ProgressBar goes along so bindPlanText can show it while the price is still
        // blank.
        this.bindPlanText((ProgressBar) card.findViewById(R.id.progress), titleLabel, priceLabel, infoLabel, null, null, null, planIndex);
    }

    /**
     * Inflates the subscriptions layout against parent only to get layout params (attachToRoot
     * false), then adds it to this view. It must run after buildBackground so it draws above it.
     * It must also run after attach has loaded the typefaces, because every label here reads them.
     */
    void buildSubscriptionPanel(Activity activity, RelativeLayout parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is forced to MATCH_PARENT in both directions; updateLayout later adds
        // status-bar and bottom margins to these same params.
        this.subscriptionLayout = (RelativeLayout) inflater.inflate(R.layout.subscriptions, parent, false);
        this.subscriptionLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setAlpha(0.0f);
        this.addView(this.subscriptionLayout);
        this.downLayout = this.subscriptionLayout.findViewById(R.id.start_sub_down);
        this.dataLayout = this.subscriptionLayout.findViewById(R.id.scroll_data);
        RelativeLayout headerLayout = this.dataLayout.findViewById(R.id.start_sub_data_header);
        this.headerImage = headerLayout.findViewById(R.id.start_sub_data_header_image);
        this.exitImage = headerLayout.findViewById(R.id.start_sub_data_exit);
        RelativeLayout exitTouchArea = headerLayout.findViewById(R.id.start_sub_data_exit_press);
        exitTouchArea.setOnClickListener(this::onExitClick);
        exitImage.setSoundEffectsEnabled(false);
        this.introText = this.dataLayout.findViewById(R.id.start_sub_data_text_1);
        this.introText.setText("Go Premium to remove all ads\nand support developers");
        this.introText.setTypeface(titleTypeface);
        this.introText.setTextColor(Color.parseColor("#ffffff"));
        this.introText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16.0f));
        // Builds two feature rows from the same item layout: row 0 is the ads row and row 1 the
        // support row. Only rows after the first get a 14 dp top gap. The negative 2 dp bottom
        // margin pulls neighbouring rows together slightly.
        for (int i = 0; i < 2; ++i) {
            LayoutInflater rowInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout itemLayout = (RelativeLayout) rowInflater.inflate(R.layout.subscriptions_item, parent, false);
            RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            itemParams.height = ScreenMetrics.dpToPx(100.0f);
            itemParams.bottomMargin = -ScreenMetrics.dpToPx(2.0f);
            if (i != 0) {
                itemParams.topMargin = ScreenMetrics.dpToPx(14.0f);
            }
            // The row background is inset 8 dp sideways and 7 dp vertically inside the 100 dp row,
            // so the drawn box is about 86 dp tall.
            RelativeLayout itemBg = itemLayout.findViewById(R.id.background);
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) itemBg.getLayoutParams();
            bgParams.rightMargin = ScreenMetrics.dpToPx(8.0f);
            bgParams.leftMargin = ScreenMetrics.dpToPx(8.0f);
            bgParams.topMargin = ScreenMetrics.dpToPx(7.0f);
            bgParams.bottomMargin = ScreenMetrics.dpToPx(7.0f);
            itemBg.setBackgroundResource(R.drawable.start_item_bg);
            ImageView itemIcon = itemLayout.findViewById(R.id.icon);
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) itemIcon.getLayoutParams();
            iconParams.leftMargin = ScreenMetrics.dpToPx(10.0f);
            iconParams.width = ScreenMetrics.dpToPx(70.0f);
            TextView titleLabel = itemLayout.findViewById(R.id.text_up);
            titleLabel.setTypeface(titleTypeface);
            titleLabel.setTextColor(Color.parseColor("#ffffff"));
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16.0f));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLabel.getLayoutParams();
            titleParams.rightMargin = ScreenMetrics.dpToPx(12.0f);
            titleParams.leftMargin = ScreenMetrics.dpToPx(12.0f);
            titleParams.topMargin = -ScreenMetrics.dpToPx(1.0f);
            TextView descLabel = itemLayout.findViewById(R.id.text_down);
            descLabel.setTypeface(bodyTypeface);
            descLabel.setTextColor(Color.parseColor("#b2ffffff"));
            descLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(14.0f));
            descLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descLabel.getLayoutParams();
            descParams.height = ScreenMetrics.dpToPx(50.0f);
            descParams.rightMargin = ScreenMetrics.dpToPx(12.0f);
            descParams.leftMargin = ScreenMetrics.dpToPx(12.0f);
            descParams.bottomMargin = ScreenMetrics.dpToPx(1.2f);
            switch (i) {
                case 0: {
                    itemIcon.setImageResource(R.drawable.sub_info_ads);
                    titleLabel.setText("Remove Ads");
                    descLabel.setText("Ads help keep the app free to use,\nsubscribe to get rid of them.");
                    break;
                }
                case 1: {
                    itemIcon.setImageResource(R.drawable.sub_info_support);
                    titleLabel.setText("Support Developers");
                    descLabel.setText("Subscription provide the future\napp development & cup of coffee.");
                    break;
                }
            }
            // Looked up again on every pass, but it is the same container each time, so the rows
            // are appended in loop order.
            this.itemsContainer = this.dataLayout.findViewById(R.id.start_sub_data_items);
            this.itemsContainer.addView(itemLayout);
        }
        // The restore host is set GONE, which also drops it from the linear layout's spacing. The
        // Tooltip built on it calls MainActivity.openBilling when dismissed.
        RelativeLayout buttonLayout = this.dataLayout.findViewById(R.id.start_sub_data_button);
        buttonLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.height = ScreenMetrics.dpToPx(80.0f);
        buttonParams.topMargin = ScreenMetrics.dpToPx(20.0f);
        int buttonMargin = ScreenMetrics.dpToPx(12.0f);
        this.restoreButton = new Tooltip.Builder(activity, buttonLayout)
                .setText("Restore Purchase").setTitleTypeface(titleTypeface)
                .setTitleSize(20).noAlign()
                .setHeight(ScreenMetrics.dpToPx(!restoreCentered ? 71.0f : 0.0f))
                .setMargins(buttonMargin, 0, buttonMargin, ScreenMetrics.dpToPx(85.7f))
                .setImageName("bg").setListener(new DismissAdapter() {
                    @Override
                    public void onDismiss(final Tooltip tooltip) {
                        super.onDismiss(tooltip);
                        MainActivity.openBilling();
                    }
                })
                .build();
        // Three-step scale tuning (0.94 over 120, 1.1 over 150, 0.98 over 100). The redeem and
        // purchase buttons use the same values, so all buttons react alike.
        ScaleAnimator scaleAnimator = this.restoreButton.getAnimator();
        scaleAnimator.setFirstParams(0.94f, 120);
        scaleAnimator.setSecondParams(1.1f, 150);
        scaleAnimator.setThirdParams(0.98f, 100);
        // Second host for the redeem button, also set GONE, with the same 80 dp height and 20 dp
        // top gap as the restore host.
        RelativeLayout secondButtonLayout = this.dataLayout.findViewById(R.id.start_sub_data_button2);
        secondButtonLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams secondButtonParams = (LinearLayout.LayoutParams) secondButtonLayout.getLayoutParams();
        secondButtonParams.height = ScreenMetrics.dpToPx(80.0f);
        secondButtonParams.topMargin = ScreenMetrics.dpToPx(20.0f);
        // Built like the restore button but with a 15.7 dp bottom margin. Dismissing it calls
        // MyBillingManager.clearState on the current activity.
        this.redeemButton = new Tooltip.Builder(activity, secondButtonLayout)
                .setText("Redeem Code").setTitleTypeface(titleTypeface)
                .setTitleSize(20).noAlign()
                .setHeight(ScreenMetrics.dpToPx(!redeemCentered ? 71.0f : 0.0f))
                .setMargins(buttonMargin, 0, buttonMargin, ScreenMetrics.dpToPx(15.7f))
                .setImageName("bg").setListener(new DismissAdapter() {
                    @Override
                    public void onDismiss(final Tooltip tooltip) {
                        super.onDismiss(tooltip);
                        MyBillingManager.clearState(MainActivity.getInstance());
                    }
                })
                .build();
        ScaleAnimator secondScaleAnimator = this.redeemButton.getAnimator();
        secondScaleAnimator.setFirstParams(0.94f, 120);
        secondScaleAnimator.setSecondParams(1.1f, 150);
        secondScaleAnimator.setThirdParams(0.98f, 100);
        this.termsText = this.dataLayout.findViewById(R.id.start_sub_data_text_2);
        termsText.setTypeface(infoTypeface);
        termsText.setGravity(Gravity.CENTER_HORIZONTAL);
        termsText.setTextColor(Color.parseColor("#a5ffffff"));
        termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(14.0f));
        // ###1 and ###2 are placeholders for the two link labels. The embedded newlines only mark
        // source line breaks and are turned into spaces below, so the TextView wraps the text to
        // its own width.
        String rawTermsHtml = "Payment will be charged to your Google Play\naccount at the confirmation of purchase. The\nsubscription automatically renews unless it is\ncanceled before the end of the free trial period.\nYou can manage and cancel your subscriptions\nby going to your Google Play account settings after\npurchase. By signing up, you agree ###1\nand ###2.";
        String htmlReplacement = rawTermsHtml.replace("###1",
                "<a href='#' >" + "Terms of Use" + "</a>").replace(
                "###2",
                "<a href='#' >" + "Privacy Policy" + "</a>");
        htmlReplacement = htmlReplacement.replace("\n", " ");
        // Split the text at the link markers and attach a clickable span to each link
        termsText.setText("");
        // Splitting on the opening anchor gives three parts here: the prose before the first link,
        // "Terms of Use</a> and ", and "Privacy Policy</a>.". The loop then splits each later part
        // on "</a>" into a link label and its trailing text. Both arrays therefore hold two
        // entries.
        String[] htmlParts = htmlReplacement.split("<a href='#' >");
        termsText.append(Html.fromHtml(htmlParts[0]));
        SpannableString[] linkSpans = new SpannableString[htmlParts.length - 1];
        ClickableSpan[] clickableSpans = new ClickableSpan[htmlParts.length - 1];
        for (int i = 1; i < htmlParts.length; ++i) {
            String[] parts = htmlParts[i].split("</a>");
            int idx = i - 1;
            linkSpans[idx] = new SpannableString(parts[0]);
            String linkText = parts[0];
            // The first link opens the terms page and every later link the privacy page.
            // Exceptions from these calls are swallowed, so a tap never escapes as a crash from
            // the span.
            if (i == 1) {
                clickableSpans[idx] = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        try {
                            MainActivity.showTerms();
                        } catch (final Exception ex) {
                        }
                    }
                };
            }
            if (i != 1) {
                clickableSpans[idx] = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        try {
                            MainActivity.showPrivacyPolicyPage();
                        } catch (final Exception ex) {
                        }
                    }
                };
            }
            // The span covers the whole label (flags 0), so tapping any character of "Terms of
            // Use" or "Privacy Policy" triggers it.
            linkSpans[idx].setSpan(clickableSpans[idx], 0, linkText.length(), 0);
            termsText.append(linkSpans[idx]);
            // String.split drops trailing empty strings, so parts[1] is missing when nothing
            // follows "</a>". The catch then skips the trailing text. After the first link, an
            // explicit space is appended before its trailing HTML.
            try {
                String trailingHtml = parts[1];
                if (i == 1) {
                    termsText.append(" ");
                }
                termsText.append(Html.fromHtml(trailingHtml));
            } catch (final Exception ex2) {
            }
            // Links take the body text colour, so they read like the surrounding sentence while
            // staying clickable.
            termsText.setLinkTextColor(termsText.getCurrentTextColor());
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. It is
        // installed only if another movement method is set and links are enabled.
        MovementMethod m = termsText.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))
                && termsText.getLinksClickable()) {
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Looked up by the same id as downLayout; the three cards and the footer texts all live
        // under this view.
        this.planRoot = this.findViewById(R.id.start_sub_down);
        this.monthlyPlan = this.planRoot.findViewById(R.id.start_sub_down_buy_1);
        this.yearlyPlan = this.planRoot.findViewById(R.id.start_sub_down_buy_2);
        this.lifetimePlan = this.planRoot.findViewById(R.id.start_sub_down_buy_3);
        // Card setup runs before the purchase button exists, so bindPlanText fills only the card
        // labels at this point.
        setupPlanCard(this.monthlyPlan, 0);
        setupPlanCard(this.yearlyPlan, 1);
        setupPlanCard(this.lifetimePlan, 2);
        // Click sounds are turned off for the cards, as for the exit image above.
        this.monthlyPlan.setOnClickListener(this::onMonthlyClick);
        this.yearlyPlan.setOnClickListener(this::onYearlyClick);
        this.lifetimePlan.setOnClickListener(this::onLifetimeClick);
        this.monthlyPlan.setSoundEffectsEnabled(false);
        this.yearlyPlan.setSoundEffectsEnabled(false);
        this.lifetimePlan.setSoundEffectsEnabled(false);
        // Two footer lines under the cards. planText1 gets the short commitment line and planText2
        // the longer billing sentence, both filled by bindPlanText for the selected plan.
        this.planTextRoot = this.planRoot.findViewById(R.id.start_sub_down_buy_text_root);
        this.planText1 = this.planTextRoot.findViewById(R.id.start_sub_down_buy_down_text1);
        this.planText1.setTypeface(titleTypeface);
        this.planText1.setTextColor(Color.parseColor("#80ffffff"));
        this.planText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(12.0f));
        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) this.planText1
                .getLayoutParams();
        // Zero margins mean planText1 sits flush with its container; planText2 below is pulled up
        // 2 dp with a negative top margin.
        p1.leftMargin = ScreenMetrics.dpToPx(0.0f);
        p1.rightMargin = ScreenMetrics.dpToPx(0.0f);
        p1.topMargin = -ScreenMetrics.dpToPx(0.0f);
        this.planText2 = this.planTextRoot.findViewById(R.id.start_sub_down_buy_down_text2);
        this.planText2.setTypeface(bodyTypeface);
        this.planText2.setTextColor(Color.parseColor("#80ffffff"));
        this.planText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(12.0f));
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) this.planText2
                .getLayoutParams();
        p2.leftMargin = ScreenMetrics.dpToPx(0.0f);
        p2.rightMargin = ScreenMetrics.dpToPx(0.0f);
        p2.topMargin = -ScreenMetrics.dpToPx(2.0f);
        this.buttonRoot = this.planRoot.findViewById(R.id.start_sub_down_buy_button_root);
        // The yearly card is the default choice. purchaseButton is still null here because
        // updateLayout creates it later, so this call only styles the cards and the footers.
        this.selectPlan(1);
    }

    /**
     * Returns at once if the view is already INVISIBLE (4). With a completion runnable only the
     * subscription layout fades, leaving the background visible until the end. Without one the
     * whole view fades. After 300 ms the transition flag is cleared and the view becomes
     * invisible. The runnable then runs, and the view is parked offscreen using the same offset as
     * attach.
     */
    public void hide(final Runnable completionRunnable) {
        if (this.getVisibility() == 4) {
            return;
        }
        final AnimatorSet set = new AnimatorSet();
        final ArrayList<Animator> animators = new ArrayList<>();
        ObjectAnimator alphaAnimator = null;
        if (completionRunnable != null) {
            alphaAnimator = ObjectAnimator.ofFloat(this.subscriptionLayout, ALPHA, 0.0f);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0.0f);
        }
        alphaAnimator.setDuration(300);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(final Animator animation) {
                MainActivity.transitionInProgress = false;
                WallpaperRefresher.this.setVisibility(View.INVISIBLE);
                if (completionRunnable != null) {
                    completionRunnable.run();
                }
                WallpaperRefresher.this.setTranslationX(ScreenMetrics.dpToPx(60.0f)
                        + Math.max(ScreenMetrics.getPixelWidth(),
                        ScreenMetrics.getDisplayHeight()));
            }
        });
        animators.add(alphaAnimator);
        set.playTogether(animators);
        set.start();
    }

    /**
     * The order matters. Typefaces load before any view is built because the builders read them.
     * The view joins parent transparent and offscreen, and its touch listener consumes every touch
     * so views underneath do not react. The background and panel are built next, then updateLayout
     * creates the purchase button. selectPlan(1) runs again so the button text is filled. The view
     * ends INVISIBLE, which is the state show() requires before it acts.
     */
    public void attach(final RelativeLayout parent) {
        final AppCompatActivity activity = MainActivity.getInstance();
        this.infoTypeface = FontProvider.getMediumTypeface(activity);
        this.bodyTypeface = FontProvider.getRegularTypeface(activity);
        this.titleTypeface = FontProvider.getBoldTypeface(activity);
        activity.getResources();
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(0);
        this.setAlpha(0.0f);
        parent.addView(this);
        // The offset is 60 dp plus the larger of the pixel width and display height, so it clears
        // the screen in either orientation. For example, width 1080 and height 1920 give 1920 px
        // plus 60 dp in pixels.
        this.setTranslationX(ScreenMetrics.dpToPx(60.0f)
                + Math.max(ScreenMetrics.getPixelWidth(),
                ScreenMetrics.getDisplayHeight()));
        // consumeTouch always returns true, so touches on empty parts of the panel never reach the
        // parent's other children.
        this.setOnTouchListener((v, event) -> consumeTouch(v, event));
        this.buildBackground(activity);
        this.buildSubscriptionPanel(activity, parent);
        this.updateLayout();
        this.selectPlan(1);
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * Every block checks its view for null, so this can run before or after the panel is built. It
     * recomputes phone or tablet sizes each time. It always rebuilds the purchase button and
     * removes the previous one first, so repeated calls do not stack buttons.
     */
    public void updateLayout() {
        final boolean isTablet = ScreenMetrics.isTablet();
        if (this.subscriptionLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.subscriptionLayout.getLayoutParams();
            // The bottom margin comes from ScreenMetrics.getScreenDiagonal() and the top margin
            // from the status bar height, so the panel starts below the status bar.
            params.bottomMargin = (int) ScreenMetrics.getScreenDiagonal();
            params.topMargin = (int) ScreenMetrics.getStatusBarHeight();
        }
        if (this.headerImage != null) {
            this.headerImage.setImageResource(
                    isTablet ? R.drawable.sub_header2 : R.drawable.sub_header);
        }
        if (this.exitImage != null) {
            RelativeLayout.LayoutParams exitParams = (RelativeLayout.LayoutParams) this.exitImage.getLayoutParams();
            if (isTablet) {
                exitParams.width = ScreenMetrics.dpToPx(28.0f);
                exitParams.topMargin = ScreenMetrics.dpToPx(28.0f);
                exitParams.rightMargin = ScreenMetrics.dpToPx(15.0f);
            } else {
                exitParams.width = ScreenMetrics.dpToPx(28.0f);
                exitParams.topMargin = ScreenMetrics.dpToPx(36.0f);
                exitParams.rightMargin = ScreenMetrics.dpToPx(15.0f);
            }
        }
        if (this.introText != null) {
            final LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.introText.getLayoutParams();
            if (isTablet) {
                params2.height = ScreenMetrics.dpToPx(60.0f);
                params2.topMargin = ScreenMetrics.dpToPx(39.0f);
                params2.bottomMargin = ScreenMetrics.dpToPx(1.0f);
            } else {
                params2.height = ScreenMetrics.dpToPx(60.0f);
                params2.topMargin = ScreenMetrics.dpToPx(19.0f);
                params2.bottomMargin = ScreenMetrics.dpToPx(1.0f);
            }
        }
        // On tablets the feature rows get a fixed 360 dp column; on phones they span the full
        // pixel width.
        if (this.itemsContainer != null) {
            final LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.itemsContainer.getLayoutParams();
            if (isTablet) {
                params3.width = ScreenMetrics.dpToPx(360.0f);
            } else {
                params3.width = ScreenMetrics.getPixelWidth();
            }
        }
        // On a phone the purchase button keeps 12 dp side margins. On a tablet the margins centre
        // a 334 dp button. For example, a 1600 px width, 334 dp equal to 668 px and a default
        // offset of 0 give (1600 - 668) / 2 = 466 px per side.
        int margin = ScreenMetrics.dpToPx(12.0f);
        if (isTablet) {
            margin = (int) ((ScreenMetrics.getPixelWidth()
                    - ScreenMetrics.dpToPx(334.0f)
                    + ScreenMetrics.getDefaultOffset()) / 2.0f)
                    + ScreenMetrics.dpToPx(0.0f);
        }
        if (this.termsText != null) {
            final LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.termsText.getLayoutParams();
            params3.topMargin = ScreenMetrics.dpToPx(28.0f);
            params3.bottomMargin = ScreenMetrics.dpToPx(55.0f);
            params3.leftMargin = ScreenMetrics.dpToPx(9.0f);
            params3.rightMargin = ScreenMetrics.dpToPx(9.0f);
            if (isTablet) {
                // Same centring as the button but for a 342 dp text column, overriding the 9 dp
                // phone margins only on tablets.
                params3.leftMargin = params3.rightMargin = (int) ((ScreenMetrics.getPixelWidth()
                        - ScreenMetrics.dpToPx(342.0f)
                        + ScreenMetrics.getDefaultOffset()) / 2.0f)
                        + ScreenMetrics.dpToPx(0.0f);
            }
        }
        if (this.planRoot != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.planRoot.getLayoutParams();
            params4.height = ScreenMetrics.dpToPx(254.0f);
            params4.topMargin = ScreenMetrics.dpToPx(0.0f);
            params4.bottomMargin = -ScreenMetrics.dpToPx(0.0f);
        }
        if (this.monthlyPlan != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.monthlyPlan.getLayoutParams();
            params4.leftMargin = ScreenMetrics.dpToPx(0.0f);
            if (isTablet) {
                // On tablets the monthly card's left margin and the lifetime card's right margin
                // centre a 360 dp row of three cards, with the yearly card between them.
                params4.leftMargin = (int) ((ScreenMetrics.getPixelWidth()
                        - ScreenMetrics.dpToPx(360.0f)
                        + ScreenMetrics.getDefaultOffset()) / 2.0f);
            }
            params4.topMargin = ScreenMetrics.dpToPx(6.0f);
            // setupPlanCard resets this card to unselected colours. The selectPlan call at the end
            // of this method restores the highlight.
            setupPlanCard(this.monthlyPlan, 0);
        }
        if (this.yearlyPlan != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.yearlyPlan.getLayoutParams();
            params4.topMargin = ScreenMetrics.dpToPx(6.0f);
            setupPlanCard(this.yearlyPlan, 1);
        }
        if (this.lifetimePlan != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.lifetimePlan.getLayoutParams();
            params4.rightMargin = ScreenMetrics.dpToPx(0.0f);
            if (isTablet) {
                params4.rightMargin = (int) ((ScreenMetrics.getPixelWidth()
                        - ScreenMetrics.dpToPx(360.0f)
                        + ScreenMetrics.getDefaultOffset()) / 2.0f);
            }
            params4.topMargin = ScreenMetrics.dpToPx(6.0f);
            setupPlanCard(this.lifetimePlan, 2);
        }
        if (this.planTextRoot != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.planTextRoot.getLayoutParams();
            params4.height = ScreenMetrics.dpToPx(60.0f);
            params4.topMargin = -ScreenMetrics.dpToPx(5.0f);
            params4.bottomMargin = ScreenMetrics.dpToPx(7.0f);
        }
        if (this.buttonRoot != null) {
            final RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) this.buttonRoot.getLayoutParams();
            params4.height = ScreenMetrics.dpToPx(80.0f);
        }
        // remove() detaches the old button from buttonRoot before a new one with fresh margins is
        // built; without it each call would add another button.
        if (this.purchaseButton != null) {
            this.purchaseButton.remove();
            this.purchaseButton = null;
        }
        // Title and message start empty and are filled by selectPlan at the end of this method.
        // The dismiss listener reads selectedPlan at tap time, so it always buys the currently
        // highlighted plan.
        this.purchaseButton = new Tooltip.Builder(MainActivity.getInstance(), this.buttonRoot)
                .setText("").setTitleTypeface(this.titleTypeface).setTitleSize(20)
                .setMessage("").setMessageTypeface(this.bodyTypeface).setMessageSize(10)
                .noAlign().setHeight(ScreenMetrics.dpToPx(68.0f))
                .setMargins(margin, ScreenMetrics.dpToPx(2.0f), margin,
                        ScreenMetrics.dpToPx(85.7f))
                .setImageName("bg").setListener(new DismissAdapter() {
                    @Override
                    public void onDismiss(final Tooltip tooltip) {
                        super.onDismiss(tooltip);
                        WallpaperRefresher.this.purchasePlan(WallpaperRefresher.this
                                .selectedPlan);
                    }
                })
                .build();
        final ScaleAnimator scaleAnimator = this.purchaseButton.getAnimator();
        scaleAnimator.setFirstParams(0.94f, 120);
        scaleAnimator.setSecondParams(1.1f, 150);
        scaleAnimator.setThirdParams(0.98f, 100);
        // Reapplies the highlight and fills the new button's text. With -1 it only clears all
        // highlights and leaves the button empty.
        this.selectPlan(this.selectedPlan);
    }

    /**
     * The index is stored before the null check, so a choice made before the cards exist survives
     * until updateLayout reapplies it. All three cards are first reset to unselected colours and
     * drawables. Then the chosen one is highlighted. An index outside 0..2 returns after the
     * reset, leaving no card highlighted and the button text unchanged.
     */
    void selectPlan(final int index) {
        this.selectedPlan = index;
        if (this.monthlyPlan == null) {
            return;
        }
        ProgressBar monthlyRing = this.monthlyPlan.findViewById(R.id.progress);
        // The spinner's indeterminate drawable is tinted with SRC_IN, so only its shape takes the
        // dimmed or full white colour.
        monthlyRing.getIndeterminateDrawable().setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_IN);
        ProgressBar yearlyRing = this.yearlyPlan.findViewById(R.id.progress);
        yearlyRing.getIndeterminateDrawable().setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_IN);
        ProgressBar lifetimeRing = this.lifetimePlan.findViewById(R.id.progress);
        lifetimeRing.getIndeterminateDrawable().setColorFilter(this.unselectedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) this.monthlyPlan.findViewById(R.id.background)).setImageResource(this.getUnselectResource());
        ((TextView) this.monthlyPlan.findViewById(R.id.title)).setTextColor(this.unselectedColor);
        ((TextView) this.monthlyPlan.findViewById(R.id.price)).setTextColor(this.unselectedColor);
        ((TextView) this.monthlyPlan.findViewById(R.id.info)).setTextColor(this.unselectedColor);
        ((ImageView) this.yearlyPlan.findViewById(R.id.background)).setImageResource(this.getUnselectResource());
        ((TextView) this.yearlyPlan.findViewById(R.id.title)).setTextColor(this.unselectedColor);
        ((TextView) this.yearlyPlan.findViewById(R.id.price)).setTextColor(this.unselectedColor);
        ((TextView) this.yearlyPlan.findViewById(R.id.info)).setTextColor(this.unselectedColor);
        ((ImageView) this.lifetimePlan.findViewById(R.id.background)).setImageResource(this.getUnselectResource());
        ((TextView) this.lifetimePlan.findViewById(R.id.title)).setTextColor(this.unselectedColor);
        ((TextView) this.lifetimePlan.findViewById(R.id.price)).setTextColor(this.unselectedColor);
        ((TextView) this.lifetimePlan.findViewById(R.id.info)).setTextColor(this.unselectedColor);
        RelativeLayout selectedCard = null;
        switch (index) {
            case 0: {
                selectedCard = this.monthlyPlan;
                break;
            }
            case 1: {
                selectedCard = this.yearlyPlan;
                break;
            }
            case 2: {
                selectedCard = this.lifetimePlan;
                break;
            }
            default: {
                return;
            }
        }
        // The highlighted card is restyled after the reset above; doing it in the other order
        // would leave every card dimmed.
        ProgressBar selectedRing = selectedCard.findViewById(R.id.progress);
        selectedRing.getIndeterminateDrawable().setColorFilter(this.selectedColor, PorterDuff.Mode.SRC_IN);
        ((ImageView) selectedCard.findViewById(R.id.background)).setImageResource(this.getSelectResource());
        TextView titleLabel = selectedCard.findViewById(R.id.title);
        titleLabel.setTextColor(this.selectedColor);
        TextView priceLabel = selectedCard.findViewById(R.id.price);
        priceLabel.setTextColor(this.selectedColor);
        TextView infoLabel = selectedCard.findViewById(R.id.info);
        infoLabel.setTextColor(this.selectedColor);
        this.selectedPlan = index;
        // Unlike setupPlanCard, this call passes the purchase button and both footer lines, so the
        // selected plan also drives the button title, the message and the footer.
        this.bindPlanText(selectedRing, titleLabel, priceLabel, infoLabel, this.purchaseButton, this.planText1, this.planText2, index);
    }

    /**
     * Returns at once if the view is already VISIBLE (0). Otherwise it moves the view back on
     * screen and resets the children to opaque. Without a runnable the whole view fades in from 0
     * over 300 ms. With one, the view and background appear at once and only the subscription
     * layout fades in. The runnable runs when the animator set ends.
     */
    public void show(final Runnable completionRunnable) {
        if (this.getVisibility() == 0) {
            return;
        }
        this.setVisibility(View.VISIBLE);
        this.setTranslationX(0.0f);
        final AnimatorSet set = new AnimatorSet();
        final ArrayList<Animator> animators = new ArrayList<Animator>();
        this.setAlpha(0.0f);
        this.backgroundLayout.setAlpha(1.0f);
        this.subscriptionLayout.setAlpha(1.0f);
        ObjectAnimator alphaAnimator = null;
        if (completionRunnable == null) {
            alphaAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1.0f);
        } else {
            this.setAlpha(1.0f);
            this.subscriptionLayout.setAlpha(0.0f);
            alphaAnimator = ObjectAnimator.ofFloat(this.subscriptionLayout, ALPHA, 1.0f);
        }
        alphaAnimator.setDuration(300);
        animators.add(alphaAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(final Animator animation) {
                if (completionRunnable != null) {
                    completionRunnable.run();
                }
            }
        });
        set.playTogether(animators);
        set.start();
    }

    /**
     * Fills one card for planIndex; an index outside 0..2 changes nothing. The spinner stays
     * visible while the localized price is blank and is hidden once a price exists. The button,
     * footer1 and footer2 are optional, and each is skipped when null. For subscriptions the
     * button title inserts the getPrice value for the same product. The message and footer insert
     * the localized price.
     */
    public void bindPlanText(final ProgressBar progressBar, final TextView planTitle,
                             final TextView planPrice, final TextView planInfo,
                             final Tooltip purchaseTooltip, final TextView footerText1, final TextView footerText2,
                             final int planIndex) {
        final MainActivity activity = MainActivity.getInstance();
        String priceDisplay = "";
        switch (planIndex) {
            case 0: {
                planTitle.setText("MONTHLY");
                priceDisplay = MyBillingManager.getLocalizedPrice(Lib.nameMounth(), activity);
                progressBar.setVisibility(AndroidUtils.isBlank(priceDisplay) ? View.VISIBLE : View.INVISIBLE);
                planPrice.setText(priceDisplay);
                planInfo.setText("BILLED MONTHLY");
                if (purchaseTooltip != null) {
                    // "###" in each template is replaced by the billing value, e.g. the localized
                    // monthly price in the message text.
                    purchaseTooltip.setTitle("Start ### Days Free Trial".replace("###", MyBillingManager.getPrice(Lib.nameMounth())));
                    purchaseTooltip.setMessage("Monthly subscription for ###/monthly after trial ends".replace("###", MyBillingManager.getLocalizedPrice(Lib.nameMounth(), activity)));
                }
                if (footerText1 != null) {
                    footerText1.setText("No commitment. Cancel anytime.");
                }
                if (footerText2 != null) {
                    footerText2.setText("If you don't cancel before the trial ends, you will be\nautomatically charged ### each month until you cancel.".replace("###", MyBillingManager.getLocalizedPrice(Lib.nameMounth(), activity)));
                    footerText2.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case 1: {
                planTitle.setText("ANNUAL");
                priceDisplay = MyBillingManager.getLocalizedPrice(Lib.nameYear(), activity);
                progressBar.setVisibility(AndroidUtils.isBlank(priceDisplay) ? View.VISIBLE : View.INVISIBLE);
                planPrice.setText(priceDisplay);
                planInfo.setText("BILLED YEARLY");
                if (purchaseTooltip != null) {
                    purchaseTooltip.setTitle("Start ### Days Free Trial".replace("###", MyBillingManager.getPrice(Lib.nameYear())));
                    purchaseTooltip.setMessage("Yearly subscription for ###/year after trial ends".replace("###", MyBillingManager.getLocalizedPrice(Lib.nameYear(), activity)));
                }
                if (footerText1 != null) {
                    footerText1.setText("No commitment. Cancel anytime.");
                }
                if (footerText2 != null) {
                    footerText2.setText("If you don't cancel before the trial ends, you will be\nautomatically charged ### each year until you cancel.".replace("###", MyBillingManager.getLocalizedPrice(Lib.nameYear(), activity)));
                    footerText2.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case 2: {
                planTitle.setText("LIFETIME");
                priceDisplay = MyBillingManager.getLocalizedPrice(Lib.nameLife(), activity);
                // The lifetime plan has no trial. The button shows a fixed "Purchase" title with
                // no message, and footer2 is emptied and set GONE, so the footer block shrinks to
                // one line.
                progressBar.setVisibility(AndroidUtils.isBlank(priceDisplay) ? View.VISIBLE : View.INVISIBLE);
                planPrice.setText(priceDisplay);
                planInfo.setText("ONE PAYMENT");
                if (purchaseTooltip != null) {
                    purchaseTooltip.setTitle("Purchase");
                    purchaseTooltip.setMessage(null);
                }
                if (footerText1 != null) {
                    footerText1.setText("One Payment. Unlimited use.");
                }
                if (footerText2 != null) {
                    footerText2.setText("");
                    footerText2.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Re-binds one card from current billing data; an index outside 0..2 returns. Only the
     * selected card also updates the purchase button and planText2. planText1 is passed null, so
     * its text stays as selectPlan last set it. If the cards were never built, container is null
     * and the lookup below throws; refreshPlans swallows that exception.
     */
    void refreshPlan(final int index) {
        RelativeLayout container = null;
        switch (index) {
            case 0: {
                container = this.monthlyPlan;
                break;
            }
            case 1: {
                container = this.yearlyPlan;
                break;
            }
            case 2: {
                container = this.lifetimePlan;
                break;
            }
            default: {
                return;
            }
        }
        TextView titleLabel = container.findViewById(R.id.title);
        TextView priceLabel = container.findViewById(R.id.price);
        TextView infoLabel = container.findViewById(R.id.info);
        ProgressBar progressBar = container.findViewById(R.id.progress);
        if (index == this.selectedPlan) {
            this.bindPlanText(progressBar, titleLabel, priceLabel, infoLabel, this.purchaseButton, null, this.planText2, index);
        } else {
            this.bindPlanText(progressBar, titleLabel, priceLabel, infoLabel, null, null, null, index);
        }
    }

}
