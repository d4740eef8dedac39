/*
 * RecyclerView that scrolls itself diagonally a few pixels at a time on a 16 ms repost loop, and
 * jumps back to the first item once the last one is fully shown. startPoll and stopPoll control
 * the loop through two flags. pollScheduled gates each run of the task, while pollEnabled lets a
 * finger release resume scrolling after a touch paused it. The layout manager must be a
 * LinearLayoutManager, because the scroll listener casts to it.
 */
package com.belnetia.wsapp.ui.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    private boolean pollEnabled;
    private static final long POLL_DELAY_MS = 16;
    private boolean scrolledToEnd = false;
    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@org.jetbrains.annotations.NotNull RecyclerView recyclerView, int newState) {
                if(newState == SCROLL_STATE_IDLE){
                    // 到达最底部
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1)   {
                        scrolledToEnd = true;
                    }
                }
            }

            @Override
            public void onScrolled(@org.jetbrains.annotations.NotNull RecyclerView recyclerView, int dx, int dy) {
                // scrollBy does not change the scroll state, so the position is also checked here.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                    scrolledToEnd = true;
                }
            }
        });
    }

    /**
     * The same instance is reposted by run and cancelled by removeCallbacks, so it must not be
     * replaced while a loop is pending.
     */
    public PollTask pollTask = new PollTask(this);

    public static boolean getScrolledToEnd(AutoPollRecyclerView autoPollRecyclerView) {
        return autoPollRecyclerView.scrolledToEnd;
    }

    public static boolean setScrolledToEnd(AutoPollRecyclerView autoPollRecyclerView, boolean z) {
        autoPollRecyclerView.scrolledToEnd = z;
        // Returns the value it has just stored.
        return z;
    }

    //一个点一个点滑动,控制滑动速度；
    public class PollTask implements Runnable{

        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView view){
            this.viewRef = new WeakReference<>(view);
        }

        //每次沿对角线方向滑动
        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // run does nothing when the view is gone or either flag is off, and because it does
            // not repost in that case, the loop ends.
            if(view!= null && AutoPollRecyclerView.isPollScheduled(view) && AutoPollRecyclerView.isPollEnabled(view)){
                if(getScrolledToEnd(AutoPollRecyclerView.this)){
                    // At the end, it jumps back to position 0 and clears the flag before taking
                    // the next step.
                    view.scrollToPosition(0);
                    setScrolledToEnd(AutoPollRecyclerView.this, false);
                }
                // 2 px on each axis every 16 ms is about 125 px per second.
                view.scrollBy(2, 2);
                view.postDelayed(view.pollTask, POLL_DELAY_MS);
            }
        }
    }

    private boolean pollScheduled;

    public static boolean isPollScheduled(AutoPollRecyclerView view) {
        return view.pollScheduled;
    }

    public static boolean isPollEnabled(AutoPollRecyclerView view) {
        return view.pollEnabled;
    }

    //开始滚动
    public void startPoll(){

        // Stopping first removes any pending post, so two loops never run at once.
        if (pollScheduled){
            stopPoll();
        }
        pollEnabled = true;
        pollScheduled = true;
        postDelayed(pollTask, POLL_DELAY_MS);
    }

    //停止滚动
    public void stopPoll(){
        // pollEnabled stays set, so the touch handler can restart scrolling after release.
        pollScheduled = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press pauses scrolling so the user can drag. Release, cancel or an outside touch
        // restarts it only if startPoll has enabled polling, and the event still reaches
        // RecyclerView.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                if (pollScheduled){
                    stopPoll();
                }
                break;
            case MotionEvent.ACTION_UP://抬起
            case MotionEvent.ACTION_CANCEL://事件取消
            case MotionEvent.ACTION_OUTSIDE:
                if (pollEnabled){
                    startPoll();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


}
