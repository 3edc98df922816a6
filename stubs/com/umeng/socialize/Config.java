// Stand-in for the Umeng share SDK, which is not served: sign-in and share are services that are not rebuilt.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;
}
