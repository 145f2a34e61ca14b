/*
 * Dialog that only passes a theme resource id to the base constructor.
 */
package com.talridex.widget;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
