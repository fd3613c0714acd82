// Stand-in for the app store's sign-in SDK: the signed-in account handed to the login listener.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
