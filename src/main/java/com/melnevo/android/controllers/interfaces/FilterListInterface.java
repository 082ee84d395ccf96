/*
 * Reports filter results: noSearch when nothing matches, offlineData with the full filtered list
 * and the selected items.
 */
package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.FilterModel;

import java.util.ArrayList;

public interface FilterListInterface {

    void noSearch();

    void offlineData(ArrayList<FilterModel> offAllFilteredList, ArrayList<FilterModel> selectedList);
}
