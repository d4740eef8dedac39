/*
 * Shows HProductButton items as rows with an icon and a name, and reports row taps to an
 * OnItemClickListener. A ButtonAdBean item uses its own Title and AppImg. Any other item gets a
 * name and an icon from ButtonUtils, looked up by its function type. Glide loads the icon into the
 * row's image view. setData only swaps the list reference, so the rows change only after the
 * adapter is notified.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.ButtonAdBean;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import java.util.List;

import app.button.ButtonUtils;
import com.bumptech.glide.Glide;

public class BatchSendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    private final OnItemClickListener itemClickListener;
    /**
     * May be null; getItemCount then reports 0 and no rows are bound.
     */
    private List<HProductButton> data;

    public BatchSendAdapter(BaseActivity activity, List<HProductButton> data, OnItemClickListener itemClickListener) {
        this.activity = activity;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HProductButton item = data.get(position);
        // The cast holds because onCreateViewHolder builds an OperViewHolder whatever the view
        // type is.
        OperViewHolder operHolder = (OperViewHolder) holder;
        TextView nameView = operHolder.nameView;
        ImageView imageView = operHolder.imageView;
        // findViewById gives null when the inflated layout lacks the id, so each view is filled
        // only if it was found.
        if (nameView != null) {
            nameView.setText(item instanceof ButtonAdBean ? ((ButtonAdBean) item).Title : ButtonUtils.getButtonName(item.getFuncType()));
        }
        if (imageView != null) {
            Glide.with(activity)
                    .load(item instanceof ButtonAdBean ? ((ButtonAdBean) item).AppImg : ButtonUtils.getButtonIcon(item.getFuncType()))
                    .into(imageView);
        }
        // itemClickListener is final, so either every row gets a click handler or none does; a
        // recycled row never keeps a handler left over from another adapter state.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }
    }

    private void onItemClick(HProductButton item, View v) {
        itemClickListener.onItemClick(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new OperViewHolder(inflater.inflate(R.layout.item_batch_send_oper, parent, false));
    }

    public void setData(List<HProductButton> dataList) {
        this.data = dataList;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            if (position < data.size()) {
                HProductButton oper = data.get(position);
                // A category of 1 maps to view type 0 and every other category to 1. A null list
                // or an index past the end also gives 1. onCreateViewHolder ignores the type, so
                // both types inflate the same layout.
                return oper.getCategory() == 1 ? 0 : 1;
            } else {
                return 1;
            }
        }
        return 1;
    }

    public interface OnItemClickListener {
        void onItemClick(HProductButton oper);
    }

    public static class OperViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public View rootView;

        public OperViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
