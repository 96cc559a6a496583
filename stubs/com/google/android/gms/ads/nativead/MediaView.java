// Stand-in for the Google Mobile Ads SDK: the view a native ad's media shows in (the stand-in's native ads carry none).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Media content would be drawn here; the stand-in's native ads have none to draw. */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
