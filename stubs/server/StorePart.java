/*
 * Store part of the local stand-in server: the store server's paymentcheck.php, getuuid.php,
 * in_app_verify.php, the web store page store.php and the point shop's notation page
 * notation.php. It hands out purchase uuids and keeps, for each, the points bought but not yet
 * delivered and the items delivered (DATAOK1) or pending (DATAOK2). Every user is unpaid until a
 * verified purchase (or a test) puts something there.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePart {
	/** 売っているアイテムとそのポイント(0はポイントでなくアイテム) */
	static final Map<String, Integer> ITEMS = Map.of("kemcoit01060000", 0, "kemcoit01060001", 25, "kemcoit01060002", 60,
			"kemcoit01060003", 100, "kemcoit01060004", 150);

	/** uuidごとの購入状態 */
	public static class User {
		public int point;
		public final List<String> dataok1 = new ArrayList<String>();
		public final List<String> dataok2 = new ArrayList<String>();
	}

	public final Map<String, User> users = Collections.synchronizedMap(new HashMap<String, User>());

	StorePart(LocalServer server) {
		server.add("/app/item/paymentcheck.php", this::paymentcheck);
		server.add("/app/item/getuuid.php", req -> LocalServer.text(newUuid()));
		server.add("/app/item/in_app_verify.php", this::verify);
		server.add("/app/item/store.php", req -> LocalServer.text(req.get("item_code") + ": not sold here"));
		server.add("/app/item/notation.php", req -> LocalServer.text("Local stand-in store: nothing is sold here."));
	}

	/** 新しいuuid(32文字)を渡して覚える */
	public String newUuid() {
		String uuid = UUID.randomUUID().toString().replace("-", "");
		users.put(uuid, new User());
		return uuid;
	}

	// "<未配布ポイント>[:DATAOK1,...][:DATAOK2,...]"、知らないuuidには"NOUSER"。ポイントは渡したら0に戻す
	private byte[] paymentcheck(LocalServer.Request req) {
		User u = users.get(req.get("u_id"));
		if (u == null) {
			return LocalServer.text("NOUSER");
		}
		String r = "" + u.point;
		if (!u.dataok1.isEmpty()) {
			r += ":DATAOK1," + String.join(",", u.dataok1);
		}
		if (!u.dataok2.isEmpty()) {
			r += ":DATAOK2," + String.join(",", u.dataok2);
		}
		u.point = 0;
		return LocalServer.text(r);
	}

	// 渡したuuidが売っているアイテムを買ったデータなら記録して"OK"
	private byte[] verify(LocalServer.Request req) {
		User u = users.get(req.get("uuid"));
		String sku = "";
		try {
			sku = new JSONObject(String.valueOf(req.get("data"))).optString("productId");
		} catch (JSONException e) {
		}
		Integer point = ITEMS.get(sku);
		if (u == null || point == null) {
			return LocalServer.text("NG");
		}
		if (point > 0) {
			u.point += point;
		} else if (!u.dataok1.contains(sku)) {
			u.dataok1.add(sku);
		}
		return LocalServer.text("OK");
	}
}
