/*
 * Shows five notice categories (useful, praise, comment, collect, share) with unread badges and
 * opens each category's list. Every onStart runs loadRunnable on a new thread. applyNoticeCount
 * takes the fetched count object and, for each category whose switch is on in the
 * "NotificationSetting" preferences, stores that count in "messageNotice" and adds it to the
 * total. It then sends the "MessageNotice" broadcast and redraws the badges from the stored
 * values. Tapping a row zeroes that category in storage, lowers the stored total and opens the
 * matching list. NotificationSettingActivity writes the switch keys this class reads.
 */
package com.talridex.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.WkReturnMessageNoticeCountData;
import com.talridex.util.PreferenceHelper;
import com.talridex.widget.TitleBarView;

// 消息通知
public class NotificationActivity extends Activity implements View.OnClickListener {

	private TextView usefulView;
	private TextView praiseView;
	private TextView commentView;
	private TextView collectView;
	private TextView shareView;

	private TitleBarView titleBar;

	private SharedPreferences settingPrefs;//消息通知设置
	private SharedPreferences countPrefs;//数量记录
	/**
	 * Editor for the "messageNotice" name; every batch of writes in this class ends with commit.
	 */
	private SharedPreferences.Editor countPrefsEditor;
	WkReturnMessageNoticeCountData.MessageNoticeCount messageNoticeCount;
	
	/**
	 * These hold the values refreshBadges last read from storage, and onClick subtracts from the
	 * cached totalCount rather than rereading the store.
	 */
	private int usefulCount;
	private int praiseCount;
	private int commentCount;
	private int collectCount;
	private int shareCount;
	private int totalCount;
	/**
	 * Both are built with this activity; the runnable is started from onStart.
	 */
	Handler handler = new NoticeCountHandler(this);
	Runnable loadRunnable = new NoticeCountRunnable(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_item);
		// applyNoticeCount sends its broadcast through this field, so it must be set before the
		// first load starts.
		context = this;
        //消息通知设置控制
        settingPrefs = PreferenceHelper.getPreferences(this, "NotificationSetting");
        // Counts are kept in "messageNotice", apart from the on/off switches kept in
        // "NotificationSetting".
        countPrefsEditor = PreferenceHelper.getEditor(this, "messageNotice");
        countPrefs = PreferenceHelper.getPreferences(this,"messageNotice");
		initViews();
	}

	/**
	 * 友盟页面统计，页面名称为类名
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		super.onStart();

		// A new thread on every start, so coming back from a category list reloads the counts.
		new Thread(loadRunnable).start();
	}
	// 刷新各类通知数
	private void refreshBadges() {
        // The useful count is read and written under "userfulCount" everywhere in this class, so
        // any new code must use that exact key.
        usefulCount = countPrefs.getInt("userfulCount", 0);
		praiseCount = countPrefs.getInt("praiseCount", 0);
		commentCount = countPrefs.getInt("commentCount", 0);
		collectCount = countPrefs.getInt("collectCount", 0);
		shareCount = countPrefs.getInt("shareCount", 0);
		totalCount = countPrefs.getInt("totalCount", 0);

        // A count of 0 or less hides the badge with INVISIBLE, which keeps its space in the
        // layout.
        if (usefulCount > 0) {
            showBadge(usefulView, usefulCount);
        } else {
            usefulView.setVisibility(View.INVISIBLE);
        }

		if (praiseCount > 0) {
			showBadge(praiseView, praiseCount);
		} else {
			praiseView.setVisibility(View.INVISIBLE);
		}

		if (commentCount > 0) {
			showBadge(commentView, commentCount);
		} else {
			commentView.setVisibility(View.INVISIBLE);
		}

		if (collectCount > 0) {
			showBadge(collectView, collectCount);
		} else {
			collectView.setVisibility(View.INVISIBLE);
		}

		if (shareCount > 0) {
			showBadge(shareView, shareCount);
		} else {
			shareView.setVisibility(View.INVISIBLE);
		}
	}

	// 显示通知数
	private void showBadge(TextView view, int count) {
		// The text is capped at two digits, so 150 shows "99+" and 99 shows "99".
		view.setText(count > 99 ? "99+" : count + "");
		view.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		usefulView = (TextView) findViewById(R.id.tv_useful);
		praiseView = (TextView) findViewById(R.id.tv_praise);
		commentView = (TextView) findViewById(R.id.tv_comment);
		collectView = (TextView) findViewById(R.id.tv_collection);
		shareView = (TextView) findViewById(R.id.tv_share);

		titleBar = (TitleBarView) findViewById(R.id.tb_notification);
		titleBar.setBtnLeft(R.drawable.empty_portrait_list);
		titleBar.setBtnLeftOnclickListener(new NotificationBackListener(this));
		titleBar.setTitleText("消息通知");
		titleBar.setTopRightText("设置");
		titleBar.setTopRightTextOnclickListener(
				new NotificationSettingListener(this));

        findViewById(R.id.rl_useful).setOnClickListener(this);
		findViewById(R.id.rl_praise).setOnClickListener(this);
		findViewById(R.id.rl_comment).setOnClickListener(this);
		findViewById(R.id.rl_collection).setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Each row tap sends the same "MessageNotice" broadcast as applyNoticeCount, before the
		// tapped category is cleared below.
		Intent broadIntent = new Intent("LeftFragments.BroadcastReceiver");
		broadIntent.putExtra("type", "MessageNotice");
		sendBroadcast(broadIntent);
		switch (v.getId()) {
            case R.id.rl_useful://有用
                countPrefsEditor.putInt("userfulCount", 0);
                // The total drops by the cached category count; for example, a total of 12 with 5
                // useful stores 7.
                countPrefsEditor.putInt("totalCount", totalCount - usefulCount);
                countPrefsEditor.commit();
                Intent intent1 = new Intent(NotificationActivity.this,
                        NotificationUsefulActivity.class);
                // Each category passes its own flag, from 1 for useful up to 5 for share.
                intent1.putExtra("flag", 1);
                startActivity(intent1);
                break;
			case R.id.rl_praise://赞
                countPrefsEditor.putInt("praiseCount", 0);
                countPrefsEditor.putInt("totalCount", totalCount - praiseCount);
				countPrefsEditor.commit();
				Intent intent2 = new Intent(NotificationActivity.this,
						NotificationPraiseActivity.class);
				intent2.putExtra("flag", 2);
				startActivity(intent2);
				break;
			case R.id.rl_comment://评论
                countPrefsEditor.putInt("commentCount", 0);
                countPrefsEditor.putInt("totalCount", totalCount - commentCount);
				countPrefsEditor.commit();
				Intent intent3 = new Intent(NotificationActivity.this,
						NotificationCommentActivity.class);
				intent3.putExtra("flag", 3);
				startActivity(intent3);
				break;
			case R.id.rl_collection://收藏
                countPrefsEditor.putInt("collectCount", 0);
                countPrefsEditor.putInt("totalCount", totalCount - collectCount);
				countPrefsEditor.commit();
				Intent intent4 = new Intent(NotificationActivity.this,
						NotificationCollectActivity.class);
				intent4.putExtra("flag", 4);
				startActivity(intent4);
				break;
			case R.id.rl_share://分享
                countPrefsEditor.putInt("shareCount", 0);
                countPrefsEditor.putInt("totalCount", totalCount - shareCount);
				countPrefsEditor.commit();
				Intent intent5 = new Intent(NotificationActivity.this,
						NotificationShareActivity.class);
				intent5.putExtra("flag", 5);
				startActivity(intent5);
				break;
		}
	}
	/**
	 * Applies one fetched count object, where null clears everything; because it changes views, it
	 * must run on the UI thread.
	 */
	final void applyNoticeCount(WkReturnMessageNoticeCountData.MessageNoticeCount noticeCount) {
		Context c = context;
		if (noticeCount != null) {
			// This local total shadows the field and sums only switched-on categories; with useful
			// 3 and praise 4 but only praise on, it stores 4.
			int totalCount = 0;

            // Nothing is written for a switched-off category, so its earlier stored count stays,
            // even though it no longer adds to the total.
            if (settingPrefs.getBoolean("sbtnusefulnotice", false)) {
                totalCount += noticeCount.getUsefulCount();
                countPrefsEditor.putInt("userfulCount", noticeCount.getUsefulCount());
            }
            if (settingPrefs.getBoolean("sbtnzangnotice", false)) {
                totalCount += noticeCount.getPraiseCount();
                countPrefsEditor.putInt("praiseCount", noticeCount.getPraiseCount());
            }
            if (settingPrefs.getBoolean("sbtncommentnotice", false)) {
                totalCount += noticeCount.getCommentCount();
                countPrefsEditor.putInt("commentCount", noticeCount.getCommentCount());
            }
            if (settingPrefs.getBoolean("sbtncollectnotice", false)) {
                totalCount += noticeCount.getCollectionCount();
                countPrefsEditor.putInt("collectCount", noticeCount.getCollectionCount());
            }
            if (settingPrefs.getBoolean("sbtnsharenotice", false)) {
                totalCount += noticeCount.getShareCount();
                countPrefsEditor.putInt("shareCount", noticeCount.getShareCount());
            }
			// The total is written after every category has been checked, so it covers exactly the
			// enabled ones.
			countPrefsEditor.putInt("totalCount", totalCount);
			countPrefsEditor.commit();
			// The broadcast follows the commit, so any receiver that reads the store sees the new
			// counts.
			Intent broadIntent = new Intent("LeftFragments.BroadcastReceiver");
			broadIntent.putExtra("type", "MessageNotice");
			c.sendBroadcast(broadIntent);
			// 刷新各类通知数
			refreshBadges();
		} else {
            // A null result zeroes all six stored values and hides the five badges directly
            // instead of going through refreshBadges.
            countPrefsEditor.putInt("userfulCount", 0);
            countPrefsEditor.putInt("praiseCount", 0);
            countPrefsEditor.putInt("commentCount", 0);
            countPrefsEditor.putInt("collectCount", 0);
            countPrefsEditor.putInt("shareCount", 0);
            countPrefsEditor.putInt("totalCount", 0);
            countPrefsEditor.commit();
            findViewById(R.id.tv_useful).setVisibility(View.INVISIBLE);//有用
            findViewById(R.id.tv_praise).setVisibility(View.INVISIBLE);//赞
            findViewById(R.id.tv_comment).setVisibility(View.INVISIBLE);//评论
            findViewById(R.id.tv_collection).setVisibility(View.INVISIBLE);//收藏
            findViewById(R.id.tv_share).setVisibility(View.INVISIBLE);//分享
		}
	}
    Context context;
}
