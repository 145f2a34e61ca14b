/*
 * Builds a screen for choosing which permissions a merchant receives, shown as nine collapsible
 * groups of checkboxes. onCreate reads the offered auths, the already granted auths, the merchant
 * id, name and a type from the launching intent. It rejects bad input, or a user without the
 * matching permission, and fills two id-keyed maps before initViews runs. initViews maps the first
 * 30 entries of the login-wide catalogue onto fixed layout rows by position, showing, pre-checking
 * and grouping each one according to the two maps. Header taps fold or unfold a group in onClick,
 * and a group checkbox copies its state onto its visible items in onCheckedChanged.
 */
package com.talridex.merchant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the group header rows and its own checked-change
 * listener for the nine group checkboxes. Item checkboxes, the back button and the save button
 * report to separate listener objects, each built with a reference to this activity.
 */
public class MerchantSetAuthActivity extends ActivityBackupSupport implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Set to this in onCreate before any toast or LoginSuccessInfo call uses it, and null until
	 * then.
	 */
	Context context;
	private TitleBarView titleBar;
	/**
	 * Matched against a group checkbox's tag in onCheckedChanged to decide whether an uncheck
	 * cascades to that group's items.
	 */
	private final int defaultAuthType = 1;
	private final int defaultAuthFlag = 1;

	/**
	 * Comes from the "id" extra, which defaults to 0 when absent; onCreate closes the screen for 0
	 * or any negative value.
	 */
	int merchantId;
	/**
	 * Used only in the title; if the "name" extra is absent, string concatenation renders it as
	 * "null" between the parentheses.
	 */
	private String merchantName;
	/**
	 * Set to -1 when the "type" extra is missing, which onCreate rejects. Types 0 and 1 each
	 * require a different login permission, while a value of 2 or more passes with no permission
	 * test.
	 */
	int authType;
	/**
	 * Every auth from the "authMains" extra, keyed by auth id; when two entries share an id, the
	 * later one wins. initViews hides any catalogue row whose id is missing from this map.
	 */
	private Map<Integer, Auth> authById = new HashMap<Integer, Auth>();
	/**
	 * Auths already granted, taken from the "auths" extra. The map stays empty when that extra is
	 * null or empty, and then every visible box starts unchecked.
	 */
	Map<Integer, Auth> selectedAuthById = new HashMap<Integer, Auth>();

	// authId list
	List<Integer> authIdsGroup1 = new ArrayList<Integer>();
	/**
	 * Together with authIdsGroup1, each list holds the ids of the visible rows of one group, in
	 * catalogue order. Positions feed them as 0-3 to group 1, 4-11 to group 2, 12-13 to group 3,
	 * 14-17 to group 4, 18-21 to group 5, 22-24 to group 6, 25-27 to group 7, 28 to group 8 and 29
	 * to group 9. An empty list hides its group.
	 */
	List<Integer> authIdsGroup2 = new ArrayList<Integer>();
	List<Integer> authIdsGroup3 = new ArrayList<Integer>();
	List<Integer> authIdsGroup4 = new ArrayList<Integer>();
	List<Integer> authIdsGroup5 = new ArrayList<Integer>();
	List<Integer> authIdsGroup6 = new ArrayList<Integer>();
	List<Integer> authIdsGroup7 = new ArrayList<Integer>();
	List<Integer> authIdsGroup8 = new ArrayList<Integer>();
	List<Integer> authIdsGroup9 = new ArrayList<Integer>();

	/**
	 * The constructor creates this handler and the next two helpers before onCreate runs, and each
	 * receives this activity.
	 */
	Handler uiHandler;
	/**
	 * Attached in initViews to every item checkbox whose row stays visible. It is not used for the
	 * nine group checkboxes.
	 */
	CompoundButton.OnCheckedChangeListener itemCheckListener;
	Runnable submitTask;

	/**
	 * The helpers are built at construction time rather than in onCreate, so they are in place
	 * before any lifecycle callback or view wiring needs them.
	 */
	public MerchantSetAuthActivity() {

		uiHandler = new MerchantSetAuthHandler(this);
		itemCheckListener = new MerchantAuthCheckListener(this);
		submitTask = new MerchantAuthSubmitTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_set_auth);
		// Must be assigned before the checks below, because their toasts and the permission
		// lookups take it as an argument.
		context = this;
		@SuppressWarnings("unchecked")
		List<Auth> allAuth = getIntent().getParcelableArrayListExtra("authMains");
		@SuppressWarnings("unchecked")
		List<Auth> selectedAuth = getIntent().getParcelableArrayListExtra("auths");
		// Defaults are chosen to fail validation: 0 for a missing id and -1 for a missing type.
		merchantId = getIntent().getIntExtra("id", 0);
		merchantName = getIntent().getStringExtra("name");
		authType = getIntent().getIntExtra("type", -1);
		// Any failure shows a toast, leaves through onBackPressed and returns, so initViews never
		// runs on incomplete data. For example, an intent with offered auths but no "type" extra
		// gives authType -1 and is rejected here.
		if (allAuth == null || allAuth.size() == 0 || merchantId <= 0 || authType < 0) {
			DialogUtil.showToast(context, getString(R.string.list_error));
			onBackPressed();
			return;
		}
		// && binds tighter than ||, so this reads as (type 0 without permission 1104) or (type 1
		// without permission 1108). With type 2, both halves are false and the screen opens.
		if (authType == 0 && !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1104)
				|| authType == 1
				&& !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1108)) {
			DialogUtil.showToast(context, getString(R.string.wuquansheizhi));
			onBackPressed();
			return;
		}
		// Indexes the offered auths by id so initViews can test each catalogue position in
		// constant time.
		for (Auth auth : allAuth) {
			authById.put(auth.getAuthId(), auth);
		}

		// Granted auths are optional; an absent or empty list simply leaves every box unchecked.
		if (selectedAuth != null && selectedAuth.size() > 0) {
			for (Auth auth : selectedAuth) {
				selectedAuthById.put(auth.getAuthId(), auth);
			}
		}

		// Must come after both maps are filled, because initViews reads them to decide row
		// visibility and the starting checked state.
		initViews();

		setIsCloseView(true);
	}

	/**
	 * Works in two passes. The first pass sets up the 30 item rows, each tied by position to a
	 * catalogue entry. The second pass wires the nine group headers, and its choices depend on the
	 * id lists the first pass filled. The catalogue must hold at least 30 entries, because
	 * positions 0 through 29 are read without a size check.
	 */
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.titleBar);
		// The title is a string resource followed by the merchant name in parentheses.
		titleBar.setTitleText(getString(R.string.shangjiafenpei) + "(" + merchantName + ")");
		titleBar.setTopRightText(getString(R.string.save));
		titleBar.setBtnLeft(R.drawable.titlebar_back);
		// The back and save actions go to their own listener objects, each given this activity,
		// and not to onClick.
		titleBar.setBtnLeftOnclickListener(new MerchantBackClickListener(this));
		titleBar.setTopRightTextOnclickListener(new MerchantAuthSaveClickListener(this));

		// All nine group checkboxes are looked up, including those of groups that later turn out
		// empty. Only non-empty groups get a listener.
		groupCheck1 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinanli_check);
		groupCheck2 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check);
		groupCheck3 = (CheckBox) findViewById(R.id.merchant_set_auth_renyuan_check);
		groupCheck4 = (CheckBox) findViewById(R.id.merchant_set_auth_dengluzhanghao_check);
		groupCheck5 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinxinxi_check);
		groupCheck6 = (CheckBox) findViewById(R.id.merchant_set_auth_yingxiao_check);
		groupCheck7 = (CheckBox) findViewById(R.id.merchant_set_auth_guanyu_check);
		groupCheck8 = (CheckBox) findViewById(R.id.merchant_set_auth_tuisongxinxiline_check);
		groupCheck9 = (CheckBox) findViewById(R.id.merchant_set_auth_guanwangshezhi_check);

		// Positions in this list, not ids, decide which layout row shows which auth. Entry 0 feeds
		// the first row of group 1, entry 4 the first row of group 2, and so on. Each entry's id
		// is then looked up in the two intent maps.
		List<Auth> authMains = LoginSuccessInfo.getInstance(context).getAllAuth(context);

		itemRow00 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpin_row1);
		// A row is shown only when the intent offered the auth at this position. Otherwise the row
		// is hidden and its checkbox field stays null, which is why later code tests row
		// visibility before touching a checkbox.
		if (this.authById.get(authMains.get(0).getAuthId()) == null) {
			itemRow00.setVisibility(View.GONE);
		} else {
			itemCheck00 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpin_check1);
			// The listener is attached before setChecked below, so a pre-granted auth also fires
			// itemCheckListener during setup.
			itemCheck00.setOnCheckedChangeListener(itemCheckListener);
			// The tag holds the catalogue Auth object, not the matching entry from the intent map.
			itemCheck00.setTag(authMains.get(0));
			// Recording the id marks group 1 as non-empty, which the header pass below relies on.
			authIdsGroup1.add(authMains.get(0).getAuthId());
			// A box is pre-checked only when the intent listed this id among the granted auths.
			if (this.selectedAuthById.get(authMains.get(0).getAuthId()) != null) {
				itemCheck00.setChecked(true);
			}
		}

		// Each later row repeats the same steps; only the catalogue position, the layout ids and
		// the target group list change.
		itemRow01 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpin_row2);
		if (this.authById.get(authMains.get(1).getAuthId()) == null) {
			itemRow01.setVisibility(View.GONE);
		} else {
			itemCheck01 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpin_check2);
			itemCheck01.setOnCheckedChangeListener(itemCheckListener);
			itemCheck01.setTag(authMains.get(1));
			this.authIdsGroup1.add(authMains.get(1).getAuthId());
			if (this.selectedAuthById.get(authMains.get(1).getAuthId()) != null) {
				itemCheck01.setChecked(true);
			}
		}

		itemRow02 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpin_row3);
		if (this.authById.get(authMains.get(2).getAuthId()) == null) {
			itemRow02.setVisibility(View.GONE);
		} else {
			itemCheck02 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpin_check3);
			itemCheck02.setOnCheckedChangeListener(itemCheckListener);
			itemCheck02.setTag(authMains.get(2));
			this.authIdsGroup1.add(authMains.get(2).getAuthId());
			if (this.selectedAuthById.get(authMains.get(2).getAuthId()) != null) {
				itemCheck02.setChecked(true);
			}
		}

		itemRow03 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpin_row4);
		if (this.authById.get(authMains.get(3).getAuthId()) == null) {
			itemRow03.setVisibility(View.GONE);
		} else {
			itemCheck03 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpin_check4);
			itemCheck03.setOnCheckedChangeListener(itemCheckListener);
			itemCheck03.setTag(authMains.get(3));
			this.authIdsGroup1.add(authMains.get(3).getAuthId());
			if (this.selectedAuthById.get(authMains.get(3).getAuthId()) != null) {
				itemCheck03.setChecked(true);
			}
		}

		// Positions 4 through 11 fill the eight rows of group 2, the largest group.
		itemRow04 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row1);
		if (this.authById.get(authMains.get(4).getAuthId()) == null) {
			itemRow04.setVisibility(View.GONE);
		} else {
			itemCheck04 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check1);
			itemCheck04.setOnCheckedChangeListener(itemCheckListener);
			itemCheck04.setTag(authMains.get(4));
			this.authIdsGroup2.add(authMains.get(4).getAuthId());
			if (this.selectedAuthById.get(authMains.get(4).getAuthId()) != null) {
				itemCheck04.setChecked(true);
			}
		}

		itemRow05 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row2);
		if (this.authById.get(authMains.get(5).getAuthId()) == null) {
			itemRow05.setVisibility(View.GONE);
		} else {
			itemCheck05 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check2);
			itemCheck05.setOnCheckedChangeListener(itemCheckListener);
			itemCheck05.setTag(authMains.get(5));
			this.authIdsGroup2.add(authMains.get(5).getAuthId());
			if (this.selectedAuthById.get(authMains.get(5).getAuthId()) != null) {
				itemCheck05.setChecked(true);
			}
		}

		itemRow06 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row3);
		if (this.authById.get(authMains.get(6).getAuthId()) == null) {
			itemRow06.setVisibility(View.GONE);
		} else {
			itemCheck06 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check3);
			itemCheck06.setOnCheckedChangeListener(itemCheckListener);
			itemCheck06.setTag(authMains.get(6));
			this.authIdsGroup2.add(authMains.get(6).getAuthId());
			if (this.selectedAuthById.get(authMains.get(6).getAuthId()) != null) {
				itemCheck06.setChecked(true);
			}
		}

		itemRow07 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row4);
		if (this.authById.get(authMains.get(7).getAuthId()) == null) {
			itemRow07.setVisibility(View.GONE);
		} else {
			itemCheck07 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check4);
			itemCheck07.setOnCheckedChangeListener(itemCheckListener);
			itemCheck07.setTag(authMains.get(7));
			this.authIdsGroup2.add(authMains.get(7).getAuthId());
			if (this.selectedAuthById.get(authMains.get(7).getAuthId()) != null) {
				itemCheck07.setChecked(true);
			}
		}

		itemRow08 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row5);
		if (this.authById.get(authMains.get(8).getAuthId()) == null) {
			itemRow08.setVisibility(View.GONE);
		} else {
			itemCheck08 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check5);
			itemCheck08.setOnCheckedChangeListener(itemCheckListener);
			itemCheck08.setTag(authMains.get(8));
			this.authIdsGroup2.add(authMains.get(8).getAuthId());
			if (this.selectedAuthById.get(authMains.get(8).getAuthId()) != null) {
				itemCheck08.setChecked(true);
			}
		}

		itemRow09 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row6);
		if (this.authById.get(authMains.get(9).getAuthId()) == null) {
			itemRow09.setVisibility(View.GONE);
		} else {
			itemCheck09 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check6);
			itemCheck09.setOnCheckedChangeListener(itemCheckListener);
			itemCheck09.setTag(authMains.get(9));
			this.authIdsGroup2.add(authMains.get(9).getAuthId());
			if (this.selectedAuthById.get(authMains.get(9).getAuthId()) != null) {
				itemCheck09.setChecked(true);
			}
		}

		itemRow10 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row7);
		if (this.authById.get(authMains.get(10).getAuthId()) == null) {
			itemRow10.setVisibility(View.GONE);
		} else {
			itemCheck10 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check7);
			itemCheck10.setOnCheckedChangeListener(itemCheckListener);
			itemCheck10.setTag(authMains.get(10));
			this.authIdsGroup2.add(authMains.get(10).getAuthId());
			if (this.selectedAuthById.get(authMains.get(10).getAuthId()) != null) {
				itemCheck10.setChecked(true);
			}
		}

		itemRow11 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row8);
		if (this.authById.get(authMains.get(11).getAuthId()) == null) {
			itemRow11.setVisibility(View.GONE);
		} else {
			itemCheck11 = (CheckBox) findViewById(R.id.merchant_set_auth_caiwu_check8);
			itemCheck11.setOnCheckedChangeListener(itemCheckListener);
			itemCheck11.setTag(authMains.get(11));
			this.authIdsGroup2.add(authMains.get(11).getAuthId());
			if (this.selectedAuthById.get(authMains.get(11).getAuthId()) != null) {
				itemCheck11.setChecked(true);
			}
		}

		// Positions 12 and 13 fill the two rows of group 3.
		itemRow12 = (RelativeLayout) findViewById(R.id.merchant_set_auth_renyuan_row1);
		if (this.authById.get(authMains.get(12).getAuthId()) == null) {
			itemRow12.setVisibility(View.GONE);
		} else {
			itemCheck12 = (CheckBox) findViewById(R.id.merchant_set_auth_renyuan_check1);
			itemCheck12.setOnCheckedChangeListener(itemCheckListener);
			itemCheck12.setTag(authMains.get(12));
			this.authIdsGroup3.add(authMains.get(12).getAuthId());
			if (this.selectedAuthById.get(authMains.get(12).getAuthId()) != null) {
				itemCheck12.setChecked(true);
			}
		}

		itemRow13 = (RelativeLayout) findViewById(R.id.merchant_set_auth_renyuan_row2);
		if (this.authById.get(authMains.get(13).getAuthId()) == null) {
			itemRow13.setVisibility(View.GONE);
		} else {
			itemCheck13 = (CheckBox) findViewById(R.id.merchant_set_auth_renyuan_check2);
			itemCheck13.setOnCheckedChangeListener(itemCheckListener);
			itemCheck13.setTag(authMains.get(13));
			this.authIdsGroup3.add(authMains.get(13).getAuthId());
			if (this.selectedAuthById.get(authMains.get(13).getAuthId()) != null) {
				itemCheck13.setChecked(true);
			}
		}

		// Positions 14 through 17 fill group 4.
		itemRow14 = (RelativeLayout) findViewById(R.id.merchant_set_auth_denglu_row1);
		if (this.authById.get(authMains.get(14).getAuthId()) == null) {
			itemRow14.setVisibility(View.GONE);
		} else {
			itemCheck14 = (CheckBox) findViewById(R.id.merchant_set_auth_denglu_check1);
			itemCheck14.setOnCheckedChangeListener(itemCheckListener);
			itemCheck14.setTag(authMains.get(14));
			this.authIdsGroup4.add(authMains.get(14).getAuthId());
			if (this.selectedAuthById.get(authMains.get(14).getAuthId()) != null) {
				itemCheck14.setChecked(true);
			}
		}

		itemRow15 = (RelativeLayout) findViewById(R.id.merchant_set_auth_denglu_row2);
		if (this.authById.get(authMains.get(15).getAuthId()) == null) {
			itemRow15.setVisibility(View.GONE);
		} else {
			itemCheck15 = (CheckBox) findViewById(R.id.merchant_set_auth_denglu_check2);
			itemCheck15.setOnCheckedChangeListener(itemCheckListener);
			itemCheck15.setTag(authMains.get(15));
			this.authIdsGroup4.add(authMains.get(15).getAuthId());
			if (this.selectedAuthById.get(authMains.get(15).getAuthId()) != null) {
				itemCheck15.setChecked(true);
			}
		}

		itemRow16 = (RelativeLayout) findViewById(R.id.merchant_set_auth_denglu_row3);
		if (this.authById.get(authMains.get(16).getAuthId()) == null) {
			itemRow16.setVisibility(View.GONE);
		} else {
			itemCheck16 = (CheckBox) findViewById(R.id.merchant_set_auth_denglu_check3);
			itemCheck16.setOnCheckedChangeListener(itemCheckListener);
			itemCheck16.setTag(authMains.get(16));
			this.authIdsGroup4.add(authMains.get(16).getAuthId());
			if (this.selectedAuthById.get(authMains.get(16).getAuthId()) != null) {
				itemCheck16.setChecked(true);
			}
		}

		itemRow17 = (RelativeLayout) findViewById(R.id.merchant_set_auth_denglu_row4);
		if (this.authById.get(authMains.get(17).getAuthId()) == null) {
			itemRow17.setVisibility(View.GONE);
		} else {
			itemCheck17 = (CheckBox) findViewById(R.id.merchant_set_auth_denglu_check4);
			itemCheck17.setOnCheckedChangeListener(itemCheckListener);
			itemCheck17.setTag(authMains.get(17));
			this.authIdsGroup4.add(authMains.get(17).getAuthId());
			if (this.selectedAuthById.get(authMains.get(17).getAuthId()) != null) {
				itemCheck17.setChecked(true);
			}
		}

		// Positions 18 through 21 fill group 5.
		itemRow18 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_row1);
		if (this.authById.get(authMains.get(18).getAuthId()) == null) {
			itemRow18.setVisibility(View.GONE);
		} else {
			itemCheck18 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinxinxi_check1);
			itemCheck18.setOnCheckedChangeListener(itemCheckListener);
			itemCheck18.setTag(authMains.get(18));
			this.authIdsGroup5.add(authMains.get(18).getAuthId());
			if (this.selectedAuthById.get(authMains.get(18).getAuthId()) != null) {
				itemCheck18.setChecked(true);
			}
		}

		itemRow19 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_row2);
		if (this.authById.get(authMains.get(19).getAuthId()) == null) {
			itemRow19.setVisibility(View.GONE);
		} else {
			itemCheck19 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinxinxi_check2);
			itemCheck19.setOnCheckedChangeListener(itemCheckListener);
			itemCheck19.setTag(authMains.get(19));
			this.authIdsGroup5.add(authMains.get(19).getAuthId());
			if (this.selectedAuthById.get(authMains.get(19).getAuthId()) != null) {
				itemCheck19.setChecked(true);
			}
		}

		itemRow20 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_row3);
		if (this.authById.get(authMains.get(20).getAuthId()) == null) {
			itemRow20.setVisibility(View.GONE);
		} else {
			itemCheck20 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinxinxi_check3);
			itemCheck20.setOnCheckedChangeListener(itemCheckListener);
			itemCheck20.setTag(authMains.get(20));
			this.authIdsGroup5.add(authMains.get(20).getAuthId());
			if (this.selectedAuthById.get(authMains.get(20).getAuthId()) != null) {
				itemCheck20.setChecked(true);
			}
		}

		itemRow21 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_row4);
		if (this.authById.get(authMains.get(21).getAuthId()) == null) {
			itemRow21.setVisibility(View.GONE);
		} else {
			itemCheck21 = (CheckBox) findViewById(R.id.merchant_set_auth_shangpinxinxi_check4);
			itemCheck21.setOnCheckedChangeListener(itemCheckListener);
			itemCheck21.setTag(authMains.get(21));
			this.authIdsGroup5.add(authMains.get(21).getAuthId());
			if (this.selectedAuthById.get(authMains.get(21).getAuthId()) != null) {
				itemCheck21.setChecked(true);
			}
		}

		// Positions 22 through 24 fill group 6.
		itemRow22 = (RelativeLayout) findViewById(R.id.merchant_set_auth_yingxiao_row1);
		if (this.authById.get(authMains.get(22).getAuthId()) == null) {
			itemRow22.setVisibility(View.GONE);
		} else {
			itemCheck22 = (CheckBox) findViewById(R.id.merchant_set_auth_yingxiao_check1);
			itemCheck22.setOnCheckedChangeListener(itemCheckListener);
			itemCheck22.setTag(authMains.get(22));
			this.authIdsGroup6.add(authMains.get(22).getAuthId());
			if (this.selectedAuthById.get(authMains.get(22).getAuthId()) != null) {
				itemCheck22.setChecked(true);
			}
		}

		itemRow23 = (RelativeLayout) findViewById(R.id.merchant_set_auth_yingxiao_row2);
		if (this.authById.get(authMains.get(23).getAuthId()) == null) {
			itemRow23.setVisibility(View.GONE);
		} else {
			itemCheck23 = (CheckBox) findViewById(R.id.merchant_set_auth_yingxiao_check2);
			itemCheck23.setOnCheckedChangeListener(itemCheckListener);
			itemCheck23.setTag(authMains.get(23));
			this.authIdsGroup6.add(authMains.get(23).getAuthId());
			if (this.selectedAuthById.get(authMains.get(23).getAuthId()) != null) {
				itemCheck23.setChecked(true);
			}
		}

		itemRow24 = (RelativeLayout) findViewById(R.id.merchant_set_auth_yingxiao_row3);
		if (this.authById.get(authMains.get(24).getAuthId()) == null) {
			itemRow24.setVisibility(View.GONE);
		} else {
			itemCheck24 = (CheckBox) findViewById(R.id.merchant_set_auth_yingxiao_check3);
			itemCheck24.setOnCheckedChangeListener(itemCheckListener);
			itemCheck24.setTag(authMains.get(24));
			this.authIdsGroup6.add(authMains.get(24).getAuthId());
			if (this.selectedAuthById.get(authMains.get(24).getAuthId()) != null) {
				itemCheck24.setChecked(true);
			}
		}

		// Positions 25 through 27 fill group 7.
		itemRow25 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanyu_row1);
		if (this.authById.get(authMains.get(25).getAuthId()) == null) {
			itemRow25.setVisibility(View.GONE);
		} else {
			itemCheck25 = (CheckBox) findViewById(R.id.merchant_set_auth_guanyu_check1);
			itemCheck25.setOnCheckedChangeListener(itemCheckListener);
			itemCheck25.setTag(authMains.get(25));
			this.authIdsGroup7.add(authMains.get(25).getAuthId());
			if (this.selectedAuthById.get(authMains.get(25).getAuthId()) != null) {
				itemCheck25.setChecked(true);
			}
		}

		itemRow26 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanyu_row2);
		if (this.authById.get(authMains.get(26).getAuthId()) == null) {
			itemRow26.setVisibility(View.GONE);
		} else {
			itemCheck26 = (CheckBox) findViewById(R.id.merchant_set_auth_guanyu_check2);
			itemCheck26.setOnCheckedChangeListener(itemCheckListener);
			itemCheck26.setTag(authMains.get(26));
			this.authIdsGroup7.add(authMains.get(26).getAuthId());
			if (this.selectedAuthById.get(authMains.get(26).getAuthId()) != null) {
				itemCheck26.setChecked(true);
			}
		}

		itemRow27 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanyu_row3);
		if (this.authById.get(authMains.get(27).getAuthId()) == null) {
			itemRow27.setVisibility(View.GONE);
		} else {
			itemCheck27 = (CheckBox) findViewById(R.id.merchant_set_auth_guanyu_check3);
			itemCheck27.setOnCheckedChangeListener(itemCheckListener);
			itemCheck27.setTag(authMains.get(27));
			this.authIdsGroup7.add(authMains.get(27).getAuthId());
			if (this.selectedAuthById.get(authMains.get(27).getAuthId()) != null) {
				itemCheck27.setChecked(true);
			}
		}

		// Position 28 is the only row of group 8, so whether this group shows depends entirely on
		// this one auth.
		itemRow28 = (RelativeLayout) findViewById(R.id.merchant_set_auth_tuisongxinxiline_row1);
		if (this.authById.get(authMains.get(28).getAuthId()) == null) {
			itemRow28.setVisibility(View.GONE);
		} else {
			itemCheck28 = (CheckBox) findViewById(R.id.merchant_set_auth_tuisongxinxiline_check1);
			itemCheck28.setOnCheckedChangeListener(itemCheckListener);
			itemCheck28.setTag(authMains.get(28));
			this.authIdsGroup8.add(authMains.get(28).getAuthId());
			if (this.selectedAuthById.get(authMains.get(28).getAuthId()) != null) {
				itemCheck28.setChecked(true);
			}
		}

		// Position 29 is the only row of group 9.
		itemRow29 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanwangshezhi_row1);
		if (this.authById.get(authMains.get(29).getAuthId()) == null) {
			itemRow29.setVisibility(View.GONE);
		} else {
			itemCheck29 = (CheckBox) findViewById(R.id.merchant_set_auth_guanwangshezhi_check1);
			itemCheck29.setOnCheckedChangeListener(itemCheckListener);
			itemCheck29.setTag(authMains.get(29));
			this.authIdsGroup9.add(authMains.get(29).getAuthId());
			if (this.selectedAuthById.get(authMains.get(29).getAuthId()) != null) {
				itemCheck29.setChecked(true);
			}
		}

		// All header rows are looked up, because even an empty group needs its row to hide it.
		groupRow1 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinanli_row);
		groupRow2 = (RelativeLayout) findViewById(R.id.merchant_set_auth_caiwu_row);
		groupRow3 = (RelativeLayout) findViewById(R.id.merchant_set_auth_renyuan_row);
		groupRow4 = (RelativeLayout) findViewById(R.id.merchant_set_auth_dengluzhanghao_row);
		groupRow5 = (RelativeLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_row);
		groupRow6 = (RelativeLayout) findViewById(R.id.merchant_set_auth_yingxiao_row);
		groupRow7 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanyu_row);
		groupRow8 = (RelativeLayout) findViewById(R.id.merchant_set_auth_tuisongxinxiline_row);
		groupRow9 = (RelativeLayout) findViewById(R.id.merchant_set_auth_guanwangshezhi_row);

		// A group with at least one visible item gets a header click listener, a group checkbox
		// listener, an arrow and a content panel. An empty group is hidden, and its arrow and
		// content fields stay null; onClick never reaches them because the hidden row has no click
		// listener.
		if (authIdsGroup1.size() > 0) {
			groupRow1.setOnClickListener(this);
			groupCheck1.setOnCheckedChangeListener(this);
			groupArrow1 = (ImageView) findViewById(R.id.merchant_set_auth_shangpinanli_arrow);
			groupContent1 = (LinearLayout) findViewById(R.id.merchant_set_auth_shangpinanli_content);
			// The content panel also reports to onClick, but the switch there has no case for it.
			// A click on the panel therefore falls to default and changes nothing.
			groupContent1.setOnClickListener(this);
		} else {
			groupRow1.setVisibility(View.GONE);
		}
		if (authIdsGroup2.size() > 0) {
			groupRow2.setOnClickListener(this);
			groupCheck2.setOnCheckedChangeListener(this);
			groupArrow2 = (ImageView) findViewById(R.id.merchant_set_auth_caiwu_arrow);
			groupContent2 = (LinearLayout) findViewById(R.id.merchant_set_auth_caiwu_content);
			groupContent2.setOnClickListener(this);
		} else {
			groupRow2.setVisibility(View.GONE);
		}
		if (authIdsGroup3.size() > 0) {
			groupRow3.setOnClickListener(this);
			groupCheck3.setOnCheckedChangeListener(this);
			groupArrow3 = (ImageView) findViewById(R.id.merchant_set_auth_renyuan_arrow);
			groupContent3 = (LinearLayout) findViewById(R.id.merchant_set_auth_renyuan_content);
			groupContent3.setOnClickListener(this);
		} else {
			groupRow3.setVisibility(View.GONE);
		}
		if (authIdsGroup4.size() > 0) {
			groupRow4.setOnClickListener(this);
			groupCheck4.setOnCheckedChangeListener(this);
			groupArrow4 = (ImageView) findViewById(R.id.merchant_set_auth_dengluzhanghao_arrow);
			groupContent4 = (LinearLayout) findViewById(R.id.merchant_set_auth_dengluzhanghao_content);
			groupContent4.setOnClickListener(this);
		} else {
			groupRow4.setVisibility(View.GONE);
		}
		if (authIdsGroup5.size() > 0) {
			groupRow5.setOnClickListener(this);
			groupCheck5.setOnCheckedChangeListener(this);
			groupArrow5 = (ImageView) findViewById(R.id.merchant_set_auth_shangpinxinxi_arrow);
			groupContent5 = (LinearLayout) findViewById(R.id.merchant_set_auth_shangpinxinxi_content);
			groupContent5.setOnClickListener(this);
		} else {
			groupRow5.setVisibility(View.GONE);
		}
		if (authIdsGroup6.size() > 0) {
			groupRow6.setOnClickListener(this);
			groupCheck6.setOnCheckedChangeListener(this);
			groupArrow6 = (ImageView) findViewById(R.id.merchant_set_auth_yingxiao_arrow);
			groupContent6 = (LinearLayout) findViewById(R.id.merchant_set_auth_yingxiao_content);
			groupContent6.setOnClickListener(this);
		} else {
			groupRow6.setVisibility(View.GONE);
		}
		if (authIdsGroup7.size() > 0) {
			groupRow7.setOnClickListener(this);
			groupCheck7.setOnCheckedChangeListener(this);
			groupArrow7 = (ImageView) findViewById(R.id.merchant_set_auth_guanyu_arrow);
			groupContent7 = (LinearLayout) findViewById(R.id.merchant_set_auth_guanyu_content);
			groupContent7.setOnClickListener(this);
		} else {
			groupRow7.setVisibility(View.GONE);
		}
		// Groups 8 and 9 hold one row each, so their headers appear only when that single auth was
		// offered.
		if (authIdsGroup8.size() > 0) {
			groupRow8.setOnClickListener(this);
			groupCheck8.setOnCheckedChangeListener(this);
			groupArrow8 = (ImageView) findViewById(R.id.merchant_set_auth_tuisongxinxiline_arrow);
			groupContent8 = (LinearLayout) findViewById(R.id.merchant_set_auth_tuisongxinxiline_content);
			groupContent8.setOnClickListener(this);
		} else {
			groupRow8.setVisibility(View.GONE);
		}
		if (authIdsGroup9.size() > 0) {
			groupRow9.setOnClickListener(this);
			groupCheck9.setOnCheckedChangeListener(this);
			groupArrow9 = (ImageView) findViewById(R.id.merchant_set_auth_guanwangshezhi_arrow);
			groupContent9 = (LinearLayout) findViewById(R.id.merchant_set_auth_guanwangshezhi_content);
			groupContent9.setOnClickListener(this);
		} else {
			groupRow9.setVisibility(View.GONE);
		}
	}

	/**
	 * The page is started under the simple class name, and onPause ends it under the same name.
	 * The two calls must stay paired for the Umeng page timing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the page that onResume started; the name must match the one used there.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * itemRowNN is the layout row for catalogue position NN, from 00 to 29. initViews hides it
	 * when the intent did not offer that position's auth.
	 */
	private RelativeLayout itemRow00;
	private RelativeLayout itemRow01;
	private RelativeLayout itemRow02;
	private RelativeLayout itemRow03;
	private RelativeLayout itemRow04;
	private RelativeLayout itemRow05;
	private RelativeLayout itemRow06;
	private RelativeLayout itemRow07;
	private RelativeLayout itemRow08;
	private RelativeLayout itemRow09;
	private RelativeLayout itemRow10;
	private RelativeLayout itemRow11;
	private RelativeLayout itemRow12;
	private RelativeLayout itemRow13;
	private RelativeLayout itemRow14;
	private RelativeLayout itemRow15;
	private RelativeLayout itemRow16;
	private RelativeLayout itemRow17;
	private RelativeLayout itemRow18;
	private RelativeLayout itemRow19;
	private RelativeLayout itemRow20;
	private RelativeLayout itemRow21;
	private RelativeLayout itemRow22;
	private RelativeLayout itemRow23;
	private RelativeLayout itemRow24;
	private RelativeLayout itemRow25;
	private RelativeLayout itemRow26;
	private RelativeLayout itemRow27;
	private RelativeLayout itemRow28;
	private RelativeLayout itemRow29;
	/**
	 * groupRowN is the tappable header of group N; it is hidden when authIdsGroupN is empty.
	 */
	private RelativeLayout groupRow1;
	private RelativeLayout groupRow2;
	private RelativeLayout groupRow3;
	private RelativeLayout groupRow4;
	private RelativeLayout groupRow5;
	private RelativeLayout groupRow6;
	private RelativeLayout groupRow7;
	private RelativeLayout groupRow8;
	private RelativeLayout groupRow9;

	/**
	 * Assigned only for groups with visible items. onClick switches each one between a
	 * right-pointing and a down-pointing image as the group folds and unfolds.
	 */
	private ImageView groupArrow1;
	private ImageView groupArrow2;
	private ImageView groupArrow3;
	private ImageView groupArrow4;
	private ImageView groupArrow5;
	private ImageView groupArrow6;
	private ImageView groupArrow7;
	private ImageView groupArrow8;
	private ImageView groupArrow9;

	/**
	 * Panels holding each group's item rows. Like the arrows, they are assigned only for non-empty
	 * groups.
	 */
	private LinearLayout groupContent1;
	private LinearLayout groupContent2;
	private LinearLayout groupContent3;
	private LinearLayout groupContent4;
	private LinearLayout groupContent5;
	private LinearLayout groupContent6;
	private LinearLayout groupContent7;
	private LinearLayout groupContent8;
	private LinearLayout groupContent9;

	/**
	 * Toggles one group, chosen by header row id. A VISIBLE panel is hidden and shows the right
	 * arrow; any other state is shown and gets the down arrow. So whatever visibility the layout
	 * starts with, a visible panel collapses on the next tap and reopens on the one after.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchant_set_auth_shangpinanli_row:
			// Only VISIBLE counts as open, so a panel that is INVISIBLE is treated as closed and
			// opened.
			if (groupContent1.getVisibility() == View.VISIBLE) {
				groupArrow1.setImageResource(R.drawable.img_arrow_right);
				groupContent1.setVisibility(View.GONE);
			} else {
				groupArrow1.setImageResource(R.drawable.img_arrow_down);
				groupContent1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_caiwu_row:
			if (groupContent2.getVisibility() == View.VISIBLE) {
				groupArrow2.setImageResource(R.drawable.img_arrow_right);
				groupContent2.setVisibility(View.GONE);
			} else {
				groupArrow2.setImageResource(R.drawable.img_arrow_down);
				groupContent2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_renyuan_row:
			if (groupContent3.getVisibility() == View.VISIBLE) {
				groupArrow3.setImageResource(R.drawable.img_arrow_right);
				groupContent3.setVisibility(View.GONE);
			} else {
				groupArrow3.setImageResource(R.drawable.img_arrow_down);
				groupContent3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_dengluzhanghao_row:
			if (groupContent4.getVisibility() == View.VISIBLE) {
				groupArrow4.setImageResource(R.drawable.img_arrow_right);
				groupContent4.setVisibility(View.GONE);
			} else {
				groupArrow4.setImageResource(R.drawable.img_arrow_down);
				groupContent4.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_shangpinxinxi_row:
			if (groupContent5.getVisibility() == View.VISIBLE) {
				groupArrow5.setImageResource(R.drawable.img_arrow_right);
				groupContent5.setVisibility(View.GONE);
			} else {
				groupArrow5.setImageResource(R.drawable.img_arrow_down);
				groupContent5.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_yingxiao_row:
			if (groupContent6.getVisibility() == View.VISIBLE) {
				groupArrow6.setImageResource(R.drawable.img_arrow_right);
				groupContent6.setVisibility(View.GONE);
			} else {
				groupArrow6.setImageResource(R.drawable.img_arrow_down);
				groupContent6.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_guanyu_row:
			if (groupContent7.getVisibility() == View.VISIBLE) {
				groupArrow7.setImageResource(R.drawable.img_arrow_right);
				groupContent7.setVisibility(View.GONE);
			} else {
				groupArrow7.setImageResource(R.drawable.img_arrow_down);
				groupContent7.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_tuisongxinxiline_row:
			if (groupContent8.getVisibility() == View.VISIBLE) {
				groupArrow8.setImageResource(R.drawable.img_arrow_right);
				groupContent8.setVisibility(View.GONE);
			} else {
				groupArrow8.setImageResource(R.drawable.img_arrow_down);
				groupContent8.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.merchant_set_auth_guanwangshezhi_row:
			if (groupContent9.getVisibility() == View.VISIBLE) {
				groupArrow9.setImageResource(R.drawable.img_arrow_right);
				groupContent9.setVisibility(View.GONE);
			} else {
				groupArrow9.setImageResource(R.drawable.img_arrow_down);
				groupContent9.setVisibility(View.VISIBLE);
			}
			break;
		// Content panel clicks and any other id land here and are ignored.
		default:
			break;
		}
	}

	/**
	 * Assigned for all nine groups in initViews, but in the code here only non-empty groups
	 * register this activity as their listener.
	 */
	CheckBox groupCheck1;
	CheckBox groupCheck2;
	CheckBox groupCheck3;
	CheckBox groupCheck4;
	CheckBox groupCheck5;
	CheckBox groupCheck6;
	CheckBox groupCheck7;
	CheckBox groupCheck8;
	CheckBox groupCheck9;
	/**
	 * itemCheckNN is the checkbox of itemRowNN. It is assigned only when that row stays visible,
	 * so it is null for hidden rows.
	 */
	private CheckBox itemCheck00;
	private CheckBox itemCheck01;
	private CheckBox itemCheck02;
	private CheckBox itemCheck03;
	private CheckBox itemCheck04;
	private CheckBox itemCheck05;
	private CheckBox itemCheck06;
	private CheckBox itemCheck07;
	private CheckBox itemCheck08;
	private CheckBox itemCheck09;
	private CheckBox itemCheck10;
	private CheckBox itemCheck11;
	private CheckBox itemCheck12;
	private CheckBox itemCheck13;
	private CheckBox itemCheck14;
	private CheckBox itemCheck15;
	private CheckBox itemCheck16;
	private CheckBox itemCheck17;
	private CheckBox itemCheck18;
	private CheckBox itemCheck19;
	private CheckBox itemCheck20;
	private CheckBox itemCheck21;
	private CheckBox itemCheck22;
	private CheckBox itemCheck23;
	private CheckBox itemCheck24;
	private CheckBox itemCheck25;
	private CheckBox itemCheck26;
	private CheckBox itemCheck27;
	private CheckBox itemCheck28;
	private CheckBox itemCheck29;

	/**
	 * Unless the tag case below applies, copies a group checkbox's new state onto every visible
	 * item checkbox of that group. Each setChecked that actually changes an item then fires
	 * itemCheckListener for that item; an item already in the target state fires nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The cast holds because this listener is registered only on CheckBox views in the code
		// shown.
		CheckBox checkView = (CheckBox) buttonView;
		// an uncheck with an Integer tag of 1 is consumed without cascading to the items

		Object object = checkView.getTag();
		// The tag is read and then cleared on every call, so a tag affects at most one change and
		// later changes cascade normally. A non-null tag must be an Integer because of the cast
		// below. For example, tag 1 with isChecked false skips the cascade, while tag 1 with
		// isChecked true still cascades; in both cases the tag is gone afterward.
		checkView.setTag(null);
		if (!isChecked && object != null && (Integer) object == this.defaultAuthType) {
		} else {
			// Every case tests row visibility before touching a checkbox, because hidden rows have
			// null checkbox fields. There is no default, so any other id does nothing.
			switch (buttonView.getId()) {
			case R.id.merchant_set_auth_shangpinanli_check:
				if (this.itemRow00.getVisibility() == View.VISIBLE) {
					itemCheck00.setChecked(isChecked);
				}
				if (this.itemRow01.getVisibility() == View.VISIBLE) {
					itemCheck01.setChecked(isChecked);
				}
				if (this.itemRow02.getVisibility() == View.VISIBLE) {
					itemCheck02.setChecked(isChecked);
				}
				if (this.itemRow03.getVisibility() == View.VISIBLE) {
					itemCheck03.setChecked(isChecked);
				}
				break;
			// Group 2 spans the most rows, positions 04 through 11.
			case R.id.merchant_set_auth_caiwu_check:
				if (this.itemRow04.getVisibility() == View.VISIBLE) {
					itemCheck04.setChecked(isChecked);
				}
				if (this.itemRow05.getVisibility() == View.VISIBLE) {
					itemCheck05.setChecked(isChecked);
				}
				if (this.itemRow06.getVisibility() == View.VISIBLE) {
					itemCheck06.setChecked(isChecked);
				}
				if (this.itemRow07.getVisibility() == View.VISIBLE) {
					itemCheck07.setChecked(isChecked);
				}
				if (this.itemRow08.getVisibility() == View.VISIBLE) {
					itemCheck08.setChecked(isChecked);
				}
				if (this.itemRow09.getVisibility() == View.VISIBLE) {
					itemCheck09.setChecked(isChecked);
				}
				if (this.itemRow10.getVisibility() == View.VISIBLE) {
					itemCheck10.setChecked(isChecked);
				}
				if (this.itemRow11.getVisibility() == View.VISIBLE) {
					itemCheck11.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_renyuan_check:
				if (this.itemRow12.getVisibility() == View.VISIBLE) {
					itemCheck12.setChecked(isChecked);
				}
				if (this.itemRow13.getVisibility() == View.VISIBLE) {
					itemCheck13.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_dengluzhanghao_check:
				if (this.itemRow14.getVisibility() == View.VISIBLE) {
					itemCheck14.setChecked(isChecked);
				}
				if (this.itemRow15.getVisibility() == View.VISIBLE) {
					itemCheck15.setChecked(isChecked);
				}
				if (this.itemRow16.getVisibility() == View.VISIBLE) {
					itemCheck16.setChecked(isChecked);
				}
				if (this.itemRow17.getVisibility() == View.VISIBLE) {
					itemCheck17.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_shangpinxinxi_check:
				if (this.itemRow18.getVisibility() == View.VISIBLE) {
					itemCheck18.setChecked(isChecked);
				}
				if (this.itemRow19.getVisibility() == View.VISIBLE) {
					itemCheck19.setChecked(isChecked);
				}
				if (this.itemRow20.getVisibility() == View.VISIBLE) {
					itemCheck20.setChecked(isChecked);
				}
				if (this.itemRow21.getVisibility() == View.VISIBLE) {
					itemCheck21.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_yingxiao_check:
				if (this.itemRow22.getVisibility() == View.VISIBLE) {
					itemCheck22.setChecked(isChecked);
				}
				if (this.itemRow23.getVisibility() == View.VISIBLE) {
					itemCheck23.setChecked(isChecked);
				}
				if (this.itemRow24.getVisibility() == View.VISIBLE) {
					itemCheck24.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_guanyu_check:
				if (this.itemRow25.getVisibility() == View.VISIBLE) {
					itemCheck25.setChecked(isChecked);
				}
				if (this.itemRow26.getVisibility() == View.VISIBLE) {
					itemCheck26.setChecked(isChecked);
				}
				if (this.itemRow27.getVisibility() == View.VISIBLE) {
					itemCheck27.setChecked(isChecked);
				}
				break;
			// Groups 8 and 9 each cascade to a single row.
			case R.id.merchant_set_auth_tuisongxinxiline_check:
				if (this.itemRow28.getVisibility() == View.VISIBLE) {
					itemCheck28.setChecked(isChecked);
				}
				break;
			case R.id.merchant_set_auth_guanwangshezhi_check:
				if (this.itemRow29.getVisibility() == View.VISIBLE) {
					itemCheck29.setChecked(isChecked);
				}
				break;
			}
		}
	}

}
