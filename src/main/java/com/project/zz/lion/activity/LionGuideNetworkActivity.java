/*
 * Prompt screen with two buttons, each logging its own event. Cancel behaves like system back. OK
 * opens the test loading screen and finishes this one, so going back from there skips this prompt.
 */
package com.project.zz.lion.activity;

import android.content.Intent;

import com.project.zz.lion.databinding.AcGuideNetworkBinding;
import com.project.zz.lion.remote.LionRemoteManager;

public final class LionGuideNetworkActivity extends BaseBindActivity<AcGuideNetworkBinding> {
    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public AcGuideNetworkBinding loadVB() {
        return AcGuideNetworkBinding.inflate(getLayoutInflater());
    }

    @Override
    public void loadView() {
        super.loadView();
        getBinding().cancelText.setOnClickListener(view -> {

            LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_net_pop0", null);

            // No finish call is needed, because the default back handling closes the activity.
            onBackPressed();
        });
        getBinding().okText.setOnClickListener(view -> {

            LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_net_pop1", null);

            startActivity(new Intent(this, LionTestLoadingActivity.class));
            finish();
        });
    }
}
