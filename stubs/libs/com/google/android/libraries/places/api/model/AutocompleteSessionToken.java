// Stand-in for the Google Places SDK: AutocompleteSessionToken. Sessions only group requests for
// billing by Google, so a token carries nothing.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
