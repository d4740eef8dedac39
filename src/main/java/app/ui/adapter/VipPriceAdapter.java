/*
 * Builds VIP plan cards from ProductPrice entries. The shown price depends on a pay type read once
 * at construction: 1 takes wxPrice, 0 keeps aliPrice and any other value takes the lower of the
 * two. Each vipLevel maps to a fixed name, duration, cash-back line, description and two feature
 * flags, and only levels 3, 4, 7 and 10 compute a per-day price. Level 3 alone uses the
 * ShimeVipViewHolder layout, which shows text only; every other level gets the VipViewHolder card
 * with check or cross marks on features 3 and 4.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.VipDataRect.ProductPrice;
import com.belnetia.wsapp.R;

import app.splash.StartDataStore;
import app.util.AppUtils;

import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<ProductPrice> prices;
    private OnPriceClickListener itemClickListener;
    private final int payType;

    public VipPriceAdapter(Context context, List<ProductPrice> prices) {
        this.context = context;
        this.prices = prices;
        this.payType = StartDataStore.loadStartData(context).getPaytype();
    }

    /**
     * Reads the field at click time; reached only through handlers that were installed while a
     * listener was set.
     */
    private void handlePriceClick(ProductPrice price, View v) {
        this.itemClickListener.onPriceSelected(price);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductPrice price = this.prices.get(position);
        // aliPrice is the default, and it is what payType 0 keeps.
        double finalPrice = price.aliPrice;
        if (payType == 1) { // 微信价格
            finalPrice = price.wxPrice;
        } else if (payType != 0) { // 最低价格
            // Example: aliPrice 98.0 and wxPrice 99.0 with payType 2 show 98.0.
            finalPrice = Math.min(finalPrice, price.wxPrice);
        }

        VipViewHolder vipViewHolder = null;
        ShimeVipViewHolder shimeVipViewHolder = null;
        // name stays null for levels 1 and 2, and setText(null) leaves those cards with an empty
        // name.
        String name = null;
        String time;
        // The fallback branch also leaves day at 0.0, so its card shows a per-day price of 0.0.
        double day = 0.0;
        String power1;
        boolean power3Valid = false;
        boolean power4Valid = false;
        String des;
        // power3Valid is false only for level 1, and power4Valid only for levels 1 and 2; every
        // other level marks both features available.
        if (price.vipLevel == 1) {
            time = "30天";
            // result is discarded, day stays 0
            AppUtils.divideScaled(finalPrice, 30, 2);
            power1 = "邀请返现20%";
            des = "赠每月1次群资源置顶";
        } else if (price.vipLevel == 2) {
            time = "90天";
            // result is discarded, day stays 0
            AppUtils.divideScaled(finalPrice, 90, 2);
            power1 = "邀请返现25%";
            des = "赠2次多开、每月3次群资源置顶";
            power3Valid = true;
        } else if (price.vipLevel == 3) {
            name = "3";
            time = "1年";
            // Example: 365.0 over 365 days gives 1.0 per day, rounded to two decimals by
            // divideScaled.
            day = AppUtils.divideScaled(finalPrice, 365, 2);
            power1 = "邀请返现30%";
            des = "限时特惠，每月赠20次群资源置顶、无限多开，立省¥800";
            power3Valid = true;
            power4Valid = true;
        } else if (price.vipLevel == 4) {
            name = "4";
            time = "2年";
            day = AppUtils.divideScaled(finalPrice, 730, 2);
            power1 = "邀请返现35%";
            des = "赠无限多开、每日1次群资源置顶";
            power3Valid = true;
            power4Valid = true;
        } else if (price.vipLevel == 7 || price.vipLevel == 10) {
            name = "5";
            time = "10年";
            day = AppUtils.divideScaled(finalPrice, 3650, 2);
            power1 = "邀请返现50%";
            des = "全部功能使用特权";
            power3Valid = true;
            power4Valid = true;
        } else {
            name = "月会员";
            time = "1年";
            power1 = "邀请返现15%";
            des = "限时特惠，每月赠20次群资源置顶、无限多开，立省¥800";
            power3Valid = true;
            power4Valid = true;
        }

        // getItemViewType sends level 3 to the other holder, so this branch handles every level
        // except 3.
        if (holder instanceof VipViewHolder) {
            vipViewHolder = (VipViewHolder) holder;
            vipViewHolder.nameText.setText(name);
            vipViewHolder.timeText.setText(time);
            vipViewHolder.dspText.setText(des);

            Drawable drawable = null;
            if (power3Valid) {
                drawable = context.getResources().getDrawable(R.mipmap.ic_vip_right);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.ic_vip_error);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing.
                vipViewHolder.power3Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vipViewHolder.power3Text.setCompoundDrawables(drawable, null, null, null);
            // Puts four dp of space, converted to pixels, between the icon and the text.
            vipViewHolder.power3Text.setCompoundDrawablePadding(AppUtils.dpToPx(4));
            vipViewHolder.power3Text.setGravity(Gravity.CENTER);
            vipViewHolder.power3Text.setTextColor(Color.parseColor(power3Valid ? "#9C967C" : "#63635A"));

            if (power4Valid) {
                drawable = context.getResources().getDrawable(R.mipmap.ic_vip_right);
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.ic_vip_error);
                vipViewHolder.power4Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vipViewHolder.power4Text.setCompoundDrawables(drawable, null, null, null);
            vipViewHolder.power4Text.setCompoundDrawablePadding(AppUtils.dpToPx(4));
            vipViewHolder.power4Text.setGravity(Gravity.CENTER);

            vipViewHolder.power1Text.setText(power1);
            // %s prints Double.toString, so a price of 98 shows as ¥98.0 and a zero day shows as
            // 0.0.
            vipViewHolder.smallPriceText.setText(String.format("¥%s", finalPrice));
            vipViewHolder.priceEveryDayText.setText(String.format("低至%s元/天", day));
            vipViewHolder.power4Text.setTextColor(Color.parseColor(power4Valid ? "#9C967C" : "#63635A"));
        } else if (holder instanceof ShimeVipViewHolder) {
            shimeVipViewHolder = (ShimeVipViewHolder) holder;
            shimeVipViewHolder.nameText.setText(name);
            shimeVipViewHolder.timeText.setText(time);
            shimeVipViewHolder.dspText.setText(des);
            shimeVipViewHolder.smallPriceText.setText(String.format("¥%s", finalPrice));
            shimeVipViewHolder.priceEveryDayText.setText(String.format("低至%s元/天", day));
            shimeVipViewHolder.power1Text.setText(power1);
        }

        // Rows bound while no listener is set get no click handler installed here.
        if (itemClickListener != null) {
            ProductPrice finalPrice1 = price;
            holder.itemView.setOnClickListener(view -> handlePriceClick(finalPrice1, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from level 3.
        if (viewType == 1) {
            return new ShimeVipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_shime, parent, false));
        }
        return new VipViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip2, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        ProductPrice price = prices.get(position);
        if (price.vipLevel == 3) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        if (prices == null) return 0;
        return prices.size();
    }

    /**
     * Affects only rows bound after this call, since handlers are installed during binding.
     */
    public void setItemClickListener(OnPriceClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface OnPriceClickListener {
        void onPriceSelected(ProductPrice price);
    }

    /**
     * Card holder for every level but 3; binding fills feature rows 1, 3 and 4.
     */
    public static class VipViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView power1Text;
        private TextView power2Text;
        public TextView power3Text;
        public TextView power4Text;
        private View priceContainer;
        public TextView smallPriceText;
        public TextView priceEveryDayText;
        public TextView dspText;
        private LinearLayout bgLayout;

        public VipViewHolder(View itemView) {
            super(itemView);

            bgLayout = itemView.findViewById(R.id.ll_bg);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            power1Text = itemView.findViewById(R.id.tv_power_1);
            power2Text = itemView.findViewById(R.id.tv_power_2);
            power3Text = itemView.findViewById(R.id.tv_power_3);
            power4Text = itemView.findViewById(R.id.tv_power_4);
            priceContainer = itemView.findViewById(R.id.price_container);
            smallPriceText = itemView.findViewById(R.id.tv_small_price);
            priceEveryDayText = itemView.findViewById(R.id.price_every_day);
            dspText = itemView.findViewById(R.id.tv_dsp);
        }
    }

    /**
     * Holder for level-3 cards; binding fills the name, duration, description, both prices and the
     * first feature row.
     */
    public static class ShimeVipViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView power1Text;
        private TextView power2Text;
        private TextView power3Text;
        private TextView power4Text;
        public TextView smallPriceText;
        public TextView priceEveryDayText;
        public TextView dspText;
        private LinearLayout bgLayout;

        public ShimeVipViewHolder(View itemView) {
            super(itemView);

            bgLayout = itemView.findViewById(R.id.ll_bg);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            power1Text = itemView.findViewById(R.id.tv_power_1);
            power2Text = itemView.findViewById(R.id.tv_power_2);
            power3Text = itemView.findViewById(R.id.tv_power_3);
            power4Text = itemView.findViewById(R.id.tv_power_4);
            smallPriceText = itemView.findViewById(R.id.tv_small_price);
            priceEveryDayText = itemView.findViewById(R.id.price_every_day);
            dspText = itemView.findViewById(R.id.tv_dsp);
        }
    }
}
