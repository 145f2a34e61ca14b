/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.talridex.widget;

public abstract interface OnChangeListener
{
  public abstract void onChanged();
}
