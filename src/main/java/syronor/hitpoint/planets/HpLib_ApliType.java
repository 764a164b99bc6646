/*
 * Static flags, all false here, that pick the app variant; the comment requires that only one be
 * true.
 */
package syronor.hitpoint.planets;

/**
 * アプリの種類を規定するクラス
 * 
 *
 */
public class HpLib_ApliType {
	//法人によって下記のようなフラグをtrueにすること。同時にtrueは無い。
	public static boolean isAusp = false;
	//isAuspはこの場合falseにして、各法人独自のクラスを作って各法人向けにする。
	public static boolean isAmazon = false;
	public static boolean isTeikoku = false;

}
