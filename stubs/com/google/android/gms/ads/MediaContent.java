// Stand-in for the Google Mobile Ads SDK: a native ad's media (the stand-in's native ads carry none).
package com.google.android.gms.ads;

public interface MediaContent {
}
