/*
 * Reacts to the fan-group picker dialog for one fan. Confirm looks up the chosen name in groupMap.
 * A blank choice just closes the dialog, and the current group gets a toast. A known group with a
 * non-zero id starts FansMoveRunnable on a new thread unless the fragment is loading. onSelect
 * adds a newly created group to groupMap, groupNames and spinnerData with a count of 0, then asks
 * the handler to rebuild the spinner.
 */
package com.talridex.merchant;

import android.app.Dialog;

import com.talridex.entity.WKReturnFansGroupData.FansGroup;
import com.talridex.entity.WKReturnFansListData.FansList;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.FansGroupListener;
import com.talridex.widget.MySpinnerView;

class FansGroupSelectListener implements FansGroupListener {
	final MerchantFansFragment fragment;
	private final FansList fans;

	FansGroupSelectListener(MerchantFansFragment merchantFansFragment, FansList fansItem) {
		this.fragment = merchantFansFragment;
		this.fans = fansItem;
	}

	@Override
	public void onCancel(Dialog dialog, String text) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(Dialog dialog, String text) {
		if (StringUtil.isBlank(text)) {
			dialog.dismiss();
		} else {
			FansGroup fansGroup = fragment.groupMap.get(text);
			// groupMap.get may return null here; that case falls through to the null
			// check below.
			if (fansGroup != null && fansGroup.getGroupId() == fragment.selectedGroupId) {
				dialog.dismiss();
				DialogUtil.showToast(fragment.context, "您已在所选分组中");
			} else {
				// A name missing from groupMap, or a group with id 0, is reported as incomplete
				// data.
				if (fansGroup != null && fansGroup.getGroupId() != 0) {							
					// The progress dialog is shown before the isLoading check, and
					// FansMoveRunnable clears isLoading when it finishes.
					fragment.dialog = DialogUtil.showProgressDialog(fragment.context, fragment.dialog, "正在移动...");
					if (!fragment.isLoading) {
						new Thread(new FansMoveRunnable(this, fans, fansGroup, dialog)).start();
					}
				} else {
					DialogUtil.showToast(fragment.context, "分组信息不全，请刷新后重试");
				}
			}
		}
	}

	/**
	 * 新建分组结果反馈
	 */
	@Override
	public void onSelect(String text, int groupId) {
		FansGroup group = new FansGroup();
		group.setFansCount(0);//粉丝个数先暂时置为0
		group.setGroupId(groupId);
		group.setName(text);
		fragment.groupMap.put(text, group);
		fragment.groupNames.add(text);
		MySpinnerView.SpinnerData data = new MySpinnerView.SpinnerData(group.getName() + "(" + group.getFansCount() + ")", group.getName());
		fragment.spinnerData.add(data);
		// Message 3 makes the handler set up the popup again and call updateSpinner, which picks
		// up the new entry.
		fragment.handler.sendEmptyMessage(3);
	}
}
