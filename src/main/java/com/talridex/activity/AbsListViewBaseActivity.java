/*
 * Abstract Activity base that only holds a list view field, which subclasses assign in onCreate.
 */
package com.talridex.activity;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * 列表界面的父类：持有界面的列表控件，由子类在onCreate中赋值
 */
public abstract class AbsListViewBaseActivity extends Activity {
	protected AbsListView listView;

}
