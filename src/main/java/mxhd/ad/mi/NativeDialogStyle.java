/*
 * Selects which dialog layout NativeDialogStyleView.init inflates and which child views it looks
 * up.
 */
package mxhd.ad.mi;

public enum NativeDialogStyle {
    leftStyle,
    TitleStyle,
    NoTitleStyle
}
