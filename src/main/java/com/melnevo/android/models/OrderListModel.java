package com.melnevo.android.models;

/**
 * One row of the user's order list. Built either from the stored order_master row or from the
 * order list reply, which gives only the id, completion date, sale type and status.
 */
public class OrderListModel {

    private String saleId;
    private String orderType;
    private String status;
    private String photo;
    private String title;
    private String orderDate;
    private String amount;
    private String currency;
    private String saleType;
    /**
     * Order status code: 0 pending, 1 confirmed, 2 completed, 3 cancelled, 4 out for delivery.
     */
    private String ref_status;
    private boolean isSelected;

    public OrderListModel(String saleId, String orderType, String status, String photo, String title, String orderDate,
                          String amount, String currency, String saleType, String ref_status) {
        this.saleId = saleId;
        this.orderType = orderType;
        this.status = status;
        this.photo = photo;
        this.title = title;
        this.orderDate = orderDate;
        this.amount = amount;
        this.currency = currency;
        this.saleType = saleType;
        this.ref_status = ref_status;
    }

    public OrderListModel(String saleId, String orderDate, String saleType, String ref_status) {
        this.saleId = saleId;
        this.orderDate = orderDate;
        this.saleType = saleType;
        this.ref_status = ref_status;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getRef_status() {
        return ref_status;
    }

    public void setRef_status(String ref_status) {
        this.ref_status = ref_status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
