/*
 * Lists VIP price options, using the hot layout for entries flagged recommend and the plain layout
 * for the rest. Both layouts get the level, price name, description, WeChat price and a per-day
 * figure, which is wxPrice divided by validDays to two decimals. A row is clickable only if a
 * listener was set before the row was bound, and a click hands the row's ProductPrice to that
 * listener.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.VipDataRect.ProductPrice;
import com.belnetia.wsapp.R;

import app.splash.StartDataStore;
import app.util.AppUtils;

import java.util.List;

public class SimpleVipAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<ProductPrice> prices;
    private OnSimplePriceClickListener itemClickListener;
    private final int payType;

    public SimpleVipAdapter(Context context, List<ProductPrice> prices) {
        this.context = context;
        this.prices = prices;
        // Read once here from stored start data, so this adapter doesn't see later changes to that
        // data.
        this.payType = StartDataStore.loadStartData(context).getPaytype();
    }

    /**
     * Reads the field at click time, so a listener replaced after binding still receives clicks
     * from rows bound earlier.
     */
    private void handlePriceClick(ProductPrice price, View v) {
        this.itemClickListener.onPriceSelected(price);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductPrice price = prices.get(position);
        double finalPrice = price.wxPrice;
        // Multiplying by 1.0 makes the day count a double. Example: wxPrice 30.0 over 30 valid
        // days gives 1.0, shown as 低至1.0元/天.
        double day  = AppUtils.divideScaled(finalPrice, price.validDays * 1.0, 2);
        if (holder instanceof SimpleVipViewHolder) {
            SimpleVipViewHolder holder1 = (SimpleVipViewHolder) holder;
            // Turning the level into text keeps setText from reading an int as a string resource
            // id.
            holder1.nameText.setText(price.vipLevel + "");
            holder1.timeText.setText(price.priceName);
            holder1.dspText.setText(price.desc);
            // %s on a double prints Double.toString, so a price of 30 shows as ¥30.0.
            holder1.smallPriceText.setText(String.format("¥%s", price.wxPrice));
            holder1.priceEveryDayText.setText(String.format("低至%s元/天", day));
        } else if (holder instanceof HotVipViewHolder) {
            HotVipViewHolder holder1 = (HotVipViewHolder) holder;
            holder1.nameText.setText(price.vipLevel + "");
            holder1.timeText.setText(price.priceName);
            holder1.dspText.setText(price.desc);
            holder1.smallPriceText.setText(String.format("¥%s", price.wxPrice));
            holder1.priceEveryDayText.setText(String.format("低至%s元/天", day));
        }

        // No handler is installed while itemClickListener is null, so rows bound before
        // setItemClickListener stay without one until they are rebound.
        if (itemClickListener != null) {
            ProductPrice finalPrice1 = price;
            holder.itemView.setOnClickListener(view -> handlePriceClick(finalPrice1, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes from an entry that getItemViewType found to be recommended.
        if (viewType == 1) {
            return new HotVipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_vip_hot, parent, false));
        }
        return new SimpleVipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_simple_vip, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        ProductPrice price = prices.get(position);
        if (price.recommend) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (prices == null) return 0;
        return prices.size();
    }

    /**
     * Affects only rows bound after this call, since handlers are installed during binding.
     */
    public void setItemClickListener(OnSimplePriceClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnSimplePriceClickListener {
        void onPriceSelected(ProductPrice price);
    }

    /**
     * Holder for recommended rows; it looks up the same ids as the plain holder.
     */
    public static class HotVipViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView smallPriceText;
        public TextView priceEveryDayText;
        public TextView dspText;
        public ImageView hotIcon;

        public HotVipViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            smallPriceText = itemView.findViewById(R.id.tv_small_price);
            priceEveryDayText = itemView.findViewById(R.id.price_every_day);
            dspText = itemView.findViewById(R.id.tv_dsp);
        }
    }

    public static class SimpleVipViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        private View priceContainer;
        public TextView smallPriceText;
        public TextView priceEveryDayText;
        public TextView dspText;

        public SimpleVipViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            priceContainer = itemView.findViewById(R.id.price_container);
            smallPriceText = itemView.findViewById(R.id.tv_small_price);
            priceEveryDayText = itemView.findViewById(R.id.price_every_day);
            dspText = itemView.findViewById(R.id.tv_dsp);
        }
    }
}
