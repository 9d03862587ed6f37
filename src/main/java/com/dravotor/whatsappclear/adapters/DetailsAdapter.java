/*
 * Shows a list of DetailsItem rows between a fixed header row and a fixed footer row, so adapter
 * positions are shifted by one against the items list. getItemViewType tags position 0 and the
 * last position with the codes 1000 and 1001. onCreateViewHolder turns those codes into header and
 * footer layouts held by TopBottomViewHolder, and every other code into a DetailsViewHolder.
 * onBindViewHolder fills only DetailsViewHolder rows and sends taps on adapter positions 1 and 2
 * to the optional ImageVideoListener.
 */
package com.dravotor.whatsappclear.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import free.clean.phone.turbo.cleaner.R;

import java.util.List;

import unnamed.DetailsItem;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The caller's list is kept as is, not copied, so any change to it must be followed by a
     * notify call.
     */
    public List<DetailsItem> items;
    /**
     * May be null, in which case taps on item rows do nothing.
     */
    public ImageVideoListener listener;

    public DetailsAdapter(Context context, List<DetailsItem> items, ImageVideoListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // One extra row for the header and one for the footer
    @Override
    public int getItemCount() {
        return items.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 2, so position 0 is the header, position 1 is the
        // footer, and no item is ever read.
        if (position == 0)
            return 1000;
        if (position == getItemCount() - 1)
            return 1001;
        // Item rows fall through to the default type 0, which onCreateViewHolder maps to the
        // details layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailsViewHolder) {
            DetailsViewHolder detailsViewHolder = (DetailsViewHolder) holder;
            final DetailsItem item;
            // Position 1 holds the first item, hence the minus one; header and footer holders
            // never get here because of the instanceof check.
            item = items.get(position - 1);
            detailsViewHolder.titleView.setText(item.getTitle());
            detailsViewHolder.dataView.setText(String.valueOf(item.getData()));
            detailsViewHolder.imageView.setImageResource(item.getImageRes());
            detailsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so the switch follows the row's current
                    // place; NO_POSITION (-1) matches no case. Only the first two item rows fire
                    // callbacks.
                    switch (detailsViewHolder.getAdapterPosition()) {
                        case 1:
                            if (listener != null) {
                                listener.onImagesClicked();
                            }
                            break;
                        case 2:
                            if (listener != null) {
                                listener.onVideosClicked();
                            }
                            break;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        if (viewType == 1000) {
            view = layoutInflater.inflate(R.layout.whats_app_item_head, parent, false);
            return new TopBottomViewHolder(view);
        }
        if (viewType == 1001) {
            view = layoutInflater.inflate(R.layout.whats_app_item_bottom, parent, false);
            return new TopBottomViewHolder(view);
        }
        view = layoutInflater.inflate(R.layout.whats_app_items, parent, false);
        return new DetailsViewHolder(view);
    }

    public interface ImageVideoListener {

        void onImagesClicked();

        void onVideosClicked();

    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

        protected TopViewHolder() {
            super(null);
        }
    }

    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView dataView;
        public ImageView imageView;
        public TextView titleView;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.dataView = itemView.findViewById(R.id.data);
            this.imageView = itemView.findViewById(R.id.image);
        }
    }

    public class TopBottomViewHolder extends RecyclerView.ViewHolder {
        public TopBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
