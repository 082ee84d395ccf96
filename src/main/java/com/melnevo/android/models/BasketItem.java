/*
 * Describes one item going into a basket: a menu id, a quantity held as a string, and a list of
 * BasketChild entries. It is Parcelable. writeToParcel writes the two strings and then the list,
 * and the Parcel constructor reads them back in that same order.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BasketItem implements Parcelable {

    private String menuId;
    private String quantity;
    private List<BasketChild> basketChildren = null;

    public BasketItem() {
    }

    protected BasketItem(Parcel in) {
        menuId = in.readString();
        quantity = in.readString();
        // The list is created before readList fills it, so an item rebuilt from a Parcel always
        // has a non-null child list.
        basketChildren = new ArrayList<>();
        in.readList(basketChildren, BasketChild.class.getClassLoader());
    }

    public static final Creator<BasketItem> CREATOR = new Creator<BasketItem>() {
        @Override
        public BasketItem createFromParcel(Parcel in) {
            return new BasketItem(in);
        }

        @Override
        public BasketItem[] newArray(int size) {
            return new BasketItem[size];
        }
    };

    public BasketItem(String menuId, String quantity, List<BasketChild> basketChildren) {
        this.menuId = menuId;
        this.quantity = quantity;
        this.basketChildren = basketChildren;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public List<BasketChild> getBasketChildren() {
        return basketChildren;
    }

    public void setBasketChildren(List<BasketChild> basketChildren) {
        this.basketChildren = basketChildren;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(quantity);
        // writeList writes each child as a generic value, so BasketChild must be a type that
        // Parcel can write. The reading side passes BasketChild's class loader to rebuild the
        // children.
        dest.writeList(basketChildren);
    }
}
