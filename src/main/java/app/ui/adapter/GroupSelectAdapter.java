/*
 * Lists groups by name, with the member count when there is one, and a selection marker. A tap
 * flips the GroupModel's selected flag and updates the marker. The listener's onSelectionChanged
 * gets no arguments, so a caller that needs the current picks reads them through
 * getSelectedGroups, which scans getItems for flagged models.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.wsapp.R;

import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends BaseListAdapter<GroupModel, GroupSelectAdapter.GroupViewHolder> {
    private GroupSelectListener listener;

    public GroupSelectAdapter(Context context, GroupSelectListener itemSelectedChange) {
        super(context);
        this.listener = itemSelectedChange;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        GroupModel groupModel = getItem(position);
        holder.bind(groupModel);
        holder.containerView.setOnClickListener(v -> onItemToggled(groupModel, holder, v));
    }

    private void onItemToggled(GroupModel groupModel, GroupViewHolder holder, View v) {
        // ^= true flips the flag and returns the new value, e.g. true becomes false. The marker
        // view is updated directly instead of rebinding the row.
        boolean selected = groupModel.selected ^= true;
        holder.selectView.setSelected(selected);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public GroupViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(parent, R.layout.item_single_name);
    }

    /**
     * Returns a new list on each call, in adapter order; it is empty when no model is flagged.
     */
    public List<GroupModel> getSelectedGroups() {
        List<GroupModel> selectedGroups = new ArrayList<>();
        List<GroupModel> groupList = getItems();
        for (GroupModel model : groupList) {
            if (model.selected) {
                selectedGroups.add(model);
            }
        }
        return selectedGroups;
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    public interface GroupSelectListener {
        void onSelectionChanged();
    }

    public static class GroupViewHolder extends BaseViewHolder {
        public LinearLayout containerView;
        public ImageView selectView;
        public TextView nameView;

        public GroupViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            this.containerView = getView(R.id.ll_container);
            this.selectView = getView(R.id.select_view);
            this.nameView = getView(R.id.tv_select_name);
        }

        public void bind(GroupModel groupModel) {
            this.selectView.setSelected(groupModel.selected);
            // Only a positive num is shown, e.g. name "Team" with num 5 gives "Team (5)"; zero or
            // a negative num shows the bare name.
            if (groupModel.num > 0) {
                this.nameView.setText(groupModel.name + " (" + groupModel.num + ")");
            } else {
                this.nameView.setText(groupModel.name);
            }
        }
    }
}
