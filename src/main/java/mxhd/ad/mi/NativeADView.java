/*
 * Base view for native ads, which subclasses extend by overriding init to inflate their layout and
 * to set contentView and mCloseBtn. The defaults do nothing, return empty lists, or return the
 * view itself as the click target.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeADView extends RelativeLayout {
    protected ViewGroup contentView;
    protected Context mContext;
    protected View mCloseBtn;

    public NativeADView(Context context) {
        super(context);
        mContext = context;
        // init runs inside the superclass constructor, before subclass field initializers, so any
        // explicit initializer on a subclass field would overwrite what init assigned to that
        // field.
        init(mContext);
    }

    public Context getADContext() {
        return mContext;
    }

    protected void init(Context context) {
    }

    /**
     * Does nothing when the subclass layout has no close button.
     */
    public void setCloseListen(OnClickListener listener) {
        if (mCloseBtn == null) {
            return;
        }
        mCloseBtn.setOnClickListener(listener);
    }

    public void setAdData(MMFeedAd bean) {
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public List<View> getClickViews() {
        return new ArrayList<>();
    }

    public List<View> getCtaViews() {
        return new ArrayList<>();
    }

    public void updateStyle(MINativeStyle style) {
    }

    public void doHide() {
    }

    public ViewGroup getClickView(){
        return this;
    }
}
