/*
 * Shows a list of MediaItem entries in a RecyclerView, each row with a thumbnail loaded by Glide,
 * a selection checkbox and a text label. The items list is shared with the caller. Tapping a row's
 * thumbnail or checkbox flips that item's selected flag in the list, then hands the whole list to
 * the OnCheckboxListener, so the caller reads selections from the same objects. The type passed at
 * construction fixes every row's view type, and type 2 adds a duration line to the label. Every
 * view type inflates the same layout into an InnerDataViewHolderMultimedia.
 */
package com.dravotor.whatsappclear.adapters.innerAdapeters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import free.clean.phone.turbo.cleaner.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaItem;

public class InnerDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Fixed for the whole adapter: getItemViewType returns 2 when this is 2 and 1 for any other
     * value.
     */
    public int type;
    public Context context;
    /**
     * Held by reference: selection changes are written into these MediaItem objects, and
     * getItemCount follows this list's size.
     */
    public ArrayList<MediaItem> items;
    public OnCheckboxListener listener;

    public InnerDetailsAdapter(int viewType, Context context, ArrayList<MediaItem> items, OnCheckboxListener listener){
        this.type = viewType;
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(type == 2){
            return 2;
        }
        else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MediaItem recyclerViewItem = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates
        // InnerDataViewHolderMultimedia.
        final InnerDataViewHolderMultimedia multimediaHolder = (InnerDataViewHolderMultimedia) holder;

        // load the image
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(recyclerViewItem.getArtist());
        // Fades the loaded image in rather than swapping it abruptly; the into() call on the next
        // line starts the load.
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(multimediaHolder.thumbnail);

        //assign onClicklistener to image
        multimediaHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder that is being removed or is not yet laid out reports NO_POSITION (-1),
                // and indexing items with that value would throw, so the tap is ignored.
                if(multimediaHolder.getAdapterPosition() == RecyclerView.NO_POSITION){
                    return;
                }
                // The checkbox view's activated state serves as the toggle's current value, and
                // the item's selected flag is set to match the new state.
                if(multimediaHolder.checkbox.isActivated()){
                    multimediaHolder.checkbox.setActivated(false);
                    // Uses the holder's current adapter position rather than the position captured
                    // at bind time, which can be stale after items move.
                    items.get(multimediaHolder.getAdapterPosition()).setSelected(false);
                }
                else {
                    multimediaHolder.checkbox.setActivated(true);
                    items.get(multimediaHolder.getAdapterPosition()).setSelected(true);
                }
                if(listener != null){
                    // Passes the tapped view and the full list, so the listener has to scan the
                    // list for selected items itself.
                    listener.oncheckboxlistener(view, items);
                }
            }
        });
        //assign onClicklistener to checkbox
        multimediaHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(multimediaHolder.checkbox.isActivated()){
                    multimediaHolder.checkbox.setActivated(false);
                    items.get(multimediaHolder.getAdapterPosition()).setSelected(false);
                }
                else {
                    multimediaHolder.checkbox.setActivated(true);
                    items.get(multimediaHolder.getAdapterPosition()).setSelected(true);
                }
                if(listener != null){
                    // Here the checkbox is passed as the view, whereas a thumbnail tap passes the
                    // thumbnail.
                    listener.oncheckboxlistener(multimediaHolder.checkbox, items);
                }
            }
        });
        // A recycled holder keeps the previous row's activated state, so it is reset from the item
        // on every bind.
        if(recyclerViewItem.isSelected()){
            multimediaHolder.checkbox.setActivated(true);
        }
        else {
            multimediaHolder.checkbox.setActivated(false);
        }
        //set the text; view type 2 also shows the duration
        if(getItemViewType(position) == 2){
            // With type 2 the label shows formatDuration() on the first line and album on the
            // second.
            multimediaHolder.sizeText.setText(String.format("%s\n%s", recyclerViewItem.formatDuration(), recyclerViewItem.album));
        }
        else {
            multimediaHolder.sizeText.setText(recyclerViewItem.album);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // one layout for all view types
        View view = LayoutInflater.from(context).inflate(R.layout.image_content, parent, false);

        return new InnerDataViewHolderMultimedia(view);
    }

    public interface OnCheckboxListener{
        /**
         * Called after every toggle, once the item's selected flag has already been updated.
         */
        void oncheckboxlistener(View view, List<MediaItem> items);
    }

    /**
     * ViewHolder with a thumbnail, a checkbox and a size label
     * */
    public class InnerDataViewHolderMultimedia extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public ImageView checkbox;
        public TextView sizeText;

        public InnerDataViewHolderMultimedia(@NonNull View view) {
            super(view);

            thumbnail = view.findViewById(R.id.image);
            checkbox = view.findViewById(R.id.checkbox);
            sizeText = view.findViewById(R.id.size);
        }
    }
    /**
     * ViewHolder for document items; not used by this adapter
     * */
    public class InnerDataViewHolderDoc extends RecyclerView.ViewHolder {

        protected InnerDataViewHolderDoc() {
            super(null);
        }
    }

}
