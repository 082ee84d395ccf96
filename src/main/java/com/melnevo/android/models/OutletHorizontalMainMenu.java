package com.melnevo.android.models;

/**
 * One main menu of an outlet, shown as a tab: its title and menu id.
 */
public class OutletHorizontalMainMenu {

    private String title;
    private String menuId;

    public OutletHorizontalMainMenu(String title, String menuId) {
        this.title = title;
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public String getMenuId() {
        return menuId;
    }
}
