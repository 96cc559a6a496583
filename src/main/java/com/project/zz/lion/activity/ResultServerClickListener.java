package com.project.zz.lion.activity;

import android.view.View;

/**
 * Sends a back click by index. Index 0 goes to the accelerate result screen's handler, and any
 * other index goes to the server picker's handler. The held activity is cast to that screen's
 * type, so it must match.
 */
public final class ResultServerClickListener implements View.OnClickListener {

    public final BaseBindActivity activity;
    public final int index;

    public ResultServerClickListener(BaseBindActivity baseBindActivity, int index) {
        this.index = index;
        this.activity = baseBindActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LionAccelerateResultActivity.onBackClick((LionAccelerateResultActivity) this.activity, view);
                return;
            default:
                LionServerActivity.onBackClick((LionServerActivity) this.activity, view);
                return;
        }
    }
}
