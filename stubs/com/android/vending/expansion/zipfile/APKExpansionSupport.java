/*
 * Small working replacement for the APK expansion zip library: finds the main/patch
 * expansion files (main.<version>.<package>.obb) under <external storage>/Android/obb/<package>/
 * and opens them as one ZipResourceFile.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import android.content.Context;
import android.os.Environment;

public class APKExpansionSupport {
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
		String pkg = ctx.getPackageName();
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg);
		ArrayList<File> files = new ArrayList<File>();
		if (mainVersion > 0) files.add(new File(dir, "main." + mainVersion + "." + pkg + ".obb"));
		if (patchVersion > 0) files.add(new File(dir, "patch." + patchVersion + "." + pkg + ".obb"));
		ZipResourceFile zip = null;
		for (File f : files) {
			if (!f.isFile()) continue;
			if (zip == null) zip = new ZipResourceFile(f);
			else zip.addPatchFile(f);
		}
		return zip;
	}
}
