// Stand-in for the DianJin offer wall SDK's install-state helper: reads the installed packages.
package com.nd.dianjin.utility;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

	/** 已安装应用的包名, null 时重新读取 */
	public static List<String> packageList;

	public static void judgeAdListInstallState(Context context) {
		if (packageList == null) {
			packageList = new ArrayList<String>();
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				packageList.add(info.packageName);
			}
		}
	}
}
