// Stand-in for the Umeng share SDK, which is not served: sign-in and share are services that are not rebuilt.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
