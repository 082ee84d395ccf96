package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

/**
 * A place the user picked, kept as its two display lines. Recent places are saved to preferences
 * as one Base64 text of the serialized list.
 */
public class LocationModel implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String primaryText;
    private String secondaryText;

    public LocationModel(String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Two places are the same when both lines match, so a place picked again replaces its old
     * entry in the recent list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationModel)) return false;
        LocationModel that = (LocationModel) o;
        return Objects.equals(primaryText, that.primaryText) && Objects.equals(secondaryText, that.secondaryText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primaryText, secondaryText);
    }

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reverses serialize. An empty text (nothing saved yet) gives null.
     */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        if (text == null || text.isEmpty()) return null;
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
    }

    protected LocationModel(Parcel in) {
        primaryText = in.readString();
        secondaryText = in.readString();
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel source) {
            return new LocationModel(source);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
