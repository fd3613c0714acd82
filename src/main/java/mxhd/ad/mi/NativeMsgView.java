/*
 * Shows a full-width native ad anchored to the bottom of the screen. It displays the ad's title,
 * icon, package name and first image. Its watch button is the only call-to-action view and can run
 * a scale animation. setAdData fills the views. updateStyle fixes the layout and starts or stops
 * the button animation according to the style's flag.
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
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ScreenUtils;
import mxhd.ViewUtil;

public class NativeMsgView extends NativeADView {
    private ImageView mIconView;
    private ImageView mImageView;
    private TextView mTitleLabel;
    private TextView mIconTitleLabel;
    private TextView mDescLabel;
    private View mWatchBtn;

    private Animation animation;

    public NativeMsgView(Context context) {
        super(context);
    }

    /**
     * Unlike the float and small views, this calls the parent init before inflating, so any setup
     * the parent does there runs first.
     */
    protected void init(Context context) {
        super.init(context);
        inflate(context, R.layout.native_all_msg, this);
        mTitleLabel = findViewById(R.id.tv_desc);
        mIconView = findViewById(R.id.img_icon);
        mIconTitleLabel = findViewById(R.id.tv_tittle);
        mImageView = findViewById(R.id.bg_img_big);
        mWatchBtn = findViewById(R.id.dialog_btn);
        contentView = findViewById(R.id.rl_adContent);
        mCloseBtn = findViewById(R.id.img_close);

        ViewUtil.setPosZ(this, 200);
    }

    public void setAdData(MMFeedAd ad) {
        if (ad == null) {
            return;
        }
        super.setAdData(ad);

        mTitleLabel.setText(ad.getTitle());
        mIconTitleLabel.setText(ad.getDescription());
        MMAdImage icon = ad.getIcon();
        if(icon != null){
            // Loads the icon only when the ad has one; otherwise the icon view keeps what it
            // already showed.
            Picasso.get().load(icon.getUrl()).into(mIconView);
        }
        mIconTitleLabel.setText(ad.getPackageName());

        // Only the first image is used; with no images the big image view is left untouched.
        if (ad.getImageList().size() > 0) {
            Picasso.get().load(ad.getImageList().get(0).getUrl()).into(mImageView);
        }
    }

    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Ignores the style's size and position: the height is fixed at 360 dp, the horizontal
        // margins are cleared, and the view is pinned to the bottom of a FrameLayout parent.
        params.height = ScreenUtils.dp2px(360);
        params.rightMargin = 0;
        params.leftMargin = 0;
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);

        // The animation is loaded at most once, the first time a style allows it, and is then
        // reused; later styles either restart it or clear it from the button.
        if (animation != null) {
            if (style.canBtnAni) {
                mWatchBtn.startAnimation(animation);
            } else {
                mWatchBtn.clearAnimation();
            }
        } else if (style.canBtnAni) {
            // The null check keeps the animation unloaded if the layout has no dialog_btn, so a
            // later style with the flag set will try to load it again.
            if (mWatchBtn != null) {
                animation = AnimationUtils.loadAnimation(mWatchBtn.getContext(), R.anim.btn_scale);
                mWatchBtn.startAnimation(animation);
            }
        }

    }

    public List<View> getClickViews() {
        List<View> res = new ArrayList<View>();
        if (contentView != null) {
            res.add(contentView);
        }

        return res;
    }

    /**
     * The watch button is the only call-to-action view; the list is empty when the layout lacks
     * it.
     */
    public List<View> getCtaViews(){

        List<View> res = new ArrayList<>();
        if(mWatchBtn != null){
            res.add(mWatchBtn);
        }

        return res;
    }
}
