/*
 * Starts InputEditText with a language and a starting name in its intent, checks that the field
 * shows that name with the full-width length hint, then enters a new name, presses the confirm
 * button and checks that the activity finishes with RESULT_OK and returns the new name under the
 * same GETSTRING key.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputEditTextTest {
	@Test
	public void returnsTheEnteredName() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), InputEditText.class)
				.putExtra("LANGSTRING", "ja").putExtra("GETSTRING", "ほし");
		InputEditText act = Robolectric.buildActivity(InputEditText.class, in).setup().get();
		EditText edit = act.findViewById(R.id.edittext1);
		assertEquals("ほし", edit.getText().toString());
		assertEquals("最大全角8文字", edit.getHint().toString());

		edit.setText("ぴこ");
		// performClick runs the button's click handler as a touch would.
		act.findViewById(R.id.button01_id).performClick();
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals("ぴこ", shadowOf(act).getResultIntent().getStringExtra("GETSTRING"));
	}
}
