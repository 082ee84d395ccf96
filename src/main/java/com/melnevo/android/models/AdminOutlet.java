/*
 * Holds one outlet: its id, its name, a selection flag and its list of OutletManager entries.
 * Alongside these it keeps references to the controllers, layout manager, adapter and RecyclerView
 * that show those managers for this outlet. Only the id, name, flag and manager list go into a
 * Parcel, in that order, and the Parcel constructor reads them back in the same order through
 * CREATOR. The view and controller references are set only by setters and are not parceled. An
 * outlet rebuilt from a Parcel therefore has them all null, and they must be attached again before
 * use.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnevo.android.controllers.AdminAssignManagerController;
import com.melnevo.android.controllers.AdminManagerListController;
import com.melnevo.android.customadapters.OutletManagerAdapter;

import java.util.List;

public class AdminOutlet implements Parcelable {
    private String outletId;

    private String outletName;

    private boolean isSelected;

    public AdminAssignManagerController getAdminAssignManagerController() {
        return adminAssignManagerController;
    }

    public void setAdminAssignManagerController(AdminAssignManagerController adminAssignManagerController) {
        this.adminAssignManagerController = adminAssignManagerController;
    }

    private AdminAssignManagerController adminAssignManagerController;

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    private LinearLayoutManager linearLayoutManager;

    public OutletManagerAdapter getOutletManagerAdapter() {
        return outletManagerAdapter;
    }

    public void setOutletManagerAdapter(OutletManagerAdapter outletManagerAdapter) {
        this.outletManagerAdapter = outletManagerAdapter;
    }

    private OutletManagerAdapter outletManagerAdapter;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private RecyclerView recyclerView;

    public AdminManagerListController getAdminManagerListController() {
        return adminManagerListController;
    }

    public void setAdminManagerListController(AdminManagerListController adminManagerListController) {
        this.adminManagerListController = adminManagerListController;
    }

    private AdminManagerListController adminManagerListController;

    public AdminOutlet(){
        //Empty Constructor
    }
    /**
     * Keeps the manager list as given, without copying it. Every view and controller reference is
     * left null.
     */
    public AdminOutlet(String outletId, String outletName, boolean isSelected, List<OutletManager> outletManagers){
        this.outletId = outletId;
        this.outletName = outletName;
        this.isSelected = isSelected;
        this.outletManagers = outletManagers;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }
    /**
     * May be null. writeTypedList records a null list so that createTypedArrayList returns null,
     * so null survives a parcel round trip.
     */
    private List<OutletManager> outletManagers;

    public List<OutletManager> getOutletManagers() {
        return outletManagers;
    }

    public void setOutletManagers(List<OutletManager> outletManagers) {
        this.outletManagers = outletManagers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outletId);
        dest.writeString(this.outletName);
        // The flag is one byte, 1 for true and 0 for false. The Parcel constructor reads any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        // Each manager is flattened through its own writeToParcel, so OutletManager must be
        // Parcelable. The Parcel constructor rebuilds the list with OutletManager's CREATOR.
        dest.writeTypedList(this.outletManagers);
    }

    protected AdminOutlet(Parcel in) {
        this.outletId = in.readString();
        this.outletName = in.readString();
        this.isSelected = in.readByte() != 0;
        this.outletManagers = in.createTypedArrayList(OutletManager.CREATOR);
    }

    /**
     * CREATOR is the static field Android looks up to rebuild AdminOutlet objects and arrays. It
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AdminOutlet> CREATOR = new Parcelable.Creator<AdminOutlet>() {
        @Override
        public AdminOutlet createFromParcel(Parcel source) {
            return new AdminOutlet(source);
        }

        @Override
        public AdminOutlet[] newArray(int size) {
            return new AdminOutlet[size];
        }
    };
}
