package jp.co.cymevan.library;

/**
 * イベントスクリプトの基本命令のヘッダ
 * (命令番号はHpLib_Event.playの中で数値のまま扱う。ゲーム側の名前はGEventHeaderにある)
 */
public interface HpLib_EventHeader {
}
