package com.calsatro.wholesaller.activity;

/**
 * Adds an address: EditAddressActivity's form opened with no "addressid", which it sends empty,
 * and the backend saves as a new address.
 */
public class AddAddressActivity extends EditAddressActivity {
}
