/*
 * Receives category and cuisine lists, either together through categoryCuisineList or separately
 * through the other two methods.
 */
package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.Category;
import com.melnevo.android.models.Cuisine;

import java.util.List;

public interface CategoryListListener {

    void categoryCuisineList(List<Category> categories, List<Cuisine> cuisines);

    void categoryList(List<Category> categories);

    void cuisineList(List<Cuisine> cuisines);
}
