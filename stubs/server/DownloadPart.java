/*
 * Extra-data download part of the local stand-in server. Under /app/planets/dl/ it serves
 * downloadFileInfo.bin, computed from the files in its folder (stubs/server/dl) in the form
 * GDataDownLoad reads (big-endian: u8 count; per file a 50-byte slot of u16 length and UTF-16
 * name; per file u32 size; per file u64 CRC-32), and each of those files by name. It counts how
 * often each file was sent; a test may have the next send of a file go out damaged.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class DownloadPart {
	public static final String PATH = "/app/planets/dl/";
	/** 配るファイルの置き場 */
	public static final File FOLDER = new File("stubs/server/dl");

	/** ファイル名 → 送った回数 */
	public final Map<String, Integer> sent = new ConcurrentHashMap<String, Integer>();
	private final Set<String> damaged = Collections.synchronizedSet(new HashSet<String>());

	DownloadPart(LocalServer server) {
		server.add(PATH, this::get);
	}

	private byte[] get(LocalServer.Request req) throws IOException {
		String name = req.path.substring(PATH.length());
		if (name.equals("downloadFileInfo.bin")) return info(FOLDER);
		File f = new File(FOLDER, name);
		if (!f.isFile()) return null;
		sent.merge(name, 1, Integer::sum);
		byte[] b = Files.readAllBytes(f.toPath());
		if (damaged.remove(name)) b[b.length / 2] ^= 0x55;
		return b;
	}

	/** 次に送るnameを壊して送る(CRCが合わなくなる) */
	public void damageNext(String name) {
		damaged.add(name);
	}

	/** folderのファイルの一覧(名前・大きさ・CRC-32) */
	public static byte[] info(File folder) throws IOException {
		File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		ByteBuffer b = ByteBuffer.allocate(1 + files.length * (50 + 4 + 8));
		b.put((byte) files.length);
		for (File f : files) {
			int pos = b.position();
			b.putShort((short) f.getName().length());
			for (char c : f.getName().toCharArray()) b.putChar(c);
			b.position(pos + 50);
		}
		for (File f : files) b.putInt((int) f.length());
		for (File f : files) {
			CRC32 crc = new CRC32();
			crc.update(Files.readAllBytes(f.toPath()));
			b.putLong(crc.getValue());
		}
		return b.array();
	}
}
