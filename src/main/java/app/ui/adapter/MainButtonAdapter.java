/*
 * Shows product buttons in a RecyclerView. Each row gets a label, an icon loaded through Glide and
 * a dot that is visible only for function type 54. Every row is created as a
 * BadgeButtonViewHolder. A click goes from the row listener through onButtonClick to
 * dispatchClick, which rereads the entry at the holder's current position and either reports and
 * opens an ad or hands the function type to ButtonUtils. Counting, binding and dispatch all share
 * one list reference, and setButtons swaps it without notifying the RecyclerView.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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

import app.button.ButtonUtils;
import app.config2.EventReporter;

import java.util.List;

public class MainButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports 0 rows and dispatchClick ignores every click.
     */
    private List<HProductButton> buttons;
    /**
     * Serves as the Glide lifecycle owner, the inflater's context and the context that starts ad
     * intents.
     */
    private final BaseActivity activity;

    public MainButtonAdapter(BaseActivity activity, List<HProductButton> buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    /**
     * Reports every non-null ad click, then opens DownloadUrl only when IsOpenBrowser is 1 and the
     * URL starts with http. The check lowercases first, so an uppercase HTTPS prefix also passes.
     * With IsOpenBrowser 0 the click is reported but nothing opens.
     */
    private void openAd(ButtonAdBean ad) {
        if (ad != null) {
            EventReporter.reportMainFunctionClick("ad-" + ad.Title);

            if (ad.IsOpenBrowser == 1 && !TextUtils.isEmpty(ad.DownloadUrl) && ad.DownloadUrl.toLowerCase().startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(ad.DownloadUrl);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    }

    private void onButtonClick(RecyclerView.ViewHolder holder, int position, HProductButton b, View v) {
        dispatchClick(holder, position, b, v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView nameText = null;
        ImageView iconImage = null;
        ImageView dotImage = null;

        HProductButton b = buttons.get(position);

        if (holder instanceof SimpleButtonViewHolder) {
            SimpleButtonViewHolder holderSmall = (SimpleButtonViewHolder) holder;
            nameText = holderSmall.nameText;
            iconImage = holderSmall.iconImage;
        } else if (holder instanceof BadgeButtonViewHolder) {
            BadgeButtonViewHolder holderSmall = (BadgeButtonViewHolder) holder;
            nameText = holderSmall.nameText;
            iconImage = holderSmall.iconImage;
            dotImage = holderSmall.dotImage;
            // Set on every bind in both directions, because a recycled holder would otherwise keep
            // the previous row's dot; GONE also frees the dot's space.
            dotImage.setVisibility(b.getFuncType() == 54 ? View.VISIBLE : View.GONE);
        }

        if (nameText != null) {
            nameText.setText(b instanceof ButtonAdBean ? ((ButtonAdBean) b).Title : b.getFuncName());
        }
        if (iconImage != null) {
            // Ads load their AppImg model, and other buttons load the drawable resource id that
            // ButtonUtils maps from the function type. Glide follows the activity's lifecycle and
            // replaces any earlier request on this recycled view.
            com.bumptech.glide.Glide.with(activity)
                    .load(b instanceof ButtonAdBean ? ((ButtonAdBean) b).AppImg : Integer.valueOf(ButtonUtils.getButtonIcon(b.getFuncType())))
                    .into(iconImage);
        }

        // Replaced on every bind so that a recycled view never fires an older row's handler.
        holder.itemView.setOnClickListener(v -> onButtonClick(holder, position, b, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // viewType is ignored. Passing parent with attach set to false gives the row proper layout
        // params and leaves attaching it to RecyclerView.
        return new BadgeButtonViewHolder(inflater.inflate(R.layout.item_main_button_small, parent, false));
    }

    public void dispatchClick(@NonNull RecyclerView.ViewHolder holder, int position, HProductButton b, View v) {
        // Gives the current position, which can differ from the one captured at bind time after
        // inserts or moves. It is NO_POSITION when the position can't be determined, for example
        // while the holder is being removed.
        int index = holder.getAdapterPosition();
        // index <= size - 1 is the same as index < size. Both the ad check and a non-ad click use
        // the entry at index from holder.getAdapterPosition().
        if (buttons != null && index != RecyclerView.NO_POSITION && index <= buttons.size() - 1) {
            HProductButton button = buttons.get(index);
            // Ad entries go to openAd; any other entry passes only its function type to
            // ButtonUtils.
            if (button instanceof ButtonAdBean) {
                openAd((ButtonAdBean) button);
            } else {
                ButtonUtils.onButtonClick(activity, button.getFuncType());
            }
        }
    }

    public void setButtons(List<HProductButton> buttons) {
        this.buttons = buttons;
    }

    public static class SimpleButtonViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconImage;
        public TextView nameText;

        public SimpleButtonViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            iconImage = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    public static class BadgeButtonViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconImage;
        public TextView nameText;
        public ImageView dotImage;

        public BadgeButtonViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            iconImage = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_name);
            // Binding calls setVisibility on this view without a null check, so the inflated
            // layout must contain iv_dot.
            dotImage = itemView.findViewById(R.id.iv_dot);
        }
    }

    @Override
    public int getItemCount() {
        if (buttons == null) return 0;
        return buttons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, and onCreateViewHolder ignores the type either way.
        return 1;
    }
}
