package syronor.hitpoint.planets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * ライセンスチェッククラス
 */
public class kmLib_CheckLicense {
	// 正規署名のSHA-256ダイジェスト
	public static final byte[] syronorSignature = new byte[] { 23, 82, (byte) 224,
			54, (byte) 139, (byte) 184, (byte) 216, 15, 39, 9, 1, 16,
			(byte) 171, 102, (byte) 215, 123, (byte) 133, 111, (byte) 177,
			(byte) 131, (byte) 209, (byte) 167, (byte) 252, (byte) 170,
			(byte) 156, 126, 37, (byte) 183, (byte) 176, 8, (byte) 230, 45 };

	// ここをONにするとライセンスチェックを常にNGにする
	public boolean iyagaraDebugNG = false;
	// ここをONにするとライセンスチェックをしないでOKにする
	public boolean iyagaraDebug = false;

	/**
	 * 署名確認
	 *
	 * @param context
	 *            アプリコンテキスト
	 * @return true - OK
	 */
	public boolean checkSign(Context context) {
		// デバッグ用フラグの判定
		if (iyagaraDebugNG == true) {
			// The NG flag is tested first, so it wins when both debug flags are set.
			return false;
		}
		if (iyagaraDebug == true) {
			return true;
		}

		// Any exception counts as a mismatch.
		try {
			PackageInfo pInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);

			String sign = "";
			Signature[] signatures = pInfo.signatures;
			// With no signatures, the digest is taken of an empty string.
			if (signatures.length > 0) {
				sign = pInfo.signatures[0].toCharsString();
			}
			MessageDigest md = MessageDigest.getInstance("SHA-256");

			byte[] yoursign = md.digest(sign.getBytes());

			int i = 0;

			// The loop stops at the first differing byte. i reaches yoursign.length (32 for
			// SHA-256) only if every byte matches syronorSignature.
			for (; i < yoursign.length && yoursign[i] == syronorSignature[i]; i++)
				;
			// 署名は同じ
			if (i == yoursign.length) {
				return true; // 正常なコード
			} else {
				// 署名が異なる
				return false;
			}

		} catch (Exception e) {
			// エラー
			return false;
		}
	}
}
