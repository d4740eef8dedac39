/*
 * Lists groups with a selection marker and an optional member count, and has no listener. A tap
 * only flips the model's selected flag and its marker. The result is read later through
 * getSelectedGroups, which collects the flagged models from getItems in list order.
 */
package app.ui.adapter;

import android.content.Context;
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

public class GroupSimpleAdapter extends BaseListAdapter<GroupModel, GroupSimpleAdapter.GroupSimpleViewHolder> {
    public GroupSimpleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(GroupSimpleViewHolder holder, int position) {
        GroupModel groupModel = getItem(position);
        holder.bind(groupModel);
        holder.containerView.setOnClickListener(v -> {
            // ^= true toggles the model's flag and gives back the new value for the marker, so the
            // state persists on the model across rebinds.
            boolean selected = groupModel.selected ^= true;
            holder.selectView.setSelected(selected);
        });
    }

    @Override
    public GroupSimpleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupSimpleViewHolder(parent, R.layout.item_single_name);
    }

    /**
     * Returns a new list on each call, in adapter order; it is empty when nothing is flagged.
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

    public static class GroupSimpleViewHolder extends BaseViewHolder {
        public LinearLayout containerView;
        public ImageView selectView;
        public TextView nameView;

        public GroupSimpleViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            this.containerView = getView(R.id.ll_container);
            this.selectView = getView(R.id.select_view);
            this.nameView = getView(R.id.tv_select_name);
        }

        public void bind(GroupModel groupModel) {
            this.selectView.setSelected(groupModel.selected);
            // A positive num is appended in parentheses, e.g. "Ops (12)"; otherwise only the name
            // is shown.
            if (groupModel.num > 0) {
                this.nameView.setText(groupModel.name + " (" + groupModel.num + ")");
            } else {
                this.nameView.setText(groupModel.name);
            }
        }
    }
}
