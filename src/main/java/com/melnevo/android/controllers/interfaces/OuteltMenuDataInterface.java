package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.OutletHorizontalMainMenu;

import java.util.ArrayList;

/**
 * Receives the top-level menu entries after OutletMenuController has inserted the downloaded menu
 * rows.
 */
public interface OuteltMenuDataInterface {
    void insertCompleted(ArrayList<OutletHorizontalMainMenu> mainMenuTitleList);
}
