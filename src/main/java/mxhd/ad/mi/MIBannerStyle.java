/*
 * Holds a banner's top, left and width, used by MIBannerAd.updateLayout as margins and span, and
 * compared by value through equals and hashCode.
 */
package mxhd.ad.mi;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MIBannerStyle {

    public int mTop;
    public int mLeft;
    public int mWidth;

    public MIBannerStyle(int top, int left, int width){
        this.mTop = top;
        this.mLeft = left;
        this.mWidth = width;
    }
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if (obj == null || this.getClass() != obj.getClass()) return false;
        MIBannerStyle that = (MIBannerStyle)obj;
        return this.mTop == that.mTop && this.mLeft == that.mLeft && this.mWidth == that.mWidth;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTop,mLeft,mWidth);
    }

    // 从JSON中读取位置和宽度
    public void initFromJSONObject(JSONObject style){
        // 提取所有字段
        try {
            // getInt throws on a missing or non-numeric key, and fields read before it keep their
            // new values; a missing width leaves top and left updated and width as before.
            mTop = style.getInt("top");
            mLeft = style.getInt("left");
            mWidth = style.getInt("width");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
