/*
 * Binds each DetailsItem one-to-one to a card row, tints a circular image with the item's colour,
 * and sends card taps to an optional ActionListener. There is no constructor, so the caller must
 * assign the public context, items and listener fields. Context and items must be set before the
 * RecyclerView asks for a count or creates rows. Adapter positions 0 to 3 map to fixed header,
 * images, videos and documents callbacks, and any later position reports the item's key.
 */
package com.dravotor.whatsappclear.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import free.clean.phone.turbo.cleaner.R;

import java.util.List;

import unnamed.DetailsItem;

public class DetailsAdapterCustom extends RecyclerView.Adapter<DetailsAdapterCustom.DetailsViewHolder> {

    public Context context;
    /**
     * Read directly by position; the adapter keeps no copy, so changes need a notify call.
     */
    public List<DetailsItem> items;

    /**
     * May be null, in which case every tap is ignored.
     */
    public ActionListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsViewHolder holder, int position) {

        final DetailsItem item;
        item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.dataView.setText(String.valueOf(item.getData()));
        // One colour resource fills both the circle's background and its border, so the image sits
        // on a solid disc of that colour.
        holder.circleImageView.setCircleBackgroundColor(ContextCompat.getColor(holder.circleImageView.getContext(), item.getColorRes()));
        holder.circleImageView.setBorderColor(ContextCompat.getColor(holder.circleImageView.getContext(), item.getColorRes()));
        holder.circleImageView.setImageResource(item.getImageRes());


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, but the key sent in the default branch comes
                // from the item captured at bind time. NO_POSITION (-1) also lands in the default
                // branch and reports that captured key.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        if (listener != null) {
                            listener.onHeaderClicked();
                        }
                        break;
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
                    case 3:
                        if (listener != null) {
                            listener.onDocumentsClicked();
                        }
                        break;
                    default:
                        if (listener != null) {
                            listener.onItemClicked(item.getKey());
                        }
                        break;
                }
            }
        });
    }


    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        view = layoutInflater.inflate(R.layout.whats_app_items, parent, false);
        return new DetailsViewHolder(view);
    }


    public interface ActionListener {
        /**
         * Called with the item's getKey() value for rows at position 4 and beyond.
         */
        void onItemClicked(String title);

        void onImagesClicked();

        void onVideosClicked();

        void onDocumentsClicked();

        void onHeaderClicked();
    }

    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView dataView;
        public CircleImageView circleImageView;
        public TextView titleView;
        public CardView cardView;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dataView = itemView.findViewById(R.id.data);
            // The card is looked up under the id recycler_view in the row layout, and its click
            // listener is the one that fires the callbacks.
            cardView = itemView.findViewById(R.id.recycler_view);
            circleImageView = itemView.findViewById(R.id.image);
        }


    }
}
