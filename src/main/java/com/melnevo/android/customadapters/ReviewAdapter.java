/*
 * Renders one rating row per entry in reviewModelList, each offering five options from Poor to
 * Outstanding. Tapping an option shows all its children, bolds its label, and reports the row's
 * category id with a rating to OnAddReview. The rating is the content description of the option's
 * ImageButton. The tap also turns the other options in the same ConstraintLayout back to regular
 * text and hides their extra children. When a row is bound and the first entry of givenReviewList
 * exists, the stored rating for that row's category is matched against those content descriptions
 * to reselect the option, which also reports it again. The category id and the loop counters live
 * in fields shared by all rows, and setOnAddReview must be called before any row is selected.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnAddReview;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.AddReviewModel;
import com.melnevo.android.typefacehandler.TypeFaceInstance;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ItemViewHolder> {
    Activity activity;
    /**
     * This single instance is reused for every report. The listener receives the same object each
     * time, with its id and rating overwritten.
     */
    private AddReviewModel addReviewModel = new AddReviewModel();
    private List<AddReviewModel> reviewModelList;
    private ArrayList<AddReviewModel> givenReviewList;
    /**
     * Taken from the first entry of givenReviewList on each bind. While it is null, no stored
     * rating is restored.
     */
    private AddReviewModel givenReviewModel;
    /**
     * The category id of the row most recently restored or tapped. setLayoutSelected reads it to
     * label the rating it reports, and skips reporting while it is null.
     */
    private String id;
    private TypeFaceInstance typeFaceInstance;
    /**
     * Loop counts, indexes and current child views are kept as fields shared by setLayoutSelected,
     * handleEndViewGroup and unselectRest.
     */
    private int outerCount;
    private int innerCount;
    private int outerIndex;
    private int innerIndex;
    private View viewChild;
    private View rlChild;

    public ReviewAdapter(Activity activity, List<AddReviewModel> reviewModelList, ArrayList<AddReviewModel> addReviewList) {
        this.activity = activity;
        this.reviewModelList = reviewModelList;
        this.givenReviewList = addReviewList;
        typeFaceInstance = new TypeFaceInstance(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_review, null);
        return new ItemViewHolder(view);
    }

    private OnAddReview onAddReview;

    @Override
    public void onBindViewHolder(@NonNull ReviewAdapter.ItemViewHolder holder, final int position) {
        // Only the first given review is used when restoring, whatever else the list holds.
        holder.itemView.setTag(position);
        if (givenReviewList.size() > 0) {
            givenReviewModel = givenReviewList.get(0);
        }
        BindViews(holder, position);
        // Listeners are set again on every bind and read the holder's adapter position when
        // clicked, so each tap reports the category the holder currently shows.
        setListeners(holder);
    }

    private void BindViews(final ItemViewHolder holder, final int position) {
        holder.ctvTitle.setText(reviewModelList.get(position).getTitle());

        // Restore the rating already given for this category
        if (givenReviewModel != null) {
            // The id is read from fixed positions 0 to 3 rather than from this row, so it equals
            // the row's category only when the list is ordered food, service, ambiance, value. Any
            // other id leaves the row unselected.
            if (reviewModelList.get(holder.getAdapterPosition()).getId().equalsIgnoreCase("food_rating")) {
                id = reviewModelList.get(0).getId();
                setSelected(holder.itemView, givenReviewModel.getFoodRating());
            } else if (reviewModelList.get(holder.getAdapterPosition()).getId().equalsIgnoreCase("service_rating")) {
                id = reviewModelList.get(1).getId();
                setSelected(holder.itemView, givenReviewModel.getServiceRating());
            } else if (reviewModelList.get(holder.getAdapterPosition()).getId().equalsIgnoreCase("ambiance_rating")) {
                id = reviewModelList.get(2).getId();
                setSelected(holder.itemView, givenReviewModel.getAmbianceRating());
            } else if (reviewModelList.get(holder.getAdapterPosition()).getId().equalsIgnoreCase("value_rating")) {
                id = reviewModelList.get(3).getId();
                setSelected(holder.itemView, givenReviewModel.getValueRating());
            }
        }
    }

    private void setListeners(final ItemViewHolder holder) {
        holder.layoutPoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id has to be set before setLayoutSelected runs, because that method reads
                // the field to label the reported rating.
                id = reviewModelList.get(holder.getAdapterPosition()).getId();
                setLayoutSelected(holder.layoutPoor);
            }
        });
        holder.layoutFair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = reviewModelList.get(holder.getAdapterPosition()).getId();
                setLayoutSelected(holder.layoutFair);
            }
        });
        holder.layoutGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = reviewModelList.get(holder.getAdapterPosition()).getId();
                setLayoutSelected(holder.layoutGood);
            }
        });
        holder.layoutVeryGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = reviewModelList.get(holder.getAdapterPosition()).getId();
                setLayoutSelected(holder.layoutVeryGood);
            }
        });
        holder.layoutOutstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = reviewModelList.get(holder.getAdapterPosition()).getId();
                setLayoutSelected(holder.layoutOutstanding);
            }
        });
    }

    // Shows the selected option, reports its rating and resets the sibling options
    private void setLayoutSelected(RelativeLayout selectedView) {
        // Every child is made visible, which undoes any hiding done earlier by unselectRest. The
        // ImageButton child triggers the report and the CustomTextView child is bolded and
        // darkened.
        outerCount = selectedView.getChildCount();
        for (outerIndex = 0; outerIndex < outerCount; outerIndex++) {
            viewChild = selectedView.getChildAt(outerIndex);
            viewChild.setVisibility(View.VISIBLE);
            if (viewChild instanceof ImageButton) {
                if (id != null) {
                    addReviewModel.setId(id);
                    // The reported rating is the button's content description, so the layout's
                    // description strings define the rating values. The cast requires them to be
                    // Strings.
                    addReviewModel.setRating((String) viewChild.getContentDescription());
                    onAddReview.OnSelectedReview(addReviewModel);
                }
            } else if (viewChild instanceof CustomTextView) {
                setTextStyleSelected((CustomTextView) viewChild);
            }
        }
        // Siblings are reset only when the option sits directly inside a ConstraintLayout, which
        // is how item_add_review nests them according to handleEndViewGroup.
        View parent = (View) selectedView.getParent();
        if (parent instanceof ConstraintLayout) {
            unselectRest((ConstraintLayout) parent, selectedView);
        }
    }

    /**
     * Expects the row root to be a RelativeLayout whose ConstraintLayout children hold the
     * options. Any other root is left untouched.
     */
    private void setSelected(View view, String rating) {
        Log.v("ra.setSelected: ", String.valueOf(view.getParent()));
        if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            int childCount = relativeLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = relativeLayout.getChildAt(i);
                if (v instanceof ConstraintLayout) {
                    handleEndViewGroup(v, rating);
                }
            }
        }
    }

    // Selects the option whose button content description matches the given rating
    private void handleEndViewGroup(View view, String rating) {
        if (view instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            outerCount = constraintLayout.getChildCount();
            for (outerIndex = 0; outerIndex < outerCount; outerIndex++) {
                viewChild = constraintLayout.getChildAt(outerIndex);
                if (viewChild instanceof RelativeLayout) {
                    innerCount = ((RelativeLayout) viewChild).getChildCount();
                    for (innerIndex = 0; innerIndex < innerCount; innerIndex++) {
                        rlChild = ((RelativeLayout) viewChild).getChildAt(innerIndex);
                        if (rlChild instanceof ImageButton) {
                            // Every ImageButton among the options needs a content description,
                            // because toString() is called on it directly.
                            String cd = rlChild.getContentDescription().toString();
                            // The match ignores case, so a stored rating only has to match a
                            // description's spelling.
                            if (cd.equalsIgnoreCase(rating)) {
                                setLayoutSelected((RelativeLayout) viewChild);
                                // The break only ends the scan of this option's children. The
                                // outer loop goes on to check the remaining options.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void setTextStyleSelected(CustomTextView textView) {
        textView.setTypeface(typeFaceInstance.getBoldFont(activity));
        textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_dark_color));
    }

    private void unselectRest(ConstraintLayout constraintLayout, RelativeLayout selectedRelativeLayout) {
        outerCount = constraintLayout.getChildCount();
        for (outerIndex = 0; outerIndex < outerCount; outerIndex++) {
            viewChild = constraintLayout.getChildAt(outerIndex);
            // Only sibling RelativeLayouts other than the chosen one are reset.
            if (viewChild != selectedRelativeLayout & viewChild instanceof RelativeLayout) {
                innerCount = ((RelativeLayout) viewChild).getChildCount();
                for (innerIndex = 0; innerIndex < innerCount; innerIndex++) {
                    rlChild = ((RelativeLayout) viewChild).getChildAt(innerIndex);
                    // Labels stay visible but go back to regular font in light gray, and buttons
                    // are left as they are. Every other child is hidden, so those views show only
                    // on the chosen option.
                    if (rlChild instanceof CustomTextView | rlChild instanceof ImageButton) {
                        if (rlChild instanceof CustomTextView) {
                            setTextStyleUnselected((CustomTextView) rlChild);
                        }
                    } else {
                        rlChild.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void setTextStyleUnselected(CustomTextView textView) {
        textView.setTypeface(typeFaceInstance.getRegularFont(activity));
        textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default single view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One row per rating category.
        return reviewModelList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutPoor, layoutFair, layoutGood, layoutVeryGood, layoutOutstanding;
        private CustomTextView ctvTitle;

        ItemViewHolder(View itemView) {
            super(itemView);
            ctvTitle = itemView.findViewById(R.id.ctvTitle);
            layoutPoor = itemView.findViewById(R.id.layoutPoor);
            layoutFair = itemView.findViewById(R.id.layoutFair);
            layoutGood = itemView.findViewById(R.id.layoutGood);
            layoutVeryGood = itemView.findViewById(R.id.layoutVeryGood);
            layoutOutstanding = itemView.findViewById(R.id.layoutOutstanding);
        }
    }

    /**
     * This has to be set before any row with a given rating is bound or an option is tapped,
     * because selection calls the listener directly.
     */
    public void setOnAddReview(OnAddReview onAddReview) {
        this.onAddReview = onAddReview;
    }
}
