/*
 * Groups a heading, minimum and maximum selection limits kept as strings, and a list of
 * VariationDetailModel options, and passes them as a Parcelable. The list is written after a
 * one-byte presence flag, so a null list comes back null rather than empty. getSelectedCount walks
 * the current options and reports how many are marked selected.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VariationListModel implements Parcelable {

    /**
     * The limits arrive as text; nothing here parses them or checks one against the other.
     */
    private String variation_max_selection;

    private ArrayList<VariationDetailModel> VariationDetailModel;

    private String variation_min_selection;

    private String variation_heading;

    public String getVariation_max_selection ()
    {
        return variation_max_selection;
    }

    public void setVariation_max_selection (String variation_max_selection)
    {
        this.variation_max_selection = variation_max_selection;
    }

    public ArrayList<VariationDetailModel> getVariationDetailModel ()
    {
        return VariationDetailModel;
    }

    public void setVariationDetailModel (ArrayList<VariationDetailModel> VariationDetailModel)
    {
        this.VariationDetailModel = VariationDetailModel;
    }

    public String getVariation_min_selection ()
    {
        return variation_min_selection;
    }

    public void setVariation_min_selection (String variation_min_selection)
    {
        this.variation_min_selection = variation_min_selection;
    }

    public String getVariation_heading ()
    {
        return variation_heading;
    }

    public void setVariation_heading (String variation_heading)
    {
        this.variation_heading = variation_heading;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [variation_max_selection = "+variation_max_selection+", VariationDetailModel = "+VariationDetailModel+", variation_min_selection = "+variation_min_selection+", variation_heading = "+variation_heading+"]";
    }

    public VariationListModel(String variation_max_selection, ArrayList<VariationDetailModel> VariationDetailModel, String variation_min_selection, String variation_heading) {
        this.variation_max_selection = variation_max_selection;
        this.VariationDetailModel = VariationDetailModel;
        this.variation_min_selection = variation_min_selection;
        this.variation_heading = variation_heading;
    }

    public static final Creator<VariationListModel> CREATOR = new Creator<VariationListModel>() {
        @Override
        public VariationListModel createFromParcel(Parcel in) {
            return new VariationListModel(in);
        }

        @Override
        public VariationListModel[] newArray(int size) {
            return new VariationListModel[size];
        }
    };

    /**
     * The read order must mirror writeToParcel: maximum, presence byte, optional list, minimum,
     * heading.
     */
    public VariationListModel(Parcel in) {
        variation_max_selection = in.readString();
        // A flag of 0x01 means a list follows. Any other byte leaves the field null and reads
        // nothing more for it.
        if (in.readByte() == 0x01) {
            VariationDetailModel = new ArrayList<>();
            // readList appends into the new list, using VariationDetailModel's class loader to
            // find each element's CREATOR from the class name that writeList stored.
            in.readList(VariationDetailModel, VariationDetailModel.class.getClassLoader());
        } else {
            VariationDetailModel = null;
        }
        variation_min_selection = in.readString();
        variation_heading = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variation_max_selection);
        // The presence byte tells a null list apart from an empty one. An empty list is still
        // written with flag 0x01 and comes back empty.
        if (VariationDetailModel == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(VariationDetailModel);
        }
        dest.writeString(variation_min_selection);
        dest.writeString(variation_heading);
    }

    /**
     * Scratch value that is reset on every call, so it only reflects the most recent
     * getSelectedCount result.
     */
    int selectedCount=0;
    /**
     * Counts the options whose flag is true; for example, three options flagged true, false and
     * true give 2. The list must be non-null, and an instance read from a parcel that carried flag
     * 0x00 has a null list.
     */
    public int getSelectedCount() {
            selectedCount = 0;
        for(VariationDetailModel model : VariationDetailModel)
        {
            if(model.getIsSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }
}
