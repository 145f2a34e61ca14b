/*
 * Declares an empty response type with no fields or methods.
 */
package com.talridex.entity;

public class WkReturnAuthListData {


}
