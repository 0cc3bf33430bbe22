/*
 * Shows and hides a row of share buttons as the user scrolls, and sends the share text to an app
 * when a button is tapped. register() does all the setup, and does nothing unless the PACKAGE_FB
 * app is installed. It wires the scroll listener and click handlers from the IShareScroll views,
 * then loads the six animations. The status field makes show and hide no-ops when the buttons are
 * already in that state, and the out-animations set each button GONE when they finish.
 */
package galvinex.com.news.share;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import galvinex.com.common.R;
import galvinex.com.news.components.NewsUtil;
import galvinex.com.news.view.IDetectable;

public class ShareScrollImpl {
    private static final String PACKAGE_FB = "com.facebook.katana";
    private static final String PACKAGE_WHATSAPP = "com.whatsapp";

    /**
     * Current button state; it starts hidden, so the first qualifying scroll runs the
     * in-animations.
     */
    private static final int STATUS_HIDE = -1;
    private static final int STATUS_SHOW = 1;

    private int status = STATUS_HIDE;

    private Activity context;
    private IShareScroll iShareScroll;

    private View whatsappView, fbView, moreView;

    private Animation animInLeft, animInRight, animInMiddle;
    private Animation animOutLeft, animOutRight, animOutMiddle;

    /**
     * Checked once during setup; when false, the PACKAGE_WHATSAPP button is never made visible or
     * animated.
     */
    private boolean isWhatsappInstalled = false;

    public ShareScrollImpl(Activity context, IShareScroll iShareScroll) {
        this.context = context;
        this.iShareScroll = iShareScroll;
    }

    private void log(String msg) {
        Log.d("ShareScroll", msg);
    }

    /**
     * Must run before any scroll or click, since the views and animations are only created here;
     * without the PACKAGE_FB app nothing is wired and scrolling never moves the buttons.
     */
    public void register() {
        if (!isFacebookInstalled()) {
            log("facebook not installed");
            return;
        }

        initViews();

        initAnimation();
    }

    private void initViews() {
        View shareView = iShareScroll.getShareView();
        // Returning here leaves the scroll listener unset, so no show or hide ever happens.
        if (shareView == null) return;

        iShareScroll.getScrollView().setOnScrollListener(new IDetectable.OnScrollListener() {
            @Override
            public void onScroll(int l, int oldl, int dy) {
                // Without share text the buttons keep their current state, as there is nothing to
                // share.
                if (iShareScroll.getShareText() == null) {
                    log("share text is null");
                    return;
                }

                log("scrolling: " + l + ", " + oldl + ":" + status);
                // A growing offset with a positive delta hides the buttons. Otherwise the offset
                // shrank or stayed the same, and the buttons show if it is still above 70% of the
                // old offset. Example: oldl 100 and l 80 shows them, since 80 > 70, while l 60
                // hides them if they are shown. Equal nonzero offsets also show them, but both at
                // 0 hides them.
                if (l > oldl) {
                    if (dy > 0) {
                        hideShareButton();
                    }
                } else {
                    if (l > oldl * 0.7f) {
                        showShareButton();
                    } else {
                        if (status == STATUS_SHOW) {
                            hideShareButton();
                        }
                    }
                }
            }
        });

        whatsappView = shareView.findViewById(R.id.share_icon_whatsapp);
        fbView = shareView.findViewById(R.id.share_icon_fb);
        moreView = shareView.findViewById(R.id.share_icon_more);

        whatsappView.setOnClickListener(mOnClickListener);
        fbView.setOnClickListener(mOnClickListener);
        moreView.setOnClickListener(mOnClickListener);

        isWhatsappInstalled = isWhatsappInstalled();
    }

    private void initAnimation() {
        animInLeft = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_left_in);
        animInRight = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_right_in);
        animInMiddle = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_mid_in);

        // Each out-animation belongs to one button: left to the PACKAGE_FB view, right to the
        // "more" view and middle to the PACKAGE_WHATSAPP view, matching how hideShareButton starts
        // them.
        animOutLeft = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_left_out);
        // Each button hides when its out-animation ends.
        animOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fbView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animOutRight = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_right_out);
        animOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                moreView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        animOutMiddle = AnimationUtils.loadAnimation(context, galvinex.com.news.R.anim.share_mid_out);
        animOutMiddle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                whatsappView.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Picks the target app by the tapped view's id; the "more" button shares without
            // naming a package.
            int id = v.getId();
            if (id == R.id.share_icon_whatsapp) {
                NewsUtil.share(context, PACKAGE_WHATSAPP, iShareScroll.getShareText());
            } else if (id == R.id.share_icon_fb) {
                NewsUtil.share(context, PACKAGE_FB, iShareScroll.getShareText());
            } else if (id == R.id.share_icon_more) {
                NewsUtil.share(context, iShareScroll.getShareText());
            }
        }
    };

    /**
     * Views are made VISIBLE before their in-animations start, so the animating views are shown.
     */
    private void showShareButton() {
        if (status == STATUS_SHOW) {
            return;
        }

        status = STATUS_SHOW;

        if (isWhatsappInstalled) {
            whatsappView.setVisibility(View.VISIBLE);
        }
        fbView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);

        if (isWhatsappInstalled) {
            whatsappView.startAnimation(animInMiddle);
        }
        fbView.startAnimation(animInLeft);
        moreView.startAnimation(animInRight);
    }

    private void hideShareButton() {
        if (status == STATUS_HIDE) {
            return;
        }

        // Status flips before the out-animations run; the views stay visible until each
        // animation's end listener sets them GONE.
        status = STATUS_HIDE;

        if (isWhatsappInstalled) {
            whatsappView.startAnimation(animOutMiddle);
        }
        fbView.startAnimation(animOutLeft);
        moreView.startAnimation(animOutRight);
    }


    /**
     * Setup depends on this check, so the button row stays inactive on devices without that app.
     */
    private boolean isFacebookInstalled() {
        return NewsUtil.checkPackage(context, PACKAGE_FB);
    }

    private boolean isWhatsappInstalled() {
        return NewsUtil.checkPackage(context, PACKAGE_WHATSAPP);
    }
}
