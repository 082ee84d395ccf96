/*
 * Lists basket lines in a RecyclerView, each with a title, an optional variation subtitle, a price
 * and a quantity stepper. The shown price is unit price times quantity. Offer type "2" adds a
 * struck-through original and a discounted total, and offer type "3" marks the line free and
 * disables its stepper. Stepper changes go to BasketController by group id and are then mirrored
 * into the in-memory BasketModel before every row is redrawn; deleting the last line finishes the
 * hosting Activity. Currency comes from the optional outlet Bundle set through setOutletBundle.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.customviews.CustomAddItemButton;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.BasketModel;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BasketMenuAdapter extends RecyclerView.Adapter {
    List<BasketModel> data = new ArrayList<>();
    Activity activity;
    /**
     * Scratch fields overwritten on every bind; the stepper callbacks re-read data.get(position)
     * rather than trusting the value left here by the last bound row.
     */
    BasketModel tempValues;
    MyViewHolder myViewHolder;
    private BasketController basketController;
    private String apiId;
    private Bundle outletBundle;

    /**
     * The list is held by reference, so a delete via data.remove also removes the line from the
     * caller's list.
     */
    public BasketMenuAdapter(Activity activity, List<BasketModel> data, String apiId) {
        this.data = data;
        this.activity = activity;
        basketController = new BasketController(activity);
        this.apiId = apiId;
    }

    /**
     * Replaces the backing list reference rather than appending to it, then rebinds every row.
     */
    public void addAll(List<BasketModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basket, parent, false);
        return new MyViewHolder(view, apiId);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder = (MyViewHolder) holder;
        tempValues = data.get(position);

        // Admin order detail prefixes the title with the quantity, e.g. quantity 2 and title Pizza
        // show "2  Pizza" with two spaces.
        if (apiId.equalsIgnoreCase("admin_order_detail")) {
            myViewHolder.tvTitle.setText(String.format("%s  %s", tempValues.getQuentity(), tempValues.getParentTitle()));
        } else {
            myViewHolder.tvTitle.setText(tempValues.getParentTitle());
        }
        // With HomeScreen as host, matched by simple class name, the stepper is hidden; nothing in
        // this adapter sets it back to VISIBLE.
        if (activity.getClass().getSimpleName().equalsIgnoreCase(HomeScreen.class.getSimpleName())) {
            myViewHolder.btnAddItem.setVisibility(View.GONE);
        }

        if (myViewHolder.btnAddItem.getVisibility() == View.VISIBLE) {
            myViewHolder.btnAddItem.setPosition(position);
            myViewHolder.btnAddItem.setItemSize(tempValues.getQuentity());
        }

        // An empty variation heading hides the subtitle; otherwise the heading is rendered from
        // HTML.
        if (tempValues.getVariationHeading().equalsIgnoreCase("")) {
            myViewHolder.tvSubTitle.setVisibility(View.GONE);
        } else {
            myViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
            myViewHolder.tvSubTitle.setText(Deprecation.fromHtml(tempValues.getVariationHeading()));
        }

        // Shows unit price times quantity, e.g. 4.5 × 3 = 13.5. When a Bundle is set, the currency
        // is the outlet Bundle's currency_code, or empty if that is absent; otherwise it is the
        // view's current currency or an empty string.
        myViewHolder.ctvPrice.setNumberFormatText(tempValues.getPrice() * tempValues.getQuentity(),getOutletBundle()!=null? StringUtils.getDefaultString(getOutletBundle().getString("currency_code"),""):(StringUtils.isNotNullNotEmpty(myViewHolder.ctvPrice.getCurrency())?myViewHolder.ctvPrice.getCurrency():""));



        // Resets the price, free tag, discount view and strike-through on each bind, so a recycled
        // holder drops the offer styling of the line it showed before.
        myViewHolder.ctvPrice.setVisibility(View.VISIBLE);
        myViewHolder.ivFreeTag.setVisibility(View.GONE);
        myViewHolder.ctvDiscountedPrice.setVisibility(View.GONE);
        myViewHolder.ctvPrice.setPaintFlags(myViewHolder.ctvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Offer type "3" replaces the price with a free tag and shows the item title as subtitle.
        // Type "2" strikes through the full price and shows totalPrice times quantity as the
        // discounted amount. Any other non-empty type keeps the reset state.
        if (tempValues.getMenuOfferType() != null && !tempValues.getMenuOfferType().trim().equalsIgnoreCase("")) {
            if (tempValues.getMenuOfferType().trim().equalsIgnoreCase("3")) {
                myViewHolder.ctvPrice.setVisibility(View.GONE);
                myViewHolder.ivFreeTag.setVisibility(View.VISIBLE);
                myViewHolder.ivFreeTag.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_free));
                myViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                myViewHolder.tvSubTitle.setText(tempValues.getTitle());
            } else if (tempValues.getMenuOfferType().trim().equalsIgnoreCase("2")) {
                setStrikeThrough(myViewHolder.ctvPrice);
                myViewHolder.ctvDiscountedPrice.setVisibility(View.VISIBLE);
                myViewHolder.ctvDiscountedPrice.setNumberFormatText(tempValues.getTotalPrice() * tempValues.getQuentity(),getOutletBundle()!=null? StringUtils.getDefaultString(getOutletBundle().getString("currency_code"),""):(StringUtils.isNotNullNotEmpty(myViewHolder.ctvPrice.getCurrency())?myViewHolder.ctvPrice.getCurrency():""));
            } else {
                myViewHolder.ctvPrice.setVisibility(View.VISIBLE);
                myViewHolder.ivFreeTag.setVisibility(View.GONE);
                myViewHolder.ctvDiscountedPrice.setVisibility(View.GONE);
            }
        }

        // Free lines get a disabled stepper; every other line gets a new listener on each bind.
        if (tempValues.getMenuOfferType() != null && tempValues.getMenuOfferType().trim().equalsIgnoreCase("3")) {
            myViewHolder.btnAddItem.disable();
        } else {
            myViewHolder.btnAddItem.setOnItemSizeChangeListener(new CustomAddItemButton.OnItemSizeChangeListener() {
                @Override
                public void onItemAdd(int size, int position) {
                    // Passes the new size to BasketController by group id first, then copies it
                    // into the model and redraws every row so the line total follows.
                    tempValues = data.get(position);
                    basketController.updateItemBaseOnGroupID(tempValues.getGroupId(), size, tempValues.getMenuOfferType());
                    tempValues.setQuentity(size);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRemove(int size, int position) {
                    tempValues = data.get(position);
                    basketController.updateItemBaseOnGroupID(tempValues.getGroupId(), size, tempValues.getMenuOfferType());
                    tempValues.setQuentity(size);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemDelete(int position) {
                    // Has BasketController delete the line by group id, then drops the row; when
                    // no rows remain the Activity is finished instead of showing an empty basket.
                    tempValues = data.get(position);
                    basketController.deleteItemBaseOnGroupID(tempValues.getGroupId(), tempValues.getMenuOfferType());
                    data.remove(position);
                    if (data.size() == 0) {
                        activity.finish();
                    } else {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void maxItemLimit(int itemSize) {

                }

                @Override
                public void minItemLimit(int itemSize) {

                }
            });

        }

    }

    /**
     * Returns the text before the first ':'; input with no colon makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private String getStringPartOne(String data) {
        return Methods.getDefaultString(data.substring(0, data.indexOf(':')), "");
    }

    /**
     * Returns the text from the first ':' to the end, colon included, e.g. "Size:Large" gives
     * ":Large".
     */
    private String getStringPartTwo(String data) {
        return Methods.getDefaultString(data.substring(data.indexOf(':'), data.length()), "");
    }

    public Bundle getOutletBundle() {
        return outletBundle;
    }

    public void setOutletBundle(Bundle outletBundle) {
        this.outletBundle = outletBundle;
    }

    /**
     * ORs the strike-through bit into the existing paint flags; the reset in onBindViewHolder
     * clears it with the inverted mask.
     */
    private void setStrikeThrough(CustomTextView ctvPrice) {
        ctvPrice.setPaintFlags(ctvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;

    }


    /**
     * Looks up the row views once at creation; in admin_order_detail mode the stepper is hidden
     * here, and binding never shows it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvTitle, ctvPrice, tvSubTitle,ctvDiscountedPrice;
        public CustomAddItemButton btnAddItem;
        public ImageView ivFreeTag;

        public MyViewHolder(View itemView, String apiId) {
            super(itemView);
            tvTitle = (CustomTextView) itemView.findViewById(R.id.ctv_title);
            ctvPrice = (CustomTextView) itemView.findViewById(R.id.ctv_price);
            tvSubTitle = (CustomTextView) itemView.findViewById(R.id.ctv_vh_subtitle);
            btnAddItem = (CustomAddItemButton) itemView.findViewById(R.id.cbtn_add_item);
            ivFreeTag = (ImageView) itemView.findViewById(R.id.iv_free);
            ctvDiscountedPrice = (CustomTextView) itemView.findViewById(R.id.ctv_discounted_price);
            if (apiId.equalsIgnoreCase("admin_order_detail")) {
                btnAddItem.setVisibility(View.GONE);
            }
        }
    }


}
