/*
 * Selects which of two consent-dialog layouts and texts UserAgreedDialog shows.
 */
package mxhd;

public enum UserAgreedDialogStyle
{
    PermissionStyle,    //授权协议弹窗
    NormalStyle         //普通提示协议弹窗
}
