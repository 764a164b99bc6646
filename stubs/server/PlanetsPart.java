/*
 * Game-server part of the local stand-in server: /planets/api.php, the requests GMain sends
 * (GMain describes their format in one comment, at the head of its online members). It keeps the players (id, name,
 * the creatures on their planet), the creatures offered for trade, the visits of each day and
 * the fever packs granted, in memory; planet lists, searches, visits and trades are computed
 * from what was posted.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers each request to /planets/api.php in one synchronized method, chosen by the form field
 * type, and keeps all state in memory (players, offers, per-day visits, packs). An unknown uid
 * creates a player numbered size+1 with a full-width-digit name, whose U line is added to any
 * reply except type 1's. Replies are "OK" followed by tab-separated U, W, S or K lines, or "NG"
 * for a missing partner or offer, a full offer list or an unknown type.
 */
public class PlanetsPart {
	/** プレイヤー。seibutuは惑星の生物(S行の<番号>以降を改行で) */
	public static class Player {
		public int uid;
		public String name;
		public String seibutu = "";
		public int earned;
	}

	/** 交換に出ている生物 */
	public static class Offer {
		public int no, seller, id, price;
		public String name;
	}

	public final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
	public final List<Offer> offers = new ArrayList<Offer>();
	/** "<uid>,<相手>,<日付>" */
	public final Set<String> visits = new HashSet<String>();
	public final Set<Integer> packs = new HashSet<Integer>();
	private int offerNo;

	PlanetsPart(LocalServer server) {
		server.add("/planets/api.php", this::api);
	}

	private synchronized byte[] api(LocalServer.Request req) {
		int type = Integer.parseInt(req.get("type"));
		Player me = players.get(Integer.parseInt(req.get("uid")));
		StringBuilder r = new StringBuilder("OK");
		if (me == null) {
			// 知らないプレイヤーにはIDと名前を渡す
			me = new Player();
			me.uid = players.size() + 1;
			me.name = "プレイヤー" + zenkaku(me.uid);
			players.put(me.uid, me);
			if (type != 1) r.append("\nU\t" + me.uid + "\t" + me.name + "\t0");
		}
		Player aite = req.get("aite") == null ? null : players.get(Integer.parseInt(req.get("aite")));
		Offer o = req.get("no") == null ? null : offer(Integer.parseInt(req.get("no")));
		switch (type) {
		case 1:
			me.seibutu = req.get("seibutu");
			r.append("\nU\t" + me.uid + "\t" + me.name + "\t" + me.earned);
			me.earned = 0;
			break;
		case 10:
			if (o == null || o.seller != me.uid) return LocalServer.text("NG");
			offers.remove(o);
			break;
		case 11:
		case 12:
			int n = 0;
			for (Player p : players.values()) {
				if (n < 10 && p != me && !visits.contains(visit(me, p)) && (type == 11 || p.name.contains(req.get("name")))) {
					r.append("\nW\t" + p.uid + "\t" + p.name);
					n++;
				}
			}
			break;
		case 13:
			if (aite == null) return LocalServer.text("NG");
			visits.add(visit(me, aite));
			break;
		case 14:
			if (aite == null) return LocalServer.text("NG");
			for (String s : aite.seibutu.split("\n")) {
				if (!s.isEmpty()) r.append("\nS\t" + s);
			}
			offerLines(r, aite.uid, true);
			break;
		case 16:
			offerLines(r, me.uid, true);
			break;
		case 18:
			offerLines(r, me.uid, false);
			break;
		case 19:
			if (o == null || o.seller == me.uid) return LocalServer.text("NG");
			offers.remove(o);
			players.get(o.seller).earned += o.price;
			break;
		case 20:
			if (count(me.uid) >= 10) return LocalServer.text("NG");
			o = new Offer();
			o.no = ++offerNo;
			o.seller = me.uid;
			o.id = Integer.parseInt(req.get("ID"));
			o.price = Integer.parseInt(req.get("price"));
			o.name = req.get("name");
			offers.add(o);
			break;
		case 22:
			StringBuilder sb = new StringBuilder();
			for (String s : me.seibutu.split("\n")) {
				String[] f = s.split("\t", -1);
				if (f[0].equals(req.get("no"))) f[5] = req.get("name");
				sb.append(sb.length() > 0 ? "\n" : "").append(String.join("\t", f));
			}
			me.seibutu = sb.toString();
			break;
		case 23:
			packs.add(me.uid);
			break;
		default:
			return LocalServer.text("NG");
		}
		return LocalServer.text(r.toString());
	}

	private static String visit(Player me, Player aite) {
		return me.uid + "," + aite.uid + "," + LocalDate.now();
	}

	private Offer offer(int no) {
		for (Offer o : offers) {
			if (o.no == no) return o;
		}
		return null;
	}

	private int count(int seller) {
		int n = 0;
		for (Offer o : offers) {
			if (o.seller == seller) n++;
		}
		return n;
	}

	/** own: sellerの交換、でなければseller以外の交換(10件まで) */
	private void offerLines(StringBuilder r, int seller, boolean own) {
		int n = 0;
		for (Offer o : offers) {
			if (n < 10 && (o.seller == seller) == own) {
				r.append("\nK\t" + o.no + "\t" + o.id + "\t" + o.price + "\t" + o.name);
				n++;
			}
		}
	}

	/** 数字を全角に(名前の検索は全角の文字だけ) */
	private static String zenkaku(int v) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(v).toCharArray()) sb.append((char) ('０' + c - '0'));
		return sb.toString();
	}
}
