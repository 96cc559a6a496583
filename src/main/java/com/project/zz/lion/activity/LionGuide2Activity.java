/*
 * Guide screen that asks the user to allow the VPN, logging an analytics event at each step. OK
 * calls VpnService.prepare; a null intent means consent is already held, and the screen ends with
 * auto-connect on. Otherwise the system consent screen is launched, and its result decides what
 * happens next. Cancel ends with auto-connect off. Ending opens the home activity with an
 * "auto_connect" extra and finishes this one.
 */
package com.project.zz.lion.activity;

import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.project.zz.lion.databinding.AcGuide2VpnBinding;
import com.project.zz.lion.remote.LionRemoteManager;

public final class LionGuide2Activity extends BaseBindActivity<AcGuide2VpnBinding> {
    
    private ActivityResultLauncher<Intent> permission;

    public LionGuide2Activity() {
        // Registered during construction because AndroidX requires result launchers to be
        // registered before the activity reaches STARTED.
        permission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPermissionResult(this, result));
    }

    public static void onPermissionResult(LionGuide2Activity activity, ActivityResult result) {
        // the VPN permission was granted
        if (result.getResultCode() == RESULT_OK) {
            LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop3", null);
            activity.end(true);
            return;
        }
        // On denial nothing navigates, so the user stays here and can tap OK again or cancel.
        LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop4", null);
    }

    public static void onCancelClick(LionGuide2Activity activity, View view) {
        LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop0", null);
        activity.end(false);
    }

    /**
     * Every exit from this screen goes through here, so home always receives the extra.
     */
    private final void end(boolean autoConnect) {
        Intent intent = new Intent(this, LionHomeActivity.class);
        intent.putExtra("auto_connect", autoConnect);
        startActivity(intent);
        finish();
    }

    @Override
    public void loadData() {
        super.loadData();
        LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop", null);
    }

    @Override
    public AcGuide2VpnBinding loadVB() {
        return AcGuide2VpnBinding.inflate(getLayoutInflater());
    }

    @Override
    public void loadView() {
        super.loadView();
        getBinding().cancelText.setOnClickListener(new GuideResultClickListener(this, 0));
        getBinding().okText.setOnClickListener(view -> {

            LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop1", null);

            Intent prepare = VpnService.prepare(this);
            if (prepare != null) {
                LionRemoteManager.INSTANCE.addFirebaseEvent("lionv_twice_pop2", null);
                this.permission.launch(prepare);
            } else {
                end(true);
            }
        });
    }

    /**
     * Empty on purpose: system back is ignored, so the screen is left only through the two
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
