/*
 * Holds one selectable filter option (id and title) with three boxed flags; setting the selected
 * flag also drives the searched flag.
 */
package com.melnevo.android.models;

public class FilterModel {
    Boolean isSelected;
    Boolean isSearched;
    Boolean lastIsSelected;
    String title;
    String id;

    /**
     * isSearched starts equal to isSelected; the flags are boxed, so null is accepted and stored.
     */
    public FilterModel(String id, String title, Boolean isSelected, Boolean lastIsSelected) {
        this.id = id;
        this.title = title;
        this.isSelected = isSelected;
        this.isSearched = isSelected;
        this.lastIsSelected = lastIsSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    /**
     * Sets both isSelected and isSearched, while setSearched changes isSearched alone.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
        this.isSearched = selected;
    }

    public Boolean getLastIsSelected() {
        return lastIsSelected;
    }

    public void setLastIsSelected(Boolean lastIsSelected) {
        this.lastIsSelected = lastIsSelected;
    }

    public Boolean getSearched() {
        return isSearched;
    }

    public void setSearched(Boolean searched) {
        isSearched = searched;
    }
}
