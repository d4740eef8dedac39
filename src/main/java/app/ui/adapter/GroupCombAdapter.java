/*
 * Lists group combinations, each with its name and a subtitle that counts its groups. A tap
 * toggles the combination's selected flag, rebinds the row so the container's selected state
 * follows the model, and then passes the item to the listener's onClick2. A long press goes to
 * onLongClick. Selection is stored on each GroupCombModel, so bind redraws it from the model every
 * time.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.GroupCombModel;
import com.belnetia.wsapp.R;

import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.BaseViewHolder;

public class GroupCombAdapter extends BaseListAdapter<GroupCombModel, GroupCombAdapter.GroupCombViewHolder> {
    private Activity activity;
    private int funcType;
    private GroupCombListener listener;

    public GroupCombAdapter(Activity activity, int funcType, GroupCombListener itemListener) {
        super(activity);
        this.activity = activity;
        this.funcType = funcType;
        this.listener = itemListener;
    }

    @Override
    public void onBindViewHolder(GroupCombViewHolder holder, int position) {
        GroupCombModel controlBean = getItem(position);
        holder.bind(controlBean);
        // Both handlers are attached on every bind, so each one always refers to the model
        // currently bound to this holder.
        holder.containerView.setOnClickListener(v -> onItemClick(controlBean, holder, v));
        holder.containerView.setOnLongClickListener(v -> onItemLongClick(controlBean, v));
    }

    private void onItemClick(GroupCombModel item, GroupCombViewHolder holder, View v) {
        // The flag is flipped before bind and before the listener runs, so both see the new state.
        item.setSelected(!item.isSelected());
        holder.bind(item);
        if (listener != null) {
            listener.onClick2(item, v);
        }
    }

    private boolean onItemLongClick(GroupCombModel item, View v) {
        if (listener != null) {
            listener.onLongClick(item, v);
        }
        // Returning true consumes the long press, so no click fires when the row is released.
        return true;
    }

    @Override
    public GroupCombViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupCombViewHolder(parent, R.layout.item_group_comb_mgnt);
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    public interface GroupCombListener {
        void onClick2(GroupCombModel item, View v);

        void onLongClick(GroupCombModel item, View v);
    }

    public static class GroupCombViewHolder extends BaseViewHolder {
        public RelativeLayout containerView;
        public TextView titleView;
        public TextView subtitleView;

        public GroupCombViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            this.containerView = getView(R.id.ll_container);
            this.titleView = getView(R.id.tv_title);
            this.subtitleView = getView(R.id.tv_subtitle);
        }

        public void bind(GroupCombModel data) {
            containerView.setSelected(data.isSelected());
            titleView.setText(data.getCombName());
            // An empty group list shows the no-groups text; otherwise the count is appended, e.g.
            // 3 groups gives "群数量：3".
            subtitleView.setText(data.getGroupList().size() > 0 ? "群数量：" + data.getGroupList().size() : "暂无群");
        }
    }
}
