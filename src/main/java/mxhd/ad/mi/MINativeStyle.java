/*
 * Holds the layout and presentation settings for a native ad, filled from a JSON object by
 * initFromJSONObject. Equality and hashing use only top, left, width and type, so two styles that
 * differ only in delay, animation flag or button scale compare equal and hash the same.
 */
package mxhd.ad.mi;

import java.util.Objects;

import org.json.JSONObject;

public class MINativeStyle {
    public long delayShowTime;
    public boolean canBtnAni;
    public double btnScale;
    public int mTop;
    public int mLeft;
    public int mWidth;
    public String mType;

    public MINativeStyle(int mTop, int mLeft, int mWidth, String mType) {
        this.mTop = mTop;
        this.mLeft = mLeft;
        this.mWidth = mWidth;
        this.mType = mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MINativeStyle that = (MINativeStyle) o;
        return mTop == that.mTop &&
                mLeft == that.mLeft &&
                mWidth == that.mWidth &&
                mType.equals(that.mType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTop, mLeft, mWidth, mType);
    }

    /**
     * Every field is overwritten, including those set by the constructor. A missing key falls back
     * to zero for the numbers, "small" for the type, false for canBtnAni and 1 for btnScale.
     */
    public void initFromJSONObject(JSONObject jsonObject) {
        mTop = jsonObject.optInt("top",0);
        mLeft = jsonObject.optInt("left",0);
        mWidth = jsonObject.optInt("width",0);
        mType = jsonObject.optString("type","small");
        delayShowTime = jsonObject.optLong("delayShowTime",0);
        canBtnAni = jsonObject.optBoolean("canBtnAni",false);
        btnScale = jsonObject.optDouble("btnScale",1);
    }
}
