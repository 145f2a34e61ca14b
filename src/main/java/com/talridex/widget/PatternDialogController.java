/*
 * Builds and controls the lock-pattern send dialog and its target label. createDialog must run
 * before refreshLabel or dismiss, since it assigns the dialog and views they use. Gender and
 * relation are static, so every controller shares and overwrites the same pair.
 */
package com.talridex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.util.DialogUtils;

public class PatternDialogController{
	
	private ThemedDialog dialog;
	private TextView labelView;
	public ImageView iconView;
	public Button confirmButton;
	public static int gender = 0;
	public static int relation = 0;
	
	private Context context;
	public LockPatternView lockPatternView;
	
	public PatternDialogController(Context context){
		this.context = context;
	}
	public void setGender(int gen){
		gender = gen;
	}
	public void dismiss(){
		dialog.dismiss();
	}
	/**
	 * 恢复默认筛选并清除手势
	 */
	public void reset(){
		// Back to the default pair 0 and 0, whose label reads "男+女+陌生人".
		setGender(0);
		setRelation(0);
		// The pattern view exists only after createDialog, so before that this step is skipped.
		if (lockPatternView != null) {
			lockPatternView.clearPattern();
		}
	}
	public void setRelation(int rel){
		relation = rel;
	}
	public void refreshLabel(){
		// Reads the shared static gender and relation, so it shows values any controller set last.
		this.labelView.setText(GenderRelationDialog.buildTargetLabel(gender, relation));
	}
	public ThemedDialog createDialog(){
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new ThemedDialog(context, R.style.PublishDialog);
        View view = inflater.inflate(R.layout.dlg_sendmsg_lockpattern, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lockPatternView = (LockPatternView) view.findViewById(R.id.lockPattern);
        labelView = (TextView) view.findViewById(R.id.tvSendMsgLabel);
        iconView = (ImageView) view.findViewById(R.id.ivSendMsgIcon);
        confirmButton = (Button) view.findViewById(R.id.btnSendMsgConfirm);
        dialog.setContentView(view);
        DialogUtils.fitToScreen(dialog);
        return dialog;
	}
}
