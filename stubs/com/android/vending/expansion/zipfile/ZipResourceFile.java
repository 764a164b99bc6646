/*
 * Small working replacement for the APK expansion zip reader, over java.util.zip.
 * A later (patch) file wins over the main file for an entry both hold.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

public class ZipResourceFile {
	private final ArrayList<File> files = new ArrayList<File>();

	public ZipResourceFile(File main) {
		files.add(0, main);
	}

	void addPatchFile(File patch) {
		files.add(0, patch);
	}

	/** 指定エントリの入力ストリーム。無ければnull */
	public InputStream getInputStream(String entry) throws IOException {
		for (File f : files) {
			ZipFile zip = new ZipFile(f);
			ZipEntry e = zip.getEntry(entry);
			if (e != null) return zip.getInputStream(e);
			zip.close();
		}
		return null;
	}

	/** エントリのファイル記述子(一時ファイルに展開したもの)。無ければnull */
	public AssetFileDescriptor getAssetFileDescriptor(String entry) {
		try (InputStream in = getInputStream(entry)) {
			if (in == null) return null;
			// Unlike the library, which returns a descriptor into the expansion file only for
			// uncompressed entries, this stub copies any entry to a temporary file.
			File tmp = File.createTempFile("expansion", null);
			tmp.deleteOnExit();
			java.nio.file.Files.copy(in, tmp.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return new AssetFileDescriptor(ParcelFileDescriptor.open(tmp, ParcelFileDescriptor.MODE_READ_ONLY), 0, tmp.length());
		} catch (IOException e) {
			return null;
		}
	}
}
