/*
 * Drives drag-to-reorder of capture items in BatchCaptureListActivity's list through
 * ItemTouchHelper. Dragging is allowed only in the adapter's edit mode and never for the add item.
 * onMove shifts the activity's captures list to match the move and tells the adapter.
 * onSelectedChanged grays the dragged row and clearView clears it again. Swiping is off, so
 * onSwiped does nothing.
 */
package app.ui.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.ui.activity.BatchCaptureListActivity;

import java.util.Collections;

public class BatchCaptureDragCallback extends ItemTouchHelper.Callback {

    public final BatchCaptureListActivity activity;

    public BatchCaptureDragCallback(BatchCaptureListActivity activity) {
        this.activity=activity;
    }

// 重写抽象方法
@Override
public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder , RecyclerView.ViewHolder target) {

    // The add cell must keep its place, so it can neither be moved nor be a drop target.
    if (target instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder ||  viewHolder instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder){

        return false;
    }

    if(!activity.adapter.isEditMode()){

        return false;
    }

    int fromPosition = viewHolder.getAdapterPosition();//拖动的position
    int toPosition = target.getAdapterPosition();//目标位置

    // Adjacent swaps shift every item between the two positions by one instead of trading the
    // ends. From 1 to 4 swaps (1,2), (2,3), (3,4), so the item lands at 4 and the old 2..4 move to
    // 1..3. captures must stay in step with adapter positions.
    if (fromPosition < toPosition) {

        //分别把中间所有的item的位置重新交换
        for (int i = fromPosition; i < toPosition; i++) {
            Collections.swap(activity.captures, i, i + 1);
        }
    } else {
        for (int i = fromPosition; i > toPosition; i--) {
            Collections.swap(activity.captures, i, i - 1);
        }

    }
    // Tells the adapter the row moved, so it animates one move instead of rebinding everything.
    activity.adapter.notifyItemMoved(fromPosition, toPosition);

    return true;
}

// 重写抽象方法
@Override
public void onSwiped(RecyclerView.ViewHolder viewHolder , int direction) {
}

@Override
public void onSelectedChanged(RecyclerView.ViewHolder viewHolder , int actionState) {

    // any non-idle state: highlight the item being dragged
    if(actionState != 0){

        viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);
    }
    super.onSelectedChanged(viewHolder, actionState);
}

@Override
public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // 0 is fully transparent and undoes the gray set in onSelectedChanged.
    viewHolder.itemView.setBackgroundColor(0);

}

@Override
public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder ) {
    // Returning 0 here keeps ItemTouchHelper from starting a drag at all, which is why onMove only
    // sees movable rows.
    if(viewHolder instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder){

        return 0;
    }
    if(!activity.adapter.isEditMode()){

        return 0;
    }
    // drag in all four directions, no swipe
    return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
}
}
