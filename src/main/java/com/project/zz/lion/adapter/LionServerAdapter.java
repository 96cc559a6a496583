/*
 * RecyclerView adapter that shows one row per server, with its icon, its city name and a selected
 * or unselected look. Selection is not stored here; it is read from ServerHelper each time a row
 * is bound or clicked. Tapping an unselected row reports its position through CallBack, while
 * tapping the selected row does nothing.
 */
package com.project.zz.lion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.zz.lion.R;
import com.project.zz.lion.entity.LionServer;
import com.project.zz.lion.helper.ServerHelper;

import java.util.ArrayList;

public final class LionServerAdapter extends RecyclerView.Adapter<LionServerAdapter.Holder> {

    private final CallBack callback;
    /**
     * Held by reference, not copied, so changes the owner makes appear after a notify call.
     */
    private final ArrayList<LionServer> list;

    public interface CallBack {
        void selectIndex(int index);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final RelativeLayout bg;
        private final ImageView gg;
        private final ImageView icon;
        private final TextView name;

        public Holder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.server_icon);
            this.gg = view.findViewById(R.id.gg_icon);
            this.name = view.findViewById(R.id.server_name);
            this.bg = view.findViewById(R.id.server_root);
        }

        public final RelativeLayout getBg() {
            return this.bg;
        }

        public final ImageView getGg() {
            return this.gg;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getName() {
            return this.name;
        }
    }

    public LionServerAdapter(CallBack callBack, ArrayList<LionServer> arrayList) {
        this.callback = callBack;
        this.list = arrayList;
    }

    private final boolean isSelect(int index) {
        LionServer lionServer = this.list.get(index);

        // in fast-connect mode only the first entry is selected, otherwise the current server
        boolean selected = true;
        // Example: with fast connect on, row 0 is selected and row 3 is not. With it off, each
        // row, row 0 included, is compared to the current server through sameServer, so several
        // rows could match.
        if (!ServerHelper.INSTANCE.getFastConnect()) {
            selected = lionServer.sameServer(ServerHelper.INSTANCE.getCurrentServer());
        } else if (index != 0) {
            selected = false;
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LionServer lionServer = this.list.get(position);

        if (isSelect(position)) {
            holder.getBg().setBackgroundResource(R.mipmap.select_vpn_bg);
            holder.getGg().setVisibility(View.VISIBLE);
        } else {
            holder.getBg().setBackgroundResource(R.mipmap.no_select_vpn_bg);
            // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned.
            holder.getGg().setVisibility(View.INVISIBLE);
        }
        holder.getIcon().setImageResource(lionServer.showIcon());
        holder.getName().setText(lionServer.getCityName());

        // The position is captured at bind time. isSelect is checked again when the click arrives,
        // so a row that has become selected since then does not report again.
        holder.itemView.setOnClickListener(view -> {
            if (!isSelect(position)) {
                callback.selectIndex(position);
            }
        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false));
    }
}
