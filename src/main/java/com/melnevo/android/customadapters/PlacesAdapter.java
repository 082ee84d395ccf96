/*
 * Lists place suggestions, showing autocomplete predictions whenever there are any and falling
 * back to recent locations otherwise. addData and addRecentLocations swap in a whole list and
 * rebind every row. getItemCount, onBindViewHolder and the click listener each choose the source
 * with the same "predictions non-empty" test, so a position always indexes the list that was
 * counted. Binding stores each row's position as its view tag. The click listener reads that tag
 * back, looks up the item, and passes it to the OnEventListener inside an Intent with the screen
 * name.
 */
package com.melnevo.android.customadapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.Callbacks;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.LocationModel;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ItemViewHolder> {

    /**
     * One shared span is passed to getPrimaryText and getSecondaryText, so the parts of each
     * prediction that match the query are rendered bold.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    private Callbacks.OnEventListener onEventListener;
    /**
     * Both lists start empty rather than null, so getItemCount can call size() before any data
     * arrives.
     */
    private List<AutocompletePrediction> autocompletePredictions = new ArrayList<>();
    private List<LocationModel> recentLocations = new ArrayList<>();
    Context activity;

    public PlacesAdapter(Context activity, Callbacks.OnEventListener onEventListener) {
        this.activity = activity;
        this.onEventListener = onEventListener;
    }

    /**
     * Replaces the prediction list with the given reference rather than appending to it. While
     * that list is non-empty, recent locations are not shown at all.
     */
    public void addData(List<AutocompletePrediction> autocompleteData) {
        autocompletePredictions = autocompleteData;
        notifyDataSetChanged();
    }

    /**
     * Replaces the recent-location list. These rows appear only while the prediction list is
     * empty.
     */
    public void addRecentLocations(List<LocationModel> recentLocationModels) {
        recentLocations = recentLocationModels;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout parameters from the XML apply, and attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_auto_places, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // This must follow the same precedence as getItemCount, or the position would index a list
        // other than the one that was counted.
        if (autocompletePredictions != null && autocompletePredictions.size() > 0) {
            final AutocompletePrediction item = autocompletePredictions.get(position);
            holder.ctvText1.setText(item.getPrimaryText(STYLE_BOLD));
            holder.ctvText2.setText(item.getSecondaryText(STYLE_BOLD));
            // The click listener reads the bound position back from this tag to find the item.
            holder.itemView.setTag(position);
        } else if (recentLocations != null && recentLocations.size() > 0) {
            final LocationModel item = recentLocations.get(position);
            holder.ctvText1.setText(item.getPrimaryText());
            holder.ctvText2.setText(item.getSecondaryText());
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Predictions take precedence; recent locations are shown only when there are none
        List<?> countList = autocompletePredictions.size() > 0 ? autocompletePredictions : recentLocations;
        return countList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomTextView ctvText1, ctvText2;
        CustomImageView civMapIcon;
        Intent intent;

        ItemViewHolder(View itemView) {
            super(itemView);
            ctvText1 = itemView.findViewById(R.id.text1);
            ctvText2 = itemView.findViewById(R.id.text2);
            civMapIcon = itemView.findViewById(R.id.civ_map_icon);
            intent = new Intent();
            intent.putExtra("object", "autoCompletePredictions");
            setOnClickListener();
        }

        private void setOnClickListener() {
            // The listener is attached once, when the holder is created. It reads the tag and the
            // adapter's current lists at click time, so a recycled holder reports whatever row it
            // now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onEventListener != null) {
                        if (autocompletePredictions != null && autocompletePredictions.size() > 0) {
                            final AutocompletePrediction autocompletePrediction = autocompletePredictions.get((int) itemView.getTag());
                            if (autocompletePrediction != null) {
                                Intent intent = new Intent();
                                // The screen name lets the receiver tell which adapter raised the
                                // event. The item itself goes under a key that depends on its
                                // source list.
                                intent.putExtra(IntentKeys.SCREEN_NAME, PlacesAdapter.class.getSimpleName());
                                intent.putExtra("parcel_autocomplete_prediction", autocompletePrediction);
                                onEventListener.onEventCallback(view, (int) itemView.getTag(), intent, autocompletePrediction);
                            }
                        } else if (recentLocations != null && recentLocations.size() > 0) {
                            final LocationModel item = recentLocations.get((int) itemView.getTag());
                            if (item != null) {
                                Intent intent = new Intent();
                                intent.putExtra(IntentKeys.SCREEN_NAME, PlacesAdapter.class.getSimpleName());
                                // The cast selects the Parcelable overload of putExtra, so
                                // LocationModel must implement Parcelable or this throws
                                // ClassCastException.
                                intent.putExtra("location_model", (Parcelable) item);
                                onEventListener.onEventCallback(view, (int) itemView.getTag(), intent, item);
                            }
                        }
                    }
                }
            });
        }
    }
}
