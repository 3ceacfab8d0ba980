/*
 * Builds a tappable banner view and attaches it to an anchor layout as soon as a Tooltip is
 * constructed. Builder gathers settings with defaults. The constructor turns them into
 * RelativeLayout rules, draws a background from three image slices or a rounded colour drawable,
 * and stacks a title and a hidden message in the centre. A tap plays a ScaleAnimator pulse; when
 * the pulse's forward set ends, the animator's onDelay reports the tooltip to the dismiss callback
 * and re-arms taps. The dismissing flag keeps further taps from starting another pulse in between.
 */
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.ScaleAnimator;
import animation.SimpleAnimatorListener;

import app.helpers.AndroidUtils;
import app.helpers.FontProvider;
import app.helpers.ScreenMetrics;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class Tooltip {
    interface DismissCallback {
        void onDismiss(Tooltip tooltip);
    }

    /**
     * Never null after construction until clearCallback sets it so.
     */
    private DismissCallback callback = null;

    private Context context = null;
    private RelativeLayout root = null;
    private ImageView bubbleView = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private int viewId = 0;
    /**
     * True from a tap until the pulse ends; see onClicked.
     */
    private boolean dismissing = false;
    private ScaleAnimator animator = null;

    public Tooltip(Builder builder) {
        context = builder.context;
        // Named reference to this tooltip for the anonymous listener below, where this would mean
        // the listener.
        final Tooltip self = this;

        callback = builder.listener;
        // A missing listener becomes a no-op, so the null checks in onClicked and onDelay only
        // matter after clearCallback.
        if (callback == null) {
            callback = t -> noop(t);
        }

        // These zero checks write back into the builder, so building twice from one builder reuses
        // the converted sizes; -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        if (builder.width == 0) {
            builder.width = -1;
        }

        if (builder.height == 0) {
            builder.height = ScreenMetrics.dpToPx(60);
        }

        viewId = AndroidUtils.generateViewId();
        root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(builder.width, builder.height);
        // A below or above id clears both align flags, overriding the alignBottom default set by
        // the Builder constructor.
        if (builder.belowId != 0) {
            builder.alignTop = false;
            builder.alignBottom = false;
            rootParams.addRule(RelativeLayout.BELOW, builder.belowId);
        }
        if (builder.aboveId != 0) {
            builder.alignTop = false;
            builder.alignBottom = false;
            rootParams.addRule(RelativeLayout.ABOVE, builder.aboveId);
        }
        if (builder.marginLeft != 0) {
            rootParams.leftMargin = builder.marginLeft;
        }
        if (builder.marginTop != 0) {
            rootParams.topMargin = builder.marginTop;
        }
        if (builder.marginRight != 0) {
            rootParams.rightMargin = builder.marginRight;
        }
        if (builder.marginBottom != 0) {
            rootParams.bottomMargin = builder.marginBottom;
        }
        // The Builder's align methods keep at most one of these true.
        if (builder.alignTop) {
            rootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (builder.alignBottom) {
            rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        root.setId(viewId);
        root.setLayoutParams(rootParams);

        // Slice drawables are found by name: an imageName of "bubble" looks up "bubble_l",
        // "bubble_c" and "bubble_r". In this branch bubbleView stays null.
        if (builder.imageName != null) {
            // Background stretched from left, center and right image slices.
            LinearLayout row = new LinearLayout(context);
            RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(rowLayout);
            root.addView(row);

            ImageView bubble1 = new ImageView(context);
            bubble1.setAdjustViewBounds(true);
            bubble1.setCropToPadding(true);
            bubble1.setScaleType(ImageView.ScaleType.FIT_XY);
            bubble1.setImageResource(AndroidUtils.findDrawableId(context, builder.imageName + "_l"));
            bubble1.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(bubble1);

            ImageView bubble2 = new ImageView(context);
            bubble2.setAdjustViewBounds(true);
            bubble2.setCropToPadding(true);
            bubble2.setScaleType(ImageView.ScaleType.FIT_XY);
            bubble2.setImageResource(AndroidUtils.findDrawableId(context, builder.imageName + "_c"));
            // Weight 1 makes the centre slice take whatever width the two wrap-content end slices
            // leave.
            bubble2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            row.addView(bubble2);

            ImageView bubble3 = new ImageView(context);
            bubble3.setAdjustViewBounds(true);
            bubble3.setCropToPadding(true);
            bubble3.setScaleType(ImageView.ScaleType.FIT_XY);
            bubble3.setImageResource(AndroidUtils.findDrawableId(context, builder.imageName + "_r"));
            bubble3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(bubble3);
        } else {
            bubbleView = new ImageView(context);
            bubbleView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A supplied Drawable wins; otherwise a rounded rectangle filled with backgroundColor,
            // which the Builder constructor sets.
            if (builder.background != null) {
                bubbleView.setBackground(builder.background);
            } else {
                bubbleView.setBackground(new DrawableBuilder().rectangle().solidColor(builder.backgroundColor).rounded().build());
            }
            root.addView(bubbleView);
        }

        // Vertical column centred in root that holds the title above the message.
        LinearLayout titleLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams titleLayoutWrapper = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutWrapper.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setLayoutParams(titleLayoutWrapper);
        root.addView(titleLayout);

        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTypeface(builder.titleTypeface);
        titleView.setText(builder.text);
        // Sizes are given in dp and converted to pixels, so the default title size of 6 becomes
        // ScreenMetrics.dpToPx(6) px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(builder.titleSize));
        titleView.setTextColor(builder.titleColor);
        titleLayout.addView(titleView);

        messageView = new TextView(context);
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageLayoutParams.topMargin = ScreenMetrics.dpToPx(1.8f);
        messageLayoutParams.bottomMargin = ScreenMetrics.dpToPx(3);
        messageView.setLayoutParams(messageLayoutParams);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setTypeface(builder.messageTypeface);
        messageView.setText(builder.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.dpToPx(builder.messageSize));
        messageView.setTextColor(builder.messageColor);
        titleLayout.addView(messageView);
        // Hidden even when builder.message is set; only setMessage with non-blank text shows it.
        messageView.setVisibility(View.GONE);

        // Only a RelativeLayout or LinearLayout anchor receives root; with any other anchor it
        // stays detached and remove returns early.
        if (builder.anchor instanceof RelativeLayout) {
            ((RelativeLayout) builder.anchor).addView(root);
        }

        if (builder.anchor instanceof LinearLayout) {
            ((LinearLayout) builder.anchor).addView(root);
        }

        // onClicked uses start, the forward set, whose end listener calls onDelay: the callback
        // gets this tooltip first, then dismissing is cleared so a new tap can pulse again.
        animator = new ScaleAnimator.Builder().setListener(new SimpleAnimatorListener() {
            @Override
            public void onDelay(int duration) {
                if (callback != null) {
                    callback.onDismiss(self);
                }
                dismissing = false;
            }
        }).build();

        root.setOnClickListener(v -> self.onClicked(v));
        root.setSoundEffectsEnabled(false);
    }

    /**
     * Exposes the pulse animator; its step setters take effect only before the first tap, since
     * the forward set is cached after that.
     */
    public ScaleAnimator getAnimator() {
        return animator;
    }

    private static void noop(Tooltip tooltip) {
    }

    private void onClicked(View view) {
        // Ignores taps while a pulse is pending. After clearCallback dismissing stays true, so
        // later taps are ignored. When start returns false because AppFlags is paused or loading,
        // it is cleared so a later tap can try again.
        if (dismissing) return;
        dismissing = true;

        // start returns true once the pulse is handed to the view, and dismissing then stays true
        // until the animator's onDelay.
        if (callback != null) {
            dismissing = animator.start(root);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Only hides root; it stays in its parent until remove.
     */
    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Detaches root from whatever parent holds it; without a parent, as after an earlier remove,
     * it does nothing.
     */
    public void remove() {
        if (root == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) root.getParent();
        if (viewGroup == null) {
            return;
        }
        viewGroup.removeView(root);
    }

    /**
     * A pulse already running still clears dismissing when it ends, but no dismissal is reported.
     */
    public void clearCallback() {
        this.callback = null;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Visibility follows AndroidUtils.isBlank: hidden for a blank message, shown otherwise. The
     * text is set in both cases.
     */
    public void setMessage(String message) {
        messageView.setVisibility(AndroidUtils.isBlank(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Mutable settings holder; build may be called more than once, each call creating and
     * attaching a new Tooltip.
     */
    public static class Builder {
        private Context context;
        private View anchor;

        private DismissAdapter listener = null;

        private int belowId = 0;
        private int aboveId = 0;
        private int marginLeft = 0;
        private int marginTop = 0;
        private int marginRight = 0;
        private int marginBottom = 0;
        /**
         * Zero width or height means the Tooltip constructor's default: MATCH_PARENT width, 60 dp
         * height.
         */
        private int width = 0;
        private int height = 0;
        private int backgroundColor = 0;

        private boolean alignTop = false;
        private boolean alignBottom = false;

        /**
         * Shown in the title view, set through setText.
         */
        private String text = "";

        private int titleColor = 0;
        private int titleSize = 0;
        private Typeface titleTypeface = null;

        /**
         * Copied into the message view, which stays hidden until Tooltip.setMessage is called.
         */
        private String message = null;

        private int messageColor = 0;
        private int messageSize = 0;
        private Typeface messageTypeface = null;

        private Drawable background = null;
        /**
         * When set, replaces the background Drawable and backgroundColor with three image slices.
         */
        private String imageName = null;

        /**
         * Applies bottom alignment, a bold FontProvider title face, title size 6, white title and
         * message colours, and a fixed background colour.
         */
        public Builder(Context context, View anchor) {
            this.context = context;
            this.anchor = anchor;
            alignBottom();
            setTitleTypeface(FontProvider.getBoldTypeface(context));
            setTitleSize(6);
            setTitleColor(Color.parseColor("#ffffff"));
            setMessageColor(Color.parseColor("#ffffff"));
            setBackgroundColor(Color.parseColor("#ffee9400"));
        }

        public Tooltip build() {
            return new Tooltip(this);
        }

        public Builder setImageName(String imageName) {
            this.imageName = imageName;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setListener(DismissAdapter listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Values are pixels used directly as margins; zero leaves that side unset.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            this.marginLeft = left;
            this.marginTop = top;
            this.marginRight = right;
            this.marginBottom = bottom;
            return this;
        }

        public Builder alignBottom() {
            this.alignBottom = true;
            this.alignTop = false;
            return this;
        }

        /**
         * Clears both flags; position then comes from the below or above ids, if any.
         */
        public Builder noAlign() {
            this.alignBottom = false;
            this.alignTop = false;
            return this;
        }

        public Builder alignTop() {
            this.alignTop = true;
            this.alignBottom = false;
            return this;
        }

        /**
         * Sets the title text, not the message.
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * Size in dp, converted to pixels by the Tooltip constructor.
         */
        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setMessageSize(int size) {
            this.messageSize = size;
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder setMessageTypeface(Typeface typeface) {
            this.messageTypeface = typeface;
            return this;
        }
    }
}
