/*
 * A RecyclerView adapter that shows a user's saved addresses and lets a row either open the
 * address editor or pick that address. It starts in placeholder mode (type 3) with five loading
 * rows; addAll switches to data mode (type 2) and installs the list. Row taps choose between
 * editing and picking by comparing screenName with screen class names. Picking sends the address
 * through LocalBroadcastManager under action "ln_selectaddress" and then finishes the host
 * activity. The checkbox appears only on the checkout basket screen and is checked from each
 * item's own flag, or from mUserAddressModel when one was given.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.controllers.interfaces.NoDataCallback;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.UserAddressModel;
import com.melnevo.android.ui.activities.AddAddressScreeen;
import com.melnevo.android.ui.activities.CheckOutBasketScreen;
import com.melnevo.android.ui.activities.SettingScreen;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends AppCustomAdapter{
    /**
     * When non-null, the id of this model decides which row's checkbox is checked, overriding each
     * item's own selected flag.
     */
    private UserAddressModel mUserAddressModel;
    /**
     * Replaced by reference in addAll; null entries are rendered as bottom loading rows because
     * getItemViewType maps them to 1.
     */
    private List<UserAddressModel> userAddressModelList=new ArrayList<>();
    Activity activity;
    View rootView;
    private String screenName;
    /**
     * 3 means placeholder mode and 2 means real data; both getItemViewType and getItemCount branch
     * on it.
     */
    int type=3;

    public AddressListAdapter(Activity activ,String screenName, UserAddressModel userAddressModel) {
        this.activity=activ;
        this.screenName=screenName;
        this.mUserAddressModel=userAddressModel;
    }

    @Override
    public void addLoadMore() {
        addBottomProgress();
    }

    @Override
    public void removeLoadMore() {
        removeBottomProgress();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types: 2 is an address row, 3 is a placeholder row, and anything else (1 for null
        // entries) is the bottom loading spinner.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_address_list, parent, false);
            return new ItemViewHolder(rootView);
        }else if (viewType == 3) {   //loading
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_review_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemView.setTag(position);
            bindData(itemViewHolder, position);
            setOnViewClickListener(itemViewHolder, position);
        }
    }

    private void bindData(ItemViewHolder itemViewHolder, final int position) {
        // A row is filled only when position indexes into a non-empty list, so out-of-range
        // positions leave the views untouched.
        if (userAddressModelList != null && userAddressModelList.size() > 0 && position <= userAddressModelList.size() - 1) {
            itemViewHolder.ctvNameTitle.setText(String.format("%s (%s)", userAddressModelList.get(position).getFull_name(),
                    userAddressModelList.get(position).getAddress_label()));
            itemViewHolder.ctvAddressData.setText(getUserFormatedAddress(userAddressModelList, position));
            // For example, country code "+1 " and number " 5550100" are trimmed and give the label
            // followed by "+1 5550100".
            itemViewHolder.ctvPhoneData.setText(String.format("%s%s %s", activity.getResources().getString(R.string.label_address_phone_number),
                    userAddressModelList.get(position).getCountry_code().trim(), userAddressModelList.get(position).getPhone_number().trim()));
            itemViewHolder.cbAddress.setChecked(userAddressModelList.get(position).getIsSelected());

            // The id comparison ignores case; with no preselected model the item's own isSelected
            // flag stands.
            if (mUserAddressModel!=null){
                if (mUserAddressModel.getUser_address_id().equalsIgnoreCase(userAddressModelList.get(position).getUser_address_id())){
                    itemViewHolder.cbAddress.setChecked(true);
                }else{
                    itemViewHolder.cbAddress.setChecked(false);
                }
            }
        }
    }

    /**
     * Listeners are set again on every bind with the bound position captured, so a reused holder
     * always acts on its current row.
     */
    private void setOnViewClickListener(ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the settings screen a row tap edits the address; from any other screen it
                // picks the address.
                if (screenName.equalsIgnoreCase(SettingScreen.class.getSimpleName())){
                    startAddAddressActivity(position);
                }else {
                    pickAddress(position);
                }
            }
        });
        // The checkbox always picks, whatever the screen.
        itemViewHolder.cbAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAddress(position);
            }
        });
        itemViewHolder.civRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddAddressActivity(position);
            }
        });
    }

    /**
     * The whole model is sent under "user_selected_address" to receivers in this app, and the host
     * activity finishes right after the broadcast is queued.
     */
    private void pickAddress(int position) {
        Intent checkoutReceiverIntent=new Intent("ln_selectaddress");
        checkoutReceiverIntent.putExtra("user_selected_address",userAddressModelList.get(position));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(checkoutReceiverIntent);
        activity.finish();
    }

    /**
     * For example, "1 Main St", "Apt 2", "Springfield", "12345" and state "IL" give "1 Main St Apt
     * 2, Springfield 12345, IL". A null or empty state drops the ", IL" part.
     */
    private String getUserFormatedAddress(List<UserAddressModel> userAddressModelList, int position) {
        return String.format("%s %s, %s %s%s", userAddressModelList.get(position).getStreet().trim(),
                userAddressModelList.get(position).getStreet2().trim(), userAddressModelList.get(position).getCity().trim(),
                userAddressModelList.get(position).getPostal_code().trim(),
                (userAddressModelList.get(position).getState() != null && userAddressModelList.get(position).getState().length() > 0) ? ", " + userAddressModelList.get(position).getState().trim() : "");
    }

    /**
     * The editor receives a one-element list holding only the tapped address, under
     * "address_update".
     */
    private void startAddAddressActivity(int position) {
       ArrayList<UserAddressModel>currentAddresses=new ArrayList<>();
        currentAddresses.add(userAddressModelList.get(position));
        Intent addressIntent = new Intent(activity, AddAddressScreeen.class);
        addressIntent.putParcelableArrayListExtra("address_update", currentAddresses);
        activity.startActivity(addressIntent);
    }

    @Override
    public int getItemViewType(int position) {
        // In placeholder mode every position reports 3 and the list is not read.
        return type != 3 ? (userAddressModelList.get(position) == null ? 1 : 2) : type;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always shows five rows, whatever the list holds.
        return type == 3 ? 5 : userAddressModelList.size();
    }
    /**
     * Both branches store the same thing; the only difference is that the first call also leaves
     * placeholder mode. A null argument becomes an empty list, so the count becomes 0.
     */
    public void addAll(List<UserAddressModel> stores){
        if(type==3){
            type=2;
            if(stores==null){
                this.userAddressModelList=new ArrayList<>();
            }else{
                        this.userAddressModelList=stores;
            }
        }else{
            if(stores==null){
                this.userAddressModelList=new ArrayList<>();
            }else{
                this.userAddressModelList=stores;
            }
        }
        registerList(this.userAddressModelList);
        notifyDataSetChanged();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView ctvNameTitle;
        private CustomTextView ctvAddressData;
        private CustomTextView ctvPhoneData;
        private ImageButton civRightArrow;
        private CheckBox cbAddress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cbAddress = itemView.findViewById(R.id.cbAddress);
            ctvNameTitle = itemView.findViewById(R.id.ctvNameTitle);
            ctvAddressData = itemView.findViewById(R.id.ctvAddressData);
            civRightArrow = itemView.findViewById(R.id.civRightArrow);
            ctvPhoneData = itemView.findViewById(R.id.ctvPhoneData);
            // The checkbox is hidden by default and made visible only when screenName equals the
            // checkout basket screen's simple name, ignoring case. The holder is an inner class so
            // it can read screenName.
            cbAddress.setVisibility(View.GONE);

            if (screenName!=null&&screenName.equalsIgnoreCase(CheckOutBasketScreen.class.getSimpleName())){
                cbAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getType() {
        return type;
    }

    /**
     * No change notification is sent here, so the rows follow the new mode only after the next
     * refresh.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setNoDataCallback(NoDataCallback _noDataCallback) {
    }

}
