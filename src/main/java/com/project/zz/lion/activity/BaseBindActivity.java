/*
 * Base activity that inflates a view binding and makes its root the content view. It then runs the
 * loadData and loadView hooks, in that order, so subclasses can fill their data before wiring
 * views. It also sends a session-start event on each create and stores a time on each resume.
 */
package com.project.zz.lion.activity;

import android.os.Bundle;

import com.project.zz.lion.admob.AdmobHelper;
import com.project.zz.lion.helper.TbaHelper;

public abstract class BaseBindActivity<V extends androidx.viewbinding.ViewBinding> extends androidx.appcompat.app.AppCompatActivity {

    public V binding;

    public abstract V loadVB();

    public void loadData() {

    }

    public void loadView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The field must be set before setContentView, because getBinding only reads it.
        setBinding(loadVB());
        setContentView(getBinding().getRoot());

        loadData();
        loadView();

        TbaHelper.INSTANCE.sessionStartEvent("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdmobHelper.INSTANCE.storeTime();
    }

    public final V getBinding() {
        return this.binding;
    }

    public final void setBinding(V binding) {
        this.binding = binding;
    }
}
