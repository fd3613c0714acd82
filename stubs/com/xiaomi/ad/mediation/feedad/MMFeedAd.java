// Stand-in for the app store's ad SDK (not served by any public registry): a loaded native ad made
// from its unit id. Its icon and image are placeholder drawables of the app, served to the image
// loader as android.resource URLs. Registering views wires their clicks to the ad and reports it
// shown; once destroyed its views no longer answer clicks.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String unitId;
    private final String drawables;
    private final List<View> wiredViews = new ArrayList<>();

    MMFeedAd(Context context, String unitId) {
        this.unitId = unitId;
        drawables = "android.resource://" + context.getPackageName() + "/drawable/";
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public String getDescription() {
        return "About ad " + unitId;
    }

    public String getCTAText() {
        return "Open";
    }

    public String getPackageName() {
        return "ad." + unitId.toLowerCase();
    }

    public MMAdImage getIcon() {
        return new MMAdImage(drawables + "ad_icon");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(drawables + "ad_image"));
    }

    public void registerView(Context context, ViewGroup container, View contentView, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams adChoicesParams,
                             FeedAdInteractionListener listener, Object videoListener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(ctaViews);
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            wiredViews.add(view);
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : wiredViews) {
            view.setOnClickListener(null);
        }
        wiredViews.clear();
    }
}
