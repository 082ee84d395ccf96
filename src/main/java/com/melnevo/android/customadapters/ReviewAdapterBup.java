/*
 * Shows one row per rating category in reviewModelList, each offering five option layouts from
 * poor to outstanding, and records which option the user picks. On bind, the first entry of
 * givenReviewList, if any, is taken as an earlier review, and the matching option in each known
 * category row is preselected. Selecting an option, by tap or by preselection, runs
 * setLayoutSelected. It reveals that option's children, bolds its text, reports the category id
 * and the rating to the OnAddReview callback, then unselectRest dims the sibling options and hides
 * their extra children. The fields id, addReviewModel and the child and counter fields are written
 * by these methods in turn.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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

public class ReviewAdapterBup extends RecyclerView.Adapter<ReviewAdapterBup.ItemViewHolder> {
    Activity activity;
    private OnAddReview onAddReview;
    private int rlChildCount;
    private int childCount;
    private TypeFaceInstance typeFaceInstance;
    /**
     * One instance is reused for every callback, so each report overwrites the id and rating sent
     * in the previous one.
     */
    private AddReviewModel addReviewModel = new AddReviewModel();
    private List<AddReviewModel> reviewModelList;
    private ArrayList<AddReviewModel> givenReviewList;
    /**
     * Refreshed from givenReviewList on every bind; it stays null while that list has always been
     * empty, which turns preselection off.
     */
    private AddReviewModel givenReviewModel;
    private int childIndex;
    private int rlChildIndex;
    private View viewChild;
    private View rlChild;
    /**
     * Category id of the row last tapped or preselected; setLayoutSelected sends a report only
     * while it is non-null.
     */
    private String id;

    /**
     * givenReviewList must not be null, because onBindViewHolder calls size() on it for every row.
     */
    public ReviewAdapterBup(Activity activity, List<AddReviewModel> reviewModelList, ArrayList<AddReviewModel> givenReviewList) {
        this.activity = activity;
        this.reviewModelList = reviewModelList;
        this.givenReviewList = givenReviewList;
        this.typeFaceInstance = new TypeFaceInstance(activity);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_* attributes on the XML root are not applied to the
        // inflated row.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_review, null);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row shares one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // Only the first given review is used; an empty list leaves the previous givenReviewModel
        // in place.
        if (givenReviewList.size() > 0)
            givenReviewModel = givenReviewList.get(0);

        // Binding runs before the listeners are attached, so a preselection made during binding
        // cannot trigger a tap handler.
        BindViews(holder, position);
        setListeners(holder);
    }

    @Override
    public int getItemCount() {
        return reviewModelList.size();
    }

    public void setOnAddReview(OnAddReview onAddReview) {
        this.onAddReview = onAddReview;
    }

    /**
     * A row is preselected only when its id is one of the four known ids, compared ignoring case.
     * Each branch takes id from a fixed index 0 to 3, so those categories must sit at exactly
     * those positions in that order. For example, a row with id "service_rating" takes id from
     * index 1 and passes getServiceRating() to setSelected.
     */
    private void BindViews(ItemViewHolder holder, int position) {
        holder.ctvTitle.setText(reviewModelList.get(position).getTitle());
        if (givenReviewModel != null) {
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

    /**
     * Listeners are reattached on every bind, replacing the old ones. The adapter position is read
     * at click time, so the id matches the row's current position.
     */
    private void setListeners(final ItemViewHolder holder) {
        holder.layoutPoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Every child of the chosen option is made visible. An ImageButton child supplies the rating
     * through its content description, which must be a String for the cast. The callback fires
     * only when id is set, and setOnAddReview must have been called first. Because setSelected
     * also comes here, preselection during binding reports to the callback as well.
     */
    private void setLayoutSelected(RelativeLayout viewRoot) {
        childCount = viewRoot.getChildCount();
        for (childIndex = 0; childIndex < childCount; childIndex++) {
            viewChild = viewRoot.getChildAt(childIndex);
            viewChild.setVisibility(View.VISIBLE);
            if (viewChild instanceof ImageButton) {
                if (id != null) {
                    addReviewModel.setId(id);
                    addReviewModel.setRating((String) viewChild.getContentDescription());
                    onAddReview.OnSelectedReview(addReviewModel);
                }
            } else if (viewChild instanceof CustomTextView) {
                CustomTextView newViewChild = (CustomTextView) viewChild;
                setTextStyleSelected(newViewChild);
            }
        }
        // Siblings are cleared only when the option sits directly inside a ConstraintLayout;
        // otherwise the other options keep their current look.
        View parent = (View) viewRoot.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            unselectRest(constraintLayout, viewRoot);
        }
    }

    /**
     * Acts only on a ConstraintLayout root. It searches each RelativeLayout child for an
     * ImageButton whose content description equals the rating, ignoring case. Each ImageButton
     * must have a content description, or toString() throws. A null rating matches nothing, so no
     * option is selected. The break stops only the scan inside that one option.
     */
    private void setSelected(View view, String rating) {
        if (view instanceof ConstraintLayout) {
            ConstraintLayout mainView = (ConstraintLayout) view;
            childCount = mainView.getChildCount();
            for (childIndex = 0; childIndex < childCount; childIndex++) {
                viewChild = mainView.getChildAt(childIndex);
                if (viewChild instanceof RelativeLayout) {
                    rlChildCount = ((RelativeLayout) viewChild).getChildCount();
                    for (rlChildIndex = 0; rlChildIndex < rlChildCount; rlChildIndex++) {
                        rlChild = ((RelativeLayout) viewChild).getChildAt(rlChildIndex);
                        if (rlChild instanceof ImageButton) {
                            if (rlChild.getContentDescription().toString().equalsIgnoreCase(rating)) {
                                RelativeLayout rl = (RelativeLayout) viewChild;
                                setLayoutSelected(rl);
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

    /**
     * Every RelativeLayout sibling except the selected one is reset. Children that are neither
     * text nor ImageButton are set to GONE, and text goes to the regular light style. ImageButtons
     * stay visible, so every option can still be tapped.
     */
    private void unselectRest(ConstraintLayout constraintLayout, RelativeLayout viewRoot) {
        CustomTextView textView;

        childCount = constraintLayout.getChildCount();
        for (childIndex = 0; childIndex < childCount; childIndex++) {
            viewChild = constraintLayout.getChildAt(childIndex);
            if (viewChild != viewRoot & viewChild instanceof RelativeLayout) {
                rlChildCount = ((RelativeLayout) viewChild).getChildCount();
                for (rlChildIndex = 0; rlChildIndex < rlChildCount; rlChildIndex++) {
                    rlChild = ((RelativeLayout) viewChild).getChildAt(rlChildIndex);
                    if ((!(rlChild instanceof CustomTextView) & (!(rlChild instanceof ImageButton))))
                        rlChild.setVisibility(View.GONE);
                    else if (rlChild instanceof CustomTextView) {
                        textView = (CustomTextView) rlChild;
                        setTextStyleUnselected(textView);
                    }
                }
            }
        }
    }

    private void setTextStyleUnselected(CustomTextView textView) {
        textView.setTypeface(typeFaceInstance.getRegularFont(activity));
        textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_light_color));
    }

    /**
     * The casts require item_add_review to declare these ids with these view types.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView ctvTitle;
        private RelativeLayout layoutOutstanding;
        private RelativeLayout layoutPoor;
        private RelativeLayout layoutFair;
        private RelativeLayout layoutGood;
        private RelativeLayout layoutVeryGood;

        ItemViewHolder(View itemView) {
            super(itemView);
            ctvTitle = (CustomTextView) itemView.findViewById(R.id.ctvTitle);
            layoutPoor = (RelativeLayout) itemView.findViewById(R.id.layoutPoor);
            layoutFair = (RelativeLayout) itemView.findViewById(R.id.layoutFair);
            layoutGood = (RelativeLayout) itemView.findViewById(R.id.layoutGood);
            layoutVeryGood = (RelativeLayout) itemView.findViewById(R.id.layoutVeryGood);
            layoutOutstanding = (RelativeLayout) itemView.findViewById(R.id.layoutOutstanding);
        }
    }
}
