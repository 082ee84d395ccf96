/*
 * Lists the items of an order, first as loading placeholders and then as real rows once data
 * arrives. While type is 3, the adapter reports 20 placeholder rows. addAll stores the basket
 * list, sets type to 2 and hands the same list to the base class through registerList. After that,
 * each non-null entry becomes an item row with title, variation, quantity and price, and a null
 * entry becomes a bottom loading row. addLoadMore and removeLoadMore pass straight to the base
 * class's bottom progress helpers.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.OnOrderDetailInterface;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.typefacehandler.CustomTypefaceSpan;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.GetDateTimeForDisplay;
import com.melnevo.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends AppCustomAdapter {

    Activity activity;
    private List<BasketModel> orderDetailModels = new ArrayList<>();
    private SpannableStringBuilder spannableStringBuilder;
    private CustomTypefaceSpan customTypefaceSpan;
    /**
     * 3 means placeholder mode and addAll moves it to 2. setType can set it back, which makes the
     * list show 20 placeholders again.
     */
    int type = 3;
    View rootView;

    private GetDateTimeForDisplay timeForDisplay;

    private AppSharedPreferences sharedPreferences;
    /**
     * Read at bind time for every price. setCurrencyCode does not redraw rows, so rows already
     * shown keep the code they were bound with.
     */
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }


    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    public OrderDetailAdapter(Activity activity) {
        this.activity = activity;
        customTypefaceSpan = new CustomTypefaceSpan("", TypeFaceInstance.getBoldFont(activity));
        sharedPreferences = new AppSharedPreferences(activity);

    }

    private OnOrderDetailInterface onOrderType;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 2 is an item row and 3 a placeholder. Anything else, which getItemViewType returns
        // as 1 for a null entry, gets the bottom loading layout.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_order_summary, parent, false);
            return new ItemViewHolder(rootView);
        } else if (viewType == 3) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_order_summary_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {

            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.itemView.setTag(position);

            bindData(itemViewHolder, position);
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView ctvTitleOrder, ctvSubTitle, ctvQuantity, ctvPrice;

        ItemViewHolder(View itemView) {
            super(itemView);

            ctvTitleOrder = itemView.findViewById(R.id.ctvTitleOrder);
            ctvSubTitle = itemView.findViewById(R.id.ctvSubTitleOrder);
            ctvQuantity = itemView.findViewById(R.id.ctvQuantity);
            ctvPrice = itemView.findViewById(R.id.ctvPrice);
        }
    }

    private void bindData(ItemViewHolder itemViewHolder, int position) {

        // Binds nothing for an empty list or for a position past its end.
        if (orderDetailModels != null
                && orderDetailModels.size() > 0 & position <= orderDetailModels.size() - 1) {
            // Shows the parent title when there is one, and falls back to the item's own title
            // when the parent title is empty.
            if (orderDetailModels.get(position).getParentTitle().equalsIgnoreCase("")) {
                itemViewHolder.ctvTitleOrder.setText(orderDetailModels.get(position).getTitle());

            } else
                itemViewHolder.ctvTitleOrder.setText(orderDetailModels.get(position).getParentTitle());

            // An empty heading hides the subtitle. A non-empty one is split at its first colon
            // into two parts that getFormattedString styles separately, the second in light gray.
            if (orderDetailModels.get(position).getVariationHeading().equalsIgnoreCase("")) {

                itemViewHolder.ctvSubTitle.setVisibility(View.GONE);
            } else {
                itemViewHolder.ctvSubTitle.setVisibility(View.VISIBLE);

                itemViewHolder.ctvSubTitle.setText(Methods.getFormattedString(
                        String.valueOf(Deprecation.fromHtml(getStringPartOne(orderDetailModels.get(position).getVariationHeading()))),
                        String.valueOf(Deprecation.fromHtml(getStringPartTwo(orderDetailModels.get(position).getVariationHeading()))),
                        null, null, 0, ContextCompat.getColor(activity, R.color.gray_light_color), 0, 0));
            }
            itemViewHolder.ctvQuantity.setText(String.format("%s: %s", activity.getString(R.string.qty), String.valueOf(orderDetailModels.get(position).getQuentity())));


            itemViewHolder.ctvPrice.setText(Methods.getNumberFormatText(activity, orderDetailModels.get(position).getTotalPrice(), " ",currencyCode));
        }
    }

    /**
     * Returns the text before the first colon, so "Size: Large" gives "Size". The heading must
     * contain a colon, since indexOf then returns -1 and substring(0, -1) throws.
     */
    private String getStringPartOne(String string) {
        return Methods.getDefaultString(string.substring(0, string.indexOf(':')), "");
    }

    /**
     * Returns the text from the first colon on, keeping the colon, so "Size: Large" gives ":
     * Large".
     */
    private String getStringPartTwo(String string) {
        return Methods.getDefaultString(string.substring(string.indexOf(':'), string.length()), "");
    }

    @Override
    public int getItemViewType(int position) {

        // Outside placeholder mode, a null entry is a bottom loading slot. In placeholder mode,
        // every row has type 3.
        if (type != 3) {
            if (orderDetailModels.get(position) == null)
                return 1;
            else
                return 2;
        }
        return type;

    }

    @Override
    public int getItemCount() {
        // 20 is a fixed placeholder count shown before any data arrives, whatever the list size.
        return type == 3 ? 20 : orderDetailModels.size();
    }

    private SpannableStringBuilder setSpannableString(String titleString, String value) {
        String string = titleString + ": ";

        spannableStringBuilder = new SpannableStringBuilder(string + value);

        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TypeFaceInstance.getBoldFont(activity)), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public void addAll(List<BasketModel> list) {

        // The first call ends placeholder mode. A null list becomes a new empty list in either
        // branch.
        if (type == 3) {
            type = 2;
            if (list == null) {
                orderDetailModels = new ArrayList<>();
            } else {
                orderDetailModels = list;
            }
        } else {
            if (list == null) {
                orderDetailModels = new ArrayList<>();
            } else {
                orderDetailModels = list;
            }
        }
        registerList(orderDetailModels);
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
