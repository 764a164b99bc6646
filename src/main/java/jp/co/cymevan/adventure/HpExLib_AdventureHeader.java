package jp.co.cymevan.adventure;

/**
 * アドベンチャー拡張(システム命令500番台)のヘッダ
 * (命令番号はHpExLib_Adventure.gameEventの中で数値のまま扱う。ゲーム側の名前はGEventHeaderにある)
 */
public interface HpExLib_AdventureHeader {
}
