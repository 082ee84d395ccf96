/*
 * Shows a filterable list of selectable titles. The selection is kept as a flag on each Title, not
 * in the adapter. addAll loads the titles, filter narrows the visible list by name off the UI
 * thread, and getSelectedTitles gathers the flagged titles from the full list. A tap on the name
 * toggles the title for the category, cuisine and payment ids; for any other id it makes that
 * title the single selection. Each change is copied to the full list through refreshTitleList,
 * which matches titles by unique id.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Title;
import com.melnevo.android.utils.IntentKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists titles in two lists that share the same Title objects: titleList holds all of them and
 * filterList holds the ones shown. Selection lives on the Title objects, and several titles may be
 * selected, payment options included.
 */
public class MultipleChoiceAdapter extends RecyclerView.Adapter {

    private List<Title> titleList = new ArrayList<>();
    /**
     * Reused by getSelectedTitles and emptied by resetList, so a list returned earlier changes on
     * the next of those calls.
     */
    private List<Title> selectedTitleList = new ArrayList<>();
    /**
     * After addAll this is the caller's own list object, so filter and resetList clear and refill
     * that list.
     */
    private List<Title> filterList = new ArrayList<>();

    private Title temp;
    private int lastSelected = -1;
    /**
     * The last text passed to filter, kept so that selectItem can reapply the same filter after a
     * reset. Before filter is first called it is null, which filter treats as no filter.
     */
    private String filterTexts;
    private View rootView;

    private Activity activity;
    private String apiId;

    public MultipleChoiceAdapter(Activity activity, String apiId) {

        this.activity = activity;
        this.apiId = apiId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_titles, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


            // The row's tag holds its bind-time position. The row click reads it back to find its
            // title in filterList.
            itemViewHolder.itemView.setTag(position);
            itemViewHolder.ctvTitle.setTag(position);

            itemViewHolder.itemView.setTag(position);
            // The checkbox tag holds the Title object itself, so the listener updates the title
            // this holder showed last, even after recycling.
            itemViewHolder.checkBox.setTag(filterList.get(itemViewHolder.getAdapterPosition()));
            // The old listener is removed before setChecked. Otherwise setting the box on a
            // recycled holder would fire the listener from its previous title and change that
            // title's selection.
            itemViewHolder.checkBox.setOnCheckedChangeListener(null);
            itemViewHolder.checkBox.setChecked(filterList.get(itemViewHolder.getAdapterPosition()).isSelected());

            if (apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
                if (filterList.get(itemViewHolder.getAdapterPosition()).isSelected()) {

                    temp = filterList.get(itemViewHolder.getAdapterPosition());
                    lastSelected = titleList.indexOf(temp);

                }
            }
            bindViews(itemViewHolder, position);
            setOnClickListeners(itemViewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView ctvTitle;
        private RelativeLayout layoutRelativeRoot;
        private CheckBox checkBox;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutRelativeRoot = (RelativeLayout) itemView.findViewById(R.id.layout_root_relative);
            ctvTitle = (CustomTextView) itemView.findViewById(R.id.ctv_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    private void bindViews(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.ctvTitle.setText(filterList.get(position).getName());
    }

    private void setOnClickListeners(ItemViewHolder itemViewHolder, int position) {
        setOnItemClickListener(itemViewHolder, position);
        checkboxListener(itemViewHolder, position);
        textViewListener(itemViewHolder, position);
    }

    private void setOnItemClickListener(ItemViewHolder itemViewHolder, int position) {

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, copies it to the full list and redraws only this row, which also
                // brings the checkbox back in line.
                temp = filterList.get((int) v.getTag());
                temp.setSelected(!temp.isSelected());

                refreshTitleList(temp, temp.isSelected());

                notifyItemChanged(itemViewHolder.getAdapterPosition());
            }
        });
    }

    private void checkboxListener(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Every id toggles just this title, as a tap on the row or the title does.
                ((Title) itemViewHolder.checkBox.getTag()).setSelected(isChecked);
                temp = (Title) itemViewHolder.checkBox.getTag();

                refreshTitleList(temp, isChecked);
            }
        });
    }

    private void textViewListener(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.ctvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For these three ids the name behaves like the checkbox. For any other id,
                // selectItem clears every selection first, so only the tapped title stays
                // selected.
                if (apiId.equalsIgnoreCase(IntentKeys.sCategory) ||
                        (apiId.equalsIgnoreCase(IntentKeys.sCuisine))
                        || (apiId.equalsIgnoreCase(IntentKeys.sPayment)))

                {

                    if (filterList.get(position).isSelected()) {

                        filterList.get(position).setSelected(false);
                        refreshTitleList(filterList.get(position), false);
                        notifyItemChanged(position);
                    } else {
                        filterList.get(position).setSelected(true);
                        refreshTitleList(filterList.get(position), true);
                        notifyItemChanged(position);
                    }
                } else
                    selectItem(v);
            }
        });
    }

    private void refreshTitleList(Title temp, boolean isChecked) {
        // Scans the whole full list and does not stop at the first match, so every entry sharing
        // the unique id gets the new state.
        for (int index = 0; index < titleList.size(); index++) {
            if (titleList.get(index).getUniqueId() == temp.getUniqueId()) {
                titleList.get(index).setSelected(isChecked);
            }
        }
    }

    private void selectItem(View v) {
        temp = filterList.get((int) v.getTag());

        // temp is read before the reset, which may refill filterList. The flag is set after the
        // reset so that it survives.
        resetList();
        notifyDataSetChanged();

        temp.setSelected(true);

        // The filter result arrives later on the UI thread, so the visible list can still change
        // after this method returns.
        filter(filterTexts);
        refreshTitleList(temp, true);
        notifyDataSetChanged();
    }

    private void resetList() {
        // Refills only when a filter has hidden some titles. For example, with 5 titles and 2
        // shown, filterList holds all 5 again.
        if (filterList.size() < titleList.size()) {
            filterList.clear();
            filterList.addAll(titleList);
        }
        for (Title title : filterList) {
            title.setSelected(false);
        }
        for (Title title : titleList) {
            title.setSelected(false);
        }

        if (selectedTitleList != null && selectedTitleList.size() > 0) {
            selectedTitleList.clear();
        }
    }

    public void filter(String text) {

        filterTexts = text;

        // The matches are collected on a new thread, and the list is rebuilt and the change
        // reported on the UI thread.
        final List<Title> source = new ArrayList<>(titleList);
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        final List<Title> result = new ArrayList<>();
                        // Matching is a case-insensitive substring test on the name, in full-list
                        // order. With Pizza, Spicy Wings and Salad, the text "pi" keeps Pizza and
                        // Spicy Wings.
                        if (TextUtils.isEmpty(text)) {
                            result.addAll(source);
                        } else {
                            for (Title title : source) {
                                if (title.getName().toLowerCase().contains(text.toLowerCase())) {
                                    result.add(title);
                                }
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                filterList.clear();
                                filterList.addAll(result);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
        ).start();

    }

    public void addAll(List<Title> list) {
        // A null argument leaves both lists as new, separate, empty lists.
        if (list == null) {
            titleList = new ArrayList<>();
            filterList = new ArrayList<>();
        } else {
            // The two lists share the Title objects but not the list itself, because titleList
            // gets a copy of the entries.
            filterList = list;
            titleList.clear();
            titleList.addAll(filterList);
        }

        notifyDataSetChanged();
    }

    public List<Title> getSelectedTitles() {
        // Emptied and refilled on every call, in full-list order. Selected titles hidden by the
        // current filter are included.
        if (selectedTitleList != null && selectedTitleList.size() > 0) {
            selectedTitleList.clear();
        } else {
            selectedTitleList = new ArrayList<>();
        }
        for (Title title : titleList) {
            if (title.isSelected()) {
                selectedTitleList.add(title);
            }
        }
        return selectedTitleList;
    }

    private void setSelection(List<Title> oldSelectedTitle, List<Title> newList) {
        if (newList != null && newList.size() > 0) {
            for (int index = 0; index < oldSelectedTitle.size(); index++) {
                Title title = oldSelectedTitle.get(index);
                for (int cnt = 0; cnt < newList.size(); cnt++) {
                    Title temp = newList.get(cnt);
                    if (temp.getName().equalsIgnoreCase(title.getName())) {
                        if (temp.isSelected()) {
                            title.setSelected(true);
                        }
                    }
                }
            }
        }
    }
}
