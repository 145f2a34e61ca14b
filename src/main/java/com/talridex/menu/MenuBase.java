/*
 * Declares an empty public class with no fields or methods.
 */
package com.talridex.menu;

public class MenuBase {

}
