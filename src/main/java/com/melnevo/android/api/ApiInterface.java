/*
 * Describes the HTTP API as a Retrofit interface in which each method is one POST endpoint.
 * Calling a method only builds a request, which runs when the returned Call is executed or
 * enqueued. Paths carry no leading slash, so Retrofit resolves them against the base URL's path.
 * Most methods send one JsonObject as the whole body, while the wall, user edit and outlet photo
 * uploads use multipart parts instead. Every reply is decoded into the same
 * APICallHandler.Response type, and outlet/list is also offered as an RxJava Single.
 */
package com.melnevo.android.api;

import com.google.gson.JsonObject;
import com.melnevo.android.api.APICallHandler.Response;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    /**
     * A Call can be executed only once; to repeat a request, clone it or call the method again.
     */
    @POST("user/sociallogin") Call<Response> usersociallogin(@Body JsonObject jsonObject);

    @POST("sale/mayiconfirm") Call<Response> callMayIconfirm(@Body JsonObject jsonObject);

    @POST("adminsale/statusupdate") Call<Response> adminSaleStatusUpdate(@Body JsonObject jsonObject);

    @POST("adminsale/myorder") Call<Response> adminSaleMyOrder(@Body JsonObject jsonObject);

    @POST("adminsale/orderdetail") Call<Response> adminOrderDetail(@Body JsonObject jsonObject);

    @POST("managerfilter/list") Call<Response> adminFilterManager(@Body JsonObject jsonObject);

    @POST("assigneduser/remove") Call<Response> adminAssignedUserRemove(@Body JsonObject jsonObject);

    @POST("adminoutlet/assignuser") Call<Response> adminAssignUser(@Body JsonObject jsonObject);

    @POST("manager/list") Call<Response> adminManagerList(@Body JsonObject jsonObject);

    @POST("basket/offers") Call<Response> getBasketOffers(@Body JsonObject jsonObject);

    @POST("wallcomment/create") Call<Response> createWallComment(@Body JsonObject jsonObject);

    @POST("wallsharecount/update") Call<Response> updateShareCount(@Body JsonObject jsonObject);

    @POST("deal/view") Call<Response> dealView(@Body JsonObject jsonObject);

    @POST("sale/create") Call<Response> createSale(@Body JsonObject jsonObject);

    @POST("wallmorecomments/list") Call<Response> wallReplies(@Body JsonObject jsonObject);

    @POST("wallcommentlist/view") Call<Response> wallComments(@Body JsonObject jsonObject);

    @POST("home/categorycuisinelist") Call<Response> categoryCuisineList(@Body JsonObject jsonObject);

    @POST("deal/list") Call<Response> deallist(@Body JsonObject jsonObject);

    @POST("dashboard/view") Call<Response> dashboardView(@Body JsonObject jsonObject);

    @POST("wall/list") Call<Response> wallList(@Body JsonObject jsonObject);

    @Multipart
    @POST("wall/post") Call<Response> wallPost(@PartMap HashMap<String, JsonObject> body , @Part MultipartBody.Part[] file);

    /**
     * This takes a single file part. Retrofit skips a null Part, so the map's fields can be sent
     * without a file, but a null map throws IllegalArgumentException.
     */
    @Multipart
    @POST("user/edit") Call<Response> userEdit(@PartMap HashMap<String, JsonObject> body, @Part MultipartBody.Part file);

    @POST("walllike/create") Call<Response> wallLikeCreate(@Body JsonObject jsonObject);

    @POST("walllike/remove") Call<Response> wallLikeRemove(@Body JsonObject jsonObject);

    @POST("wall/delete") Call<Response> wallDelete(@Body JsonObject jsonObject);

    @POST("click/outletcall") Call<Response> clickOutletCall(@Body JsonObject jsonObject);

    @POST("outletbookmark/list") Call<Response> bookmarkList(@Body JsonObject jsonObject);

    @POST("outletbookmark/create") Call<Response> bookmarkCreate(@Body JsonObject jsonObject);

    @POST("outletbookmark/remove") Call<Response> bookmarkRemove(@Body JsonObject jsonObject);

    @POST("setting/getconstant") Call<Response> settingGetConstant(@Body JsonObject jsonObject);

    @POST("outletprofile/editordersettings") Call<Response> editOrderSettings(@Body JsonObject jsonObject);

    @POST("outletprofile/editpublic_transit") Call<Response> editPublicTransit(@Body JsonObject jsonObject);

    @POST("outletprofile/editpaymentoption") Call<Response> editPaymentOption(@Body JsonObject jsonObject);

    @POST("outletprofile/editworkinghour") Call<Response> editWorkingHours(@Body JsonObject jsonObject);

    @POST("outletprofile/editwebsite") Call<Response> editWebsite(@Body JsonObject jsonObject);

    @POST("outletprofile/editemail") Call<Response> editEmail(@Body JsonObject jsonObject);

    @POST("outletprofile/editdescription") Call<Response> editDescription(@Body JsonObject jsonObject);

    @POST("outletprofile/editcategory") Call<Response> editCategory(@Body JsonObject jsonObject);

    @POST("outletprofile/editcuisinetype") Call<Response> editCuisineType(@Body JsonObject jsonObject);

    @POST("outletprofile/editaddress") Call<Response> editOutletAddress(@Body JsonObject jsonObject);

    @POST("outletdeals/list") Call<Response> outletdealsList(@Body JsonObject jsonObject);

    @POST("outletabout/list") Call<Response> outletAboutList(@Body JsonObject jsonObject);

    @POST("outletphotos/list") Call<Response> outletphotosList(@Body JsonObject jsonObject);

    @POST("outletphotos/report") Call<Response> outletphotosReport(@Body JsonObject jsonObject);

    @POST("outletreviews/list") Call<Response> outletReviewsList(@Body JsonObject jsonObject);

    /**
     * Each list element is added as a separate part, in list order. An empty list adds no file
     * parts, leaving only the map's entries.
     */
    @Multipart
    @POST("outletmenuphotos/add") Call<Response> addOutletMenuphotos(@PartMap HashMap<String, JsonObject> body, @Part List<MultipartBody.Part> file);

    @POST("outletratingreview/create") Call<Response> addCreateReview(@Body JsonObject jsonObject);

    /**
     * Unlike wallPost, which takes an array, this receives its file parts as a List. Retrofit
     * handles both forms alike, adding one part per element.
     */
    @Multipart
    @POST("outletphotos/add") Call<Response> addOutletphotos(@PartMap HashMap<String, JsonObject> body, @Part List<MultipartBody.Part> file);

    @POST("useraddress/delete") Call<Response> deleteAddress(@Body JsonObject jsonObject);

    @POST("useraddress/add") Call<Response> createAddress(@Body JsonObject jsonObject);

    @POST("outlet/list") Call<Response> outletList(@Body JsonObject jsonObject);

    /**
     * This sends the same request as outletList but returns an RxJava Single. It needs an RxJava 2
     * call adapter registered on the Retrofit instance, or Retrofit rejects the method when it is
     * first used.
     */
    @POST("outlet/list") Single<Response> outletListRx(@Body JsonObject jsonObject);

    @POST("menu/list") Call<Response> outletMenu(@Body JsonObject jsonObject);

    /**
     * signUp posts to sms/create, not user/create. userCreate is the separate call for that path.
     */
    @POST("sms/create") Call<Response> signUp(@Body JsonObject jsonObject);

    @POST("user/login") Call<Response> userLogin(@Body JsonObject jsonObject);

    @POST("user/logout") Call<Response> userLogout(@Body JsonObject jsonObject);

    @POST("user/create") Call<Response> userCreate(@Body JsonObject jsonObject);

    @POST("user/forgetpassword") Call<Response> forgetpassword(@Body JsonObject jsonObject);

    @POST("sale/orderlist") Call<Response> getCurrentOrderList(@Body JsonObject jsonObject);

    @POST("sale/orderdetail") Call<Response> orderDetail(@Body JsonObject jsonObject);

    @POST("setting/changepassword") Call<Response> changepassword(@Body JsonObject jsonObject);

    //--track order
    @POST("sale/trackorder") Call<Response> trackOrder(@Body JsonObject jsonObject);

    /**
     * This path differs from adminsale/myorder, which adminSaleMyOrder uses; the two share only
     * the Response type.
     */
    @POST("sale/myorder") Call<Response> orderList(@Body JsonObject jsonObject);

}
