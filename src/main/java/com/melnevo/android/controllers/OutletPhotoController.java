/*
 * Fetches an outlet's photos page by page and hands them to a SetDataCallBack. getDataOutletPhoto
 * sends a request for the current pageNumber when the network is up. The reply reaches onSuccess,
 * which reports menu photos on the first page only and outlet photos on every page, or reports
 * noPhoto when page one holds neither. pageNumber and isLoadMore together control paging: sending
 * a request clears isLoadMore, a full page of 20 photos sets it again, and nextPageData only
 * advances while it is set.
 */
package com.melnevo.android.controllers;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.api.Handler.APIResponse;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.models.PhotosModel;
import com.melnevo.android.utils.IsNetworkAvailable;
import com.melnevo.android.utils.LogShowHide;
import com.melnevo.android.utils.SharedPreferencesKey;

import java.util.ArrayList;
import java.util.List;

public class OutletPhotoController implements APIResponse {

    /**
     * Page sent as page_number; it starts at 1 and only nextPageData or setPageNumber changes it.
     */
    private int pageNumber = 1;
    /**
     * While this is false, nextPageData does nothing, so a request in flight or a short last page
     * stops further page requests.
     */
    private boolean isLoadMore = true;
    private OutletPhotoController.SetDataCallBack setDataCallBack;
    private RestClient restClient = new RestClient();
    private Activity activity;
    private SharedPreferencesKey sharedPreferencesKey;
    /**
     * Both getOutletPhotos and getMenuPhotos replace this on every call, so it holds only the list
     * built last.
     */
    private ArrayList<PhotosModel> photosModels;
    private String outletId;
    public OutletPhotoController(Activity activity, SetDataCallBack setDataCallBack, String outletId) {
        this.activity = activity;
        sharedPreferencesKey = new SharedPreferencesKey(activity);
        this.setDataCallBack = setDataCallBack;
        this.outletId = outletId;
    }

    public void getDataOutletPhoto() {
        if (IsNetworkAvailable.isNetworkAvailable(activity)) {
            apicallOutletPhoto();
        } else {
            getOfflineDataOutletPhoto();
        }
    }

    private void apicallOutletPhoto() {
        JsonObject DataPost = new JsonObject();
        try {
            DataPost.addProperty("page_number", pageNumber);
            DataPost.addProperty("outlet_id",outletId );
            DataPost.addProperty("login_token", sharedPreferencesKey.getString("login_token"));
            restClient.apiCall(activity, this, RestClient.getClient().outletphotosList(DataPost), false);
            // Cleared right after the call is handed to the client; only a reply with exactly 20
            // photos sets it back, so a page of 19 photos ends paging.
            isLoadMore=false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogShowHide.LogShowHideMethod(activity, e.getMessage());
        }
    }


    @Override
    public void onSuccess(Result result) {
        if (result.getData() != null) {
            // The payload is read as a map holding "menu_photos" and "photos" lists.
            apiResponsea((LinkedTreeMap) result.getData());
        }
    }

    private void apiResponsea(LinkedTreeMap responseModel) {
        if (responseModel != null && setDataCallBack != null) {
            // Menu photos are reported once, with the first page, so later pages do not repeat
            // them.
            if (pageNumber == 1) {
                setDataCallBack.menuPhoto(getMenuPhotos((List<LinkedTreeMap>) responseModel.get("menu_photos")));
            }
            // 20 is treated as the page size: exactly 20 photos means another page may follow.
            if (((List<LinkedTreeMap>) responseModel.get("photos")).size() == 20) {
                isLoadMore = true;
            }
            // isLoadComplete is always passed as false here.
            setDataCallBack.photo(getOutletPhotos((List<LinkedTreeMap>) responseModel.get("photos")), false);
            // Both lists are rebuilt just for this check. noPhoto fires only on page one with zero
            // menu photos and zero outlet photos, after photo has already received the empty list.
            if (pageNumber == 1 && getMenuPhotos((List<LinkedTreeMap>) responseModel.get("menu_photos")).size() == 0 &&getOutletPhotos((List<LinkedTreeMap>) responseModel.get("photos")).size()==0) {
                setDataCallBack.noPhoto();
            }
        }
    }

    /**
     * Maps each entry's outlet_photo_id and photo into a PhotosModel; a null list gives an empty
     * list.
     */
    public List<PhotosModel> getOutletPhotos(List<LinkedTreeMap> list) {
        photosModels = new ArrayList<>();
        if (list != null) {
            for (LinkedTreeMap model : list) {
                photosModels.add(new PhotosModel((String) model.get("outlet_photo_id"), (String) model.get("photo")));
            }
        }
        return photosModels;
    }

    /**
     * Works like getOutletPhotos, but only photo is read and the id is left as an empty string.
     */
    public List<PhotosModel> getMenuPhotos(List<LinkedTreeMap> list) {
        photosModels = new ArrayList<>();
        if (list != null) {
            for (LinkedTreeMap model : list) {
                photosModels.add(new PhotosModel("", (String) model.get("photo")));
            }
        }
        return photosModels;
    }

    /**
     * Example: page 1 returned 20 photos, so pageNumber becomes 2 and page 2 is requested; had
     * page 1 held fewer, isLoadMore would be false and nothing would happen.
     */
    public void nextPageData() {
        if (isLoadMore) {
            pageNumber++;
            getDataOutletPhoto();
        }
    }

    @Override
    public void onFail(Result result) {
        LogShowHide.LogShowHideMethod(activity, result.getMessage());
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    private void getOfflineDataOutletPhoto() {

    }

    public interface SetDataCallBack {
        void noPhoto();

        void menuPhoto(List<PhotosModel> listPhotoModels);

        void photo(List<PhotosModel> listPhotoModels,boolean isLoadComplete);
    }
}
