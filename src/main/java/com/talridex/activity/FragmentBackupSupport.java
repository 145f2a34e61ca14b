/*
 * A Fragment base that records the fragment to return to. It hands that fragment, the hosting
 * activity and a menu callback to whichever of the two swipe-back layout types the given root view
 * is.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talridex.menu.MenuCallback;
import com.talridex.widget.LinearLayoutBackupSupport;
import com.talridex.widget.RelativeLayoutBackupSupport;

/**
 * @desc 有关于关闭fragment的联系
 */
public class FragmentBackupSupport extends Fragment{
	public Context context;
	public ProgressDialog dialog;
	protected Fragment fragmentBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set in onCreate, so it is null before this point.
		context=this.getActivity();
	}
	
	
	protected void setBackupFragment(View layoutView,Fragment fragmentBack,MenuCallback listener){
		// The fragment is stored even when the view matches neither layout type; subclasses read
		// it for their back button.
		this.fragmentBack=fragmentBack;
		if (layoutView instanceof LinearLayoutBackupSupport) {
			// Any exception thrown while binding is caught and ignored. fragmentBack stays stored
			// either way.
			try {
				((LinearLayoutBackupSupport) layoutView).setBackParams(this.getActivity(), true,fragmentBack,listener);
			} catch (Exception e) {

			}

		}else if (layoutView instanceof RelativeLayoutBackupSupport) {
			try {
				((RelativeLayoutBackupSupport) layoutView).bind(this.getActivity(), true,fragmentBack,listener);
			} catch (Exception e) {

			}
		}
	}

	
	
}
