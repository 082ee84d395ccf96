// Stand-in for the Google Places SDK: PlacesClient. Google's service cannot be reached, so it
// searches the place list shipped with the stand-in (class-path resource places.json: objects
// with primaryText, secondaryText, latitude, longitude) for the typed text.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.RectangularBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private static final String PLACES_RESOURCE = "places.json";
    /** As many as Google returns at most. */
    private static final int MAX_PREDICTIONS = 5;

    private static JSONArray places;

    /**
     * The places whose name or area contains the query, ignoring case: those inside the request's
     * bounds first, each group in list order. A blank query finds none. Fails with an
     * ApiException when the list cannot be read.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() == null ? "" : request.getQuery();
        String match = query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> inBounds = new ArrayList<>();
        List<AutocompletePrediction> elsewhere = new ArrayList<>();
        if (match.isEmpty()) {
            return Tasks.forResult(new FindAutocompletePredictionsResponse(inBounds));
        }
        try {
            JSONArray list = loadPlaces();
            for (int i = 0; i < list.length(); i++) {
                JSONObject place = list.getJSONObject(i);
                String primaryText = place.getString("primaryText");
                String secondaryText = place.getString("secondaryText");
                if (!primaryText.toLowerCase(Locale.ROOT).contains(match)
                        && !secondaryText.toLowerCase(Locale.ROOT).contains(match)) {
                    continue;
                }
                RectangularBounds bounds = request.getLocationBias();
                boolean inside = bounds != null
                        && bounds.contains(place.getDouble("latitude"), place.getDouble("longitude"));
                (inside ? inBounds : elsewhere).add(new AutocompletePrediction(primaryText, secondaryText, query));
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.getMessage())));
        }
        inBounds.addAll(elsewhere);
        List<AutocompletePrediction> predictions = new ArrayList<>(inBounds.subList(0, Math.min(MAX_PREDICTIONS, inBounds.size())));
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    private static synchronized JSONArray loadPlaces() throws IOException, JSONException {
        if (places == null) {
            InputStream in = PlacesClient.class.getClassLoader().getResourceAsStream(PLACES_RESOURCE);
            if (in == null) {
                throw new IOException(PLACES_RESOURCE + " is not on the class path");
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                places = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        }
        return places;
    }
}
