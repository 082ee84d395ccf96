/*
 * Shadows Android's Geocoder under Robolectric and answers both lookups from places.json, which it
 * reads and parses again on every call.
 */
package stubgeocoder;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service, which the host (Robolectric) lacks: a shadow of
 * Geocoder, registered for every run in robolectric.properties, that answers from the place list
 * the Places stand-in searches (places.json), by name ("primary text, ...") and by the nearest place.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    private static JsonArray places() throws java.io.IOException {
        try (InputStream in = PlaceGeocoder.class.getClassLoader().getResourceAsStream("places.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /** The place named first in the text. */
    public static JsonObject place(String name) throws java.io.IOException {
        for (JsonElement e : places()) {
            if (name.toLowerCase(Locale.ROOT).startsWith(e.getAsJsonObject().get("primaryText").getAsString().toLowerCase(Locale.ROOT))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Unlike Android's Geocoder, which asks a geocoding backend, this stub ignores maxResults and
     * gives at most the first place whose primaryText begins the name.
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws java.io.IOException {
        List<Address> found = new ArrayList<>();
        JsonObject place = place(name);
        if (place != null) {
            found.add(address(place));
        }
        return found;
    }

    /**
     * This stub also ignores maxResults and returns the one place nearest by squared degree
     * difference, with no coordinate range check, unlike Android's Geocoder.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws java.io.IOException {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : places()) {
            JsonObject place = e.getAsJsonObject();
            double d = Math.pow(place.get("latitude").getAsDouble() - latitude, 2) + Math.pow(place.get("longitude").getAsDouble() - longitude, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        List<Address> found = new ArrayList<>();
        found.add(address(nearest));
        return found;
    }

    private static Address address(JsonObject place) {
        Address address = new Address(Locale.US);
        address.setSubLocality(place.get("primaryText").getAsString());
        address.setAddressLine(0, place.get("primaryText").getAsString() + ", " + place.get("secondaryText").getAsString());
        address.setLatitude(place.get("latitude").getAsDouble());
        address.setLongitude(place.get("longitude").getAsDouble());
        return address;
    }
}
