/*
 * Holds one manager-to-outlet pairing: eight text fields fixed at construction and two flags,
 * assigned and selected, that change through their setters. Equality and hashing rest only on the
 * user id and the outlet id, so list lookups match by that pair alone. The Parcel methods copy all
 * ten fields, flags included.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A manager user, with the outlet the manager is listed under and whether the manager is
 * assigned to it and ticked in the list.
 */
public class OutletManager implements Parcelable {

    private String outletId;
    private String outletName;
    private String userId;
    private String fullName;
    private String countryCode;
    private String phoneNumber;
    private String photo;
    private String email;
    /**
     * Whether the manager is assigned to this outlet. It changes through setAssigned, and equals
     * ignores it.
     */
    private boolean isAssigned;
    /**
     * The list's tick state. equals and hashCode both ignore it.
     */
    private boolean isSelected;

    public OutletManager(String outletId, String outletName, String userId, String fullName, String countryCode,
                         String phoneNumber, String photo, String email, boolean isAssigned, boolean isSelected) {
        this.outletId = outletId;
        this.outletName = outletName;
        this.userId = userId;
        this.fullName = fullName;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
        this.email = email;
        this.isAssigned = isAssigned;
        this.isSelected = isSelected;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The same manager under the same outlet, whatever the flags say: a copy unticked and sent
     * through a Parcel still matches the ticked copy kept in a list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OutletManager)) return false;
        OutletManager that = (OutletManager) o;
        // Objects.equals treats two nulls as equal, so two entries with null ids match each other.
        // The same user under two outlets gives two unequal entries, for example user u1 under
        // outlets o1 and o2.
        return Objects.equals(userId, that.userId) && Objects.equals(outletId, that.outletId);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always hash alike and HashSet or
        // HashMap lookups agree with equals.
        return Objects.hash(userId, outletId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight strings, then two flag bytes. A new field must take the same slot here and in the
        // Parcel constructor.
        dest.writeString(outletId);
        dest.writeString(outletName);
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(countryCode);
        dest.writeString(phoneNumber);
        dest.writeString(photo);
        dest.writeString(email);
        // Each flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isAssigned ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    protected OutletManager(Parcel in) {
        outletId = in.readString();
        outletName = in.readString();
        userId = in.readString();
        fullName = in.readString();
        countryCode = in.readString();
        phoneNumber = in.readString();
        photo = in.readString();
        email = in.readString();
        // Any nonzero byte reads as true. Reading these before the strings would misplace every
        // value.
        isAssigned = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks this field up under this exact name.
     */
    public static final Creator<OutletManager> CREATOR = new Creator<OutletManager>() {
        @Override
        public OutletManager createFromParcel(Parcel source) {
            return new OutletManager(source);
        }

        @Override
        public OutletManager[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new OutletManager[size];
        }
    };
}
