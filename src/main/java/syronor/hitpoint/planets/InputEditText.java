/*
 * Shows a text field for the caller to edit and hands the text back. init reads LANGSTRING and
 * GETSTRING from the launching intent, fills the field with GETSTRING and picks a Japanese or
 * English hint. Both the confirm button and the overridden finish put the current text under
 * GETSTRING with RESULT_OK, so the caller gets the text on any path that ends through finish. The
 * key callbacks keep a fixed set of keys away from the Activity's default handling.
 */
package syronor.hitpoint.planets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * ストリングヒントから入力する為のアクティビティ.
 */
public class InputEditText extends Activity {
	/**
	 * Set in init from R.id.edittext1, which onCreate runs; finish reads it, so init must have run
	 * before finish is called.
	 */
	private EditText editText;
	private Button btn;

	/**
	 * アクティビティ生成時コールバック関数.
	 * 
	 * @param savedInstanceState
	 *            State保持インスタンス
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(); // クラスの初期設定
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * 終了時に入力文字列を結果として返す.
	 */
	public void finish() {
		// The typed text goes back under GETSTRING with RESULT_OK whenever the activity
		// finishes, under the same key the confirm button uses.
		Intent data = new Intent();
		data.putExtra("GETSTRING", editText.getText().toString());
		setResult(RESULT_OK, data);
		super.finish();
	}

	/**
	 * アクティビティ再開時コールバック関数.
	 * 
	 * @param savedInstanceState
	 *            State保持インスタンス
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * アクティビティ中断時コールバック関数.
	 * 
	 * @param outState
	 *            保持インスタンス
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 非フォーカス時コールバック関数.
	 */
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 停止時コールバック関数.
	 */
	public void onStop() {
		super.onStop();
	}

	/**
	 * 非表示→表示時コールバック関数.
	 */
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * フォーカス時コールバック関数.
	 */
	protected void onResume() {
		super.onResume();
	}

	/**
	 * キー下げ時コールバック関数.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each listed key returns false without calling super, so the Activity's default handling
		// for back, D-pad, menu, enter and delete does not run here; all other keys go to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return false;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		case KeyEvent.KEYCODE_MENU:
			return false;
		case KeyEvent.KEYCODE_ENTER:
			return false;
		case KeyEvent.KEYCODE_DEL:
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * キー上げ時コールバック関数.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Mirrors onKeyDown for key release, so the same keys skip super here too.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return false;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
			return false;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return false;
		case KeyEvent.KEYCODE_MENU:
			return false;
		case KeyEvent.KEYCODE_ENTER:
			return false;
		case KeyEvent.KEYCODE_DEL:
			return false;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	public void init() {
		String langcheck = "";

		Intent i = getIntent();
		langcheck = i.getStringExtra("LANGSTRING");
		inputString = i.getStringExtra("GETSTRING");
		int langnum;
		// Only the exact code "ja" selects Japanese (langnum 0); any other string gives English
		// (langnum 1).
		if (langcheck.equals("ja")) {
			langnum = 0;
		} else {
			langnum = 1;
		}
		// 基本画面
		setContentView(R.layout.inputedit);

		editText = (EditText) findViewById(R.id.edittext1);
		btn = (Button) findViewById(R.id.button01_id);
		// Fills the field with the text the caller passed, so the user edits the earlier value.
		editText.setText(inputString);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		if (langnum == 0) {
			editText.setHint("最大全角8文字");
		} else {
			editText.setHint("up to 8 letters");
		}

		// 決定ボタン
		btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("GETSTRING", editText.getText()
								.toString());
						setResult(RESULT_OK, data);
						// This is the overridden finish above, so the same result is written once
						// more before the activity closes.
						finish();
					}
				});
	}

	private String inputString;
}
