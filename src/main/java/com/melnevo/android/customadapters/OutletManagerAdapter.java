/*
 * Shows a paged list of outlet managers in a RecyclerView: first 20 loading placeholder rows, then
 * manager rows with photo, name, phone, email and a selection checkbox, plus a bottom loading row
 * for each null entry. Callers feed pages through addAll or addData, which also take the adapter
 * out of placeholder mode. A tap on a row or checkbox records the chosen manager and its index in
 * shared fields. The checkbox then either toggles a local selection, reported through
 * OnSelectOutletManager, or opens a confirmation that sends a removal request through
 * AdminAssignManagerController. The controller answers through getData or onSuccess, which read
 * those same shared fields, so they must still hold the tapped row when the reply arrives.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.controllers.AdminAssignManagerController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.controllers.interfaces.OnSelectOutletManager;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customadapters.viewholders.OutletManagerViewHolder;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.OutletManager;
import com.melnevo.android.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/* *****************************************************************************************************
File Name    : OutletManagerAdapter.java
Description  :   adapter class to set data in reycler view.
******************************************************************************************************** */

public class OutletManagerAdapter extends AppCustomAdapter implements OnGetDataListener, OnResponseListener, APIResponse {
    //class objects
    private List<OutletManager> outletManagerList = new ArrayList<>();
    /**
     * Manager from the most recent row or checkbox tap; the dialog text, the removal request,
     * sendCallback and the API callbacks all act on it.
     */
    private OutletManager selectedOutletManager;
    /**
     * Receives every API result after this adapter has updated its own rows in getData.
     */
    private OnGetDataListener onGetDataListener;
    /**
     * Optional; while it is unset, selection toggles are not reported anywhere.
     */
    private OnSelectOutletManager onSelectOutletManager;

    //classes objects
    Activity activity;
    /**
     * Kept in a field so the button callbacks can dismiss the same dialog.
     */
    private AlertDialog alertDialog;

    // 3 = loading placeholder view, 2 = item view, 1 = bottom loading view
    int type = 3;
    /**
     * Only stored and returned for callers; the adapter itself never reads it.
     */
    private int pageNumber;
    /**
     * Sets the mode. With "admin_manager_list" every row shows checked and each checkbox tap asks
     * for removal, while other values allow local toggling. With "admin_filter_manager" a removal
     * reply is applied differently in getData.
     */
    private String apiId;
    /**
     * Starts as the constructor argument, which is handed to the controller, and is then
     * overwritten with the index of each tapped row; getData and onSuccess use it as the row to
     * remove or replace.
     */
    private int position;
    /**
     * outletId is preferred over each manager's own outlet id in requests; outletName is only held
     * for callers.
     */
    private String outletId, outletName, screenName;

    /**
     * Holds the most recently inflated row and is replaced on every onCreateViewHolder call.
     */
    View rootView;
    private AdminAssignManagerController adminAssignManagerController;
    /**
     * Only stored and returned here; nothing in this adapter fills or reads it.
     */
    private List<String> managerIdsToBeAdded;

    public List<String> getManagerIdsToBeAdded() {
        return managerIdsToBeAdded;
    }

    public void setManagerIdsToBeAdded(List<String> managerIdsToBeAdded) {
        this.managerIdsToBeAdded = managerIdsToBeAdded;
    }
    /* *****************************************************************************************************
     Method Name  : constructor
     Description  : initializing.
    ******************************************************************************************************** */
    public OutletManagerAdapter(Activity activity, OnGetDataListener onGetDataListener, String outletId, String apiId, int position, String screenName) {
        this.activity = activity;
        new AppSharedPreferences(activity);
        this.apiId = apiId;
        this.position = position;
        this.onGetDataListener = onGetDataListener;
        this.outletId = outletId;
        this.screenName = screenName;
        // This adapter is passed as both listener arguments, so the controller's replies come back
        // to this adapter's own callbacks.
        adminAssignManagerController = new AdminAssignManagerController(activity, this, this,position);
    }

    /* *****************************************************************************************************
     Method Name  : addLoadMore
     Description  : add extra row for load more.
    ******************************************************************************************************** */
    @Override
    public void addLoadMore() {
        // Delegates to the base class, which owns the bottom progress row.
        addBottomProgress();
    }

    /* *****************************************************************************************************
     Method Name  : removeLoadMore
     Description  : remove extra row of load more progress bar
    ******************************************************************************************************** */
    @Override
    public void removeLoadMore() {
        // Undoes addLoadMore through the same base class.
        removeBottomProgress();
    }

    /* *****************************************************************************************************
     Method Name  : onCreateViewHolder
     Description  : inflating view.
    ******************************************************************************************************** */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 is a real manager row. Click listeners are attached once here and read the
        // row index from view tags set at bind time, so a recycled holder always acts on the row
        // it currently shows.
        if (viewType == 2) {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_outlet_managers, parent, false);
            OutletManagerViewHolder viewHolder = new OutletManagerViewHolder(activity, rootView, apiId);
            setOnViewClickListener(viewHolder);
            return viewHolder;
        } else if (viewType == 3) {
            // Type 3 is one of the 20 placeholder rows shown before the first page arrives.
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_review_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {
            // Any other type, which getItemViewType gives as 1 for a null entry, is the bottom
            // loading row.
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    /* *****************************************************************************************************
     Method Name  : onBindViewHolder
     Description  : on setting data on views.
    ******************************************************************************************************** */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder and bottom loading holders have no data to bind.
        if (holder instanceof OutletManagerViewHolder) {
            OutletManagerViewHolder mHolder = (OutletManagerViewHolder) holder;

            // Tags are refreshed on every bind because the listeners created in onCreateViewHolder
            // take the row index from them.
            setTags(mHolder, position);

            bindData(mHolder, position);
        }
    }

    /* *****************************************************************************************************
     Method Name  : setTags
     Description  : setting tags for views.
    ******************************************************************************************************** */
    private void setTags(OutletManagerViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.cbConfirmManager.setTag(position);
    }

    /* *****************************************************************************************************
     Method Name  : bindData
     Description  : setting data on views.
    ******************************************************************************************************** */
    private void bindData(OutletManagerViewHolder holder, int position) {
        if (outletManagerList != null) {
            OutletManager outletManager = outletManagerList.get(position);
            if (outletManagerList.size() > 0 & (position <= outletManagerList.size() - 1)) {
                setManagerPhoto(holder, outletManager);
                holder.ctvUserName.setText(outletManager.getFullName());
                // Joins the symbol_plus string directly to the country code, then adds a space and
                // the number, so code 44 and number 7700900 show as that symbol followed by "44
                // 7700900".
                holder.ctvPhoneNumber.setText(String.format("%s %s", activity.getResources().getString(R.string.symbol_plus) + outletManager.getCountryCode(), outletManager.getPhoneNumber()));
                holder.ctvEmail.setText(outletManager.getEmail());
                // The checkbox shows unselected only outside "admin_manager_list", and only for a
                // manager that is neither assigned nor locally selected. In "admin_manager_list"
                // every row shows selected; in another mode, assigned=false with selected=true
                // still shows selected.
                if (!apiId.equalsIgnoreCase("admin_manager_list") && !outletManager.isAssigned() && !outletManager.isSelected()) {
                    holder.cbConfirmManager.setSelected(false);
                } else {
                    holder.cbConfirmManager.setSelected(true);
                }

            }
        }
    }

    /* *****************************************************************************************************
     Method Name  : setManagerPhoto
     Description  : setting user profile as a user's photo in imageview.
    ******************************************************************************************************** */
    private void setManagerPhoto(OutletManagerViewHolder holder, OutletManager outletManager) {
        // Glide shows a half-size thumbnail while the full photo loads.
        Glide.with(activity)
                .load(outletManager.getPhoto())
                .thumbnail(0.5f)
                .into(holder.civPhoto);
    }
    /* *****************************************************************************************************
     Method Name  : getItemViewType
     Description  : get current view type.
    ******************************************************************************************************** */
    @Override
    public int getItemViewType(int position) {
        // In placeholder mode every position reports type 3 without touching the list, which may
        // still be empty.
        if (type == 3) {
            return 3;
        } else {
            // A null entry is drawn as the bottom loading row.
            if (outletManagerList.get(position) == null)
                return 1;
            else
                return 2;
        }
    }

    /* *****************************************************************************************************
     Method Name  : getItemCount
     Description  : getting total count or list size.
    ******************************************************************************************************** */
    @Override
    public int getItemCount() {
        // Placeholder mode always shows exactly 20 rows, whatever the list holds.
        return type == 3 ? 20 :
                outletManagerList.size();
    }


    //click listener methods and implementation
    /** to set click event on view **/
    private void setOnViewClickListener(OutletManagerViewHolder holder) {

        //setting clickListener on item
        setItemViewClickListener(holder);

        //setting clickListener on checkBox
        setCheckBoxClickListener(holder);
    }

    /* *****************************************************************************************************
     Method Name  : setItemViewClickListener
     Description  : setting clickListener on item view.
    ******************************************************************************************************** */
    private void setItemViewClickListener(OutletManagerViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only records the manager and its index for later callbacks; it has no
                // other visible effect.
                selectedOutletManager = outletManagerList.get((Integer) v.getTag());
                position = (Integer) v.getTag();

            }
        });
    }

    /* *****************************************************************************************************
     Method Name  : setCheckBoxClickListener
     Description  : setting clickListener on checkBox.
    ******************************************************************************************************** */
    private void setCheckBoxClickListener(OutletManagerViewHolder holder) {
        holder.cbConfirmManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in setTags gives the row bound at tap time.
                selectedOutletManager = outletManagerList.get((Integer) v.getTag());
                position = (Integer) v.getTag();
                // Removal needs confirmation in "admin_manager_list" mode, or for a manager that
                // is already assigned and selected.
                if (apiId.equalsIgnoreCase("admin_manager_list") || (selectedOutletManager.isAssigned() && selectedOutletManager.isSelected())) {
                    showAlertDialog(true, outletManagerList.get(position), screenName);
                } else {
                    // An unassigned manager toggles locally, from selected to unselected or back.
                    // An assigned but unselected manager falls through both branches, so the tap
                    // does nothing.
                    if (!selectedOutletManager.isAssigned() && selectedOutletManager.isSelected()) {
                        updateItem(false);
                    } else if (!selectedOutletManager.isAssigned() && !selectedOutletManager.isSelected()) {
                        updateItem(true);
                    }
                }
            }
        });
    }

    /* *****************************************************************************************************
     Method Name  : updateItem
     Description  : update current item.
    ******************************************************************************************************** */
    private void updateItem(boolean b) {
        // Redraws every row so the checkbox reflects the new flag, then reports the manager to the
        // selection listener.
        selectedOutletManager.setSelected(b);
        notifyDataSetChanged();
        sendCallback();
    }

    /* *****************************************************************************************************
     Method Name  : showAlertDialog
     Description  : to show alert dialog.
    ******************************************************************************************************** */
    private void showAlertDialog(boolean isRemove, OutletManager outletManager, String screen) {
        // In the message template, "#" is replaced by the manager's full name and "@" by its
        // outlet name. When the selected manager's outlet name is the text "null", the passed
        // manager's outlet name is used instead.
        alertDialog = new AlertDialog(activity)
                .setContantMessage(activity.getString(R.string.msg_alert_are_you_sure_remove_manager).replace("#", (selectedOutletManager != null ? selectedOutletManager.getFullName() : outletManager.getFullName()))
                        .replace("@", (!selectedOutletManager.getOutletName().equalsIgnoreCase("null") ? selectedOutletManager.getOutletName() : outletManager.getOutletName())))
                .setTitle(activity.getResources().getString(R.string.alert_title))
                .setLeftBtnText(activity.getResources().getString(R.string.cancel))
                .setRightBtnText(activity.getResources().getString(R.string.ok));
        alertDialog.setClickListener(new AlertDialog.OnClickListener() {
            @Override
            public void onClickLeft(String btnText) {
                // Cancel redraws the list so the row's checkbox returns to the state bindData
                // derives from the model.
                alertDialog.dismiss();
                notifyDataSetChanged();
            }

            @Override
            public void onClickRight(String btnText) {
                // OK hands the selected manager, or the passed one if none is selected, to
                // callApi.
                callApi(isRemove, selectedOutletManager != null ? selectedOutletManager : outletManager);
            }
        });
        // Touches outside the dialog do not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /* *****************************************************************************************************
     Method Name  : callApi
     Description  : to call api.
    ******************************************************************************************************** */
    private void callApi(boolean isRemove, OutletManager outletManager) {
        JsonObject jsonObject = new JsonObject();
        // The adapter's outlet id takes priority; the manager's own outlet id is used only when
        // none was set.
        jsonObject.addProperty("outlet_id", outletId == null ? outletManager.getOutletId() : outletId);
        jsonObject.addProperty("user_id", selectedOutletManager != null ? selectedOutletManager.getUserId() : outletManager.getUserId());
        // Only a removal is sent, under the request name "admin_remove_assigned_user", which
        // getData later matches. With isRemove false the body is built but nothing is sent.
        if (isRemove)
            adminAssignManagerController.apiCall(jsonObject, "admin_remove_assigned_user");

    }

    /* *****************************************************************************************************
     Method Name  : addAll
     Description  : adding all data to arraylist.
    ******************************************************************************************************** */
    public void addAll(List<OutletManager> outletManagerList, int offset) {
        // registerList hands the list to the base class after the merge, because addData may have
        // replaced the list object when offset is 1.
        addData(outletManagerList, offset);
        registerList(this.outletManagerList);
        notifyDataSetChanged();
    }

    /* *****************************************************************************************************
     Method Name  : addData
     Description  : adding data to arraylist.
    ******************************************************************************************************** */
    public void addData(List<OutletManager> outletManagerList, int offset) {
        // The first data call leaves placeholder mode even when the incoming list is null, so the
        // 20 placeholders give way to an empty list.
        if (type == 3)
            type = 2;
        // A null page changes nothing beyond leaving placeholder mode.
        if (outletManagerList == null)
            return;
        if (this.outletManagerList == null)
            this.outletManagerList = new ArrayList<>();
        // Offset 1 is treated as the first page: the given list itself becomes the contents, so a
        // row removed here also leaves the caller's list (an outlet's managers). Any other offset
        // appends to what is already there.
        if (offset == 1)
            this.outletManagerList = outletManagerList;
        else
            this.outletManagerList.addAll(outletManagerList);
    }

    /* *****************************************************************************************************
     Method Name  : clearList
     Description  : clearing arraylist.
    ******************************************************************************************************** */
    public void clearList() {
        // Clears in place, so after a first page has been adopted through offset 1 the caller's
        // own list is emptied too.
        if (outletManagerList != null) {
            outletManagerList.clear();
            notifyDataSetChanged();
        }
    }

    /* *****************************************************************************************************
     Method Name  : getType
     Description  : getting current default view.
    ******************************************************************************************************** */
    public int getType() {
        return type;
    }

    /* *****************************************************************************************************
     Method Name  : setType
     Description  : setting current default view.
    ******************************************************************************************************** */
    public void setType(int type) {
        // Setting 3 brings back the 20 placeholder rows; 2 shows the list itself.
        this.type = type;
    }

    /* *****************************************************************************************************
     Method Name  : updateItem
     Description  : updating item.
    ******************************************************************************************************** */
    public void updateItem(OutletManager outletManager, int position) {
        // Replaces the entry at position and redraws the whole list rather than just that row.
        outletManagerList.set(position, outletManager);
        notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Result result) {
        // Writes the tapped manager back at the tapped index recorded by the click handlers.
        updateItem(selectedOutletManager, position);
    }

    @Override
    public void onFail(Result result) {

    }

    @Override
    public void getData(Result result, int requestCode, String apiRequest) {
        // Applies a controller reply to the tapped row before passing it on. In
        // "admin_manager_list" mode a removal drops the row at the stored index, and an
        // "admin_assing_user" reply marks the manager assigned. In "admin_filter_manager" mode a
        // removal clears both flags, so the row becomes an unchecked, toggleable entry again.
        if (apiId.equalsIgnoreCase("admin_manager_list") && apiRequest.equalsIgnoreCase("admin_remove_assigned_user")) {
            outletManagerList.remove(position);
        } else if (apiRequest.equalsIgnoreCase("admin_assing_user")) {
            selectedOutletManager.setAssigned(true);
        } else if (apiId.equalsIgnoreCase("admin_filter_manager") && apiRequest.equalsIgnoreCase("admin_remove_assigned_user")) {
            selectedOutletManager.setAssigned(false);
            selectedOutletManager.setSelected(false);
        }
        // Redraws before forwarding, so the listener sees the list already updated.
        notifyDataSetChanged();
        onGetDataListener.getData(result, requestCode, apiRequest);
    }

    @Override
    public void list(List mList, int offset, Intent responseIntent) {

    }

    @Override
    public void noDataFound() {

    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * Sets the outlet id that callApi prefers over each manager's own.
     */
    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setOnSelectOutletManager(OnSelectOutletManager onSelectOutletManager) {
        this.onSelectOutletManager = onSelectOutletManager;
    }

    private void sendCallback() {
        // The manager is sent under the "parcel" key only when a listener has been set; otherwise
        // the toggle stays local.
        if (onSelectOutletManager!=null) {
            Intent intent = new Intent();
            intent.putExtra("parcel", selectedOutletManager);
            onSelectOutletManager.onSelectOutletManager(intent);
        }
    }
}
