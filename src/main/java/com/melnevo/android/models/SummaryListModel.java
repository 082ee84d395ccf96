/*
 * Bundles one chosen variation option with its heading text and an int position so the three can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order: option, heading, position.
 */
package com.melnevo.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SummaryListModel implements Parcelable {

    /**
     * Nested Parcelable, written with writeParcelable and rebuilt by readParcelable, which relies
     * on the option class's own CREATOR.
     */
    private VariationDetailModel VariationDetailModel;

    private String variation_heading;

    private int position;

    public SummaryListModel(com.melnevo.android.models.VariationDetailModel variationDetailModel, String variation_heading, int position) {
        VariationDetailModel = variationDetailModel;
        this.variation_heading = variation_heading;
        this.position = position;
    }

    public VariationDetailModel getVariationDetailModel ()
    {
        return VariationDetailModel;
    }

    public void setVariationDetailModel (VariationDetailModel VariationDetailModel)
    {
        this.VariationDetailModel = VariationDetailModel;
    }

    public String getVariation_heading ()
    {
        return variation_heading;
    }

    public void setVariation_heading (String variation_heading)
    {
        this.variation_heading = variation_heading;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static final Creator<SummaryListModel> CREATOR = new Creator<SummaryListModel>() {
        @Override
        public SummaryListModel createFromParcel(Parcel in) {
            return new SummaryListModel(in);
        }

        @Override
        public SummaryListModel[] newArray(int size) {
            return new SummaryListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable stores the option's class name before its fields so readParcelable can
        // find the matching CREATOR. A null option is written as a null marker and comes back
        // null.
        parcel.writeParcelable(VariationDetailModel,0);
        parcel.writeString(variation_heading);
        parcel.writeInt(position);
    }


    protected SummaryListModel(Parcel in) {
        // The class loader of VariationDetailModel resolves the class name written above. Reading
        // out of order would misalign the heading and position that follow.
        VariationDetailModel = in.readParcelable(VariationDetailModel.class.getClassLoader());
        variation_heading = in.readString();
        position = in.readInt();
    }
}
