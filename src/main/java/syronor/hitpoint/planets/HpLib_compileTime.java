/*
 * Static build-time string plus a debug switch that is off here.
 */
package syronor.hitpoint.planets;

/**
 * コンパイル日付のセットと更新
 *
 */
public class HpLib_compileTime {
	//コンパイル日付
	public static String compile_time = "2016/08/26 10:15";
	public static boolean debug_flg = false;
}
