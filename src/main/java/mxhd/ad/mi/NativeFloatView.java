/*
 * Shows a floating native ad that displays the ad's first image. The view inflates its own layout
 * and sets its width and its top and left margins from the style. Only the content layout is
 * reported as clickable.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mxhd.fkfmj.mi.R;
import com.squareup.picasso.Picasso;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeFloatView extends NativeADView {
    private ImageView mImageView;
    public NativeFloatView(Context context) {
        super(context);
    }

    protected void init(Context context){
        inflate(context, R.layout.native_float_view, this);
        mCloseBtn = findViewById(R.id.close_view);
        mImageView = findViewById(R.id.bg_img_big);
        contentView = findViewById(R.id.dialog_layout);
        ViewUtil.setPosZ(this, 300);
    }

    public ViewGroup getClickView(){
        return super.getClickView();
    }

    public void setAdData(MMFeedAd ad){
        if(ad == null){
            return ;
        }

        super.setAdData(ad);

        // An empty image list skips loading and leaves the image view as it was; Picasso fills the
        // view asynchronously.
        if(ad.getImageList().size()>0){
            Picasso.get().load(ad.getImageList().get(0).getUrl()).into(mImageView);
        }
    }

    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        // The cast needs the view to be attached to a FrameLayout parent, and getLayoutParams must
        // return non-null params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = style.mWidth;
        params.topMargin = style.mTop;
        params.leftMargin = style.mLeft;
        setLayoutParams(params);
    }

    /**
     * Returns a fresh list holding only the content layout, or an empty list if the layout lacks
     * it.
     */
    public List<View> getClickViews(){
        List<View> res = new ArrayList<View>();
        if(contentView != null){
            res.add(contentView);
        }

        return res;
    }

}
