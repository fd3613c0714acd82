/*
 * Shows a small native banner ad pinned to the bottom of its FrameLayout parent, 120 dp high and
 * as wide as the parent. setAdData fills the description and loads the ad's first image. It also
 * sets the title text but keeps it invisible. Only the content layout is reported as clickable.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ScreenUtils;

public class NativeSmallView extends NativeADView {
    private ImageView mImageView;
    private ImageView mIconView;
    private TextView mTitleLabel;
    private TextView mDescLabel;
    public NativeSmallView(Context context) {
        super(context);
    }

    /**
     * Inflates the banner layout without calling the parent init and looks up each child by id;
     * these fields are then used by setAdData and getClickViews.
     */
    protected void init(Context context) {
        inflate(context, R.layout.native_banner, this);
        mCloseBtn = findViewById(R.id.native_small_banner_close_btn);
        mTitleLabel = findViewById(R.id.native_banner_title);
        mDescLabel = findViewById(R.id.native_banner_desc);
        mImageView = findViewById(R.id.native_small_banner_icon_view);
        mIconView = findViewById(R.id.native_small_banner_mi);
        contentView = findViewById(R.id.native_small_banner_content);
    }

    public ViewGroup getClickView() {
        return super.getClickView();
    }

    public void setAdData(MMFeedAd ad) {
        if (ad == null) {
            return;
        }

        super.setAdData(ad);

        // The title text is still set, so making the label visible again shows the current ad
        // title.
        mTitleLabel.setVisibility(View.INVISIBLE);
        mTitleLabel.setText(ad.getTitle());
        mDescLabel.setText(ad.getDescription());
        // The first ad image goes into mImageView; mIconView receives no image from this method.
        if (ad.getImageList().size() > 0) {
            Picasso.get().load(ad.getImageList().get(0).getUrl()).into(mImageView);
        }
    }

    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // Like the other views, the style's width and offsets are replaced with a fixed bottom
        // layout, 120 dp high and match-parent wide; this needs a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        params.height = ScreenUtils.dp2px(120);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    /**
     * Returns a new list on each call, holding the content layout only when it was found in init.
     */
    public List<View> getClickViews() {
        List<View> res = new ArrayList<View>();
        if (contentView != null) {
            res.add(contentView);
        }

        return res;
    }
}
