/*
 * Holds the string constants that screens and helpers share as bundle keys, broadcast names and
 * status values, so that the code writing an entry and the code reading it agree on one spelling.
 * There are no methods, and each member is a static field read directly. LocationUtils is one
 * example: it stores FAIL or SUCCESS under a "status" extra. Keys match only on exact text, so two
 * constants that hold the same string name the same entry. Fields declared without final can be
 * reassigned at runtime, which changes the key for every later reader and writer at once.
 */
package com.melnevo.android.utils;

public class IntentKeys {
	/**
	 * A single declaration gives all the ADDRESS_ and ADMIN_ constants, and each one is final. To
	 * add another, extend the comma-separated list before the closing semicolon.
	 */
	public static final String
			ADDRESS_UPDATE                    	= "address_update",
			ADDRESS_BROADCAST                    	= "address_broadcast",
			ADMIN_ACTIVE_ORDER                  = "admin_active_order",
			ADMIN_ARCHIVE_ORDER                 = "admin_archive_order",
			ADMIN_MANAGER_LIST                 	= "admin_manager_list",
			ADMIN_MY_ORDERS                 	= "admin_sale_my_order",
			ADMIN_ASSIGN_USER 					= "admin_assing_user",
			ADMIN_WALL_POST 					= "admin_wall_post",
			ADMIN_REMOVE_ASSIGNED_USER 			= "admin_remove_assigned_user",
			ADMIN_FILTER_MANAGER 				= "admin_filter_manager";

	/**
	 * The stored text differs from the field name. A search for the words of the field name will
	 * not find places where the literal string is written out, so search for the constant instead.
	 */
	public static final String BROADCAST_ORDER_CHANGED = "admin_order_selection_changed";
	public static final String SALE_CREATE = "sale_create";
	public static final String BUNDLE = "bundle";
	/**
	 * Unlike most of its neighbours, this field is not final, so any code may reassign it. Writers
	 * and readers both go through this field, so a reassignment between a put and a get makes the
	 * two sides use different keys.
	 */
	public static String DRAWABLE_ID = "drawable_id";
	public static final String KEY = "key";
	public static final String OBJECT = "object";
	public static String menuType="menuType";
	public static final String REQUEST_CODE = "request_code";
	public static String POSITION = "position";
	/**
	 * Holds the same text as RESULT further down, so the two constants are interchangeable as
	 * keys. A value stored under one is found under the other, and storing under both in one
	 * bundle keeps only the later value.
	 */
	public static final String IK_RESULT="result";
	public static final String IK_URI="uri";

	/**
	 * LAT and LNG are separate keys, so a position travels as two entries, and a reader needs both
	 * of them to rebuild it.
	 */
	public static final String LAT = "lat";
	public static final String LNG = "lng";
//	ON ORDER CLICK
	public static final String IS_ORDER = "is_order";
	public static final String BROADCAST_OUTLET_CHANGED = "outlet_changed";
	public static final String ORDER_SETTING = "order_setting";
	public static final String PAYMENT_LIST = "payment_all_options";
	public static final String OUTLET = "outlet";
	public static final String OUTLET_NAME = "outlet_name";
	public static String MESSAGE = "message";
	public static final String PINCODE = "pincode";
	public static final String STREET_ONE = "street_one";
	public static final String STREET_TWO = "street_two";
	public static final String CITY = "city";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String CALL_PHONE = "call_phone";
	public static final String AUTO_COMPLETE_PREDICTIONS = "autoCompletePredictions";
	public static String SMS_SENT = "sms_sent";
	/**
	 * MENU_FOR and sMenuFor further down hold the same text, so they name one and the same bundle
	 * entry.
	 */
	public static String MENU_FOR = "menu_for";
	public static final String DELIVERY_ORDER_CHARGE = "delivery_order_charge";
	public static final String BASKET_SCREEN = "basket_screen";
	public static final String LBM_COLLAPSE_CALL = "collapse_called";


	public static final String API_KEY = "api_key";
	public static final String API_MAY_I_CONFIRM = "may_i_confirm";
	public static final String API_CURRENT_ORDERS = "current_orders";
	public static final String API_TRACK_ORDER = "track_order";
	public static final String BROADCAST_COMMENT_COUNT_ADMIN = "broadcast_comment_count_admin";
	public static final String BROADCAST_COMMENT_COUNT_USER = "broadcast_comment_count_user_wall";
	public static final String BROADCAST_BOOKMARK_UPDATE = "broadcast_bookmark_update";
	public static final String BROADCAST_MEDIA_UPDATE = "broadcast_media_update";
	public static final String BROADCAST_ADMIN_UPDATED_OUTLET = "broadcast_admin_updated_outlet";
	public static final String REVIEW_BROADCAST = "review_given";
	public static final String IS_DINE_IN = "is_dine_in";
	public static final String IS_DELIVERY = "is_delivery";
	public static final String IS_RESERVATION = "is_reservation";
	public static final String IS_TAKE_AWAY = "is_take_away";

	public static final String DINE_IN_MIN_ORDER_AMOUNT = "dine_in_min_order_amount";
	public static final String DELIVERY_MIN_ORDER_AMOUNT = "delivery_min_order_amount";
	public static final String TAKE_AWAY_MIN_ORDER_AMOUNT = "take_away_min_order_amount";

	public static final String DINE_IN_ADVANCE_TIME = "dine_in_advance_time";
	public static final String DELIVERY_ADVANCE_TIME = "delivery_advance_time";
	public static final String TAKE_AWAY_ADVANCE_TIME = "take_away_advance_time";
	public static final String RESERVATION_ADVANCE_TIME = "reservation_advance_time";
	public static final String ADMIN_ORDER_DETAIL = "admin_order_detail";

	public static final String SERIALIZED = "serialized";
	public static final String DESCRIPTION = "description";
	public static final String RESULT = "result";
	public static final String PAGE = "page";
	/**
	 * FAIL and SUCCESS are used as values rather than keys in LocationUtils, which puts one of
	 * them under the "status" extra of the intent it passes to its callback. A receiver tells the
	 * outcome apart by comparing against these constants.
	 */
	public static final String FAIL = "fail";
	public static final String SUCCESS = "success";
	public static final String GALLERY = "gallery";
	public static final String BOOLEAN = "boolean";
	public static final String STRING_VALUE = "string";
	public static String USED_FOR = "used_for";
	public static final String PROFILE_RECEIVER = "profile_receiver";
	public static final String ATTRIBUTE_VALUE = "attribute_value";
	public static final String PUBLIC_TRANSIT = "public_transit";
	public static final String HASHMAP = "hashmap";

	// Intent keys
	public static String ABOUT_LIST = "about_list";
	/**
	 * From here down, most keys are plain static fields without final, so the caution given for
	 * DRAWABLE_ID applies. A reassignment changes the key for every caller that reads the field
	 * afterwards.
	 */
	public static String COUNTRY_CODE = "country_code";
	public static String PHONE_NUMBER = "phone_number";
	public static String VERIFICATION_CODE = "verification_code";
	public static String SOCIAL_LOGIN_TYPES = "social_login_types";
	public static String EMAIL = "email";

	public static String PASSWORD = "password";
	public static String TITLE = "title";
	public static String SUBTITLE = "subtitle";
	public static String FOOD_RATING = "food_rating";
	public static String SERVICE_RATING = "service_rating";
	public static String AMBIANCE_RATING = "ambiance_rating";
	public static String VALUE_RATING = "value_rating";
	public static String BOOKMARK_CREATE = "create_bookmark";
	public static String BOOKMARK_REMOVE = "remove_bookmark";
	public static String OUTLET_RATING = "outlet_rating";
	public static String OUTLET_PHOTO = "outlet_photo";

	public static String REVIEW = "review";
	public static String REVIEW_LIST = "review_list";
	public static String BOOKMARK_LIST = "bookmark_list";
	public static String USER_ORDER_LIST = "order_list";
	public static String REVIEW_MODEL = "review_model";
	public static String REVIEW_ADD_UPDATE = "review_add_update";
	public static String REVIEW_BOOLEAN = "given_review";

	public static String ORDER_DETAIL = "order_detail";

	public static String OUTLET_ID = "outlet_id";
	public static String SCREEN_NAME = "screen_name";
	public static String PHOTO_LIST = "photo_list";
	public static String PHOTO_TYPE = "photo_type";
	public static String DEALS = "deals";
	public static String DEAL_DETAIL = "deal_detail";
	public static final String SELECTED_MEDIA_HORIZONTAL = "selected_media_horizontal";
	public static String OUTLET_DETAIL = "outlet_detail";
	public static String PHOTOS = "photos";
	public static final String PRIVACY_POLICY = "privacy_policy";
	public static final String TERMS_AND_CONDITIONS = "terms_and_conditions";
	public static final String WORKING_HOURS = "working_hours";
	public static final String WEBSITE = "website";
	public static String sPhotosVideo="photosVideo";
	public static String sWallModel="wall_model";
	public static String variationHeading="variationHeading";
	public static  String sSubTotal = "sub_total", sFinalTotal = "final_total", sPayment = "payment";
	public static String sMainComment = "mainComment";
	public static String sCommentModel = "commentModel";
	public static String sPageNumber = "pageNumber";
	public static String sReplyToMainComment = "replyToMainComment";
	public static String sReplyToSubComment = "replyToSubComment";
	/**
	 * sRole holds text that starts with a capital letter, while the other keys are lowercase.
	 * Because keys match case-sensitively, "Role" and "role" would be two separate entries.
	 */
	public static  String sRole="Role", sCategory="category", sCuisine="cuisine", sMenuFor="menu_for";
	public static String sTagPosition="tagPosition";
	public static String  sBroadcastMoreComments="broadcastMoreComments";
	public static String sBroadcastMoreReplies="broadcastMoreReplies";
	public static final String PARCEL = "parcel";
	public static final String PARCEL_LOCATION_MODEL = "location_model";
	public static final String PARCEL_STRING = "parcel_string";
	public static final String PARCEL_AUTOCOMPLETE_PREDICTION = "parcel_autocomplete_prediction";

}
