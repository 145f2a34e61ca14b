/*
 * Applies background results to the friend profile screen by message code. Code 0 shows the loaded
 * content, 1 toasts a text, 2 sets a new display name, and 3 fills the screen from locally cached
 * contact data. Codes 0, 1 and 3 each dismiss the activity's shared progressDialog first when it
 * exists.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class NewFriendInfoHandler extends Handler {

	final NewFriendInfoActivity activity;

	NewFriendInfoHandler(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			this.activity.contentLayout.setVisibility(View.VISIBLE);
			this.activity.photoLayout.setVisibility(View.GONE);
			this.activity.updateView();
			break;
		case 2:
			// msg.obj must be a String here, or the cast throws ClassCastException.
			String name = (String) msg.obj;
			this.activity.nameText.setText(name);
			break;
		case 3:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			this.activity.contentLayout.setVisibility(View.GONE);
			this.activity.photoLayout.setVisibility(View.VISIBLE);
			this.activity.experienceFragment.updateEmptyView(1);
			this.activity.photoFragment.updateEmptyView(1);

			IMUser user = null;
			// The cache lookup prefers userId, looked up by JID, and falls back to userInfoId;
			// when both are 0, user stays null.
			if (this.activity.userId != 0) {
				user = ImDataCache.getUser(this.activity.toJid);
			} else if (this.activity.userInfoId != 0) {
				user = ImDataCache.findUserByInfoId(this.activity.userInfoId);
			}
			if (user != null) {
				// Ids, JID and relation are rewritten from the cached user so they agree with each
				// other.
				this.activity.userInfoId = user.getUserInfoId();
				this.activity.userId = user.getUserId();
				this.activity.toJid = StringUtil.buildJid(this.activity.context, this.activity.userId + "");
				this.activity.relation = ImDataCache.checkContactType(this.activity.context, this.activity.toJid);
				this.activity.nameText.setText(ImDataCache.getDisplayName(null, this.activity.toJid));
				this.activity.headUrl = user.getHeadImage();
				if (StringUtil.isNetworkUrl(this.activity.headUrl)) {
					ImageLoader.getInstance().displayImage(this.activity.headUrl, this.activity.avatarImage, this.activity.avatarOptions);
				} else {
					ImageLoader.getInstance().displayImage("file://" + this.activity.headUrl, this.activity.avatarImage,
							this.activity.avatarOptions);
				}
				// Age and constellation are shown together, and only when a constellation is set.
				if (StringUtil.isEmpty(user.getConstellation())) {
					this.activity.infoLayout.setVisibility(View.GONE);
				} else {
					this.activity.infoLayout.setVisibility(View.VISIBLE);
					this.activity.ageText.setText(user.getAge() + "");
					this.activity.constellationText.setText(user.getConstellation());
				}

				// Sex 1 and 2 pick the male and female icons; any other value shows the unknown
				// icon only when the info row is visible.
				if (user.getSex() == 1) {
					this.activity.genderIcon.setVisibility(View.VISIBLE);
					this.activity.genderIcon.setImageResource(R.drawable.icon_male);
				} else if (user.getSex() == 2) {
					this.activity.genderIcon.setVisibility(View.VISIBLE);
					this.activity.genderIcon.setImageResource(R.drawable.icon_female);
				} else {
					if (this.activity.infoLayout.getVisibility() == View.GONE) {
						this.activity.genderIcon.setVisibility(View.GONE);
					} else {
						this.activity.genderIcon.setVisibility(View.VISIBLE);
						this.activity.genderIcon.setImageResource(R.drawable.icon_unknow_gender);
					}
				}
				// A non-null msg.obj is toasted only when cached data was found.
				if (!StringUtil.isNull(msg.obj)) {
					DialogUtil.showToast(this.activity.context, (String) msg.obj);
				}
			} else {
				// With no cached user, the raw id is shown as the name, preferring userId.
				if (this.activity.userId != 0) {
					this.activity.nameText.setText(this.activity.userId + "");
				} else {
					this.activity.nameText.setText(this.activity.userInfoId + "");
				}
			}
			this.activity.updateActionButton();
			break;
		case 1:
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
			if (!StringUtil.isNull(msg.obj)) {
				DialogUtil.showToast(this.activity.context, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
