/*
 * Empty class with no fields or methods, so any instance carries no data.
 */
package com.talridex.entity;

public class WkReturnSearchProductTypeData {


}
