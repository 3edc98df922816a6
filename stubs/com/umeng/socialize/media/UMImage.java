// Stand-in for the Umeng share SDK, which is not served: sign-in and share are services that are not rebuilt.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
