/*
 * Rows are built through the long constructor, which fills every column except the currency code.
 * That code comes in afterwards through setCurrencyCode and stays null until then. The Parcel
 * methods carry all twelve fields, so a copy rebuilt from a Parcel keeps whatever currency code
 * had been set.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One menu item under a main menu, as stored in the outlet menu table, plus the currency code it
 * is priced in. Prices stay strings as stored.
 */
public class DirectSubMenu implements Parcelable {

    private String menu_id;
    private String parent_menu_id;
    private String title;
    /**
     * Kept as the stored text. Any arithmetic on prices requires the caller to parse it first.
     */
    private String price;
    private String description;
    private String variation;
    /**
     * Above 0 the item has variations and opens the variation screen instead of adding directly.
     */
    private int variationCount;
    private String from_price;
    /**
     * How many of this item are in the basket.
     */
    private int quantity;
    private String photo;
    private String menu_type;
    /**
     * Not a constructor parameter, so it is null until setCurrencyCode is called.
     */
    private String currencyCode;

    public DirectSubMenu(String menu_id, String parent_menu_id, String title, String price, String description, String variation,
                         int variationCount, String from_price, int quantity, String photo, String menu_type) {
        this.menu_id = menu_id;
        this.parent_menu_id = parent_menu_id;
        this.title = title;
        this.price = price;
        this.description = description;
        this.variation = variation;
        this.variationCount = variationCount;
        this.from_price = from_price;
        // The count is copied at construction and has no setter, so this object does not follow
        // later changes to the basket.
        this.quantity = quantity;
        this.photo = photo;
        this.menu_type = menu_type;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getParent_menu_id() {
        return parent_menu_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public int getVariationCount() {
        return variationCount;
    }

    public String getFrom_price() {
        return from_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * The only field with a setter. Set it before the object is parcelled, because the Parcel copy
     * keeps the value present at writing time.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so 0 is returned.
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are interleaved. Both the order and the type of each read must match,
        // because a readInt where a string was written misreads the data.
        dest.writeString(menu_id);
        dest.writeString(parent_menu_id);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeString(variation);
        dest.writeInt(variationCount);
        dest.writeString(from_price);
        dest.writeInt(quantity);
        dest.writeString(photo);
        dest.writeString(menu_type);
        dest.writeString(currencyCode);
    }

    protected DirectSubMenu(Parcel in) {
        menu_id = in.readString();
        parent_menu_id = in.readString();
        title = in.readString();
        price = in.readString();
        description = in.readString();
        variation = in.readString();
        // variationCount and quantity are the only two ints; every other slot is a string.
        variationCount = in.readInt();
        from_price = in.readString();
        quantity = in.readInt();
        photo = in.readString();
        menu_type = in.readString();
        currencyCode = in.readString();
    }

    /**
     * The Parcelable framework looks this field up under this exact name.
     */
    public static final Creator<DirectSubMenu> CREATOR = new Creator<DirectSubMenu>() {
        @Override
        public DirectSubMenu createFromParcel(Parcel source) {
            return new DirectSubMenu(source);
        }

        @Override
        public DirectSubMenu[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new DirectSubMenu[size];
        }
    };
}
