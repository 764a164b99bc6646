/*
 * Lays out and draws a message window whose text appears a few characters per frame. setMessage
 * parses the whole text once in counting mode to learn how many visible characters it holds, then
 * resets. After that, drawMessage calls addMozi each frame to parse further, wrap lines by pixel
 * width and group neighbouring characters of one palette colour into runs. parseOne is the shared
 * tokenizer: it returns one visible character or consumes one % tag, and subclasses may claim a
 * tag through checkCustomScript before the built-in r and c handling runs. isEnd, skip and close
 * let the caller drive each page.
 */
package jp.co.cymevan.library;

import java.util.ArrayList;

/**
 * メッセージウィンドウ
 * 文字を1フレームspeed文字ずつ表示する。文中の「%」に続く1文字がタグ:
 *   %r 改行 / %c<番号> 色(パレット番号) / 継承先がcheckCustomScriptで独自タグを足す
 * タグの数値引数は「,」で区切る。
 */
public class HpLib_Message {

	public HpLib_Graphics g;

	//ウィンドウ
	public int defX = 12, defY = 660, winW = 616, winH = 240;
	public int fontSize, shadowX, shadowY, shadowColor, windowColor;
	public int lineSpace = 8;
	public String title = "";
	public boolean isDraw = false;
	public int speed = 1;								//1フレームに出す文字数

	//パレット
	protected int[] palette = new int[16];
	public int defaultColor = 0;

	//解析
	protected String text = "";
	public String checkingMozi = "";
	/**
	 * Index into text of the next character parseOne will read; tag helpers such as getNextInt
	 * advance it too.
	 */
	public int checkCount;								//解析位置
	/**
	 * While true, tags are read but have no effect: no new line is started and the colour is not
	 * changed, so counting leaves the layout untouched.
	 */
	public boolean nowAnalyze;							//文字数を数えるだけの解析中(効果は出さない)
	/**
	 * visibleMax is the number of visible characters found by the counting pass; visibleNow is how
	 * many have been revealed so far.
	 */
	private int visibleMax, visibleNow;
	private int nowColor;

	//表示する行(行ごとに色と文字の組)
	private ArrayList<ArrayList<int[]>> lineColor = new ArrayList<ArrayList<int[]>>();
	/**
	 * lineText and lineColor stay parallel: lineText[i][j] is one run of text on line i, and
	 * lineColor[i][j][0] is the palette index it is drawn in.
	 */
	private ArrayList<ArrayList<String>> lineText = new ArrayList<ArrayList<String>>();

	public HpLib_Message(HpLib_Graphics g, int fontSize, int shadowX, int shadowY, int shadowColor, int windowColor) {
		this.g = g;
		this.fontSize = fontSize;
		this.shadowX = shadowX;
		this.shadowY = shadowY;
		this.shadowColor = shadowColor;
		this.windowColor = windowColor;
	}

	public void Finalize() {
		g = null;
		lineColor.clear();
		lineText.clear();
	}

	public void setColor(int number, int argb) {
		palette[number] = argb;
	}

	/** 会話の表示形式(継承先用) */
	public void setTalkMode(int mode) {
	}

	/**
	 * A null title or message becomes an empty string. The text is parsed twice: first to count
	 * visible characters, then from the start again as it is revealed.
	 */
	public void setMessage(String title, String message) {
		this.title = (title == null) ? "" : title;
		text = (message == null) ? "" : message;
		//文字数を数える
		nowAnalyze = true;
		visibleMax = 0;
		checkCount = 0;
		// Each parseOne call moves checkCount forward by at least one, so the loop ends. Example:
		// "A%rB" counts 2, because the %r tag returns null.
		while (checkCount < text.length()) {
			if (parseOne() != null) visibleMax++;
		}
		//表示開始
		nowAnalyze = false;
		// Reset everything the counting pass touched, and start one empty line so addMozi and
		// appendMozi always find a last line.
		checkCount = 0;
		visibleNow = 0;
		nowColor = defaultColor;
		lineColor.clear();
		lineText.clear();
		newLine();
		isDraw = true;
	}

	/** 全部表示したか */
	public boolean isEnd() {
		// An empty message counts as finished at once (0 >= 0).
		return visibleNow >= visibleMax;
	}

	/** 残りを一度に出す */
	public void skip() {
		// Asking for visibleMax characters always covers whatever is left; addMozi stops at the
		// end of the text.
		addMozi(visibleMax);
	}

	public void close() {
		isDraw = false;
	}

	/** 表示中の文章(タグを除いたもの) */
	public String getText() {
		// Lines are joined with newlines and the runs of each line are concatenated, so colour
		// tags do not appear in the result.
		StringBuilder sb = new StringBuilder();
		for (ArrayList<String> l : lineText) {
			if (sb.length() > 0) sb.append('\n');
			for (String s : l) sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Reveals up to n visible characters. Tags met on the way are applied but not counted, so n
	 * only falls for real characters.
	 */
	private void addMozi(int n) {
		while (n > 0 && checkCount < text.length()) {
			String s = parseOne();
			// A tag was consumed; n is unchanged and the loop goes on while text remains.
			if (s == null) continue;
			ArrayList<String> l = lineText.get(lineText.size() - 1);
			int w = 0;
			for (String t : l) w += g.stringWidth(t, fontSize);
			// Wraps before the character that would overflow: the usable width is winW - 32,
			// because drawMessage starts text 16 px inside the window. With winW 616 a line may
			// reach 584 px.
			if (w + g.stringWidth(s, fontSize) > winW - 32) {
				newLine();
			}
			appendMozi(s);
			visibleNow++;
			n--;
		}
	}

	private void newLine() {
		lineText.add(new ArrayList<String>());
		lineColor.add(new ArrayList<int[]>());
	}

	/**
	 * Adds the character to the last run when its colour matches the current colour; otherwise it
	 * opens a new run with its own colour entry.
	 */
	private void appendMozi(String s) {
		ArrayList<String> l = lineText.get(lineText.size() - 1);
		ArrayList<int[]> c = lineColor.get(lineColor.size() - 1);
		if (!c.isEmpty() && c.get(c.size() - 1)[0] == nowColor) {
			l.set(l.size() - 1, l.get(l.size() - 1) + s);
		} else {
			l.add(s);
			c.add(new int[] { nowColor });
		}
	}

	/** 1文字またはタグ1つを読む。表示する文字ならそれを返し、タグならnull */
	private String parseOne() {
		// A % at the very end of the text has no tag letter after it, so it is shown as a literal
		// character.
		String m = text.substring(checkCount, checkCount + 1);
		if (!m.equals("%") || checkCount + 1 >= text.length()) {
			checkCount++;
			return m;
		}
		// checkCount points at the tag letter when checkCustomScript runs, so a subclass can read
		// arguments from there with getNextMozi, getNextInt or getNextString.
		int tagPos = checkCount + 1;
		checkCount = tagPos;
		checkingMozi = text.substring(tagPos, tagPos + 1);
		// If the subclass defers (true), the position is set back to the tag letter, which drops
		// anything the subclass read, and then moved just past it. If the subclass returns false,
		// checkCount stays where the subclass left it, so it must have moved past what it
		// consumed.
		if (checkCustomScript(true)) {
			checkCount = tagPos;
			checkingMozi = text.substring(tagPos, tagPos + 1);
			checkCount++;
			if (checkingMozi.equals("r")) {
				if (!nowAnalyze) newLine();
			} else if (checkingMozi.equals("c")) {
				// Reads the palette index that follows "c" and skips one trailing comma; for
				// example "%c3,Hi" sets colour 3 and leaves "Hi" to be shown.
				int c = getNextInt();
				if (!nowAnalyze) nowColor = c;
			}
		}
		return null;
	}

	/** 独自タグ用。消費したらfalse、既定の処理に任せるならtrue */
	public boolean checkCustomScript(boolean goNext) {
		// Default: claims no tags, so only r and c have an effect and any other tag letter is
		// dropped silently.
		return true;
	}

	/** 解析位置を1つ進めてその文字を返す */
	public String getNextMozi(boolean goNext) {
		// Looks one character ahead of checkCount and moves there only when goNext is set; past
		// the end it returns "" and does not move.
		int pos = checkCount + 1;
		if (pos >= text.length()) return "";
		if (goNext) checkCount = pos;
		return text.substring(pos, pos + 1);
	}

	/** 解析位置から数値を読む(区切りの「,」も読み飛ばす) */
	public int getNextInt() {
		// Reads an optional minus sign and then digits. With no digits the parse fails and 0 is
		// returned; a lone '-' is still consumed. Example: at "12,5" it returns 12 and leaves the
		// position at "5".
		int start = checkCount;
		if (checkCount < text.length() && text.charAt(checkCount) == '-') checkCount++;
		while (checkCount < text.length() && Character.isDigit(text.charAt(checkCount))) checkCount++;
		int ret = 0;
		try {
			ret = Integer.parseInt(text.substring(start, checkCount));
		} catch (NumberFormatException e) {
		}
		if (checkCount < text.length() && text.charAt(checkCount) == ',') checkCount++;
		return ret;
	}

	/** 解析位置から「,」「%」または終わりまでの文字列を読む */
	public String getNextString() {
		// Stops at a comma, a % or the end. A comma is consumed, but a % is left so the next tag
		// is still parsed.
		int start = checkCount;
		while (checkCount < text.length() && text.charAt(checkCount) != ',' && text.charAt(checkCount) != '%') checkCount++;
		String ret = text.substring(start, checkCount);
		if (checkCount < text.length() && text.charAt(checkCount) == ',') checkCount++;
		return ret;
	}

	/** ウィンドウと文章を描き、文字送りを進める */
	public void drawMessage() {
		// A closed window neither draws nor reveals, so revealing pauses while isDraw is false.
		if (!isDraw) return;
		addMozi(speed);
		g.setColor(windowColor);
		g.fillRect(defX, defY, winW, winH);
		g.setFont(fontSize);
		for (int i = 0; i < lineText.size(); i++) {
			int x = defX + 16;
			int y = defY + 16 + i * (fontSize + lineSpace);
			for (int j = 0; j < lineText.get(i).size(); j++) {
				String s = lineText.get(i).get(j);
				// Each run is drawn twice: first the shadow in palette[shadowColor] at the shadow
				// offset, then the text in its run colour on top. shadowColor is a palette index,
				// not a colour.
				g.setColor(palette[shadowColor]);
				g.drawString(s, x + shadowX, y + shadowY, 0);
				g.setColor(palette[lineColor.get(i).get(j)[0]]);
				g.drawString(s, x, y, 0);
				// The next run starts where this one ends, measured at the same font size as the
				// wrap check.
				x += g.stringWidth(s, fontSize);
			}
		}
	}
}
