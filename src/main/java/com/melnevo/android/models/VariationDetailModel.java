/*
 * Describes one selectable option (menu id, title and price, all as text) plus a selected flag,
 * and passes it between Android components as a Parcelable. The Parcel constructor reads the four
 * values back in the order writeToParcel writes them.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VariationDetailModel implements Parcelable {

    private String menu_id;

    private String title;

    private String price;

    /**
     * Unlike the address model's flag, this one is written to the parcel, so selection survives a
     * Parcel round trip.
     */
    private boolean isSelected;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice (String price)
    {
        this.price = price;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected (boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    @Override
    public String toString()
    {
        // The text includes the selection flag along with the three strings.
        return "ClassPojo [menu_id = "+menu_id+", title = "+title+", price = "+price+", isSelected = "+isSelected+"]";
    }

    public VariationDetailModel(String menu_id, String title, String price, boolean isSelected) {
        this.menu_id = menu_id;
        this.title = title;
        this.price = price;
        this.isSelected = isSelected;
    }

    public static final Creator<VariationDetailModel> CREATOR = new Creator<VariationDetailModel>() {
        @Override
        public VariationDetailModel createFromParcel(Parcel in) {
            return new VariationDetailModel(in);
        }

        @Override
        public VariationDetailModel[] newArray(int size) {
            return new VariationDetailModel[size];
        }
    };

    /**
     * Reads the three strings and then the one-byte flag; any nonzero byte counts as selected.
     */
    protected VariationDetailModel(Parcel in) {
        menu_id = in.readString();
        title = in.readString();
        price = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(menu_id);
        parcel.writeString(title);
        parcel.writeString(price);
        // Stores the flag as a single byte, 1 for true and 0 for false, which matches the nonzero
        // check in the Parcel constructor.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
