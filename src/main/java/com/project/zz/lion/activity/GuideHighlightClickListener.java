package com.project.zz.lion.activity;

import android.view.View;

import cb.l_2;

import ia.e;

import ib.g_2;

/**
 * Index 0 is the skip action of LionGuideActivity; any other index expects target to be an ia.b_2
 * view and toggles its highlight.
 */
public final class GuideHighlightClickListener implements View.OnClickListener {

    public final int index;
    public final Object target;

    public GuideHighlightClickListener(Object obj, int index) {
        this.index = index;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                LionGuideActivity.onSkipClick((LionGuideActivity) this.target, view);
                return;
            default:
                ia.b_2 progressView = (ia.b_2) this.target;
                g_2<Object>[] delegatedProperties = ia.b_2.K;
                // toggle the highlight and report the new state to the registered block
                progressView.setHighlighting(!progressView.getHighlighting());
                e onProgressClickListener = progressView.getOnProgressClickListener();
                // With no registered listener the toggle still happens but nobody is told.
                if (onProgressClickListener != null) {
                    boolean highlighting = progressView.getHighlighting();
                    l_2 block = (l_2) ((y7.b_2) onProgressClickListener).u;
                    block.invoke(highlighting);
                    return;
                }
                return;
        }
    }
}
