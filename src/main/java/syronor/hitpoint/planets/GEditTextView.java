/*
 * Wraps one single-line EditText, capped at 8 characters, in a horizontal LinearLayout.
 * init(GMain) must run after construction and before the other methods, because it creates
 * editText. setAllViewPos, textKeyBoradON and textKeyBoradOFF dereference editText without a
 * check; setText, getEditText and the selection getters return safely when it is null. The field
 * starts unfocusable and placed beyond the screen edge. setAllViewPos moves it into view,
 * textKeyBoradON makes it focusable and forces the soft keyboard up, and textKeyBoradOFF reverses
 * both.
 */
package syronor.hitpoint.planets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GEditTextView extends LinearLayout {

    private Activity act;
    private EditText editText = null;
    private int WC  = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int Pos_x,Pos_y;

    /**
     * setFilters replaces any existing filters, so this length cap of 8 is the only input filter
     * on the field.
     */
    private InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(8)};


    /**
     * The context must be an Activity, because init and the keyboard methods use act for the
     * window manager and the input service; any other Context throws ClassCastException here.
     */
    public GEditTextView(Context context) {
        super(context);
        //メインActivityの取得
        act = (Activity)context;
    }

    protected void init(GMain gmain){
        Pos_x = 0;
        Pos_y = 0;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);

        editText = new EditText(act.getApplicationContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        editText.setFilters(filters);
        editText.setMaxLines(1);

        // These are ARGB values. The background's top byte is zero, so its alpha is 0 and it draws
        // transparent.
        editText.setTextColor(0xFF000036);
        editText.setHintTextColor(0xFFFF0036);
        editText.setBackgroundColor(0x36);
        // Must come after editText is created above, because setLanguage dereferences it.
        setLanguage(gmain.sysSaveData[14]);

        LinearLayout.LayoutParams button_param = new LinearLayout.LayoutParams(WC,WC);

        Display disp = null;
        WindowManager wm = act.getWindowManager();
        disp = wm.getDefaultDisplay();

        // Both branches set margins of the display size plus 100, which pushes the field
        // off-screen until setAllViewPos is called. For example, a 1080x1920 display gives margins
        // of 1180 and 2020.
        if (Build.VERSION.SDK_INT > 13) {
            Point size = new Point();
            disp.getSize(size);
            button_param.leftMargin  = size.x + 100;
            button_param.topMargin   = size.y + 100;
        }else{
            button_param.leftMargin = disp.getWidth() + 100;
            button_param.topMargin  = disp.getHeight() + 100;
        }
        editText.setLayoutParams(button_param);

        if (GMain.KEYBORAD_FORCASE){
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        //Enterキー押下時の処理
                        return 	true;	//ソフトキーボードを表示するEnterだけキーイベントを無効にする

                    }
                    // Returning false lets every key other than Enter reach the EditText as usual.
                    return false;
                }
            });

        }
        if (GMain.DOUSA_KEYBORAD_SYUTU){
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                @Override
                public void onFocusChange(View v, boolean hasFocus){

                    // Shows the soft keyboard when the field gains focus and hides it when focus
                    // leaves.
                    if(hasFocus){
                        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE );
                        imm.showSoftInput( v, InputMethodManager.SHOW_IMPLICIT );

                    }else{
                        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE );
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
                    }

                }
            } );

        }

        this.addView( editText );

        // Focusability is turned off first, so this requestFocus cannot give the field focus and
        // the keyboard stays down until textKeyBoradON.
        editText.setFocusable( false );
        editText.setFocusableInTouchMode(false);
        editText.requestFocus();

        if(gmain.act.isnewNameflag)
            editText.setVisibility(View.GONE);

    }

    /**
     * Replaces the layout params from init, overwriting the off-screen margins. Pos_x and Pos_y
     * keep the last position set.
     */
    public void setAllViewPos( int _x,int _y ){
        LinearLayout.LayoutParams button_param = new LinearLayout.LayoutParams(WC,WC);
        Pos_x = _x;
        Pos_y = _y;
        button_param.leftMargin  = _x;
        button_param.topMargin   = _y;
        editText.setLayoutParams(button_param);

    }

    public void onDestroy(){
        //子ビュー削除
        this.removeAllViews();

    }
    /**
     * After setting the text, the cursor goes to the end: "ABC" gives selection 3, and a null
     * string leaves it at 0.
     */
    public void setText(String _str){

        if( editText != null ){
            editText.setText( _str);
            int setcuro = 0;
            if( _str != null )setcuro = editText.length();
            editText.setSelection(setcuro);
        }
    }

    public String getEditText(){
        // Returns "" rather than throwing when init has not yet created the field.
        return( editText != null ? editText.getText().toString():"" );
    }

    public void textKeyBoradON(){
        editText.setFocusable( true );
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE );

        // SHOW_FORCED raises the keyboard even though the focus request comes from code, not a
        // user tap.
        imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED );

    }

    public void textKeyBoradOFF(){
        editText.setFocusable( false );
        editText.setFocusableInTouchMode(false);
        // Focusability is removed before this call, so it cannot keep focus on the field while the
        // keyboard is hidden through its window token.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0 );

    }

    public int getSelection_S(){
        // Returns 0 instead of throwing when there is no field; getSelection_E follows the same
        // rule for the end.
        return( editText == null ? 0 : editText.getSelectionStart() );
    }

    public int getSelection_E(){
        return( editText == null ? 0 : editText.getSelectionEnd() );
    }

    public void TextFilterChange( boolean GameHonpen ) {
    }

    class MyFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            return source;
        }
    }

    /**
     * Language 0 gets the Japanese hint and every other value the English one.
     */
    public void setLanguage( int _lan ){
        if(_lan == 0){
            editText.setHint( "最大全角8文字" );
        }
        else{
            editText.setHint( "up to 8 letters" );
        }
    }
}
