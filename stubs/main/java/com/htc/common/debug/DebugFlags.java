/* Stand-in for the phone maker's debug flags: on for any build but a user build. */
package com.htc.common.debug;

import android.os.Build;

public class DebugFlags {
	public static final boolean ENABLED = !"user".equals(Build.TYPE);
}
