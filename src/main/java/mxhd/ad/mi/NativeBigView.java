/*
 * Larger native ad view that inflates its layout into itself and shows title, description and
 * first image from an MMFeedAd. updateStyle docks it to the bottom of a FrameLayout parent at 250
 * dp high, with no side margins.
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
import mxhd.ViewUtil;

public class NativeBigView extends NativeADView {

    private TextView mDescLabel;
    private ImageView mImageView;
    private TextView mTitleLabel;
    private View mBgView;
    private View mWatchBtn;
    public NativeBigView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        inflate(context,R.layout.native_big_view,this);
        mTitleLabel = findViewById(R.id.native_big_title_view);
        mDescLabel = findViewById(R.id.native_big_desc_view);
        mCloseBtn = findViewById(R.id.native_big_close_btn);
        mImageView = findViewById(R.id.native_big_icon_view);
        mWatchBtn = findViewById(R.id.native_big_watch_btn);
        mBgView = findViewById(R.id.native_big_bg);
        contentView = findViewById(R.id.native_big_content);
        // Uses depth 200, above the banner's 100.
        ViewUtil.setPosZ(this,200);
    }

    @Override
    public void setAdData(MMFeedAd bean) {
        if (bean == null)
            return;
        super.setAdData(bean);
        // Unlike the banner, these labels have no null check, so the layout must contain both ids.
        mTitleLabel.setText(bean.getTitle());
        mDescLabel.setText(bean.getDescription());
        if (bean.getImageList().size() > 0)
            Picasso.get().load(bean.getImageList().get(0).getUrl()).into(mImageView);
    }

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // The parent must be a FrameLayout; the style's values are not used here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(250);
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        // This margin is 5 raw pixels, unlike the height, which is converted from dp.
        layoutParams.bottomMargin = 5;
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
    }

    @Override
    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        if (contentView != null) {
            list.add(contentView);
        }
        return list;
    }

    @Override
    public List<View> getCtaViews() {
        List<View> list = new ArrayList<>();
        if (mWatchBtn != null) {
            list.add(mWatchBtn);
        }
        return list;
    }
}
