/*
 * Handles a click on a dialog's confirm button by calling the confirm callback first and then
 * dismissing the dialog.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener
{
  private final OnConfirmListener callback;
  private final Dialog dialog;

  DialogConfirmClickListener(MessageDialog messageDialog, OnConfirmListener callback, Dialog dialog)
  {
    this.callback = callback;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // The callback runs while the dialog is still showing; the dismiss follows it.
    this.callback.onConfirm();
    this.dialog.dismiss();
  }
  
}
