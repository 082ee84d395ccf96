package com.melnevo.android.controllers.Basket;

/**
 * Callbacks of {@link SaleCreateController}.
 */
public interface SaleCreateHandler {

    /**
     * Shown before the sale request and hidden only on a non-null success.
     */
    void showProgressDialog();

    void hideProgressDialog();
}
