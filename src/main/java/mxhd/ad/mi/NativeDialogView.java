/*
 * Shows a native dialog ad by handing each call to one of a list of style views, chosen by a
 * static index that every instance shares. init builds that list with a single no-title style
 * view. updateStyle shows the chosen view and hides the rest. doHide then moves the index on,
 * wrapping to zero, so the next show uses the next style in the list.
 */
package mxhd.ad.mi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import mxhd.ViewUtil;

public class NativeDialogView extends NativeADView {

    /**
     * Static, so the rotation position is shared by all instances; getCurView and doHide both
     * reset it to 0 once it reaches the list size.
     */
    private static int viewIndex = 0;

    private List<NativeDialogStyleView> styleViews;
    /**
     * Starts true so a doHide before any updateStyle leaves viewIndex alone; updateStyle clears it
     * and doHide sets it again, so each show moves the index at most once.
     */
    private boolean isHide = true;

    public NativeDialogView(Context context) {
        super(context);
    }

    public void init(final Context context) {
        super.init(context);

        styleViews = new ArrayList<>(2);

        NativeDialogStyleView noTitleStyleView = new NativeDialogStyleView();
        noTitleStyleView.init(NativeDialogStyle.NoTitleStyle, mContext, this);
        styleViews.add(noTitleStyleView);
        ViewUtil.setPosZ(this, 500);
    }

    private NativeDialogStyleView getCurView() {
        if (styleViews == null || styleViews.size() == 0) {
            return null;
        }

        // Resets a stale index before use, e.g. an index of 1 with a one-entry list becomes 0.
        if (viewIndex >= styleViews.size()) {
            viewIndex = 0;
        }

        return styleViews.get(viewIndex);
    }

    public void setAdData(MMFeedAd ad) {
        // Null only when init has not built the list or the list is empty; ad data is then
        // dropped.
        NativeDialogStyleView v = getCurView();
        if(v == null){
            return ;
        }
        v.setAdData(ad);
    }

    public void updateStyle(MINativeStyle style) {
        super.updateStyle(style);
        NativeDialogStyleView v = getCurView();
        if(v == null){
            return ;
        }

        v.updateStyle(style);
        v.showView(true);
        isHide = false;

        // Hides every other style view so only the current one is visible.
        for( int i=0; i<styleViews.size(); i++ ){
            NativeDialogStyleView sv = styleViews.get(i);
            if(sv != null && sv != v){
                sv.showView(false);
            }
        }
    }

    public ViewGroup getContentView() {
        NativeDialogStyleView v = getCurView();
        if(v == null){
            return null;
        }
        return v.getContentView();
    }

    public List<View> getClickViews() {
        NativeDialogStyleView v = getCurView();
        if(v == null){
            return new ArrayList<>();
        }
        return v.getClickViews();
    }

    public List<View> getCtaViews() {
        NativeDialogStyleView v = getCurView();
        if(v == null){
            return new ArrayList<>();
        }
        return v.getCtaViews();
    }

    public void doHide(){
        super.doHide();
        if(isHide){
            return ;
        }

        isHide = true;

        // With the single style view from init the size is 1, so the index goes from 0 to 1 and
        // back to 0, and the same view is reused.
        viewIndex++;
        if(styleViews != null && viewIndex >= styleViews.size() ){
            viewIndex = 0;
        }
    }

    public void setCloseListen(OnClickListener closeListen) {
        super.setCloseListen(closeListen);
        // Passes the listener to every style view, not only the current one, so a later rotation
        // keeps the close handler.
        for( int i=0; i<styleViews.size(); i++ ){
            NativeDialogStyleView sv = styleViews.get(i);
            if(sv != null){
                sv.setCloseListen(closeListen);
            }
        }
    }
}
