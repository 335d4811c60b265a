/*
 * Draws a filled circular button whose fill colour switches between a normal colour and a fixed
 * selected colour. initViews runs from every constructor and sets up the handler, the display
 * scale, the typefaces, the bitmap decode options, the paint and a focus listener built on this
 * view. onDraw paints the circle at (center, center) with the current radius and then sets up the
 * paint's text colour, alignment, size and typeface.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorlelia.bagon.util.DisplayUtil;

public class CircleBtnView extends ViewGroup implements Releasable {
    protected String tag = this.getClass().getSimpleName();

    protected Context context;

    /**
     * ノードの背景色
     */
    protected int fillColor;

    /* 色指定まとめ */
    protected int defaultFillColor = Color.parseColor("#bfee80");
    protected int selectedFillColor = Color.parseColor("#92ff00");
    protected int idleTextColor;
    protected int activeTextColor = Color.BLACK;

    protected boolean selected = false;
    /**
     * Replaces the idle fill colour and redraws; while selected, the selected colour still wins in
     * onDraw.
     */
    public final void setFillColor(int c) {
        fillColor = c;
        invalidate();
    }

    /**
     * 真ん中の座標(整形状しかない0,0基準)
     */
    protected float center;
    /**
     * 半径
     */
    protected float radius;
    /**
     * The single center value serves as both x and y, so the circle sits on the diagonal from the
     * view's top-left corner. This setter does not invalidate, so the change shows only on the
     * next redraw.
     */
    public final void setCenterAndRadius(float x, float r) {
        center = x;
        radius = r;
    }

    public final void setRadius(float r) {
        radius = r;
        invalidate();
    }

    /**
     * スケール
     */
    protected float scale;

    /**
     * テキストサイズ
     */
    protected float textSize;

    /**
     * UIスレッドのハンドラ
     */
    protected Handler handler;

    /**
     * bitmapロード用オプション
     */
    protected BitmapFactory.Options options;

    /**
     * 描画用ブラシ
     */
    protected Paint paint;

    /**
     * フォント
     */
    protected Typeface lightTypeface;
    protected Typeface regularTypeface;

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     */
    public CircleBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    /**
     * コンストラクタ
     *
     * @param context
     */
    public CircleBtnView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CircleBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // ハンドラ作成
        handler = new Handler();

        // 描画処理
        setWillNotDraw(false);

        // スケール計算
        scale = DisplayUtil.getScale(context);

        // フォント読込
        AssetManager am = context.getAssets();
        lightTypeface = Typeface.createFromAsset(am, "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(am, "fonts/MyriadPro-Regular.otf");

        // デコードオプション初期化
        options = new BitmapFactory.Options();
        // Bitmaps decoded with these options are not rescaled for screen density.
        options.inScaled = false;
        options.inDither = false;

        // 背景色の初期値
        fillColor = defaultFillColor;

        // 描画用ブラシを初期化する
        paint = new Paint();
        paint.setAntiAlias(true);

        // Focus changes are passed to a CircleBtnFocusListener that holds a reference to this
        // button.
        setOnFocusChangeListener(new CircleBtnFocusListener(CircleBtnView.this));
    }

    @Override
    protected void onFinishInflate() {
        // レイアウト済みのxmlファイルが読み込まれた後に呼ばれる
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // サイズが変わる時に呼ばれる
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // サイズを決定するために呼ばれる
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子Viewを配置するたびに呼ばれる
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景
        paint.setColor(selected ? selectedFillColor : fillColor);
        canvas.drawCircle(center, center, radius, paint);

        // ノードの状態ごとの色設定
        if (selected)
            paint.setColor(activeTextColor);
        else
            paint.setColor(idleTextColor);

        // These text settings are applied to the shared paint after the circle has already been
        // drawn with it.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        paint.setTypeface(lightTypeface);
    }

    @Override
    public void release() {
    }
}
