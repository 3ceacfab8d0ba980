/*
 * Builds and runs a full-screen overlay that asks for ad-personalization consent and also offers
 * the paid subscription. attachTo must be called first: it loads the typefaces, adds a splash
 * background and the inflated consent layout, builds the two tooltip buttons in layoutViews, and
 * leaves the view invisible and shifted off-screen. show refreshes the price texts, slides the
 * view back to zero translation and fades it in. hide fades it out and parks it off-screen again.
 * The agree button starts interstitial ads. The buy button starts a yearly subscription.
 */
package earth.wallpaper;

import app.helpers.FontProvider;
import app.helpers.ScreenMetrics;

import ads.AdsManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.ScaleAnimator;

import tooltip.DismissAdapter;
import tooltip.Tooltip;

import earth.wallpaper.addons.MyBillingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout host whose child views are found once in addConsentContent and kept in fields,
 * so layoutViews can later adjust their layout params. All view fields stay null until attachTo
 * has run.
 */
public class ConsentView extends RelativeLayout {

    ImageView headerImage;
    TextView headerText;
    TextView bodyText;
    RelativeLayout downPanel;
    RelativeLayout buyTextRoot;
    /**
     * Filled by applyTrialInfo as the small "no commitment" line, drawn in the bold buy typeface.
     */
    protected TextView buyText1;
    /**
     * Filled by applyTrialInfo with the auto-renewal notice and the localized yearly price, drawn
     * in the header typeface.
     */
    protected TextView buyText2;
    /**
     * Recreated on every layoutViews call. The old instance is removed first, so only one agree
     * button exists at a time.
     */
    protected Tooltip agreeButton;
    protected Tooltip buyButton;
    RelativeLayout splashLayout;
    RelativeLayout consentLayout;
    LinearLayout scrollData;
    RelativeLayout downRoot;
    /**
     * The three typefaces are loaded in attachTo before any content is built, because
     * addConsentContent applies them to the text views.
     */
    Typeface bodyTypeface;
    Typeface headerTypeface;
    Typeface buyTypeface;

    public ConsentView(Context context) {
        super(context);
    }

    /**
     * Layers a center-cropped splash image and a dark overlay at 0.76 alpha, both full-size,
     * beneath the consent content. show resets this layer's alpha to 1.
     */
    void addSplashBackground(Activity activity) {
        splashLayout =new RelativeLayout(activity);
        RelativeLayout.LayoutParams fullSizeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        splashLayout.setLayoutParams(fullSizeLp);
        ImageView iv = new ImageView(activity);
        iv.setAdjustViewBounds(true);
        iv.setCropToPadding(true);
        iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(R.drawable.splashbg);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashLayout.addView(iv);
        RelativeLayout overlay=new RelativeLayout(activity);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#00153B"));
        overlay.setAlpha(0.76f);
        splashLayout.addView(overlay);
        addView(splashLayout);
    }

    /**
     * Inflates the consent layout with host only as the source of layout params (attachToRoot
     * false) and adds it to this view instead. The method also builds the linked body text and
     * styles the bottom panel labels.
     */
    void addConsentContent(Activity activity, RelativeLayout host) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and ids are spelled "concent" in the resources, so these lookups must keep
        // that spelling.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.concent, host, false);
        consentLayout = root;
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootLp);
        this.addView(root);
        downRoot = root.findViewById(R.id.concent_down);
        scrollData = root.findViewById(R.id.scroll_data);
        headerImage = scrollData.findViewById(R.id.concent_data_header_image);
        headerText = scrollData.findViewById(R.id.concent_data_header_text);
        String header = "PERSONALIZE YOUR\nAD EXPERIENCE";
        headerText.setText(header);
        headerText.setTypeface(headerTypeface);
        headerText.setTextColor(Color.parseColor("#ffffff"));
        // Sizes are converted from dp to pixels and applied with COMPLEX_UNIT_PX, so the text
        // scales with density rather than with the user's font-size setting.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(22));
        bodyText = scrollData.findViewById(R.id.concent_data_text);
        bodyText.setTypeface(bodyTypeface);
        bodyText.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyText.setTextColor(Color.parseColor("#ffffff"));
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16));
        String body ="The app personalizes your advertising experience with help from our ###1, including these, who would like your consent to provide you with this enhances ad experience.\n\n" +
                "By consenting, you'll see ads from these partners that they believe are more relevant to you. To provide this ad experience, they will receive personal data such as device identifiers and precise device location data (if turned on in your device) as described in our ###2.\n\n" +
                "By agreeing, you are confirming you are over the age of 16 and would like a personalized advertising experience from these partners.\n\n" +
                "Information is shared with Huq for their business purposes, which consist of the creation of anonymised reports, market research and trend analyses\n";
        // Each ### placeholder becomes an HTML anchor whose label is the visible link text.
        // Newlines turn into <br> because Html.fromHtml collapses raw line breaks. This must
        // happen before the split below, which keys on the exact anchor prefix.
        body = body.replace("###1", "<a href='#' >" + "ad's partners" + "</a>").replace("###2", "<a href='#' >" + "Privacy Policy" + "</a>").replace("\n", "<br>");
        TextView textView=bodyText;
        textView.setText("");
        String allText = body;
        // Splitting on the anchor prefix gives three pieces here: the text before the first link,
        // then one piece per link. Each link piece starts with its label, followed by "</a>" and
        // the text that comes after it.
        String[] versions = allText.split("<a href='#' >");
        textView.append(Html.fromHtml(versions[0]));
        // Each of the two arrays holds one entry per link, so for two links the length is 3 - 1 =
        // 2.
        SpannableString ss [] = new SpannableString[versions.length - 1];
        ClickableSpan cs[] =new ClickableSpan[versions.length - 1];

        // For versions[1] = "ad's partners</a>, including these…", the split yields parts[0] as
        // the label "ad's partners" and parts[1] as the rest of the sentence.
        for (int i = 1; i < versions.length; i++) {
            String[] parts = versions[i].split("</a>");
            String todelString = parts[0];

            ss[i-1] = new SpannableString(todelString);

            // The first link opens the privacy policy through showPrivacyPolicy. Every later link,
            // here the "Privacy Policy" label, calls showPrivacyPolicyPage instead. Exceptions
            // from either call are ignored, so a failed open does not crash the tap.
            if (i == 1) {
                cs[i - 1] = new ClickableSpan() {
                    public void onClick(View view) {
                        try {
                            MainActivity.showPrivacyPolicy();
                        } catch (Exception ex) {
                        }
                    }
                };
            }

            if (i != 1) {
                cs[i - 1] = new ClickableSpan() {
                    public void onClick(View view) {
                        try {
                            MainActivity.showPrivacyPolicyPage();
                        } catch (Exception ex) {
                        }
                    }
                };
            }
            // The span covers the whole label, so any tap on the label fires its ClickableSpan.
            ss[i-1].setSpan(cs[i-1],0,todelString.length(),0);
            textView.append(ss[i-1]);

            // text after the link, if any
            try {
                // String.split drops trailing empty strings, so a link at the very end of the text
                // leaves parts with one element. The catch then absorbs the index exception, and
                // nothing is appended.
                textView.append(Html.fromHtml(parts[1]));
            } catch (Exception ex) {
            }

            // Link text takes the body's white color instead of the default link color.
            textView.setLinkTextColor(textView.getCurrentTextColor());
        }

        // ClickableSpans only get taps when the TextView uses LinkMovementMethod. It is installed
        // unless that method is already present, and only if links are clickable.
        MovementMethod m = textView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        downPanel = root.findViewById(R.id.concent_down);
        buyTextRoot = downPanel.findViewById(R.id.concent_down_buy_text_root);
        buyText1 = buyTextRoot.findViewById(R.id.concent_down_buy_down_text1);
        buyText1.setTypeface(buyTypeface);
        buyText1.setTextColor(Color.parseColor("#80ffffff"));
        buyText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(12));

        // The buy texts sit in a LinearLayout, so their params are cast to
        // LinearLayout.LayoutParams. The top margin of buyText2 pulls it 2dp closer to buyText1.
        LinearLayout.LayoutParams txLp = (LinearLayout.LayoutParams)buyText1.getLayoutParams();
        txLp.leftMargin = ScreenMetrics.dpToPx(0);
        txLp.rightMargin = ScreenMetrics.dpToPx(0);
        txLp.topMargin = - ScreenMetrics.dpToPx(0);


        buyText2 = buyTextRoot.findViewById(R.id.concent_down_buy_down_text2);
        buyText2.setTypeface(headerTypeface);
        buyText2.setTextColor(Color.parseColor("#80ffffff"));
        buyText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(12));

        LinearLayout.LayoutParams txLp2 = (LinearLayout.LayoutParams)buyText2.getLayoutParams();
        txLp2.leftMargin = ScreenMetrics.dpToPx(0);
        txLp2.rightMargin = ScreenMetrics.dpToPx(0);
        txLp2.topMargin = - ScreenMetrics.dpToPx(2);

        TextView fl = downRoot.findViewById(R.id.concent_down_text);
        fl.setTypeface(bodyTypeface);
        fl.setGravity(Gravity.CENTER_HORIZONTAL);
        fl.setText("Or use the advertising-free Premium version");
        fl.setTextColor(Color.parseColor("#ffffff"));
        fl.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(16));
        // The cast assumes the text's parent is a RelativeLayout. Its height is set to wrap the
        // one-line premium hint.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) fl.getLayoutParams();
        rlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Returns at once if the view is already invisible, so repeated calls do not restart the fade.
     * After the 200 ms delay and a 300 ms fade, it clears MainActivity.transitionInProgress.
     */
    public void hide(){
        if(getVisibility()==INVISIBLE){return;}

        AnimatorSet animSet = new AnimatorSet();
        List<Animator> animations = new ArrayList<>();
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, ALPHA, 0);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(INVISIBLE);
                MainActivity.transitionInProgress=false;
                // Moves the view left-aligned one screen-length plus 60dp to the right. Taking the
                // larger of width and height keeps it off-screen in either orientation, matching
                // the start position set in attachTo.
                setTranslationX(ScreenMetrics.dpToPx(60) + Math.max(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight()));
            }
        });
        animations.add(anim);
        animSet.setStartDelay(200);
        animSet.playTogether(animations);
        animSet.start();
    }

    /**
     * Gets the activity from MainActivity.getInstance rather than from the layout, so MainActivity
     * must already exist. Touches on this view are all consumed, so views beneath the overlay
     * never receive them.
     */
    public void attachTo(RelativeLayout layout){
        final MainActivity activity = MainActivity.getInstance();
        final ConsentView self = this;
        bodyTypeface = FontProvider.getMediumTypeface(activity);
        headerTypeface = FontProvider.getRegularTypeface(activity);
        buyTypeface = FontProvider.getBoldTypeface(activity);
        RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(rlp);
        this.setBackgroundColor(Color.TRANSPARENT);


        layout.addView(self);
        self.setTranslationX(ScreenMetrics.dpToPx(60) + Math.max(ScreenMetrics.getPixelWidth(), ScreenMetrics.getDisplayHeight()));
        self.setOnTouchListener((v12, ev) -> consumeTouch(v12, ev));
        addSplashBackground(activity);
        // Content is added after the splash, so it draws on top. layoutViews needs the views found
        // here, so this order must be kept.
        addConsentContent(activity, layout);
        layoutViews();

        // The view starts hidden. show checks for VISIBLE, so the first call runs its full
        // fade-in.
        self.setVisibility(INVISIBLE);
    }

    /**
     * Can be called again after attach: it reapplies margins to each view that exists and rebuilds
     * both tooltip buttons. Views that are still null are skipped.
     */
    public void layoutViews(){
        boolean isTablet = ScreenMetrics.isTablet();
        if(consentLayout!=null){
            RelativeLayout.LayoutParams cp=(RelativeLayout.LayoutParams)consentLayout.getLayoutParams();

            // The consent content starts below the status bar.
            cp.bottomMargin = (int)ScreenMetrics.getScreenDiagonal();
            cp.topMargin= (int)ScreenMetrics.getStatusBarHeight();

        }

        if(headerImage!=null) {
            // Tablets get a different header image.
            headerImage.setImageResource(isTablet ? R.drawable.consent_header2 : R.drawable.consent_header);
        }

        if(headerText!=null) {
            RelativeLayout.LayoutParams htLp = (RelativeLayout.LayoutParams) headerText.getLayoutParams();
            htLp.height = (int) ScreenMetrics.dpToPx(60);
            htLp.topMargin = (int) ScreenMetrics.dpToPx(19);
            htLp.bottomMargin = -(int) ScreenMetrics.dpToPx(0);
        }

        if(bodyText!=null){
            RelativeLayout.LayoutParams dtLp= (RelativeLayout.LayoutParams) bodyText.getLayoutParams();
            dtLp.topMargin=(int) ScreenMetrics.dpToPx(26.5f);
            dtLp.bottomMargin=(int) ScreenMetrics.dpToPx(5);
            dtLp.leftMargin=(int) ScreenMetrics.dpToPx(5) + (int)ScreenMetrics.getDefaultOffset();
            dtLp.rightMargin=(int) ScreenMetrics.dpToPx(5) + (int)ScreenMetrics.getDefaultOffset();

            if(isTablet){
                // On tablets the body is centered as a 350dp-wide column. For example, with a
                // 1600px width, density 2 (350dp = 700px) and a zero default offset, each margin
                // is (1600 - 700) * 0.5 = 450px.
                dtLp.rightMargin=dtLp.leftMargin=(int)((ScreenMetrics.getPixelWidth() - (int) ScreenMetrics.dpToPx(350) + (int)ScreenMetrics.getDefaultOffset() ) * 0.5f) + (int) ScreenMetrics.dpToPx(0);
            }


        }
        if(downPanel!=null){
            RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) downPanel.getLayoutParams();
            rlp1.height = (int) ScreenMetrics.dpToPx(254);
            rlp1.topMargin = (int) ScreenMetrics.dpToPx(0);
            rlp1.bottomMargin = -(int) ScreenMetrics.dpToPx(0);
        }
        if(buyTextRoot!=null){
            RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) buyTextRoot.getLayoutParams();
            rlp3.height = (int) ScreenMetrics.dpToPx(60);
            rlp3.topMargin = -(int) ScreenMetrics.dpToPx(5);
            rlp3.bottomMargin = (int) ScreenMetrics.dpToPx(7);
        }


        int offMob = (int) ScreenMetrics.dpToPx(12);
        // The button side margin works like the tablet body margin, but for a 334dp width. On
        // phones it is a flat 12dp.
        int offTab =  (int)((ScreenMetrics.getPixelWidth() - (int) ScreenMetrics.dpToPx(334) + (int)ScreenMetrics.getDefaultOffset() ) * 0.5f) + (int) ScreenMetrics.dpToPx(0);
        offMob = isTablet ? offTab : offMob;

        // The old tooltips are removed before new ones are built, so calling this method again
        // does not stack duplicate buttons.
        if(buyButton!=null){
            buyButton.remove();
            buyButton = null;
        }

        if(agreeButton!=null){
            agreeButton.remove();
            agreeButton = null;
        }
        ScaleAnimator scaleAnimator;
        if(downPanel!=null){
            RelativeLayout buyButtonRoot = downPanel.findViewById(R.id.concent_down_buy_button_root);
            // The button root's height is 80dp. The tooltip inside it is 68dp high.
            RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) buyButtonRoot.getLayoutParams();
            rlp3.height = (int) ScreenMetrics.dpToPx(80);
            rlp3.topMargin = (int) ScreenMetrics.dpToPx(20);

            // The title and message given here are only initial values. applyTrialInfo overwrites
            // both with price text each time show runs.
            buyButton= new Tooltip.Builder(MainActivity.getInstance(), buyButtonRoot)
                    .setText("Восстановить Покупку")
                    .setTitleTypeface(buyTypeface)
                    .setTitleSize(20)
                    .setMessage("Восстановить Покупку")
                    .setMessageTypeface(headerTypeface)
                    .setMessageSize(10)
                    .noAlign()
                    .setHeight((int)ScreenMetrics.dpToPx(68))
                    .setMargins(offMob, 0, offMob, (int) ScreenMetrics.dpToPx(85.7f))
                    .setImageName("bg")
                    .setListener(new DismissAdapter() {

                        @Override
                        public void onDismiss(Tooltip tip) {
                            super.onDismiss(tip);
                            // The tooltip's dismiss callback serves as its click action: it starts
                            // the yearly subscription flow.
                            MyBillingManager.subscribe(Lib.nameYear(), MainActivity.getInstance());
                        }
                    })
                    .build();

            // Sets the three stages of the press animation, each a target scale with a second
            // value: 0.94 with 120, then 1.1 with 150, then 0.98 with 100.
            scaleAnimator=buyButton.getAnimator();
            scaleAnimator.setFirstParams(0.94f,120);
            scaleAnimator.setSecondParams(1.1f,150);
            scaleAnimator.setThirdParams(0.98f,100);

            // Reuses the variables for the agree button's own root container.
            buyButtonRoot = downPanel.findViewById(R.id.concent_down_agree_button_root);
            rlp3 = (RelativeLayout.LayoutParams) buyButtonRoot.getLayoutParams();
            rlp3.height = (int) ScreenMetrics.dpToPx(80);
            rlp3.topMargin = (int) ScreenMetrics.dpToPx(8.6f);


            agreeButton= new Tooltip.Builder(MainActivity.getInstance(), buyButtonRoot)
                    .setText("Yes, I Agree")
                    .setTitleTypeface(buyTypeface)
                    .setTitleSize(20)
                    .noAlign()
                    .setHeight((int)ScreenMetrics.dpToPx(68))
                    .setMargins(offMob, 0, offMob, (int) ScreenMetrics.dpToPx(85.7f))
                    .setImageName("bg")
                    .setListener(new DismissAdapter() {
                        @Override
                        public void onDismiss(Tooltip tip) {
                            super.onDismiss(tip);
                            // Clears the button's callback before acting, then sets up
                            // interstitial ads and releases the renderer through
                            // MainActivityHelper.
                            ConsentView.this.agreeButton.clearCallback();
                            AdsManager.initInterstitial(MainActivity.getInstance());
                            MainActivity.MainActivityHelper.releaseRenderer();
                        }
                    })
                    .build();

            scaleAnimator=agreeButton.getAnimator();
            scaleAnimator.setFirstParams(0.94f,120);
            scaleAnimator.setSecondParams(1.1f,150);
            scaleAnimator.setThirdParams(0.98f,100);
        }

        if(downRoot!=null){

            TextView fl = downRoot.findViewById(R.id.concent_down_text);
            if(fl!=null) {
                RelativeLayout.LayoutParams rlp4 = (RelativeLayout.LayoutParams) fl.getLayoutParams();
                rlp4.leftMargin = (int) ScreenMetrics.dpToPx(0);
                rlp4.rightMargin = (int) ScreenMetrics.dpToPx(0);
                rlp4.topMargin = (int) ScreenMetrics.dpToPx(85);
            }

        }

    }

    /**
     * Returns true for every event, which stops touches from passing through the overlay.
     */
    private static boolean consumeTouch(View v, MotionEvent ev){
        return true;
    }

    /**
     * Does nothing if the view is already visible. With a null action, the whole view fades from
     * its current alpha to 1; after hide that alpha is 0. With an action, the view becomes opaque
     * at once, only the consent content fades in over the splash, and the action runs when the
     * fade ends.
     */
    public void show(Runnable action){

        if(getVisibility()== VISIBLE){
            return;
        }
        setVisibility(VISIBLE);
        setTranslationX(0);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator otherAnim;
        List<Animator> animations = new ArrayList<>();

        // Prices are refreshed on every show, so the texts use whatever the billing manager
        // reports at that moment.
        applyTrialInfo(buyButton, buyText1, buyText2);

        splashLayout.setAlpha(1);
        consentLayout.setAlpha(1);

        if (action == null)
        {
            otherAnim = ObjectAnimator.ofFloat(this, ALPHA, 1);
        }else{
            setAlpha(1);
            consentLayout.setAlpha(0);
            otherAnim = ObjectAnimator.ofFloat(consentLayout, ALPHA, 1);
        }
        otherAnim.setDuration(300);

        animations.add(otherAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(action !=null){
                    action.run();
                }
            }
        });
        animSet.playTogether(animations);
        animSet.start();

    }

    /**
     * Each argument may be null and is then skipped. The title uses getPrice, while the message
     * and the renewal notice use getLocalizedPrice, all for the same Lib.nameYear() product.
     */
    public void applyTrialInfo(
            Tooltip buyButton,
            TextView smallWhiteText,
            TextView smallRedText
    ) {
        if (buyButton != null) {
            String text = "Start ### Days Free Trial";
            String annualPrice = MyBillingManager.getPrice(Lib.nameYear());
            // Only the first matching ### is relevant, since each template has exactly one
            // placeholder, and replace swaps in the price string as given.
            text = text.replace("###", annualPrice);
            buyButton.setTitle(text);
            String tootltipText = "Yearly subscription for ###/year after trial ends";
            annualPrice = MyBillingManager.getLocalizedPrice(Lib.nameYear(), MainActivity.getInstance());
            tootltipText = tootltipText.replace("###", annualPrice);
            buyButton.setMessage(tootltipText);
        }
        if (smallWhiteText != null) {
            smallWhiteText.setText("No commitment. Cancel anytime.");
        }
        if (smallRedText != null) {
            String text = "If you don't cancel before the trial ends, you will be\nautomatically charged ### each year until you cancel.";
            String annualPrice = MyBillingManager.getLocalizedPrice(Lib.nameYear(), MainActivity.getInstance());
            text = text.replace("###", annualPrice);
            smallRedText.setText(text);
            // Made visible here, so the renewal notice only shows once it holds a price.
            smallRedText.setVisibility(VISIBLE);
        }
    }
}
