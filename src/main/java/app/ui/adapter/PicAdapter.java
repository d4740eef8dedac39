/*
 * Shows image paths in a grid of rows. Tapping an image reports its position to an
 * OnPicClickListener. setSelectMode turns on a delete icon on each row and sets the click listener
 * that icon uses. ImageLoader loads each path into the row's image view. A null path list counts
 * as zero rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;

import app.config2.ImageLoader;

import java.util.ArrayList;

public class PicAdapter extends RecyclerView.Adapter {
    private boolean selectable = false;
    private Context context;
    private ArrayList<String> paths;
    public View.OnClickListener itemClickListener;
    private OnPicClickListener picClickListener;

    public PicAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PicViewHolder viewHolder = (PicViewHolder) holder;

        ImageLoader.load(paths.get(position), viewHolder.imageView,R.mipmap.ic_launcher,0);
        // The position is fixed at bind time, so the index reported to the listener is the one
        // this row had when it was last bound.
        viewHolder.imageView.setOnClickListener(v -> onItemClick(position, v));

        // The delete icon shows only in select mode. Since the visibility is set on every bind, a
        // change made through setSelectMode appears once rows are rebound.
        viewHolder.deleteView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        viewHolder.deleteView.setOnClickListener(itemClickListener);
    }

    private void onItemClick(int position, View v) {
        dispatchPicClick(position, v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_item_pic_view, viewGroup, false));
    }

    /**
     * Does nothing when no OnPicClickListener has been set.
     */
    public void dispatchPicClick(int position, View v) {
        if (picClickListener != null) {
            picClickListener.onPicClick(position);
        }
    }

    public void setSelectMode(boolean selectMode, View.OnClickListener listener) {
        this.selectable = selectMode;
        this.itemClickListener = listener;
    }

    public void setPicClickListener(OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    public interface OnPicClickListener {
        void onPicClick(int position);
    }

    /**
     * It is an inner class because its constructor reads the adapter's itemClickListener field.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            deleteView = itemView.findViewById(R.id.iv_mb);
            // itemClickListener is read when the holder is built and again on each bind. A listener
            // given to setSelectMode reaches existing rows once the adapter is notified.
            deleteView.setOnClickListener(itemClickListener);
        }
    }
}
