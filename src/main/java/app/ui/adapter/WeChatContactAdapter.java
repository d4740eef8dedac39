/*
 * Splits contacts into three buckets by mode (1, 2 and 0), shows one bucket at a time as
 * currentList, and tracks the shown contacts that are selected in selectedList, next to each
 * model's selected flag. classifyContacts fills the buckets, and filterByTab then points
 * currentList at one of them. Moves of a whole bucket, of the selection, or of one row through its
 * button rewrite mode and belong_func, save each contact with WeChatContactDao.updateByMobile, and
 * append it to a target bucket. currentList is a bucket itself, not a copy, so removing from it
 * removes from that bucket.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;

import app.config.WeChatContactDao;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.BaseViewHolder2;
import app.ui.recycler.ItemClickCallback;
import app.ui.recycler.ItemLongClickCallback;

import java.util.ArrayList;
import java.util.List;

public class WeChatContactAdapter extends BaseRecyclerAdapter<WeChatContactModel> {

    private final List<WeChatContactModel> dontAddList = new ArrayList<>();
    private final List<WeChatContactModel> addedList = new ArrayList<>();
    private final List<WeChatContactModel> notAddedList = new ArrayList<>();
    /**
     * Always refers to one of the three bucket lists, or to its own empty list before the first
     * filterByTab.
     */
    private List<WeChatContactModel> currentList = new ArrayList<>();
    /**
     * Holds only contacts from currentList, so its size can be compared with currentList to test
     * for select-all.
     */
    private final List<WeChatContactModel> selectedList = new ArrayList<>();
    private ContactRefreshListener refreshListener;

    public WeChatContactAdapter(Context context, ItemLongClickCallback<WeChatContactModel> listener) {
        // The long-click callback is adapted to the base class's listener through a method
        // reference.
        super(context, listener::onItemLongClick);
    }

    /**
     * These static accessors let ContactViewHolder reach the adapter's private buckets and refresh
     * listener.
     */
    public static List notAddedListOf(WeChatContactAdapter adapter) {
        return adapter.notAddedList;
    }

    public static ContactRefreshListener refreshListenerOf(WeChatContactAdapter adapter) {
        return adapter.refreshListener;
    }

    public static List dontAddListOf(WeChatContactAdapter adapter) {
        return adapter.dontAddList;
    }

    @Override
    public BaseViewHolder2<WeChatContactModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(this, inflateView(R.layout.item_contactlist, parent));
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected; e.g. 4 shown and 4 selected gives true.
        return currentList.size() > 0 && currentList.size() == selectedList.size();
    }

    /**
     * tab_added shows addedList (mode 1), tab_not_added shows dontAddList (mode 0) and
     * tab_dont_add shows notAddedList (mode 2). An unknown id keeps the current list but still
     * rebuilds the selection.
     */
    public void filterByTab(int id) {
        if (id == R.id.tab_added) {
            currentList = addedList;
        } else if (id == R.id.tab_not_added) {
            currentList = dontAddList;
        } else if (id == R.id.tab_dont_add) {
            currentList = notAddedList;
        }
        // Rebuilt from the flags so it covers only the shown bucket; flagged contacts in other
        // buckets stay flagged but are not counted.
        selectedList.clear();
        for (WeChatContactModel model : currentList) {
            if (model.selected) {
                selectedList.add(model);
            }
        }
        setData(currentList);
    }

    public List<WeChatContactModel> getSelectedList() {
        return selectedList;
    }

    public boolean hasSelected() {
        return selectedList.size() > 0;
    }

    /**
     * Clearing first keeps repeated calls from duplicating contacts, and a mode outside 0 to 2 is
     * left out of every bucket. currentList still points at a bucket that was just refilled until
     * filterByTab runs again.
     */
    public void classifyContacts(List<WeChatContactModel> contacts) {
        dontAddList.clear();
        addedList.clear();
        notAddedList.clear();
        for (WeChatContactModel contact : contacts) {
            int mode = contact.mode;
            if (mode == 1) {
                addedList.add(contact);
            } else if (mode == 2) {
                notAddedList.add(contact);
            } else if (mode == 0) {
                dontAddList.add(contact);
            }
        }
    }

    @Override
    public void dispatchItemClick(WeChatContactModel entity, BaseViewHolder2<WeChatContactModel> holder, View view, BaseRecyclerAdapter<WeChatContactModel> baseRecyclerAdapter) {
        // The new state is worked out first. selectedList, the row marker and the model flag are
        // updated before the base dispatch, so the base callback sees the updated flag.
        boolean selected = !entity.selected;
        if (selected) {
            selectedList.add(entity);
        } else {
            selectedList.remove(entity);
        }
        holder.onSelectionChanged(selected);
        entity.selected = selected;
        super.dispatchItemClick(entity, holder, view, baseRecyclerAdapter);
    }

    public void removeContact(WeChatContactModel remove) {
        // Removes the contact from the shown bucket, the adapter data and the selection, but does
        // not redraw; callers refresh afterwards.
        currentList.remove(remove);
        getData().remove(remove);
        selectedList.remove(remove);
    }

    public void moveAllToTab(int id) {
        // tab_not_added gives mode 2 and any other id gives mode 0.
        int mode = id == R.id.tab_not_added ? 2 : 0;
        for (WeChatContactModel item : currentList) {
            item.selected = false;
            item.mode = mode;
            item.belong_func = 103;
            WeChatContactDao.updateByMobile(context, item);
        }
        selectedList.clear();
        if (id == R.id.tab_added) {
            // The contacts are appended to the target bucket before currentList is cleared below.
            // Clearing first would empty the source bucket and move nothing.
            dontAddList.addAll(currentList);
        } else if (id == R.id.tab_not_added) {
            notAddedList.addAll(currentList);
        } else if (id == R.id.tab_dont_add) {
            dontAddList.addAll(currentList);
        }
        // This clears the source bucket itself, because currentList is that bucket.
        currentList.clear();
        setData(currentList);
    }

    public void moveSelectedToTab(int id) {
        int mode = id == R.id.tab_not_added ? 2 : 0;
        for (WeChatContactModel item : selectedList) {
            item.selected = false;
            item.mode = mode;
            item.belong_func = 103;
            WeChatContactDao.updateByMobile(context, item);
        }
        if (id == R.id.tab_added) {
            dontAddList.addAll(selectedList);
        } else if (id == R.id.tab_not_added) {
            notAddedList.addAll(selectedList);
        } else if (id == R.id.tab_dont_add) {
            dontAddList.addAll(selectedList);
        }
        // removeAll must run before selectedList is cleared, or nothing would leave the shown
        // bucket.
        currentList.removeAll(selectedList);
        selectedList.clear();
        setData(currentList);
    }

    /**
     * Keeps each model's flag and selectedList in step, e.g. selectAll(false) clears both, and
     * then redraws the shown bucket.
     */
    public void selectAll(boolean z) {
        for (WeChatContactModel item : currentList) {
            item.selected = z;
        }
        selectedList.clear();
        if (z) {
            selectedList.addAll(currentList);
        }
        setData(currentList);
    }

    public void setContactRefreshListener(ContactRefreshListener l) {
        this.refreshListener = l;
    }

    public void setItemLongClickListener2(ItemClickCallback<WeChatContactModel> listener) {
        // Adapts an ItemClickCallback so it serves as the long-click listener.
        setItemLongClickListener(listener::onItemClick);
    }

    public interface ContactRefreshListener {
        void onRefresh();
    }

    public static class ContactViewHolder extends BaseViewHolder2<WeChatContactModel> {
        public final WeChatContactAdapter adapter;
        public TextView selectView;
        public TextView nameView;
        public TextView numView;
        public TextView actionButton;

        public ContactViewHolder(WeChatContactAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        private void onClick(WeChatContactModel contact, View v) {
            moveContact(contact, v);
        }

        @Override
        public void initViews() {
            selectView = getView(R.id.select_view);
            nameView = getView(R.id.fan_nick);
            numView = getView(R.id.fan_num);
            actionButton = getView(R.id.item_contact_btn);
        }

        @Override
        public boolean isSwipeable() {
            // A row can be swiped only while its marker is selected.
            return selectView.isSelected();
        }

        @Override
        public void onSelectionChanged(boolean selected) {
            selectView.setSelected(selected);
        }

        @Override
        public void bind(WeChatContactModel contact, BaseRecyclerAdapter adapter, int position) {
            onSelectionChanged(contact.selected);
            nameView.setText(contact.name);
            numView.setText(contact.mobile);
            // Mode 0 gets the "不添加" label and any other mode gets "移入未添加". moveContact picks its
            // branch from this label text, so the label decides where the contact goes.
            if (contact.mode == 0) {
                actionButton.setText("不添加");
            } else {
                actionButton.setText("移入未添加");
            }
            actionButton.setOnClickListener(v -> onClick(contact, v));
        }

        public void moveContact(WeChatContactModel contact, View view) {
            // The "不添加" branch moves the contact into notAddedList with mode 2, and the other
            // branch moves it into dontAddList with mode 0. In both branches removeContact runs
            // before the add so the contact is never in two buckets; the change is then saved, the
            // adapter refreshes and the refresh listener, if any, is told.
            if (TextUtils.equals(actionButton.getText(), "不添加")) {
                adapter.removeContact(contact);
                WeChatContactAdapter.notAddedListOf(adapter).add(contact);
                contact.mode = 2;
                contact.selected = false;
                contact.belong_func = 103;
                WeChatContactDao.updateByMobile(context, contact);
                adapter.refresh();
                if (WeChatContactAdapter.refreshListenerOf(adapter) != null) {
                    WeChatContactAdapter.refreshListenerOf(adapter).onRefresh();
                }
            } else if (TextUtils.equals(actionButton.getText(), "移入未添加")) {
                adapter.removeContact(contact);
                WeChatContactAdapter.dontAddListOf(adapter).add(contact);
                contact.mode = 0;
                contact.selected = false;
                contact.belong_func = 103;
                WeChatContactDao.updateByMobile(context, contact);
                adapter.refresh();
                if (WeChatContactAdapter.refreshListenerOf(adapter) != null) {
                    WeChatContactAdapter.refreshListenerOf(adapter).onRefresh();
                }
            }
        }
    }
}
