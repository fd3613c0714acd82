/*
 * Native ad banner that inflates its layout into itself and fills title, description, first image
 * and CTA text from an MMFeedAd. updateStyle pins it to the bottom of a FrameLayout parent at 100
 * dp high and full width, and starts a scaling animation on the CTA button.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

public class NativeBannerView extends NativeADView {

    private TextView mSourceLabel;
    private ImageView mImageView;
    private TextView mTitleLabel;
    private TextView mDescLabel;
    private View mWatchBtn;
    public NativeBannerView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Inflates into this view, so the lookups below search the new children.
        inflate(context,R.layout.native_banner_style2,this);
        mCloseBtn = findViewById(R.id.mix_img_close);
        mTitleLabel = findViewById(R.id.mix_tv_tittle);
        mDescLabel = findViewById(R.id.mix_tv_desc);
        mImageView = findViewById(R.id.mix_img_big);
        mSourceLabel = findViewById(R.id.tv_source);
        mWatchBtn = findViewById(R.id.dialog_btn);
        contentView = findViewById(R.id.mix_native_root);
        // Uses depth 100, lower than the 200 set by NativeBigView.
        ViewUtil.setPosZ(this,100);
    }
    @Override
    public ViewGroup getClickView() {
        return super.getClickView();
    }

    @Override
    public void setAdData(MMFeedAd bean) {
        if (bean == null)
            return;
        super.setAdData(bean);
        if (mTitleLabel != null) {
            mTitleLabel.setText(bean.getTitle());
        }
        if (mDescLabel != null) {
            mDescLabel.setText(bean.getDescription());
        }
        // Only the first image is used, and Picasso loads it asynchronously into mImageView.
        if (bean.getImageList().size() > 0) {
            Picasso.get().load(bean.getImageList().get(0).getUrl()).into(mImageView);
        }
        // The cast requires that dialog_btn be a TextView in this layout.
        if (mWatchBtn != null) {
            ((TextView)mWatchBtn).setText(bean.getCTAText());
        }
    }

    private Animation animation;

    @Override
    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // The view must already sit in a FrameLayout, or this cast fails; apart from the
        // superclass call, the style argument is ignored.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ScreenUtils.dp2px(100);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        // The animation is loaded once and then reused on every later updateStyle call.
        if (animation != null) {
            mWatchBtn.startAnimation(animation);
        } else {
            if (mWatchBtn != null) {
                animation = AnimationUtils.loadAnimation(mWatchBtn.getContext(), R.anim.btn_scale);
                mWatchBtn.startAnimation(animation);
            }
        }
    }

    /**
     * Clicks are registered on the whole content root, while the CTA list below holds only the
     * button.
     */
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
