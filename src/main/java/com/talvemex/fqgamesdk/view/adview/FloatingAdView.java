package com.talvemex.fqgamesdk.view.adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvemex.fqgamesdk.common.FqGameHandler;

/**
 * 横幅广告的悬浮容器：贴在游戏 Activity 底部，装着 AdUtils 加载的横幅，加载成功后才显示。
 */
public class FloatingAdView {

    private static final FloatingAdView INSTANCE = new FloatingAdView();

    private FrameLayout adBanner;
    private Activity activity;

    private FloatingAdView() {
    }

    public static FloatingAdView get() {
        return INSTANCE;
    }

    /**
     * The container in the SDK's current activity, added there (hidden) on first use and moved,
     * with the banner it holds, when that activity changes; null while there is no activity.
     */
    public FrameLayout getAdBanner() {
        Activity current = FqGameHandler.currentActivity;
        if (current == null) return null;
        if (adBanner == null) {
            adBanner = new FrameLayout(current);
            adBanner.setVisibility(View.GONE);
        }
        if (activity != current) {
            if (adBanner.getParent() != null) {
                ((ViewGroup) adBanner.getParent()).removeView(adBanner);
            }
            current.addContentView(adBanner, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            activity = current;
        }
        return adBanner;
    }

    /**
     * Shows or hides the container in the current activity (a banner loaded for an earlier one
     * comes along).
     */
    public void setVisibility(boolean visible) {
        FrameLayout banner = getAdBanner();
        if (banner != null) {
            banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
