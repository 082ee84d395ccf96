package com.melnevo.android.models;

/**
 * One outlet category from the category_master table, with the selection flag of the home
 * screen's category strip.
 */
public class Category {

    private String name;
    private String category_id;
    /**
     * Null for the "all categories" entry, which shows a built-in image instead.
     */
    private String photo;
    private boolean isSelected;

    public Category(String name, String category_id, String photo, boolean isSelected) {
        this.name = name;
        this.category_id = category_id;
        this.photo = photo;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
