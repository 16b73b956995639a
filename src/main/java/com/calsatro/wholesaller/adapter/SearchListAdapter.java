/*
 * Declares a class in the adapter package that has no fields or methods.
 */
package com.calsatro.wholesaller.adapter;

public class SearchListAdapter {
}
