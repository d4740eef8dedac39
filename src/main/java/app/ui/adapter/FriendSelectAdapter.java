/*
 * Lists friends by name with a selection marker. A tap on a row flips that FriendModel's selected
 * flag, updates the marker and tells the FriendSelectListener. The selection lives on the models
 * rather than in the adapter, so it survives rebinding, and getSelectedFriends gathers it by
 * scanning getItems in list order.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.FriendModel;
import com.belnetia.wsapp.R;

import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectAdapter extends BaseListAdapter<FriendModel, FriendSelectAdapter.FriendViewHolder> {
    public FriendSelectListener listener;

    public FriendSelectAdapter(Context context, FriendSelectListener itemSelectedChange) {
        super(context);
        this.listener = itemSelectedChange;
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        FriendModel friendModel = getItem(position);
        holder.bind(friendModel);
        // The lambda captures this position's model and holder; rebinding the holder for another
        // position replaces it.
        holder.containerView.setOnClickListener(v -> onItemToggled(friendModel, holder, v));
    }

    private void onItemToggled(FriendModel friendModel, FriendViewHolder holder, View v) {
        // ^= true flips the field and yields the new value, so false becomes true and selected is
        // true. Only the marker view is updated, and the row is not rebound.
        boolean selected = friendModel.selected ^= true;
        holder.selectView.setSelected(selected);
        if (listener != null) {
            listener.onFriendSelected(friendModel);
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    @Override
    public FriendViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent, R.layout.item_single_name);
    }

    /**
     * Builds a new list on each call, keeping the adapter's item order; it is empty when nothing
     * is selected.
     */
    public List<FriendModel> getSelectedFriends() {
        List<FriendModel> selectedFriends = new ArrayList<>();
        List<FriendModel> friendList = getItems();
        for (FriendModel model : friendList) {
            if (model.selected) {
                selectedFriends.add(model);
            }
        }
        return selectedFriends;
    }

    public interface FriendSelectListener {
        void onFriendSelected(FriendModel friendModel);
    }

    public static class FriendViewHolder extends BaseViewHolder {
        public LinearLayout containerView;
        public ImageView selectView;
        public TextView nameView;

        public FriendViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            this.containerView = getView(R.id.ll_container);
            this.selectView = getView(R.id.select_view);
            this.nameView = getView(R.id.tv_select_name);
        }

        public void bind(FriendModel friendModel) {
            this.selectView.setSelected(friendModel.selected);
            this.nameView.setText(friendModel.name);
        }
    }
}
