/*
 * Turns touch gestures into scrolling and pinch zooming of an android.graphics.Matrix, with
 * inertia after the fingers lift. onTouch adds each move's delta to a 50-slot ring buffer and
 * updates a velocity, plus the scale when two fingers are down. Each proc call drains the buffer
 * into the matrix translation, applies and decays the velocity while no finger is down, then calls
 * limit. limit clamps the translation to the bounds set by active_on and refreshes ret_v, the
 * snapshot that getData and getMatrixValues read, along with the scroll flags and last* fields.
 * init must run before touches or proc calls, since it creates the buffer's PointF entries.
 */
package jp.co.cymevan.library;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class HpLib_TouchSupport {

    // this enum is telling you what event is occuring
    enum Mode {
        /**
         * No finger down: in this state proc applies the remaining velocity and empties the ring
         * buffer.
         */
        NONE,
        /**
         * One finger drags; deltas are measured from that finger's position.
         */
        ONE_POINT,
        /**
         * Two fingers: deltas follow their midpoint, and their spacing drives the scale.
         */
        TWO_POINT,
    }

    // this stores the matrix for the image we're displaying 
    private Matrix matrix =new Matrix();

    // distance between the two fingers at the last pinch update
    private float oldDist = 0f;

    /**
     * Pinch centre used as the pivot for postScale during two-finger moves.
     */
    private PointF mid = new PointF();  // 2点タッチの中心点(ピッチイン・アウト対応用)

    /**
     * Set by pinches, the zoom resets and setMatrixValues; zoom() leaves it unchanged.
     */
    public float curRatio = 1;                              // 現在の倍率

    /**
     * Each proc call multiplies the velocity by this, so a speed of 10 falls below 1 after 22
     * calls and is then zeroed.
     */
    private float speedDecRatio = 0.9f;                     // スピード減衰の倍率

    /**
     * Last converted touch position; each move's delta is measured from it.
     */
    private PointF previous = new PointF();
    /**
     * Velocity in converted pixels per move, kept by onTouch and decayed by proc.
     */
    private PointF speed = new PointF();

    /**
     * タッチ移動量の履歴
     */
    private PointF[] distanceBuf = new PointF[50];          // タッチ距離のバッファ

    /**
     * Read index of the ring buffer: proc applies slots from here up to bufSet.
     */
    private int bufNow = 0;                                 // 実行時
    /**
     * Write index of the ring buffer: each move adds its delta to this slot, then advances it,
     * wrapping at bufMax.
     */
    private int bufSet = 0;                                 // タッチ実行時

    /**
     * タッチ距離の履歴バッファMAX
     */
    private int bufMax = 50;                                        // タッチ履歴バッファのMAX

    /**
     * 無限にスクロールするか
     */
    public int limit_type = 0;                              // スクロール制限等 0 なにもしない{ それ以外 無限 }

    /**
     * 動作中かどうか
     */
    public boolean active = false;                                   // 動作中

    /**
     *   下に移動できるか
     */
    public boolean scrollFlgBottom = false;

    /**
     * 上に移動できるか
     */
    public boolean scrollFlgTop = false;

    /**
     * Like the top and bottom flags, set by limit to true only when the translation did not hit
     * that side's bound.
     */
    public boolean scrollFlgLeft = false;

    public boolean scrollFlgRight = false;

    /**
     * Scroll bounds in content units, set by active_on; limit scales them by the current zoom.
     */
    public int scale_x = 0;
    public int scale_y = 0;
    public int scale_w = 0;
    public int scale_h = 0;
    public float window_scale = 1;

    private boolean scaleMode = true;             // ピッチイン・ピッチアウトを有効にするかどうか

    /**
     * Minimum pinch ratio for each limit_type, so limit_type must stay within 0 to 9 once zooming
     * is used.
     */
    private float[] minScaleArra = new float[10];                           // ズームの最小値をセットする配列

    /**
     * One saved level of bounds for copy_active_on and release_copy_active_on.
     */
    private int copy_scale_x = 0;
    private int copy_scale_y = 0;
    private int copy_scale_w = 0;
    private int copy_scale_h = 0;

    /**
     * These equal the Android Matrix index constants for translation and scale.
     */
    public int TRANS_X = 2;
    public int TRANS_Y = 5;
    public int SCALE_X = 0;
    public int SCALE_Y = 4;

    //画面サイズ
    public int screen_w = 640;
    /**
     * Overwritten by every proc call; limit measures the excess over its 640 by 960 base area from
     * these.
     */
    public int screen_h = 1138;
    /**
     * 画面端のぜい肉
     */
    public int screen_hoseiL = 0;
    /**
     * Extra margins added to the bounds in limit: left and top to the start position, right and
     * bottom to the size.
     */
    public int screen_hoseiR = 0;
    public int screen_hoseiT = 0;
    public int screen_hoseiB = 0;

    /**
     * Intermediate values from the last limit call, kept public for reading.
     */
    public float lastSabunX;
    public float lastSabunY;
    public float lastScrMinX;
    public float lastScrMinY;
    public float lastScrMaxX;
    public float lastScrMaxY;
    public float lastMaxTransX;
    public float lastMinTransX;
    public float lastMaxTransY;
    public float lastMinTransY;
    /**
     * Written by getData when it applies the horizontal correction.
     */
    public float HoseiX_Scale;

    /**
     * Snapshot of the matrix values; it can lag behind the matrix until the next limit call.
     */
    float[] ret_v = new float[9];

    /**
     * Latest converted position used by a move: a finger or the pinch midpoint.
     */
    private PointF current = new PointF();

    /**
     * 初期化
     */
    public void init() {
        // Buffer entries start null and are created here; bufNow and bufSet are left where they
        // are.
        active = false;
        for (int _count=0;_count<bufMax;_count++ ){
            if( distanceBuf[_count] ==null ){distanceBuf[_count] =new  PointF();}
            distanceBuf[_count].set(0, 0);
        }
        HoseiX_Scale = 0;

        for(int i=0;i<10;i++){
            minScaleArra[i] = 0.85f;
        }

        this.zoomReset();
    }

    public void Finalize() {}


    /**
     *　最小拡大率の設定
     * @param num
     * @param _set
     */
    public void setScale(int num, float _set){
        // num selects the limit_type whose minimum zoom is set and must be 0 to 9.
        minScaleArra[num] = _set;
    }

    /**
     * スピード初期化
     */
    public void speedInit(){
        // Zeroes every buffered delta, so proc has nothing left to apply.
        for (int _count=0;_count<bufMax;_count++ ){
            if( distanceBuf[_count] ==null ){distanceBuf[_count] =new  PointF();}
            distanceBuf[_count].set(0, 0);
        }
    }

    /**
     * スクロール範囲(Ｘ軸Ｙ軸移動停止位置)
     * @param _x X座標
     * @param _y Y座標
     * @param _w 幅
     * @param _h 高さ
     */
    public void active_on(int _x,int _y,int _w,int _h) {
        // Turns on touch handling and proc processing with a new scroll area.
        active = true;
        this.scale_x = _x;
        this.scale_y = _y;
        this.scale_w = _w;
        this.scale_h = _h;
    }

    /**
     * Saves the current bounds and switches to new ones without touching active; a second call
     * before release overwrites the saved copy.
     */
    public void copy_active_on(int _x,int _y,int _w,int _h) {
        copy_scale_x = scale_x;
        copy_scale_y = scale_y;
        copy_scale_w = scale_w;
        copy_scale_h = scale_h;
        scale_x = _x;
        scale_y = _y;
        scale_w = _w;
        scale_h = _h;
    }

    /**
     * Restores the bounds saved by the last copy_active_on.
     */
    public void release_copy_active_on() {
        scale_x = copy_scale_x ;
        scale_y = copy_scale_y ;
        scale_w = copy_scale_w ;
        scale_h = copy_scale_h ;
    }

    /**
     * メイン処理
     * @param _w 画面幅
     * @param _h 高さ
     * @param _scale 画面の拡大ｽｹｰﾙ
     */
    public void proc(int _w ,int _h ,float _scale) {
        // Screen size is stored even when inactive, so the next limit call sees it.
        this.screen_w = _w;
        this.screen_h = _h;
        this.window_scale = _scale;
        if (active) {
            switch (limit_type) {
            // With limit_type 0 the view is clamped once and deactivated; later calls do nothing
            // until active_on runs again.
            case 0:
                // スクロールなし
                {
                active = false;
                limit();
                }
                break;
            default:
                // ズーム無限
                {
                    float distanceX = 0;
                    float distanceY = 0;
                    // Counts pending slots from bufNow to bufSet, stopping at bufMax.
                    int _count = 0;
                    int _l_bufNow = bufNow;
                    for (_count = 0; _count < bufMax; _count++) {
                        if (bufSet == _l_bufNow) {
                            break;
                        }
                        _l_bufNow++;
                        if (_l_bufNow >= bufMax) {
                            _l_bufNow = 0;
                        }
                    }
                    // With two or more pending moves, the oldest slot's delta is split into
                    // count+1 shares added to the following slots. For example, with 3 pending
                    // slots holding x=12 in the first, each share is 3: slots 1 to 4 gain 3 each,
                    // slots 1 and 2 are applied now and the shares in 3 and 4 stay for later
                    // moves.
                    if (_count >= 2) {
                        // 2つ以上の時１つ分を加速完了にする。
                        int bunkatu = _count + 1;
                        distanceX += distanceBuf[bufNow].x / bunkatu;
                        distanceY += distanceBuf[bufNow].y / bunkatu;
                        distanceBuf[bufNow].set(0, 0);
                        bufNow++;
                        if (bufNow >= bufMax) {
                            bufNow = 0;
                        }
                        _l_bufNow = bufNow;
                        int _set_i;
                        for (_set_i = 0; _set_i < bunkatu; _set_i++) {
                            distanceBuf[_l_bufNow].set(distanceBuf[_l_bufNow].x + distanceX, distanceBuf[_l_bufNow].y + distanceY);
                            _l_bufNow++;
                            if (_l_bufNow >= bufMax) {
                                _l_bufNow = 0;
                            }
                        }
                    }
                    // Counts again, because bufNow moved in the smoothing step.
                    _l_bufNow = bufNow;
                    for (_count = 0; _count < bufMax; _count++) {
                        if (bufSet == _l_bufNow) {
                            break;
                        }
                        _l_bufNow++;
                        if (_l_bufNow >= bufMax) {
                            _l_bufNow = 0;
                        }
                    }
                    // Applies every pending slot to the matrix and empties it, leaving bufNow
                    // equal to bufSet.
                    for (int _run = 0; _run < _count; _run++) {
                        if (bufSet == bufNow) {
                            break;
                        }
                        if( distanceBuf[bufNow] ==null ){distanceBuf[bufNow] =new  PointF();}
                        matrix.postTranslate(distanceBuf[bufNow].x, distanceBuf[bufNow].y);
                        distanceBuf[bufNow].set(0, 0);
                        bufNow++;
                        if (bufNow >= bufMax) {
                            bufNow = 0;
                        }
                    }
                    // After the fingers lift, the velocity moves the view and the buffer is reset,
                    // dropping shares held past bufSet.
                    if (mode == Mode.NONE) {
                        matrix.postTranslate(speed.x, speed.y);
                        for (_count = 0; _count < bufMax; _count++) {
                            distanceBuf[_count].set(0, 0);
                        }
                        bufNow = 0;
                        bufSet = 0;
                    }
                    speed.set(speed.x * speedDecRatio, speed.y * speedDecRatio);
                    // Components with magnitude under 1 are zeroed so the glide ends.
                    if (-1 < speed.x && speed.x < 1) {
                        speed.x = 0;
                    }
                    if (-1 < speed.y && speed.y < 1) {
                        speed.y = 0;
                    }
                    limit();
                }
                break;
            }
        }
    }

    public float getSpeed() {
        // Signed sum, so opposite components cancel: (3, -3) gives 0.
        return speed.x + speed.y;
    }

    public float getData(int _type){
        // Returns the ret_v snapshot entry at _type, which must be 0 to 8, without correction.
        return getData(_type,false);
    }

    public float getData(int _type,boolean _yokohosei){
        float Copyret_v = ret_v[_type] ;

        if( _yokohosei )    //拡大率情報入手なので横補正か入っているか判断
        {
            // The correction applies only to horizontal translation when the screen is wider than
            // 640 and narrower than 816. For example, width 720 gives sabunX 40 and HoseiX_Scale
            // 48, and at scale 0.85 the result is 81.6 lower.
            if (_type == Matrix.MTRANS_X) {
                float sabunX = (screen_w - 640f) / 2f;

                //画面幅もとめる
                if (sabunX <  88f && sabunX > 0)
                {
                    HoseiX_Scale = 88f - sabunX;
                    float hosei = HoseiX_Scale * ret_v[Matrix.MSCALE_X];
                    Copyret_v = Copyret_v - hosei * 2f;
                }
            }
        }
        return Copyret_v;
     }

    /**
     * Returns a new copy of the ret_v snapshot, so callers can change it freely.
     */
    public float[] getMatrixValues(){
        float[] Copyret_v = new float[9];
        for (int i = 0; i < 9; i++)
        {
            Copyret_v[i] = ret_v[i];
        }
        return Copyret_v;
    }

    /**
     * Same as getMatrixValues: a new copy of ret_v.
     */
    public float[] getMatrixValues_not(){    //補正しない
        float[] Copyret_v = new float[9];
        for (int i = 0; i < 9; i++)
        {
            Copyret_v[i] = ret_v[i];
        }
        return Copyret_v;
    }

    /**
     * Only the scale and translation entries are taken, so the array needs at least 6 elements;
     * the rest of ret_v keeps its old values. The result is then clamped by limit.
     */
    public void setMatrixValues(float[] _ret_v){
        ret_v[Matrix.MTRANS_X] = _ret_v[Matrix.MTRANS_X];
        ret_v[Matrix.MTRANS_Y] = _ret_v[Matrix.MTRANS_Y];
        ret_v[Matrix.MSCALE_X] = _ret_v[Matrix.MSCALE_X];
        ret_v[Matrix.MSCALE_Y] = _ret_v[Matrix.MSCALE_Y];
        curRatio = _ret_v[Matrix.MSCALE_X];
        matrix.setValues(ret_v);
        limit();
    }

    // 画面のタッチ座標を中心拡大
    public void zoom(float _x,float _y,float _scale) {
        // Maps the point through the snapshot's scale and offset to get the pivot for postScale.
        float move_scale_x = ret_v[Matrix.MSCALE_X] * _x + ret_v[Matrix.MTRANS_X];
        float move_scale_y = ret_v[Matrix.MSCALE_Y] * _y + ret_v[Matrix.MTRANS_Y];
        matrix.postScale(_scale, _scale, move_scale_x, move_scale_y);
        limit();
    }

    // スケールXYを 0.85fにリセット
    public void zoomReset() {
        // Keeps the translation and sets both scales to 0.85 without clamping; the next limit call
        // does that.
        matrix.getValues(ret_v);
        curRatio = 0.85f;
        ret_v[Matrix.MSCALE_X] = curRatio;
        ret_v[Matrix.MSCALE_Y] = curRatio;
        matrix.setValues(ret_v);
    }

    //スケールXYを minScaleArra[limit_type]にリセット
    public void zoomAllReset(){
        // Uses the minimum zoom of the current limit_type; translation is not clamped here.
        matrix.getValues(ret_v);
        curRatio = minScaleArra[limit_type];
        ret_v[Matrix.MSCALE_X]=curRatio;
        ret_v[Matrix.MSCALE_Y]=curRatio;
        matrix.setValues(ret_v);
    }

    //スケールXYを 0.85fにセット
    public void zoomAllSetIn(){
        // Same effect as zoomReset.
        matrix.getValues(ret_v);
        curRatio = 0.85f;
        ret_v[Matrix.MSCALE_X]=curRatio;
        ret_v[Matrix.MSCALE_Y]=curRatio;
        matrix.setValues(ret_v);
    }

    /**
     * Clamps the translation, zeroes velocity on any axis that hits a bound, and sets the four
     * scroll flags. For example, on a 640 by 960 screen at scale 1, with scale_y 0 and scale_h
     * 2000, Y stays within -1128 to -88. With scale_x 0 and scale_w 640, X is pinned at 0 and both
     * side flags stay false.
     */
    private void limit() {
        matrix.getValues(ret_v);
        float scr_minX = 640;
        float scr_minY = 960;
        scrollFlgBottom = false;
        scrollFlgTop = false;
        scrollFlgLeft = false;
        scrollFlgRight = false;

        float sabunX = (screen_w-scr_minX) / 2f;
        float sabunY = (screen_h-scr_minY) / 2f;

        // addsabunY is 88 minus the half excess height, or 88 when there is none.
        float addsabunY = 0;
        if( sabunY==0 ){
            addsabunY = 88;
        } else {
            addsabunY = 88-sabunY;
        }

        float scr_maxX = scale_w+screen_hoseiR;       //MAP size
        float scr_maxY = scale_h+screen_hoseiB;       //MAP size

        float scr_max2X = scale_x+screen_hoseiL;     //start position
        float scr_max2Y = scale_y+screen_hoseiT;     //start position

        // Dividing by the scale means neither scale entry of ret_v may be 0, or the limits become
        // infinite or NaN.
        float maxTransY = -(ret_v[Matrix.MSCALE_Y]*scr_max2Y)-(sabunY/ret_v[Matrix.MSCALE_Y]);
        float minTransY = -(ret_v[Matrix.MSCALE_Y]*scr_maxY-scr_minY);
        float maxTransX = -(ret_v[Matrix.MSCALE_X]*scr_max2X)-(sabunX/ret_v[Matrix.MSCALE_X]);
        float minTransX = -(ret_v[Matrix.MSCALE_X]*scr_maxX-scr_minX);
        float allFloat = (addsabunY/ret_v[Matrix.MSCALE_Y]);
        if (ret_v[Matrix.MTRANS_Y] >= maxTransY-allFloat){
            ret_v[Matrix.MTRANS_Y] = maxTransY-allFloat;
            speed.y = 0;
        }else{
            scrollFlgTop = true;
        }
        // When the lower bound exceeds the upper one, this check runs second and wins.
        if (ret_v[Matrix.MTRANS_Y] <= minTransY-allFloat) {
            ret_v[Matrix.MTRANS_Y] = minTransY-allFloat;
            speed.y = 0;
        }else{
            scrollFlgBottom = true;
        }

        if (ret_v[Matrix.MTRANS_X] >= maxTransX){
            ret_v[Matrix.MTRANS_X] = maxTransX;
            speed.x = 0;
        }else{
            scrollFlgLeft = true;
        }
        if (ret_v[Matrix.MTRANS_X] <= minTransX) {
            ret_v[Matrix.MTRANS_X] = minTransX;
            speed.x = 0;
        }else{
            scrollFlgRight = true;
        }
        matrix.setValues(ret_v);

        lastSabunX = sabunX;
        lastSabunY = sabunY;
        lastScrMinX = scr_minX;
        lastScrMinY = scr_minY;
        lastScrMaxX = scr_maxX;
        lastScrMaxY = scr_maxY;
        lastMaxTransX = maxTransX;
        lastMinTransX = minTransX;
        lastMaxTransY = maxTransY;
        lastMinTransY = minTransY;
    }

    // we can be in one of these 3 states
    private Mode mode = Mode.NONE;

    /**
     * Ends the gesture without any other change, so the next proc call applies the remaining
     * velocity.
     */
    public void ResetTouch(){
        mode = Mode.NONE;         // this netural mode which really means don't do anything
    }

    /**
     * Positions are divided by g.screenScale and then have g.orgY subtracted, for x as well as y.
     * With limit_type 0 every event is ignored but reported as handled.
     */
    public boolean onTouch(MotionEvent event,HpLib_Graphics g) {
        if( limit_type == 0 ){
            return  true;
        }

        float stopFloat = 0.85f;

        // if there is only one touch then we want to scroll the image this will be the same mode as the mouse
        // we're just down

        switch (event.getAction() & MotionEvent.ACTION_MASK) {                     //TouchEvent

            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any running inertia.
                speed.set(0, 0);
                previous.set(event.getX()/g.screenScale-g.orgY, event.getY()/g.screenScale-g.orgY); // get old position for later
                mode = Mode.ONE_POINT;
                break;

            case MotionEvent.ACTION_UP:                    //touch up
            // Any finger lifting ends the whole gesture, including a pinch.
            case MotionEvent.ACTION_POINTER_UP: {
                mode = Mode.NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Moves are ignored until active_on has run.
                if( !active ){
                    return true;
                }
                current.set(0, 0);
                if (mode == Mode.ONE_POINT) {
                    current.set(event.getX()/g.screenScale-g.orgY, event.getY()/g.screenScale-g.orgY);
                } else {
                    if (mode == Mode.TWO_POINT) {
                        current.set(0, 0);
                        midPoint(current, event, g);
                    } else {
                        return false;
                    }
                }

                float distanceX = current.x - previous.x;
                float distanceY = current.y - previous.y;

                // The delta is added to what the slot holds, so shares left by proc combine with
                // it.
                distanceBuf[bufSet].set(distanceBuf[bufSet].x+distanceX, distanceBuf[bufSet].y + distanceY);
                bufSet++;
                if (bufSet >= bufMax) {
                    bufSet = 0;
                }

                if (mode == Mode.TWO_POINT) {

                    float newDist = spacing(event, g);
                    midPoint(mid, event, g);
                    // oldDist is at least 10 when TWO_POINT begins, but a spacing of 0 later makes
                    // this infinite or NaN; such a value fails the range test below, so no scale
                    // is applied.
                    float scale = (newDist / oldDist);

                    float tempRatio = curRatio * scale;
                    oldDist = newDist;              // 2点タッチの間隔(ピッチイン・アウト用)スケールアップの為の変数

                    // A pinch step is accepted only if the new ratio lies strictly between the
                    // minimum and 0.85. Steps outside that range are dropped, but oldDist is still
                    // updated. For example, with a minimum of 0.5, curRatio 0.8 and spacing going
                    // from 100 to 110, 0.88 is rejected.
                    curRatio = Math.min(Math.max(minScaleArra[limit_type], curRatio), stopFloat);

                    if (minScaleArra[limit_type] < tempRatio && tempRatio < stopFloat) {

                        curRatio = tempRatio;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }

                    if (curRatio < minScaleArra[limit_type]) {
                        curRatio = minScaleArra[limit_type];
                    }
                }

                // Moving average: for steady deltas of 10 the speed goes 5, 9, 12.2 and tends to
                // 25.
                speed.set(speed.x * 0.8f + (current.x - previous.x) / 2, speed.y * 0.8f + (current.y - previous.y) / 2);
                previous.set(current.x, current.y);

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // If the spacing is 10 or less, or scaling is off, the mode stays unchanged and
                // only previous moves to the first finger.
                previous.set(event.getX()/g.screenScale-g.orgY, event.getY()/g.screenScale-g.orgY);
                oldDist = spacing(event, g);
                if (oldDist > 10f && scaleMode) {
                    // previous becomes the midpoint, so the first two-finger delta does not jump.
                    midPoint(previous, event, g);
                    mode = Mode.TWO_POINT;
                }
                break;
            }
        }

        return true; // indicate event was handled
     }

    // determine the space between the first two fingers
    private float spacing(MotionEvent event,HpLib_Graphics g) {
        // g.orgY cancels in each difference. The squared length is cut to an int, so the result is
        // whole: dx 30, dy 40 gives 2500 and returns 50.
        float x = event.getX(0) / g.screenScale-g.orgY - (event.getX(1)/g.screenScale-g.orgY);
        float y = event.getY(0) / g.screenScale-g.orgY - (event.getY(1)/g.screenScale-g.orgY);
        return Sqrt((int) (x * x + y * y));
    }

    // calculate the mid point of the first two fingers
    private void midPoint(PointF point, MotionEvent event, HpLib_Graphics g ) {
        // Averages the two converted positions; subtracting g.orgY twice and halving equals
        // converting the average.
        float x = event.getX(0)/g.screenScale-g.orgY + event.getX(1)/g.screenScale-g.orgY;
        float y = event.getY(0)/g.screenScale-g.orgY + event.getY(1)/g.screenScale-g.orgY;
        point.set(x / 2, y / 2);
    }

    // 整数の平方根(ニュートン法)
    private float Sqrt(int x) {
        // Returns floor(sqrt(x)). For x=10, the doubling loop ends at s=4, then Newton steps give
        // 3, then 3 again, and 3 is returned.
        int s, t;

        if( x == 0) {
            return 0;
        }else{

            s = 1;
            t = x;

            while (s < t) {
                s <<= 1;
                t >>= 1;
            }

            do {
                t = s;
                s = (x / s + s) >> 1;
            } while (s < t);

            return (float) t;
        }
    }

    //getter and setter
    public void setScaleMode(boolean flg) {
        // When false, a second finger no longer starts a pinch.
        scaleMode = flg;
    }

    public boolean getScaleMode() {
        return scaleMode;
    }

    public float getCurrentX() {
        return current.x;
    }

    public float getCurrentY() {
        return current.y;
    }

    public float getPreviousX() {
        return previous.x;
    }

    public float getPreviousY() {
        return previous.y;
    }

    public float getSpeedX() {
        return speed.x;
    }

    public float getSpeedY() {
        return speed.y;
    }

    /**
     * Current gesture state, as last set by onTouch or ResetTouch.
     */
    public Mode getMode() {
        return mode;
    }

    // ズーム用のgetter(XYの値を均一に扱うので指定せず＊備忘録)・値の取得は3*3の行列を連結したものの理解(値はスケーリング、移動、回転、歪みの複合体)

    public float getMatrixValue(int index) {
        // Reads the live matrix, unlike getData, which reads the ret_v snapshot; index must be 0
        // to 8.
        float[] m = new float[9];
        matrix.getValues(m);
        return m[index];
    }

    /**
     * These read the live matrix, so they reflect pinch scaling before proc calls limit.
     */
    public float getScaleX() {
        return getMatrixValue(Matrix.MSCALE_X);
    }

    public float getScaleY() {
        return getMatrixValue(Matrix.MSCALE_Y);
    }

    public float getSkewX() {
        return getMatrixValue(Matrix.MSKEW_X);
    }

    public float getSkewY() {
        return getMatrixValue(Matrix.MSKEW_Y);
    }

    public float getTransX() {
        return getMatrixValue(Matrix.MTRANS_X);
    }

    public float getTransY() {
        return getMatrixValue(Matrix.MTRANS_Y);
    }
}
