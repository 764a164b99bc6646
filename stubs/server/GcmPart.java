/*
 * Push registration part of the local stand-in server: /gcm/gcm_add.php and /gcm/gcm_delete.php
 * as syronorGCM posts them (form fields current_regid, stored_regid, package_name, and on add
 * locale, version_name, version_code, os_version). It keeps the registrations in memory and
 * answers 200 "OK"; syronorGCM reads only the status.
 */
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GcmPart {
	/** 登録中のREGID → 登録時に送られた項目 */
	public final Map<String, Map<String, String>> registrations = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());

	GcmPart(LocalServer server) {
		server.add("/gcm/gcm_add.php", this::add);
		server.add("/gcm/gcm_delete.php", this::delete);
	}

	/** 前のREGIDがあれば新しいものに置き換える */
	private byte[] add(LocalServer.Request req) {
		String stored = req.get("stored_regid");
		if (stored != null) registrations.remove(stored);
		registrations.put(req.get("current_regid"), req.params);
		return LocalServer.text("OK");
	}

	private byte[] delete(LocalServer.Request req) {
		registrations.remove(req.get("current_regid"));
		String stored = req.get("stored_regid");
		if (stored != null) registrations.remove(stored);
		return LocalServer.text("OK");
	}
}
