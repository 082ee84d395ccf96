/*
 * Shows a list of DirectSubMenu rows, each with a title (with a veg or non-veg marker), a
 * description, a price, a photo and a quantity button, and turns quantity changes into basket
 * writes through BasketController. Before an add, hasBasketItem compares the outlet id and sale
 * type stored in shared preferences with this adapter's own values. A mismatch shows a
 * discard-basket dialog; otherwise updateIdAndType records this adapter's outlet, sale type,
 * currency and outlet bundle as the current basket session. For items with variations, the plus
 * listener opens MenuVariationScreen for a result instead of adding directly. Every callback
 * re-reads its item from data by position into the shared tempValues field.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.controllers.interfaces.OnMenuPhotoClickListener;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.CustomAddItemButton;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.database.Database;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.ui.activities.BasketScreen;
import com.melnevo.android.ui.activities.MenuVariationScreen;
import com.melnevo.android.utils.GetThumbImage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Methods;
import com.melnevo.android.utils.SharedPreferencesKey;
import com.melnevo.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DirectSubMenuAdapter extends RecyclerView.Adapter implements AlertDialog.OnClickListener {
    /**
     * Intent extra key under which the chosen DirectSubMenu is passed to MenuVariationScreen.
     */
    public static String MENU_ITEM_DETAL = "menu_item_detal";
    /**
     * Replaced by the constructor argument, so the empty list created here is discarded and the
     * caller's list is the one bound.
     */
    List<DirectSubMenu> data = new ArrayList<>();
    private List<DirectSubMenu> list;
    Activity activity;
    private BasketController basketController;
    /**
     * isDelivery "2" hides the add button; menuFor and outLetId are compared with the stored
     * session by hasBasketItem and written to it by updateIdAndType.
     */
    private String isDelivery, menuFor, outLetId;
    private Database mdb;
    private SharedPreferencesKey sharedPreferencesKey;
    private Bundle outletBundle;
    private OnMenuPhotoClickListener onMenuPhotoClickListener;
    /**
     * Built once and reused; shown when decreasing a variation item is refused, and its buttons
     * call back into onClickLeft and onClickRight of this adapter.
     */
    private AlertDialog alertDialog;
    /**
     * Shared scratch reference, overwritten on every bind and inside every callback, so each
     * callback reloads it from data by position rather than trusting whatever the last bind left
     * here.
     */
    DirectSubMenu tempValues;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteStatement sqLiteStatement;


    /**
     * Creates its own basket controller, database helper and preference wrapper from the activity;
     * touch-outside cancel is turned off on the shared dialog so the user must pick a button.
     */
    public DirectSubMenuAdapter(Activity activity, List<DirectSubMenu> data, String isDelivery, String menuFor, Bundle outletBundle, String outletId) {
        this.data = data;
        this.activity = activity;
        this.basketController = new BasketController(activity);
        this.isDelivery = isDelivery;
        this.menuFor = menuFor;
        this.outletBundle = outletBundle;
        this.outLetId = outletId;
        this.mdb = new Database(activity);
        this.sharedPreferencesKey = new SharedPreferencesKey(activity);
        alertDialog = new AlertDialog(activity).setContantMessage(this.activity.getString(R.string.alertRemoveVariationItem)).setTitle(this.activity.getResources().getString(R.string.alertTitle)).setLeftBtnText(this.activity.getResources().getString(R.string.alerCancel)).setRightBtnText(this.activity.getResources().getString(R.string.alertViewbasket));
        alertDialog.setClickListener(this);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the photo view only for holders created by this adapter, and null for any other
     * holder type.
     */
    public static ImageView getImage(RecyclerView.ViewHolder holder) {
        if (holder instanceof MyViewHolder)
            return ((MyViewHolder) holder).ivMenuPhoto;
        else
            return null;
    }

    public void setOnMenuPhotoClickListener(OnMenuPhotoClickListener onMenuPhotoClickListener) {
        this.onMenuPhotoClickListener = onMenuPhotoClickListener;
    }

    @Override
    public void onClickLeft(String text) {

    }

    @Override
    public void onClickRight(String text) {
        Intent loBasketIntent = new Intent(activity, BasketScreen.class);
        loBasketIntent.putExtra(IntentKeys.sMenuFor, Utils.getSaleType(sharedPreferencesKey));
        loBasketIntent.putExtra("bundle", Utils.getBundleFromJson(Utils.getOutLatBundle(sharedPreferencesKey)));
        activity.startActivity(loBasketIntent);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_outlet_menu, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        tempValues = data.get(position);
        // Menu type "1" gets the veg icon and "2" the non-veg icon; any other non-empty value
        // leaves imageSpan null and the title is shown plain.
        if (tempValues.getMenu_type() != null && !tempValues.getMenu_type().equalsIgnoreCase("")) {
            ImageSpan imageSpan = null;
            if (tempValues.getMenu_type().equalsIgnoreCase("1")) {
                Drawable d =  ContextCompat.getDrawable(activity, R.drawable.ic_veg);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            } else if (tempValues.getMenu_type().equalsIgnoreCase("2")) {
                Drawable d = ContextCompat.getDrawable(activity, R.drawable.ic_non_veg);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            }
            if (imageSpan != null && imageSpan != null) {
                // The format yields three spaces and the title, e.g. "Soup" becomes "   Soup"; the
                // span over index 0 to 1 replaces the first space with the icon, leaving two
                // spaces as a gap.
                SpannableString ss = new SpannableString(String.format("%s %s", "  ", tempValues.getTitle()));
                ss.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                myViewHolder.tvTitle.setText(ss);
            } else {
                myViewHolder.tvTitle.setText(tempValues.getTitle());
            }
        } else {
            myViewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            myViewHolder.tvTitle.setText(tempValues.getTitle());
        }

        // Only hides the button; nothing in this method sets it visible again.
        if (isDelivery.equalsIgnoreCase("2")) {
            myViewHolder.btnAddItem.setVisibility(View.GONE);
        }

        if (tempValues.getDescription() != null && tempValues.getDescription().trim().length() > 0) {
            myViewHolder.tvSubTitle.setText(tempValues.getDescription());
            myViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvSubTitle.setVisibility(View.GONE);
        }
        // The button shows the item's stored quantity; at zero or below the minus control is
        // hidden.
        myViewHolder.btnAddItem.setItemSize(tempValues.getQuantity());
        if (tempValues.getQuantity() <= 0) {
            myViewHolder.btnAddItem.hideMinusBtn();
        }
        // A new listener is attached on every bind; its callbacks get the position from the
        // button, set below, and read the item from data.
        myViewHolder.btnAddItem.setOnItemSizeChangeListener(new CustomAddItemButton.OnItemSizeChangeListener() {
            @Override
            public void maxItemLimit(int quantity) {

            }

            @Override
            public void minItemLimit(int quantity) {

            }

            @Override
            public void onItemDelete(int position) {
                tempValues = data.get(position);
                if (tempValues.getVariationCount() > 0) {
                    boolean isDelete = basketController.checkVariationItemAndDelete(tempValues.getMenu_id());
                    if (isDelete) {
                        Toast.makeText(activity, "Delete Item From Basket", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    basketController.deleteItemBaseOnItemID(tempValues.getMenu_id());
                }
            }

            @Override
            public void onItemRemove(int quantity, int position) {
                int qu = quantity;
                tempValues = data.get(position);
                if (tempValues.getVariationCount() > 0) {
                    boolean isDelete = basketController.checkVariationItemAndUpdate(tempValues.getMenu_id(), quantity);
                    if (isDelete) {

                        myViewHolder.btnAddItem.setItemSize(qu + 1);
                        alertDialog.show();
                    }
                } else {
                    basketController.removeSimpleItem(tempValues.getMenu_id(), quantity);
                }

            }

            @Override
            public void onItemAdd(int quantity, int position) {
                tempValues = data.get(position);
                if (hasBasketItem()) {
                    showAlertDialog(myViewHolder.btnAddItem, tempValues, position, false);
                } else {
                    updateIdAndType(tempValues);
                    tempValues = data.get(position);
                    basketController.addItem(tempValues, quantity, tempValues.getParent_menu_id());
                }
            }
        });
        // The position stored in the button lets the callbacks and the plus listener find their
        // item; the photo tag does the same for photo clicks.
        myViewHolder.btnAddItem.setPosition(position);
        myViewHolder.ivMenuPhoto.setTag(R.id.tag_item, position);
        // Glide loads a thumbnail form of the photo as a bitmap with disk caching off, using the
        // app placeholder while loading and on error; with no photo the image container is hidden.
        if (tempValues.getPhoto() != null && !tempValues.getPhoto().equalsIgnoreCase("")) {
            myViewHolder.rlImage.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(GetThumbImage.getThumbImage(tempValues.getPhoto()))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontTransform()
                   .placeholder(R.drawable.placeholder_app)
                    .error(R.drawable.placeholder_app)
                    .into(myViewHolder.ivMenuPhoto);
        } else {
            myViewHolder.rlImage.setVisibility(View.GONE);
        }
        myViewHolder.ivMenuPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuPhotoClickListener != null) {
                    // The drawable may be a RoundedBitmapDrawable, whose bitmap is rewrapped in a
                    // new BitmapDrawable, or a plain BitmapDrawable; a failed cast to the rounded
                    // type is caught and falls through to the plain case.
                    int index = (int) view.getTag(R.id.tag_item);
                    tempValues = data.get(index);
                    Bitmap bitmap = null;
                    BitmapDrawable bmpPic = null;
                    RoundedBitmapDrawable roundedBitmapDrawable = null;
                    try {
                        roundedBitmapDrawable = (RoundedBitmapDrawable) myViewHolder.ivMenuPhoto.getDrawable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (roundedBitmapDrawable != null) {
                        bitmap = roundedBitmapDrawable.getBitmap();
                    } else {
                        // not a rounded image, so take it as a plain bitmap drawable
                        bmpPic = (BitmapDrawable) myViewHolder.ivMenuPhoto.getDrawable();
                    }
                    if (bitmap != null) bmpPic = new BitmapDrawable(bitmap);
                    onMenuPhotoClickListener.onClickPhoto(index, tempValues, bmpPic, myViewHolder.ivMenuPhoto);
                }
            }
        });

        // Variation items show the "from" text before the formatted starting price; other items
        // show their own formatted price.
        if (tempValues.getVariationCount() > 0) {
            myViewHolder.ctvPrice.setText(activity.getResources().getString(R.string.from) + Utils.getNumberFormatText(activity, tempValues.getFrom_price(), tempValues.getCurrencyCode()));
            myViewHolder.btnAddItem.setOnPlushClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item by the button's stored position, not the captured bind
                    // position, because tempValues may have changed since the bind.
                    tempValues = data.get(myViewHolder.btnAddItem.getPosition());
                    if (hasBasketItem()) {
                        showAlertDialog(myViewHolder.btnAddItem, tempValues, position, true);
                    } else {
                        updateIdAndType(tempValues);
                        tempValues = data.get(myViewHolder.btnAddItem.getPosition());
                        Intent intent = new Intent(activity, MenuVariationScreen.class);
                        intent.putExtra(MENU_ITEM_DETAL, tempValues);
                        // Request code 1001 is the same one used by the discard dialog's variation
                        // path.
                        activity.startActivityForResult(intent, 1001);
                    }
                }
            });
        } else {
            myViewHolder.ctvPrice.setNumberFormatText(tempValues.getPrice(), tempValues.getCurrencyCode());
        }
    }

    /**
     * Records this adapter's outlet id, sale type and outlet bundle as the basket session; the
     * item supplies only the order currency code.
     */
    private void updateIdAndType(DirectSubMenu tempVlue) {
        Utils.setOutletId(sharedPreferencesKey, outLetId);
        Utils.setSaleType(sharedPreferencesKey, menuFor);
        Utils.setOrderCurrencyCode(sharedPreferencesKey, tempVlue.getCurrencyCode());
        Utils.setOutLatBundle(sharedPreferencesKey, Utils.getStringFromBundle(outletBundle));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Opens the database, and if the basket is empty clears the stored session to empty strings;
     * it then returns true only when both stored values are non-empty and either differs
     * case-insensitively from this adapter's, e.g. stored "12"/"1" against "12"/"2" gives true,
     * while an empty basket always gives false.
     */
    private boolean hasBasketItem() {
        mdb.open();
        if (basketController.getBasketItems().isEmpty()) {
            SharedPreferencesKey sharedPreferencesKey = new SharedPreferencesKey(activity);
            Utils.setOutletId(sharedPreferencesKey, "");
            Utils.setSaleType(sharedPreferencesKey, "");
            Utils.setOrderCurrencyCode(sharedPreferencesKey, "");
            Utils.setOutLatBundle(sharedPreferencesKey, "");
        }
        if (Utils.isNotNullNotEmpty(Utils.getOutletId(sharedPreferencesKey)) && Utils.isNotNullNotEmpty(Utils.getSaleType(sharedPreferencesKey))) {
            String outLetIDSession = Utils.getOutletId(sharedPreferencesKey), menuForSession = Utils.getSaleType(sharedPreferencesKey);
            if (!(outLetIDSession.equalsIgnoreCase(outLetId) && menuForSession.equalsIgnoreCase(menuFor))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same-outlet message, with "#" replaced by the stored sale type's text, when the
     * stored outlet id equals this adapter's exactly; any other case gets the generic discard
     * message.
     */
    private void showAlertDialog(CustomAddItemButton btnAdd, DirectSubMenu directSubMenu, int position, boolean isVariition) {
        String messageforDiscartBasket;
        if (outLetId.equals(Utils.getOutletId(sharedPreferencesKey))) {
            messageforDiscartBasket = (activity.getString(R.string.alert_msg_discard_basket_same_outlat).replace("#", Methods.getSaleTypeText(activity, Utils.getSaleType(sharedPreferencesKey))));
        } else {
            messageforDiscartBasket = activity.getString(R.string.alert_msg_discard_basket);
        }
        AlertDialog alertDialog = new AlertDialog(activity).setContantMessage(messageforDiscartBasket).setTitle(activity.getResources().getString(R.string.alertTitle)).setLeftBtnText(activity.getResources().getString(R.string.alerCancel)).setRightBtnText(activity.getResources().getString(R.string.ok));
        // Cancel resets the button to 0 and hides minus; OK clears the whole basket, records the
        // new session, then opens the variation screen or adds one unit and shows quantity 1.
        alertDialog.setClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClickLeft(String text) {
                btnAdd.setItemSize(0);
                btnAdd.hideMinusBtn();
                alertDialog.dismiss();
            }

            @Override
            public void onClickRight(String text) {
                if (mdb != null) {
                    mdb.deleteBasket();
                    if (isVariition) {
                        updateIdAndType(directSubMenu);
                        tempValues = data.get(btnAdd.getPosition());
                        Intent intent = new Intent(activity, MenuVariationScreen.class);
                        intent.putExtra(MENU_ITEM_DETAL, tempValues);
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        updateIdAndType(directSubMenu);
                        int quantity = 1;
                        btnAdd.setItemSize(quantity);
                        tempValues = data.get(position);
                        basketController.addItem(tempValues, quantity, tempValues.getParent_menu_id());
                    }
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Caches the row's views so bind does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvTitle;
        public CustomTextView ctvPrice;
        public CustomTextView tvSubTitle;
        public CustomAddItemButton btnAddItem;
        public ImageView ivMenuPhoto;
        public RelativeLayout rlImage;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.ctv_title);
            // A null transformation method shows the title text exactly as set, keeping the
            // leading spaces and icon span built in bind.
            tvTitle.setTransformationMethod(null);
            ctvPrice = view.findViewById(R.id.ctv_price);
            tvSubTitle = view.findViewById(R.id.ctv_vh_subtitle);
            btnAddItem = view.findViewById(R.id.cbtn_add_item);
            ivMenuPhoto = view.findViewById(R.id.ivMenuPhoto);
            rlImage = view.findViewById(R.id.rl_img);

        }
    }
}
