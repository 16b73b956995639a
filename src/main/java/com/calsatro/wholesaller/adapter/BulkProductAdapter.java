/*
 * Declares an empty adapter class with no members.
 */
package com.calsatro.wholesaller.adapter;

public class BulkProductAdapter {
}
