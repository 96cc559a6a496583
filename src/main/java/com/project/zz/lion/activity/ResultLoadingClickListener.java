package com.project.zz.lion.activity;

import android.view.View;

/**
 * Sends a click to one of two static handlers chosen by index. Index 0 runs the accelerate action
 * of the accelerate result screen, and any other index goes back from the test loading screen. The
 * activity is cast, so it must match.
 */
public final class ResultLoadingClickListener implements View.OnClickListener {

    public final BaseBindActivity activity;
    public final int index;

    public ResultLoadingClickListener(BaseBindActivity baseBindActivity, int index) {
        this.index = index;
        this.activity = baseBindActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LionAccelerateResultActivity.onAccelerateClick((LionAccelerateResultActivity) this.activity, view);
                return;
            default:
                LionTestLoadingActivity.onBackClicked((LionTestLoadingActivity) this.activity, view);
                return;
        }
    }

}
