package app.ui.callback;

import a.z.a.m_2;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.ui.activity.BatchCaptureListActivity;

import java.util.Collections;

/**
 * Reorders activity.captures only in edit mode. The add tile is never moved and nothing is moved
 * onto it.
 */
public class BatchCaptureDragCallback extends m_2.f_2 {

    public final BatchCaptureListActivity activity;

    public BatchCaptureDragCallback(BatchCaptureListActivity activity) {
        this.activity=activity;
    }

// 重写抽象方法
@Override
public boolean A(RecyclerView recyclerView, RecyclerView.e0 viewHolder , RecyclerView.e0 target) {

    if (target instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder ||  viewHolder instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder){

        return false;
    }

    if(!activity.adapter.isEditMode()){

        return false;
    }

    int fromPosition = viewHolder.j();//拖动的position
    int toPosition = target.j();//目标位置

    // Adjacent swaps shift every item in between by one step and keep their order. Moving 1 to 4
    // swaps (1,2), (2,3), (3,4).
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
    // captures is already reordered when the adapter is notified.
    activity.adapter.onItemMoved(fromPosition, toPosition);

    return true;
}

// 重写抽象方法
@Override
public void D(RecyclerView.e0 viewHolder , int direction) {
}

@Override
public void C(RecyclerView.e0 viewHolder , int actionState) {

    // any non-idle state: highlight the item being dragged
    if(actionState != 0){

        viewHolder.p.setBackgroundColor(0xFFCCCCCC);
    }
    super.C(viewHolder, actionState);
}

@Override
public void c(RecyclerView recyclerView, RecyclerView.e0 viewHolder) {
    super.c(recyclerView, viewHolder);
    // 0 is fully transparent and undoes the gray set in C.
    viewHolder.p.setBackgroundColor(0);

}

@Override
public int l(RecyclerView recyclerView, RecyclerView.e0 viewHolder ) {
    if(viewHolder instanceof BatchCaptureListActivity.CaptureAdapter.AddViewHolder){

        return 0;
    }
    // Outside edit mode 0 is returned for every item.
    if(!activity.adapter.isEditMode()){

        return 0;
    }
    // drag in all four directions, no swipe
    return m_2.f_2.v(15, 0);
}
}
