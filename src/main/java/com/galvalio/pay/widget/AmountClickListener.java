package com.galvalio.pay.widget;

import android.view.View;

import com.galvalio.pay.util.PayDataUtil;

import java.util.List;

final class AmountClickListener implements View.OnClickListener {
	final AmountPanel owner;

	AmountClickListener(final AmountPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Choices are read from amountConfig on every click. An empty list shows a message and
		// opens no dialog.
		final List choice_amounts = PayDataUtil.getAmountChoices(this.owner.amountConfig);
		if(choice_amounts.size() == 0)
		{
			PayDataUtil.showMessage(this.owner.hostContext, "没有可供选择的金额!");
			return;
		}
		
		AmountChoiceDialog dialog = 
				new AmountChoiceDialog(
						this.owner.hostContext, 
						choice_amounts,
						this.owner.amountTarget);
		dialog.show();
	}
}
