package com.galvalio.pay.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

/**
 * 列出可选金额，选中的金额写入 amountTarget 后关闭
 */
final class AmountChoiceDialog {
	private final AlertDialog.Builder builder;

	AmountChoiceDialog(Context context, List choices, final TextView amountTarget) {
		final String[] amounts = (String[]) choices.toArray(new String[choices.size()]);
		builder = new AlertDialog.Builder(context).setTitle("选择金额")
				.setItems(amounts, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						amountTarget.setText(amounts[which]);
					}
				});
	}

	final void show() {
		builder.show();
	}
}
