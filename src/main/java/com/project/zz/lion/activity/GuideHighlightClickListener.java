package com.project.zz.lion.activity;

import android.view.View;

import com.skydoves.progressview.HighlightView;
import com.skydoves.progressview.OnProgressClickListener;

/**
 * Index 0 is the skip action of LionGuideActivity; any other index expects target to be a
 * HighlightView and toggles its highlight.
 */
public final class GuideHighlightClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public GuideHighlightClickListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LionGuideActivity.onSkipClick((LionGuideActivity) this.target, view);
                return;
            default:
                HighlightView highlightView = (HighlightView) this.target;
                // toggle the highlight and report the new state to the registered block
                highlightView.setHighlighting(!highlightView.getHighlighting());
                OnProgressClickListener onProgressClickListener = highlightView.getOnProgressClickListener();
                // With no registered listener the toggle still happens but nobody is told.
                if (onProgressClickListener != null) {
                    onProgressClickListener.onClickProgress(highlightView.getHighlighting());
                    return;
                }
                return;
        }
    }
}
