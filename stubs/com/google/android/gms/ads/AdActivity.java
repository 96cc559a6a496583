// Stand-in for the Google Mobile Ads SDK: the activity a real full-screen ad shows in (the stand-in's shows open no activity).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
