/*
 * Stand-in for FrontiaApplication of the Baidu Frontia SDK (com.baidu.frontia), which no registry
 * serves: the application base class. The push and statistics stand-ins need no set-up, so
 * initFrontiaApplication does nothing.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	public static void initFrontiaApplication(Context context) {
	}
}
