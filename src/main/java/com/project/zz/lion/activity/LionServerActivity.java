/*
 * Server picker whose first row is the fast-server choice, followed by the servers from the remote
 * manager. Picking a row updates the shared ServerHelper state, returns result code 1001 to the
 * caller and finishes. Back, whether from the toolbar button or the system, logs an event first.
 */
package com.project.zz.lion.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.zz.lion.adapter.LionServerAdapter;
import com.project.zz.lion.databinding.AcServerBinding;
import com.project.zz.lion.entity.LionServer;
import com.project.zz.lion.helper.ServerHelper;
import com.project.zz.lion.remote.LionRemoteManager;
import com.project.zz.lion.utils.LionLogUtil;

import java.util.ArrayList;
import java.util.Objects;

public final class LionServerActivity extends BaseBindActivity<AcServerBinding> {

    /**
     * Passed by reference to the adapter, so the position the callback reports indexes this same
     * list. loadData must fill it before loadView builds the adapter, and BaseBindActivity's
     * onCreate keeps that order.
     */
    private final ArrayList<LionServer> list = new ArrayList<>();

    public LionServerAdapter adapter;

    public static void onBackClick(LionServerActivity activity, View view) {
        activity.onBackPressed();
    }

    public final LionServerAdapter getAdapter() {
        return this.adapter;
    }

    public final ArrayList<LionServer> getList() {
        return this.list;
    }

    @Override
    public void loadData() {
        this.list.add(ServerHelper.INSTANCE.fastServer());
        this.list.addAll(LionRemoteManager.INSTANCE.getServer());
    }

    @Override
    public AcServerBinding loadVB() {
        return AcServerBinding.inflate(getLayoutInflater());
    }

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public void loadView() {
        getBinding().lionBack.setOnClickListener(new ResultServerClickListener(this, 1));
        setAdapter(new LionServerAdapter(new LionServerAdapter.CallBack() {
            @Override
            public void selectIndex(int index) {
                ServerHelper helper = ServerHelper.INSTANCE;
                // index 0 is the "fast server" entry
                helper.setFastConnect(index == 0);
                if (index != 0) {
                    helper.setCurrentServer(getList().get(index));

                    LionServer currentServer = helper.getCurrentServer();
                    Objects.requireNonNull(currentServer);
                    LionLogUtil.INSTANCE.d("lion_server_log", "\u5f53\u524d\u9009\u62e9" + currentServer);
                }
                // Only the result code 1001 is returned, with no data intent, so the caller must
                // read the choice back from ServerHelper.
                LionServerActivity.this.setResult(1001);
                LionServerActivity.this.finish();
            }
        }, list));

        getBinding().rvServer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getBinding().rvServer.setAdapter(getAdapter());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        LionRemoteManager.INSTANCE.addFirebaseEvent("lion_return_2", null);
        super.onBackPressed();
    }

    public final void setAdapter(LionServerAdapter lionServerAdapter) {
        this.adapter = lionServerAdapter;
    }
}
