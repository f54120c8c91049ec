/*
 * Callbacks for the end of a payment, each given the PayBean that was being paid.
 */
package com.obvelia.pay;

public interface PayListener {

	void onSuccess(PayBean payBean);
	
	void onFailure(PayBean payBean);
	
}
