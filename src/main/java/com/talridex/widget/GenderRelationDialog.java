/*
 * Builds a target label from a gender code (0 both, 1 男, 2 女) and a relation code (2 both, 1 好友, 0
 * 陌生人). Example: gender 1, relation 2 gives "男+好友+陌生人"; an unknown gender leaves no leading part
 * or joining plus.
 */
package com.talridex.widget;

import android.app.Dialog;

import com.talridex.util.StringUtil;

/**
 * Build gender relation label
 *
 */
public class GenderRelationDialog extends Dialog {
	static String buildTargetLabel(int gender, int relation){
		String targetLabel = "";
		if(gender == 0){
			targetLabel += "男+女";
		} else if(gender == 1){
			targetLabel += "男";
		} else if(gender == 2){
			targetLabel += "女";
		}
		if(!StringUtil.isEmpty(targetLabel)){
			targetLabel += "+";
		}
		if(relation == 2){
			targetLabel += "好友+陌生人";
		} else if(relation == 1){
			targetLabel += "好友";
		} else if(relation == 0){
			targetLabel += "陌生人";
		}
		return targetLabel;
	}

	protected GenderRelationDialog() {
		super(null);
	}
}
