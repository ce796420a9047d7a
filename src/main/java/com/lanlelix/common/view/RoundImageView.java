/*
 * Declares a class with no fields, methods or behavior of its own.
 */
package com.lanlelix.common.view;

public class RoundImageView {

}
