/*
 * Stand-in for the tpad billing SDK's result callback, which is not to be had here.
 * The app implements it; the SDK calls it with the pay's result code.
 */
package com.obvelia.jar.pay;

public interface a_2 {

	void a(int resultCode);

}
