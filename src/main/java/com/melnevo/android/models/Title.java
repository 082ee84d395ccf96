package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One selectable row of a multiple-choice list (category, cuisine or payment). uniqueId is the
 * row's position in the list it was built from.
 */
public class Title implements Parcelable {

    private int uniqueId;
    private String name;
    private String categoryId;
    private String cuisineTypeId;
    private String photo;
    private boolean isSelected;

    public Title(int uniqueId, String name, String categoryId, String cuisineTypeId, String photo, boolean isSelected) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.categoryId = categoryId;
        this.cuisineTypeId = cuisineTypeId;
        this.photo = photo;
        this.isSelected = isSelected;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCuisineTypeId() {
        return cuisineTypeId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor. The selection travels too, so a list
     * handed back from the chooser keeps its ticks.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uniqueId);
        dest.writeString(name);
        dest.writeString(categoryId);
        dest.writeString(cuisineTypeId);
        dest.writeString(photo);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    protected Title(Parcel in) {
        uniqueId = in.readInt();
        name = in.readString();
        categoryId = in.readString();
        cuisineTypeId = in.readString();
        photo = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<Title> CREATOR = new Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel source) {
            return new Title(source);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };
}
