/*
 * A RecyclerView adapter that lists admin outlets, each row holding a nested list of that outlet's
 * managers. It starts in placeholder mode (type 3) with twenty loading rows until addData switches
 * it to data mode. Each bind builds a fresh layout manager, OutletManagerAdapter and
 * AdminAssignManagerController for the outlet and stores them on the AdminOutlet model. This
 * adapter is the listener for those helpers: onSuccess refreshes the row of selectedAdminOutlet,
 * and getData refreshes everything. selectedAdminOutlet is overwritten on every bind and every row
 * click, so onSuccess acts on whichever outlet was touched last.
 */
package com.melnevo.android.customadapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.controllers.AdminAssignManagerController;
import com.melnevo.android.controllers.AdminManagerListController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.customadapters.AppAdapter.AppCustomAdapter;
import com.melnevo.android.customadapters.viewholders.ManagerListViewHolder;
import com.melnevo.android.customdialogs.AlertDialog;
import com.melnevo.android.customviews.ViewHolder.BottomLoadingViewHolder;
import com.melnevo.android.customviews.ViewHolder.ViewHolderLoading;
import com.melnevo.android.models.AdminOutlet;
import com.melnevo.android.utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdminManagerListAdapter extends AppCustomAdapter implements OnGetDataListener,APIResponse, OnResponseListener {
    private AlertDialog alertDialog;
    /**
     * Scratch index written by onSuccess.
     */
    private int position;
    /**
     * Holds only the most recently created nested adapter; each outlet keeps its own through
     * setOutletManagerAdapter.
     */
    private OutletManagerAdapter outletManagerAdapter;
    private String apiId;
    private AdminOutlet selectedAdminOutlet;
    private AdminManagerListController adminManagerListController;
    /**
     * Likewise only the latest controller; each outlet stores its own.
     */
    private AdminAssignManagerController adminAssignManagerController;

    int type = 3;
    View rootView;
    Activity activity;
    private AppSharedPreferences sharedPreferences;
    private List<AdminOutlet> adminOutlets = new ArrayList<>();


    public AdminManagerListAdapter(Activity activ, String apiId) {
        this.activity = activ;
        sharedPreferences=new AppSharedPreferences(activ);
        this.apiId=apiId;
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
        // The click listener is attached once, when the holder is created, so it finds its row
        // through the position tag that setTags writes on each bind.
        if (viewType == 2) {
          rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_admin_manager_list, parent, false);
          ManagerListViewHolder managerListViewHolder=new ManagerListViewHolder(activity,rootView,apiId);
          setOnViewClickListener(managerListViewHolder);
          return managerListViewHolder;
        } else if (viewType == 3) {   //loading
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_review_loading, parent, false);
            return new ViewHolderLoading(rootView);
        } else {
            rootView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout. layout_loading_item, parent, false);
            return new BottomLoadingViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ManagerListViewHolder) {
            ManagerListViewHolder managerListViewHolder = (ManagerListViewHolder) holder;
            // Each bind moves the selection to the row just bound, not only to clicked rows.
            selectedAdminOutlet=adminOutlets.get(managerListViewHolder.getAdapterPosition());

            setTags(managerListViewHolder,i);
            bindData(managerListViewHolder,i);
        }
    }

    /**
     * Both the row and its nested list are tagged with the row position; the row click listener
     * reads this tag back.
     */
    private void setTags(ManagerListViewHolder managerListViewHolder,int position) {
        managerListViewHolder.itemView.setTag(position);
        managerListViewHolder.rvOutletManagers.setTag(position);
    }

    private void bindData(ManagerListViewHolder managerListViewHolder, int position) {

        if (adminOutlets!=null){
            // The outlet is fetched before the range check, which guards only the name text.
            AdminOutlet adminOutlet=adminOutlets.get(position);

            if (adminOutlets.size()>0&&position<=adminOutlets.size()-1){
                managerListViewHolder.cltvOutletName.setText(adminOutlet.getOutletName());
            }

            setupOutletManagers(managerListViewHolder,adminOutlet);
        }

    }

    private void setupOutletManagers(ManagerListViewHolder managerListViewHolder, AdminOutlet adminOutlet) {
        LinearLayoutManager  linearLayoutManager=new LinearLayoutManager(activity);
        managerListViewHolder.rvOutletManagers.setLayoutManager(linearLayoutManager);

        // indexOf returns the first outlet that is equal to this one, so equal outlets share one
        // index for the adapter and controller.
        int position=adminOutlets.indexOf(adminOutlet);
        // The new nested adapter gets this adapter as its listener, the outlet's index and the
        // host activity's simple name.
        outletManagerAdapter=new OutletManagerAdapter(activity,this,null,"admin_manager_list",position,activity.getClass().getSimpleName());
        managerListViewHolder.rvOutletManagers.setHasFixedSize(true);
        managerListViewHolder.rvOutletManagers.setItemViewCacheSize(20);
        managerListViewHolder.rvOutletManagers.setAdapter(outletManagerAdapter);
        outletManagerAdapter.addAll(adminOutlet.getOutletManagers(),1);

        // This adapter serves as both listeners of the controller, so assignment results come back
        // to onSuccess, onFail and getData.
        adminAssignManagerController=new AdminAssignManagerController(activity,this,this,position);

        // Storing the helpers on the model lets code holding only the outlet reach its nested
        // list; each rebind replaces them.
        adminOutlet.setLinearLayoutManager(linearLayoutManager);
        adminOutlet.setOutletManagerAdapter(outletManagerAdapter);
        adminOutlet.setRecyclerView(managerListViewHolder.rvOutletManagers);
        adminOutlet.setAdminAssignManagerController(adminAssignManagerController);


    }

    @Override
    public int getItemViewType(int position) {
        return type != 3 ? (adminOutlets.get(position) == null ? 1 : 2) : type;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always reports twenty rows.
        return type == 3 ?20: adminOutlets.size();
    }

    private void setOnViewClickListener(ManagerListViewHolder managerListViewHolder) {
        setItemViewClickListener(managerListViewHolder);
    }

    private void setItemViewClickListener(ManagerListViewHolder managerListViewHolder) {
        managerListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind, which keeps it current as
                // holders are reused.
                int position= (int) v.getTag();
                selectedAdminOutlet=adminOutlets.get(position);
            }
        });
    }

    /**
     * The list is registered with the base class after the data changes and before the full
     * refresh.
     */
    public void addAll(List<AdminOutlet> outlets,int status){
        addData(outlets,status);
        registerList(adminOutlets);
        notifyDataSetChanged();
    }
    /**
     * Placeholder mode ends even when outlets is null. For example, addData(null, 1) as the first
     * call returns with type 2 and an empty list, so zero rows show.
     */
    public void addData(List<AdminOutlet> outlets,int status){
        if(type==3){
            type=2;
        }
        if(outlets==null){
            return;
        }
        if(adminOutlets==null){
            this.adminOutlets=new ArrayList<>();
        }
        // status 1 replaces the current list instead of appending to it
        if(status==1){
            adminOutlets.clear();
        }
        this.adminOutlets.addAll(outlets);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onSuccess(Result result) {
        // If the selected outlet is no longer in the list, indexOf gives -1 and nothing is
        // updated.
        position=adminOutlets.indexOf(selectedAdminOutlet);
        if (position>=0) {
            updateItem(selectedAdminOutlet,position);
        }
    }

    @Override
    public void onFail(Result result) {

    }
    /**
     * The whole list is refreshed, not just the changed row.
     */
    public void updateItem(AdminOutlet adminOutlet,int position){
        adminOutlets.set(position,adminOutlet);
        notifyDataSetChanged();
    }

    @Override
    public void list(List response, int requestCode, Intent data) {

    }

    @Override
    public void getData(Result result, int statusCode, String requestSearchString) {
        // The whole list is redrawn whatever the result holds.
        notifyDataSetChanged();
    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void noDataFound() {

    }
    /**
     * The mode is left as it is: in data mode this shows zero rows, but in placeholder mode twenty
     * loading rows still show.
     */
    public void clear() {
        if (adminOutlets != null) {
            adminOutlets.clear();
            notifyDataSetChanged();
        }
    }
}
