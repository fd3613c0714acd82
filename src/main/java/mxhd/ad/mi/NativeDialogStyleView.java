/*
 * Manages a native ad dialog that is not itself a View. init inflates one of three layouts into a
 * given root view and keeps references to its children. setAdData fills in the text and image,
 * updateStyle applies the close-button delay and scale, the CTA animation and the vertical
 * position, and showView toggles visibility. init must run first, because every other method works
 * through the references it sets.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mxhd.fkfmj.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeDialogStyleView {


    private ImageView mImageView;
    private TextView mTitleLabel;
    private TextView mDescLabel;
    private View mWatchBtn;
    private View mCloseBtn2;
    private View mCloseBtn;
    private View dialogView;
    private RelativeLayout dialogContainer;
    private ViewGroup contentView;

    /**
     * Hiding uses INVISIBLE, so the dialog keeps its place in the layout; hiding also stops the
     * CTA animation.
     */
    public void showView(boolean show) {
        if (dialogView == null) {
            return;
        }
        dialogView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            ViewUtil.setPosZ(dialogView,500);
        }
        if (!show) {
            if (animation != null) {
                animation.cancel();
                if (mWatchBtn != null) {
                    mWatchBtn.clearAnimation();
                }
            }
        }
    }

    /**
     * Lookups start from rootView, so they reach the newly inflated views only if rootView holds
     * no other view with the same ids.
     */
    public void init(NativeDialogStyle style, Context context, ViewGroup rootView) {
        switch (style) {
            case leftStyle:
                View.inflate(context, R.layout.native_msg_dialog, rootView);
                dialogView = rootView.findViewById(R.id.re_layout);
                mDescLabel = dialogView.findViewById(R.id.dialog_text);
                // close_view2 becomes the main close button that gets the listener and scale;
                // close_view only follows its visibility.
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                break;
            case TitleStyle:
                View.inflate(context, R.layout.native_msg_dialog2, rootView);
                dialogView = rootView.findViewById(R.id.re_layout2);
                mDescLabel = dialogView.findViewById(R.id.dialog_text);
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                mTitleLabel = dialogView.findViewById(R.id.title_text);
                break;
            // This layout has no description label, so mDescLabel stays null and setAdData skips
            // it.
            case NoTitleStyle:
                View.inflate(context, R.layout.native_msg_dialog3, rootView);
                dialogView = rootView.findViewById(R.id.re_layout2);
                mCloseBtn = dialogView.findViewById(R.id.close_view2);
                mCloseBtn2 = dialogView.findViewById(R.id.close_view);
                mImageView = dialogView.findViewById(R.id.bg_img_big);
                mWatchBtn = dialogView.findViewById(R.id.dialog_btn);
                mTitleLabel = dialogView.findViewById(R.id.title_text);
                break;
        }
        dialogContainer = dialogView.findViewById(R.id.dialog_container);
        // Falls back to dialog_container when the layout has no dialog_layout.
        contentView = dialogView.findViewById(R.id.dialog_layout);
        if (contentView == null) {
            contentView = dialogView.findViewById(R.id.dialog_container);
        }
        if (dialogView != null) {
            // The dialog starts hidden until showView(true) is called.
            dialogView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAdData(MMFeedAd bean) {
        if (bean == null)
            return;
        if (mTitleLabel != null) {
            mTitleLabel.setText(bean.getTitle());
        }
        if (mDescLabel != null) {
            mDescLabel.setText(bean.getDescription());
        }
        if (bean.getImageList().size() > 0)
            Picasso.get().load(bean.getImageList().get(0).getUrl()).into(mImageView);
        if (mWatchBtn != null) {
            ((TextView) mWatchBtn).setText(bean.getCTAText());
        }
    }

    private Animation animation;

    public void updateStyle(MINativeStyle style) {
        // For example, delayShowTime 3000 hides both close buttons and shows them again 3 seconds
        // later. The Handler binds to the calling thread's Looper.
        if (style.delayShowTime > 0) {
            if (mCloseBtn != null) {
                mCloseBtn.setVisibility(View.INVISIBLE);
                mCloseBtn2.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCloseBtn.setVisibility(View.VISIBLE);
                        mCloseBtn2.setVisibility(View.VISIBLE);
                    }
                }, style.delayShowTime);
            }
        }
        // The animation is loaded on first use, and canBtnAni false clears it from the button.
        if (animation != null) {
            if (style.canBtnAni) {
                mWatchBtn.startAnimation(animation);
            } else {
                mWatchBtn.clearAnimation();
            }
        } else {
            if (style.canBtnAni) {
                if (mWatchBtn != null) {
                    animation = AnimationUtils.loadAnimation(mWatchBtn.getContext(), R.anim.btn_scale);
                    mWatchBtn.startAnimation(animation);
                }
            }
        }
        // The JSON default of 1 keeps the normal size; zero or a negative value leaves the scale
        // unchanged. Only the main close button is scaled.
        if (style.btnScale > 0) {
            if (mCloseBtn != null) {
                mCloseBtn.setScaleX((float) style.btnScale);
                mCloseBtn.setScaleY((float) style.btnScale);
            }
        }

        if (dialogContainer != null) {
            // dialogContainer's parent must be a FrameLayout for this cast to work.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogContainer.getLayoutParams();
            // A positive mTop places the container that many pixels from the top, for example 120
            // gives topMargin 120. Zero or less centres it.
            if (style.mTop > 0) {
                layoutParams.topMargin = style.mTop;
                layoutParams.gravity = Gravity.NO_GRAVITY;
            } else {
                layoutParams.topMargin = 0;
                layoutParams.gravity = Gravity.CENTER;
            }
            dialogContainer.setLayoutParams(layoutParams);
        }
    }

    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        if (contentView != null) {
            list.add(contentView);
        }
        return list;
    }

    public List<View> getCtaViews() {
        List<View> list = new ArrayList<>();
        if (mWatchBtn != null) {
            list.add(mWatchBtn);
        }
        return list;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Only the main close button gets the listener.
     */
    public void setCloseListen(View.OnClickListener listener) {
        if (mCloseBtn == null) {
            return;
        }
        mCloseBtn.setOnClickListener(listener);
    }
}
