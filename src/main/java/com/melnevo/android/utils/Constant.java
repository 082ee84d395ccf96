package com.melnevo.android.utils;

/**
 * Values shared between screens at run time, and fixed ids.
 */
public class Constant {

    /**
     * Role of the logged-in user, as given by the login response.
     */
    public static String role;

    public static class AddReview {

        /**
         * Request keys of the review categories, in the order of the addReview_titles array.
         */
        public static final String[] titleIds = {"food_rating", "service_rating", "ambiance_rating", "value_rating"};
    }
}
