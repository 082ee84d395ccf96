/*
 * Lets the user edit one detail of an outlet on a screen whose mode comes from the intent's
 * api_key. Category and cuisine show a searchable multiple-choice list, payment shows the list
 * without search, and email, website, description and public transit show a single text field.
 * iniControl reads the extras. initlayouts and setCustomTitleBar shape the views for the mode.
 * setListener then loads the choices, either fetched through CategoryCuisinelistListController or
 * built from the payment_all_options extra. Previously chosen titles are marked before the adapter
 * receives them. Save validates the input and sends outlet_id plus the mode's field through
 * EditDetailController. getData hands the new value back with RESULT_OK and finishes.
 */
package com.melnevo.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.CategoryCuisinelistListController;
import com.melnevo.android.controllers.EditDetailController;
import com.melnevo.android.controllers.interfaces.CategoryListListener;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.customadapters.MultipleChoiceAdapter;
import com.melnevo.android.customviews.CustomGradientBtn;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;
import com.melnevo.android.models.Outlet;
import com.melnevo.android.models.Title;
import com.melnevo.android.typefacehandler.TypeFaceInstance;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.CustomToastMessage;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.Validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for everything: CategoryListListener delivers fetched lists,
 * OnGetDataListener delivers getData after a save, and the click and query listeners drive saving
 * and filtering.
 */
public class AddDataActivity extends BaseActivity implements CategoryListListener,
        View.OnClickListener, SearchView.OnQueryTextListener,
        OnGetDataListener {
    private EditDetailController editDetailController;
    private CustomTextView ctvTitle, tvRight;
    private CustomImageView ivLeft, ivRight;
    private CustomTextView ctvNotificationBadge;

    private RecyclerView rvList;
    private CategoryCuisinelistListController categoryCuisineListController;
    /**
     * Mode key from the api_key extra, compared case-insensitively against IntentKeys constants
     * and the literals website, description and public_transit. The layout, title and listener
     * methods dereference it, so the extra must be present.
     */
    private String apiId;
    /**
     * Last list built by categoryList or cuisineList; each callback replaces it rather than
     * appending.
     */
    private List<Title> titleList = new ArrayList<>();
    /**
     * Titles from the parcel extra that should start selected; stays empty when the extra is
     * missing.
     */
    private List<Title> preSelectedItems = new ArrayList<>();
    /**
     * Created only by prepareRvList in list modes; in text modes it stays null and the search row
     * is hidden.
     */
    private MultipleChoiceAdapter multipleChoiceAdapter;
    private SearchView searchView;
    private LinearLayout llSearchView;
    private CustomTextInputLayout ctilAddData;
    private CustomGradientBtn cbtnSave;
    /**
     * Current text value from the string extra, prefilled into the field in text modes; it is read
     * only when api_key is present.
     */
    private String preSetData;
    /**
     * Outlet whose outlet_id goes into every save body, so an outlet extra must be supplied before
     * save is pressed.
     */
    private Outlet ownerOutlet;

    @Override
    public void iniControl() {
        editDetailController = new EditDetailController(this, this);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("api_key") != null)
                apiId = getIntent().getStringExtra("api_key");
            if (getIntent().getParcelableArrayListExtra("parcel") != null)
                preSelectedItems = getIntent().getParcelableArrayListExtra("parcel");
            // The outlet may arrive as a Parcelable or a Serializable under the same key; if the
            // Serializable lookup also finds it, that result overwrites the Parcelable one.
            if (getIntent().getParcelableExtra("outlet") != null)
                ownerOutlet = (Outlet) getIntent().getParcelableExtra("outlet");
            if(getIntent().getSerializableExtra("outlet") != null)
                ownerOutlet = (Outlet) getIntent().getSerializableExtra("outlet");
        }

        // Only category and cuisine get a list controller, each with the number shown passed as
        // given. Payment and text modes leave it null, which is why setListener calls getData only
        // for those two keys.
        if (apiId != null) {
            if (apiId.trim().equalsIgnoreCase(IntentKeys.sCategory)) {
                categoryCuisineListController = new CategoryCuisinelistListController(this,
                        this, 3);
            } else if (apiId.trim().equalsIgnoreCase(IntentKeys.sCuisine)) {
                categoryCuisineListController = new CategoryCuisinelistListController(this,
                        this, 2);
            }
            if (getIntent().getStringExtra("string") != null)
                preSetData = getIntent().getStringExtra("string");
        }
    }

    @Override
    public void initlayouts() {
        ivLeft = (CustomImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivLeft.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor),
                PorterDuff.Mode.SRC_ATOP);

        ctvTitle = (CustomTextView) findViewById(R.id.ctvTitle);

        ivRight = (CustomImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        ctvNotificationBadge = (CustomTextView) findViewById(R.id.ctv_notification_badge);

        tvRight = (CustomTextView) findViewById(R.id.tvRight);

        llSearchView = (LinearLayout) findViewById(R.id.ll_search_view);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        cbtnSave = (CustomGradientBtn) findViewById(R.id.cbtn_save);

        searchView = (SearchView) findViewById(R.id.svFilter);
        customizeSearchView(searchView);

        CustomTextView tvCancel = (CustomTextView) findViewById(R.id.tvCancel);

        ctilAddData = (CustomTextInputLayout) findViewById(R.id.cit_add_data);

        // Payment uses the list but has no search, so its search row is hidden before the list is
        // prepared.
        if (apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
            llSearchView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
        }

        // Category, cuisine and payment get the list and adapter. Every other key, including an
        // unrecognised one, gets the single text field prefilled with preSetData.
        if (apiId.equalsIgnoreCase(IntentKeys.sCategory) || apiId.equalsIgnoreCase(IntentKeys.sCuisine) ||
                apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
            prepareRvList();
        } else {
            rvList.setVisibility(View.GONE);
            llSearchView.setVisibility(View.GONE);
            ctilAddData.setVisibility(View.VISIBLE);
            if (preSetData != null)
                ctilAddData.getEditText().setText(preSetData);
            // Email and website keep a single-line field; description and public transit switch it
            // to multiline.
            if (apiId.equalsIgnoreCase(IntentKeys.EMAIL)) {
                ctilAddData.setHint(getString(R.string.label_write_email));
            } else if (apiId.equalsIgnoreCase("website")) {
                ctilAddData.setHint(getString(R.string.label_write_website));
            } else if (apiId.equalsIgnoreCase("description")) {
                ctilAddData.setHint(getString(R.string.hint_write_your_description));
                ctilAddData.setMultiline();
            } else if (apiId.equalsIgnoreCase("public_transit")) {
                ctilAddData.setHint(getString(R.string.hint_write_public_transit));
                ctilAddData.setMultiline();
            }
        }
    }

    /**
     * Clears the background of the appcompat SearchView's internal plate and applies the app's
     * regular font to its query text view.
     */
    private void customizeSearchView(SearchView searchView) {
        searchView.findViewById(R.id.search_plate)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        TextView searchEditText = (TextView)
                searchView.findViewById(R.id.search_src_text);
        searchEditText.setTypeface(TypeFaceInstance.getRegularFont(this));
    }

    /**
     * Switches to list mode: the text field is hidden, the RecyclerView is shown and a new
     * MultipleChoiceAdapter keyed by apiId is attached. updateData, filtering, save and getData
     * all depend on this adapter.
     */
    private void prepareRvList() {
        ctilAddData.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        multipleChoiceAdapter = new MultipleChoiceAdapter(this, apiId);
        rvList.setAdapter(multipleChoiceAdapter);
    }

    @Override
    public void setCustomTitleBar() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        ctvNotificationBadge.setVisibility(View.GONE);
        if (apiId.equalsIgnoreCase(IntentKeys.sCuisine)) {
            ctvTitle.setText(getString(R.string.cuisines));
            searchView.setQueryHint(getString(R.string.label_search_cuisine));
        } else if (apiId.equalsIgnoreCase(IntentKeys.sCategory)) {
            ctvTitle.setText(getString(R.string.label_type));
            searchView.setQueryHint(getString(R.string.label_search_type));
        } else if (apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
            ctvTitle.setText(getString(R.string.payment));
            searchView.setVisibility(View.GONE);
        } else if (apiId.equalsIgnoreCase(IntentKeys.EMAIL)) {
            ctvTitle.setText(getString(R.string.email));
        } else if (apiId.equalsIgnoreCase("website")) {
            ctvTitle.setText(getString(R.string.website));
        } else if (apiId.equalsIgnoreCase("description")) {
            ctvTitle.setText(getString(R.string.description));
        } else if (apiId.equalsIgnoreCase("public_transit")) {
            ctvTitle.setText(getString(R.string.public_transit));
        }
    }

    @Override
    public void setListener() {
        ivLeft.setOnClickListener(this);
        cbtnSave.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        // Category and cuisine choices are fetched and come back as titles through categoryList or
        // cuisineList; payment choices are built locally from an extra.
        if (apiId.equalsIgnoreCase(IntentKeys.sCuisine) || apiId.equalsIgnoreCase(IntentKeys.sCategory)) {
            categoryCuisineListController.getData();
        } else if (apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
            if (getIntent().getStringArrayListExtra("payment_all_options") != null) {
                ArrayList<String> paymentArray = getIntent().getStringArrayListExtra("payment_all_options");
                // remove(0) shifts the rest down, so remove(2) drops what was originally at index
                // 3: [A, B, C, D, E] becomes [B, C, E]. The extra therefore needs at least four
                // entries.
                paymentArray.remove(0);
                paymentArray.remove(2);

                updateData(getTitlesFromStringList(paymentArray), preSelectedItems);
            }
        }
    }

    /**
     * Wraps each string in a Title whose id is its position in the list and whose ids and photo
     * are null; an empty list gives an empty result. These positions are not what save sends,
     * since getIdsForPayment derives ids from the payment resource array.
     */
    private List<Title> getTitlesFromStringList(ArrayList<String> paymentArray) {
        List<Title> titleList = new ArrayList<>();
        if (paymentArray.size() > 0) {
            for (int i = 0; i < paymentArray.size(); i++) {
                titleList.add(new Title(i, paymentArray.get(i), null, null, null,
                        false));
            }
        }
        return titleList;
    }

    /**
     * Method to add categories in adapter item list.
     *
     * @param titleList        List of title.
     * @param preSelectedItems pre selected items.
     */
    public void updateData(List<Title> titleList, List<Title> preSelectedItems) {
        // Selection flags are set on the Title objects themselves before addAll, so the adapter
        // receives them already marked.
        if (preSelectedItems != null && preSelectedItems.size() > 0) {
            setPreSelection(titleList, preSelectedItems, apiId);
        }
        multipleChoiceAdapter.addAll(titleList);
    }

    /**
     * Method to set pre selection.
     *
     * @param titleList     title list.
     * @param preSelArray   pre seleced array.
     * @param selectionType selection type.
     */
    private void setPreSelection(List<Title> titleList, List<Title> preSelArray, String selectionType) {
        // Category ids, cuisine type ids or payment option names are compared. Any other
        // selection type leaves every title unselected. Flags are only ever set to true, so
        // several matching pre-selected entries have the same effect as one.
        if (preSelArray != null && preSelArray.size() > 0) {
            // Every title is compared with every pre-selected entry. The pre-selected entry's id
            // or name is the receiver of equalsIgnoreCase, so it must not be null; a null on the
            // title side only fails to match.
            for (int i = 0; i < titleList.size(); i++) {
                Title title = titleList.get(i);
                for (int j = 0; j < preSelArray.size(); j++) {
                    Title objectTitle = preSelArray.get(j);
                    if (selectionType.equalsIgnoreCase(IntentKeys.sCategory)) {
                        if (objectTitle.getCategoryId().equalsIgnoreCase(title.getCategoryId())) {
                            title.setSelected(true);
                        }
                    } else if (selectionType.equalsIgnoreCase(IntentKeys.sCuisine)) {
                        if (objectTitle.getCuisineTypeId().equalsIgnoreCase(title.getCuisineTypeId())) {
                            title.setSelected(true);
                        }
                    } else if (selectionType.equalsIgnoreCase(IntentKeys.sPayment)) {
                        if (objectTitle.getName().equalsIgnoreCase(title.getName())) {
                            title.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void categoryCuisineList(List<Category> categories, List<Cuisine> cuisines) {
        // Only resets titleList; nothing reaches the adapter from this callback.
        titleList = new ArrayList<>();
    }

    @Override
    public void categoryList(List<Category> categories) {
        titleList = new ArrayList<>();
        // Title ids are list positions. Category id and photo are kept and cuisine type id is
        // null, so category pre-selection matches on category id.
        for (int i = 0; i < categories.size(); i++) {
            titleList.add(new Title(i, categories.get(i).getName(), categories.get(i).getCategory_id(),
                    null, categories.get(i).getPhoto(), false));
        }
        updateData(titleList, preSelectedItems);
    }

    @Override
    public void cuisineList(List<Cuisine> cuisines) {
        titleList = new ArrayList<>();
        for (int i = 0; i < cuisines.size(); i++) {
            // Cuisine titles carry both category id and cuisine type id but no photo; cuisine
            // pre-selection compares the cuisine type id.
            titleList.add(new Title(i, cuisines.get(i).getName(), cuisines.get(i).getCategory_id(),
                    cuisines.get(i).getCuisine_type_id(),
                    null, false));
        }
        updateData(titleList, preSelectedItems);
    }

    /**
     * Method to get category name.
     *
     * @param linkedTreeMap    Map to get category Id's.
     * @param arrayListCuisine List of names to look up by id.
     * @return String category names.
     */
    private String setCategories(
            LinkedTreeMap linkedTreeMap,
            List<String> arrayListCuisine) {
        // The stored value is split on commas into index strings; String.valueOf turns a missing
        // key into the text null, which Integer.parseInt later rejects with NumberFormatException.
        List<String> items = Arrays.asList(String.valueOf(linkedTreeMap.get("category")
        ).split(","));
        return setCommaSeparatedValues(items, arrayListCuisine);
    }

    /**
     * Method to get cuisine name.
     *
     * @param linkedTreeMap    Map to get cuisine Id's.
     * @param arrayListCuisine List of cuisines for search.
     * @return String cuisine names.
     */
    private String setCuisines(
            LinkedTreeMap linkedTreeMap,
            List<String> arrayListCuisine) {
        // Same as setCategories, but reads the cuisine_type key.
        List<String> items = Arrays.asList(String.valueOf(linkedTreeMap.get("cuisine_type")
        ).split(","));
        return setCommaSeparatedValues(items, arrayListCuisine);
    }

    /**
     * Method to set comma separated values.
     *
     * @param items List of item ids.
     * @param arr   List of item data array.
     * @return String comma separated values.
     */
    private String setCommaSeparatedValues(List<String> items, List<String> arr) {
        // Each item is parsed as a zero-based index into arr: items [2, 0] with arr [a, b, c] give
        // "c, a". An empty first item yields an empty string, and an index outside arr throws
        // IndexOutOfBoundsException.
        boolean checkPosition = items.size() > 0;
        String value = String.valueOf(items.get(0));
        String showData = "";
        if (checkPosition & !value.equalsIgnoreCase("")) {
            for (int i = 0; i <= (items.size()) - 1;
                 i++) {
                showData = String.format("%s%s", showData,
                        arr.get(Integer.parseInt(items.get(i))));
                // The separator goes between entries only, never after the last.
                if (i < items.size() - 1) {
                    showData = showData + ", ";
                }
            }
        }
        return showData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbtn_save:
                // One update body per save: outlet_id plus the field for the current mode. A
                // failed check shows a red toast and returns before apiCall, so nothing is sent;
                // an unrecognised key sends outlet_id alone.
                JsonObject jsonObjectUpdateOutletDetail = new JsonObject();
                jsonObjectUpdateOutletDetail.addProperty("outlet_id",
                        ownerOutlet.getOutlet_id());
                if (apiId.equalsIgnoreCase(IntentKeys.sCategory)) {
                    // List modes need at least one selected title before anything is sent.
                    if (multipleChoiceAdapter.getSelectedTitles().size() > 0) {
                        jsonObjectUpdateOutletDetail.addProperty("category_id",
                                getIdsFromTitleList(IntentKeys.sCategory));
                    } else {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.msg_error_empty_categories));
                        return;
                    }
                } else if (apiId.equalsIgnoreCase(IntentKeys.sCuisine)) {
                    if (multipleChoiceAdapter.getSelectedTitles().size() > 0) {
                        jsonObjectUpdateOutletDetail.addProperty("cuisine_type_id",
                                getIdsFromTitleList(IntentKeys.sCuisine));
                    } else {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.msg_error_empty_cuisine));
                        return;
                    }
                } else if (apiId.equalsIgnoreCase(IntentKeys.sPayment)) {
                    if (multipleChoiceAdapter.getSelectedTitles().size() > 0) {
                        jsonObjectUpdateOutletDetail.addProperty("payment_type", getIdsForPayment());
                    } else {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.msg_error_empty_payment));
                        return;
                    }

                } else if (apiId.equalsIgnoreCase(IntentKeys.EMAIL)) {
                    if (isValidEmail()) {
                        jsonObjectUpdateOutletDetail.addProperty("email", ctilAddData.getEditText().getText().toString());
                    } else {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.msg_error_empty_email));
                        return;
                    }
                } else if (apiId.equalsIgnoreCase("website")) {
                    // isValidWebAddress shows its own empty or invalid toast, so this branch only
                    // returns.
                    if (isValidWebAddress()) {
                        jsonObjectUpdateOutletDetail.addProperty("website", ctilAddData.getEditText().getText().toString());
                    } else {
                        return;
                    }
                } else if (apiId.equalsIgnoreCase("description")) {
                    // Description and public transit are checked only for emptiness, so text made
                    // only of spaces passes.
                    if (ctilAddData.getEditText().getText().toString().isEmpty()) {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_empty_description));
                        return;
                    } else {
                        jsonObjectUpdateOutletDetail.addProperty("description", ctilAddData.getEditText().getText().toString());
                    }
                } else if (apiId.equalsIgnoreCase("public_transit")) {
                    if (ctilAddData.getEditText().getText().toString().isEmpty()) {
                        CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_empty_public_transit));
                        return;
                    } else {
                        jsonObjectUpdateOutletDetail.addProperty("public_transit", ctilAddData.getEditText().getText().toString());
                    }
                }
                // getData then branches on the same mode keys through its apiData argument to
                // build the result.
                editDetailController.apiCall(apiId, jsonObjectUpdateOutletDetail);
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    /**
     * Method to append selected title id's to create string.
     *
     * @param selectionType selection type, whether its category or cuisine.
     * @return Preferred id's or ids.
     */
    public String getIdsFromTitleList(String selectionType) {
        // Joins selected ids with commas in adapter order with no trailing comma: selected
        // category ids 4 and 9 give "4,9". The counter i only decides where separators go.
        StringBuilder idList = new StringBuilder();
        List<Title> selectedTitles = multipleChoiceAdapter.getSelectedTitles();
        int i = 0;
        for (Title title : selectedTitles) {
            if (selectionType.equalsIgnoreCase(IntentKeys.sCategory)) {
                idList.append(title.getCategoryId());
            } else if (selectionType.equalsIgnoreCase(IntentKeys.sCuisine)) {
                idList.append(title.getCuisineTypeId());
            }
            if (i < selectedTitles.size() - 1)
                idList.append(",");
            i++;
        }
        return idList.toString();
    }

    /**
     * Method to get ids of selected payment options.
     *
     * @return string of payment type ids.
     */
    private String getIdsForPayment() {
        StringBuilder idList = new StringBuilder();
        // Ids are positions in the payment string array, not Title ids, and the output follows
        // array order rather than selection order. With array [A, B, C] and selections C then A,
        // the result is "0,2". A name that matches nothing adds nothing, and a name selected twice
        // adds its position twice.
        String[] payment = getResources().getStringArray(R.array.payment);
        List<Title> selectedTitles = multipleChoiceAdapter.getSelectedTitles();
        for (int i = 0; i < payment.length; i++) {
            for (Title title : selectedTitles) {
                if (title.getName().equalsIgnoreCase(payment[i])) {
                    // The prefix puts a comma before every id except the first one appended.
                    idList.append(idList.length() > 0 ? "," : "").append(i);
                }
            }
        }
        return idList.toString();
    }

    /**
     * Method to check for valid email.
     *
     * @return boolean true or false.
     */
    private boolean isValidEmail() {
        // Empty text and a malformed address get different toasts, and the method returns true
        // only when both checks pass. The text is checked as typed, without trimming.
        if (ctilAddData.getEditText().getText().toString().isEmpty()) {
            CustomToastMessage.animRedTextMethod(this, getString(R.string.msg_error_empty_email));
            return false;
        } else {
            if (Validate.isInvalidEmail(ctilAddData.getEditText().getText().toString())) {
                CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_invalid_email));
                return false;
            }
        }
        return true;
    }

    /**
     * Method to check for valid web address.
     *
     * @return boolean true or false.
     */
    private boolean isValidWebAddress() {
        // Same two-step check as isValidEmail, using Validate.isValidWebsite and the web address
        // messages.
        if (ctilAddData.getEditText().getText().toString().isEmpty()) {
            CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_empty_web_address));
            return false;
        } else {
            if (!Validate.isValidWebsite(ctilAddData.getEditText().getText().toString())) {
                CustomToastMessage.animRedTextMethod(this, getString(R.string.error_msg_invalid_web_address));
                return false;
            }
        }
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_add_data;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView carry out its default submit action; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change re-filters the adapter; the search row is shown only in category and cuisine
        // modes, where the adapter exists.
        multipleChoiceAdapter.filter(newText);
        return true;
    }

    @Override
    public void getData(Result result, int apiCall, String apiData) {
        // Uses the same extra keys iniControl reads: api_key always, then parcel with the selected
        // titles for list modes, or string with the typed text for the four text modes.
        Intent intent = new Intent();
        intent.putExtra("api_key", apiData);
        if (apiData.equalsIgnoreCase(IntentKeys.sCategory) || apiData.equalsIgnoreCase(IntentKeys.sCuisine) ||
                apiData.equalsIgnoreCase(IntentKeys.sPayment)) {
            intent.putParcelableArrayListExtra("parcel", (ArrayList<? extends Parcelable>)
                    multipleChoiceAdapter.getSelectedTitles());
        } else {
            if (apiData.equalsIgnoreCase(IntentKeys.EMAIL)) {
                intent.putExtra("string", ctilAddData.getEditText().getText().toString());
            } else if (apiData.equalsIgnoreCase("website")) {
                intent.putExtra("string", ctilAddData.getEditText().getText().toString());
            } else if (apiData.equalsIgnoreCase("description")) {
                intent.putExtra("string", ctilAddData.getEditText().getText().toString());
            } else if (apiData.equalsIgnoreCase("public_transit")) {
                intent.putExtra("string", ctilAddData.getEditText().getText().toString());
            }
        }
        // The result is set before finish so the calling screen receives RESULT_OK with this
        // intent.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void error(String errorMessage) {

    }
}
