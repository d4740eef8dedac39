/*
 * Binds a list of contact models to selectable rows. Each row shows the contact's mobile number
 * and its creation time as a date, and its check image mirrors the selection kept by the base
 * adapter. The list is held by reference, not copied, so removals made here are seen by whoever
 * passed it in. Selections are stored by position, so they must be cleared whenever the list
 * changes.
 */
package app.contacts.friends;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.camera.FriendsListActivity;

import app.ui.recycler.BaseSelectableAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendsAdapter extends BaseSelectableAdapter {

    /**
     * Formats create_time, read as milliseconds since the epoch, as a day in the device's default
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private List<WeChatContactModel> contacts;

    public FriendsAdapter(FriendsListActivity context, List<WeChatContactModel> contacts) {
        super(context);
        this.contacts = contacts;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendsAdapter.ContactViewHolder) {
            final FriendsAdapter.ContactViewHolder viewHolder = (FriendsAdapter.ContactViewHolder) holder;
            WeChatContactModel contact = contacts.get(position);
            viewHolder.phoneText.setText(contact.mobile);
            viewHolder.addressText.setText(dateFormat.format(new Date(contact.create_time)));
            // Rebinding restores the check state from the selection store, because a recycled view
            // may still show another row's state.
            viewHolder.checkBox.setSelected(isSelected(position));
        }
    }

    @Override
    public int getItemLayoutRes() {
        return R.layout.item_friends;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new FriendsAdapter.ContactViewHolder(itemView);
    }

    @Override
    public void onItemSelectionChanged(View itemView, int position, boolean selected) {
        // Updates the visible check image directly when a selection toggles, without waiting for a
        // full rebind.
        itemView.findViewById(R.id.btn_check).setSelected(selected);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    /**
     * 删除指定联系人
     */
    public void removeContacts(List<WeChatContactModel> deleteList) {
        // Selections are cleared after removal because positions shift, and old selected indices
        // would then point at other contacts.
        contacts.removeAll(deleteList);
        clearSelections();
        notifyDataSetChanged();
    }

    public List<WeChatContactModel> getCheckedContacts() {
        SparseBooleanArray sparseBooleanArray = getSelectedItems();
        List<WeChatContactModel> checkedList = new ArrayList<>();
        // Keys come in ascending position order and false entries are skipped, so the result holds
        // only checked contacts, in list order.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            int pos = sparseBooleanArray.keyAt(i);
            boolean checked = sparseBooleanArray.get(pos);
            if (checked) {
                checkedList.add(contacts.get(pos));
            }
        }
        return checkedList;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        public final TextView phoneText;
        public final TextView addressText;
        public final ImageView checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.tv_phone);
            nameText = itemView.findViewById(R.id.tv_name);
            addressText = itemView.findViewById(R.id.tv_address);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }
}
