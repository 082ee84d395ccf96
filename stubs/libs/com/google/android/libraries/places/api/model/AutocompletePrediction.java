// Stand-in for the Google Places SDK: AutocompletePrediction, one place found for the typed
// text, with the matching parts of its texts styled on request.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction implements Parcelable {

    private final String primaryText;
    private final String secondaryText;
    private final String query;

    /** query is the typed text the place was found for. */
    public AutocompletePrediction(String primaryText, String secondaryText, String query) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query;
    }

    /** The place's name; with a style, each part matching the query carries it. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styleMatches(primaryText, matchStyle);
    }

    /** The place's area; with a style, each part matching the query carries it. */
    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styleMatches(secondaryText, matchStyle);
    }

    private SpannableString styleMatches(String text, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        String match = query.trim().toLowerCase(Locale.ROOT);
        if (matchStyle == null || match.isEmpty()) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (int start = lowerText.indexOf(match); start >= 0; start = lowerText.indexOf(match, start + match.length())) {
            spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + match.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(query);
    }

    public static final Creator<AutocompletePrediction> CREATOR = new Creator<AutocompletePrediction>() {
        @Override
        public AutocompletePrediction createFromParcel(Parcel source) {
            return new AutocompletePrediction(source.readString(), source.readString(), source.readString());
        }

        @Override
        public AutocompletePrediction[] newArray(int size) {
            return new AutocompletePrediction[size];
        }
    };
}
