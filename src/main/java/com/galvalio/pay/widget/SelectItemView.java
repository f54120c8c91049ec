package com.galvalio.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.DrawableUtil;

/**
 * Row with a select icon and a label on a light blue background. The caller fills textTV after
 * construction.
 */
final class SelectItemView extends  LinearLayout {

	public SelectItemView(final PayDialogFrame owner, Context context) {
		super(context);
		
		this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(0xffC8E4EF);
		
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setOrientation(LinearLayout.HORIZONTAL);
        
        addView(content,tempParams);	
		
		ImageView iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.CENTER);
		String path = "galvalio_pay_res/select.png";
		iconView.setBackgroundDrawable(DrawableUtil.getDrawable(context, path));
		tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tempParams.leftMargin = DensityUtil.dip2px(context, 10);
        content.addView(iconView, tempParams);

        // Built from owner.activity rather than context, so the owner's initLayout must already
        // have run; activity is null before it.
        textTV = new TextView(owner.activity);
        textTV.setTextSize(18.0F);
        textTV.setTextColor(Color.BLACK);
        textTV.setGravity(Gravity.CENTER);
        // The 10dp left padding separates the label from the icon; there is no right padding.
        textTV.setPadding(DensityUtil.dip2px(context, 10), 
        		DensityUtil.dip2px(context, 1), 
        		0, 
        		DensityUtil.dip2px(context, 1));
        tempParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        content.addView(textTV,tempParams);
	}
	
	public TextView textTV;
}
