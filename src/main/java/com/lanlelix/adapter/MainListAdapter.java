/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanlelix.adapter;

public class MainListAdapter {
}
