/*
 * Guides the user through an item's variation groups one page at a time in a ViewPager, keeps a
 * running per-unit price, and finally adds the item to the basket. iniControl reads the chosen
 * DirectSubMenu from the launching intent and registers a local receiver that can send the pager
 * back to a page. initlayouts binds views and seeds the total with the base price. setListener
 * loads the groups and builds the adapter, whose price callback feeds setTotalPrise. btnBottom
 * checks min/max selections page by page and then either advances or commits and finishes. Each
 * step relies on fields the one before it sets: initlayouts needs basePrice from iniControl, and
 * setListener needs the views bound in initlayouts.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.melnevo.android.R;
import com.melnevo.android.controllers.Basket.BasketController;
import com.melnevo.android.controllers.ItemMinMaxConditionValidation;
import com.melnevo.android.controllers.OutletControllers.OutletMenuController.OutletMenuController;
import com.melnevo.android.controllers.interfaces.OnVariactionClickListener;
import com.melnevo.android.customadapters.DirectSubMenuAdapter;
import com.melnevo.android.customadapters.MenuVariationFragmentAdapter;
import com.melnevo.android.customviews.CustomAddItemButton;
import com.melnevo.android.customviews.CustomBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.CustomViewPager;
import com.melnevo.android.customviews.PageIndicatorView.PageIndicatorView;
import com.melnevo.android.models.DirectSubMenu;
import com.melnevo.android.models.VariationListModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.LogShowHide;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the title bar and as the quantity button's listener, so
 * quantity changes rescale the shown total.
 */
public class MenuVariationScreen extends BaseActivity implements View.OnClickListener,
        CustomAddItemButton.OnItemSizeChangeListener {

    /**
     * Local broadcast action; an intent carrying IntentKeys.POSITION moves the pager to that page.
     */
    public static final String LBR_EDIT_MENU_VARIATION = "lbr_edit_menu_variation";
    Activity activity;
    private CustomTextView ctvTotalPrice, ctvBasePriceTotal;
    private CustomImageView ivLeft, ivBack, ivRight;
    private CustomBtn btnDone, btnBack;
    private TextView tvTitle;
    private ImageView ivNext;
    private CustomViewPager viewPager;
    private MenuVariationFragmentAdapter adapter;
    private List<VariationListModel> variationList = new ArrayList<>();
    private CustomAddItemButton btnAddItem;
    private LinearLayout llQuantity, llBaseTotal;
    private VariationListModel variationModel;
    private PageIndicatorView indicatorView;
    private OutletMenuController outletMenuController;
    private CustomTextView tvBaseTotal, tvTotal;
    private BasketController basketController;
    private BroadcastReceiver editBroadcastReceiver;
    DirectSubMenu directSubMenu;
    private String menuItemId, basePrice, menuItemTitle;
    /**
     * itemPrise is the per-unit running sum (base price plus every adapter price delta). The shown
     * total is always itemPrise times the quantity.
     */
    private Double itemPrise = 0.0, basePrise = 0.0;
    /**
     * Reset at the start of each btnBottom pass, then summed over the pages checked in that pass.
     */
    private int itemSelectedCount = 0;

    @Override
    public int setLayout() {
        return R.layout.menu_variation_screen;
    }

    @Override
    public void iniControl() {
        activity = this;
        outletMenuController = new OutletMenuController(activity);
        basketController = new BasketController(activity);

        // The extra must be present; without it the next line throws a NullPointerException.
        directSubMenu = getIntent().getParcelableExtra(DirectSubMenuAdapter.MENU_ITEM_DETAL);
        menuItemId = directSubMenu.getMenu_id();
        menuItemTitle = directSubMenu.getTitle();
        basePrice = directSubMenu.getPrice();

        initBroadcastReceiver();
    }

    private void initBroadcastReceiver() {
        editBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.hasExtra(IntentKeys.POSITION)) {
                    int position = intent.getIntExtra(IntentKeys.POSITION, 0);
                    viewPagerMoveBack(position);
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach it; it is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(editBroadcastReceiver,
                new IntentFilter(LBR_EDIT_MENU_VARIATION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(editBroadcastReceiver);
    }

    @Override
    public void initlayouts() {
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(true);
        indicatorView = (PageIndicatorView) findViewById(R.id.pageindicatorview);
        ctvTotalPrice = (CustomTextView) findViewById(R.id.ctv_price);
        ctvBasePriceTotal = (CustomTextView) findViewById(R.id.ctv_base_price_total);
        btnDone = (CustomBtn) findViewById(R.id.btnDone);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        btnAddItem = (CustomAddItemButton) findViewById(R.id.cbtn_add_item);
        // A minimum of 1 keeps the quantity multiplier in the total from dropping to zero.
        btnAddItem.setItemMinLimit(1);
        ivBack = (CustomImageView) findViewById(R.id.ivBack);
        btnBack = (CustomBtn) findViewById(R.id.btnBack);
        llQuantity = (LinearLayout) findViewById(R.id.llQuantity);
        tvBaseTotal = (CustomTextView) findViewById(R.id.tvBaseTotal);
        tvTotal = (CustomTextView) findViewById(R.id.tvTotal);
        llBaseTotal = (LinearLayout) findViewById(R.id.llBaseTotal);

        // A null or non-numeric price is only logged, leaving basePrise and itemPrise at 0.0. For
        // "12.50", basePrise becomes 12.5 and the total row shows 12.5 times the quantity.
        try {
            basePrise = Double.parseDouble(basePrice);
            if (basePrise > 0) {
                llBaseTotal.setVisibility(View.VISIBLE);
                ctvBasePriceTotal.setNumberFormatText(basePrice, null);
                // setTotalPrise adds to itemPrise rather than setting it, so this call seeds the
                // running sum with the base price.
                setTotalPrise(Double.parseDouble(basePrice));
            }
        } catch (Exception e) {
            LogShowHide.LogShowHideMethod(activity, "initlayouts->MenuVariationScreen " + e.getMessage());
        }
    }

    @Override
    public void setCustomTitleBar() {
        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor));
        tvTitle = (TextView) findViewById(R.id.ctvTitle);
        ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText("");
        ivLeft.setOnClickListener(this);
        tvTitle.setSingleLine();
    }

    @Override
    public void setListener() {
        variationList.clear();
        // The cleared list is replaced outright by the controller's list, which every later index
        // and size check uses.
        variationList = outletMenuController.getMenuVariation(menuItemId);

        adapter = new MenuVariationFragmentAdapter(getSupportFragmentManager(), variationList, new OnVariactionClickListener() {
            @Override
            public void onClick(Double price) {
                // Each price is added as given. With itemPrise 10.0, a price of 2.0 and a quantity
                // of 3, the total shows 36.0.
                setTotalPrise(price);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
        viewPager.setAdapter(adapter);
        // Retains the fragment of every page, so a group's page is not destroyed when the user
        // moves several pages away.
        viewPager.setOffscreenPageLimit(variationList.size());
        // Sets up the first page's title and buttons here, because the page-change listener is
        // attached after the adapter and is not called for the initial page.
        updateTitleNameAndBottomBtnName(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitleNameAndBottomBtnName(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // With zero or one group there is nothing to page between, so the indicator's container is
        // hidden.
        if (variationList.size() <= 1) {
            ((View) indicatorView.getParent()).setVisibility(View.GONE);
        }

        btnAddItem.setOnItemSizeChangeListener(this);
        ivBack = (CustomImageView) findViewById(R.id.ivBack);
        btnBack = (CustomBtn) findViewById(R.id.btnBack);
    }

    /**
     * With three groups, page 2 shows the quantity row and Done, and pages 0 and 1 show the next
     * arrow. On page 0 the back controls are made INVISIBLE rather than GONE, so the layout keeps
     * their space.
     */
    private void updateTitleNameAndBottomBtnName(int position) {
        tvTitle.setText(adapter.getPageTitle(position));
        // With an empty list this compares against -1, so Done and the quantity row stay hidden.
        if (position == variationList.size() - 1) {
            llQuantity.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.GONE);
            btnDone.setVisibility(View.VISIBLE);
        } else {
            llQuantity.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
        }

        ivBack.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivBack.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On page 0 this asks for page -1; since the current page differs, setCurrentItem is called
     * and ViewPager clamps the value to 0.
     */
    public void moveBack(View view) {
        viewPagerMoveBack(viewPager.getCurrentItem() - 1);
    }

    private void viewPagerMoveBack(int position) {
        // Skips the call when the pager is already on that page, which also guards against a
        // receiver broadcast arriving before initlayouts has bound the pager.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    private void setTotalPrise(Double price) {
        itemPrise = itemPrise + price;
        Log.e("items ", String.valueOf(btnAddItem.getItemSize()));
        // The quantity is read fresh from the button, so a price change after a quantity change
        // still scales correctly.
        ctvTotalPrice.setNumberFormatText(itemPrise * btnAddItem.getItemSize(), null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * Example with three groups, on page 1: i=0 passes and is neither last nor current; i=1 passes
     * and equals the current page, so the pager moves to page 2. If page 0 had failed instead, the
     * pager would jump back to page 0. On page 2 a pass at i=2 hits the last-page branch and
     * commits.
     */
    public void btnBottom(View view) {
        itemSelectedCount = 0;
        // Validate every page up to the current one; stop at the first page that fails
        for (int i = 0; i <= viewPager.getCurrentItem(); i++) {
            variationModel = variationList.get(i);
            // The count is added before validation, so by the last page it covers every group.
            itemSelectedCount = itemSelectedCount + variationModel.getSelectedCount();
            if (!ItemMinMaxConditionValidation
                    .checkOnClickBottomBtnMinMaxConditionValidation(activity,
                            variationModel.getVariation_max_selection(),
                            variationModel.getVariation_min_selection(),
                            variationModel.getSelectedCount())) {
                if (viewPager.getCurrentItem() != i) {
                    viewPager.setCurrentItem(i);
                }
                break;
            } else if (i == variationList.size() - 1) {
                // A count of zero across all groups takes the plain-item path; any positive count
                // stores the whole variation list.
                if (itemSelectedCount > 0) {
                    basketController
                            .addItem(variationList, menuItemTitle, basePrise, btnAddItem.getItemSize(), menuItemId);
                } else {
                    // With no variation chosen, the plain item is added under its parent menu id.
                    basketController.addItem(directSubMenu, directSubMenu.getQuantity() + btnAddItem.getItemSize(),
                            directSubMenu.getParent_menu_id());
                }

                // RESULT_OK lets the caller tell an added item apart from a back press.
                setResult(RESULT_OK);
                finish();
                break;
            } else if (i == viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            }
        }
        // variationModel is only scratch for the loop above.
        variationModel = null;
    }

    @Override
    public void onItemAdd(int itemCount, int itemSizeMax) {
        // Recomputes from the per-unit sum instead of adding to it, so repeated quantity taps
        // never compound. For example, 12.5 with a count of 4 shows 50.0.
        ctvTotalPrice.setNumberFormatText(itemPrise * itemCount, null);
    }

    @Override
    public void onItemRemove(int itemCount, int itemSizeMax) {
        // Same recomputation as onItemAdd; the button's minimum of 1 keeps the count above zero.
        ctvTotalPrice.setNumberFormatText(itemPrise * itemCount, null);
    }

    /**
     * The remaining quantity-button callbacks do nothing on this screen.
     */
    @Override
    public void onItemDelete(int itemSize) {
    }

    @Override
    public void minItemLimit(int itemSize) {

    }

    @Override
    public void maxItemLimit(int itemSize) {

    }

    @Override
    public void error(String error) {

    }

    private boolean checkAnyVariationSlected() {
        return false;
    }
}
