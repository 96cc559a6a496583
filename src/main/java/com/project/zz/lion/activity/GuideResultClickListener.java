/*
 * Sends a click to one of two static handlers chosen by index. Index 0 cancels the second guide
 * screen, and any other index goes back from the test result screen. The held activity is cast to
 * match, so it must be of that type.
 */
package com.project.zz.lion.activity;

import android.view.View;

public final class GuideResultClickListener implements View.OnClickListener {

    public final BaseBindActivity activity;
    public final int index;

    public GuideResultClickListener(BaseBindActivity baseBindActivity, int index) {
        this.index = index;
        this.activity = baseBindActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LionGuide2Activity.onCancelClick((LionGuide2Activity) this.activity, view);
                return;
            default:
                LionTestResultActivity.onBackClick((LionTestResultActivity) this.activity, view);
                return;
        }
    }

}
