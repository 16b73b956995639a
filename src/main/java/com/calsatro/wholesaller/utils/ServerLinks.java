/*
 * Holds every backend endpoint as a string constant built from one base address. They are static
 * finals, so the system property is read once, when the class is first initialised; setting it
 * later changes nothing. Each constant is the base plus a path name, with no separator added
 * between them.
 */
package com.calsatro.wholesaller.utils;

/**
 * The backend's endpoints. The base address is a setting: the system property "wholesaller.server"
 * (a trailing slash included), else this device's localhost.
 */
public class ServerLinks {

    /**
     * The default is used only when the property is not set. A base without a trailing slash would
     * run straight into the path, so "X" would yield "XhomePage" rather than "X/homePage".
     */
    public static final String BASE_URL = System.getProperty("wholesaller.server", "http://localhost:8080/");

    /**
     * The remaining endpoints follow the same rule: this base, then the bare path name. Changing
     * BASE_URL moves all of them together.
     */
    public static final String getCategoryDetails = BASE_URL + "getCategoryDetails";
    public static final String getChildCategoryChildProducts = BASE_URL + "getChildCategoryChildProducts";
    public static final String addToCart = BASE_URL + "addToCart";
    public static final String getCartDetails = BASE_URL + "getCartDetails";
    public static final String updateCart = BASE_URL + "updateCart";
    public static final String updateUserAddress = BASE_URL + "updateUserAddress";
    public static final String allPayment = BASE_URL + "allPayment";
    public static final String onlinePaymentSuccess = BASE_URL + "onlinePaymentSuccess";
    public static final String onlinePaymentFailed = BASE_URL + "onlinePaymentFailed";
    public static final String messageSuccessOrder = BASE_URL + "messageSuccessOrder";
    public static final String messageFailureOrder = BASE_URL + "messageFailureOrder";
    public static final String invoice = BASE_URL + "invoice";
    public static final String deleteAddress = BASE_URL + "deleteAddress";
    public static final String getUserAddress = BASE_URL + "getUserAddress";
    public static final String homePage = BASE_URL + "homePage";
    public static final String getChildProducts = BASE_URL + "getChildProducts";
    public static final String getBrandProducts = BASE_URL + "getBrandProducts";
    public static final String searchProducts = BASE_URL + "searchProducts";
    public static final String getProductDetails = BASE_URL + "getProductDetails";
    public static final String orderHistory = BASE_URL + "orderHistory";
    public static final String orderTrack = BASE_URL + "orderTrack";
    public static final String orderSummary = BASE_URL + "orderSummary";
}
