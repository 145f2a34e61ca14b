/*
 * Holds a background image view and its selection icon for one PersonalInfoBgAdapter cell; the
 * constructor looks up no views, so both fields stay null until they are assigned.
 */
package com.talridex.adapter;

import android.widget.ImageView;

class PersonalInfoBgViewHolder {
	ImageView bgImage;
	ImageView selectedIcon;
	
    final PersonalInfoBgAdapter adapter;

    PersonalInfoBgViewHolder(PersonalInfoBgAdapter adapter) {
        this.adapter = adapter;
    }
}
