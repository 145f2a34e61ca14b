/*
 * Declares an empty class with no fields or methods.
 */
package com.talridex.entity;

public class MyExperienceListData {

}
