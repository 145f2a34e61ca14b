/*
 * Single-method callback; DialogConfirmClickListener calls it before dismissing its dialog.
 */
package com.talridex.widget;

public abstract interface OnConfirmListener
{
  public abstract void onConfirm();
}
