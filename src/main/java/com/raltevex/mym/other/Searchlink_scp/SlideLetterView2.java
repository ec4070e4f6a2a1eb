/*
 * Vertical index bar that draws each string of indexList in an equal-height row, puts a circle or
 * square behind the row at currentPos, and maps touch positions to rows. Construction runs
 * initDefaults and then initAttributes, so the paints and default sizes exist before XML
 * attributes override them and minHeight is computed. onSizeChanged turns the view height into
 * itemHeight and radius, and both onDraw and getIndexByY depend on them. On a press or drag,
 * touches report a new row through onIndexChanged only when it differs from lastPos, while
 * onTouchingChanged fires on every touch event.
 */
package com.raltevex.mym.other.Searchlink_scp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.raltevex.mym.R;

import java.util.Arrays;
import java.util.List;

public class SlideLetterView2 extends View {
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_SELECTED_TEXT_SIZE = 11;
    private static final String DEFAULT_TEXT_COLOR = "#000000";//普通条目文字颜色
    private static final String DEFAULT_NORMAL_TEXT_COLOR = "#333333";  //选中背景的颜色
    private static final String DEFAULT_SELECTED_TEXT_COLOR = "#000000"; //选中条目文字颜色
    private static final int DEFAULT_SELECT_SHAPE = 2;
    private static final int DEFAULT_TEXT_GRAVITY = 2; //字体居中
    private static final int DEFAULT_PADDING = 2; //内间距2dp
    private static final String TAG = SlideLetterView2.class.getSimpleName();

    /*
    现在使用的条目数据
     */
    private List<String> indexList;
    private int width;
    private int height;
    /**
     * -1 means no row is highlighted, because onDraw never sees a loop index equal to it.
     */
    private int currentPos = -1;
    /**
     * Last row sent to onIndexChanged, so dragging within one row reports it once; it is not reset
     * when the touch ends.
     */
    private int lastPos = -1;
    private int textSize;
    private int textColor;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * Row height in pixels, h divided by the entry count: 520 px and 26 entries give 20 px rows.
     */
    private float itemHeight;
    /**
     * Half a row; it serves as the circle radius and as the half-width of the square background.
     */
    private float radius;
    private int selectedTextSize;
    private boolean touching = false;
    private OnSearchChangedListener listener;
    public static final int SQUARE = 2;
    public static final int CIRCLE = 1;
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_START = 1;
    private int textGravity;
    private int selectShape;
    private int minWidth;
    private int minHeight;
    private Paint textPaint;
    private Paint selectPaint;
    private Context context;

    public boolean isTouch() {
        return touching;
    }

    /**
     * Indexes at or past the end are ignored, but negative ones are stored and clear the
     * highlight; lastPos and the listener are left untouched.
     */
    public void setCurrentPos(int currentPos) {
        if (currentPos >= indexList.size()) return;
        this.currentPos = currentPos;
        invalidate();
    }

    /**
     * Empty lists are ignored, which keeps the row division nonzero; itemHeight changes only if
     * the new minHeight leads to a size change that triggers onSizeChanged.
     */
    public void setIndexList(List<String> indexList) {
        if (indexList.isEmpty()) return;
        this.indexList = indexList;
        calculateMinHeight();
        requestLayout();
        invalidate();
    }

    public SlideLetterView2(Context context) {
        this(context, null);
    }

    public SlideLetterView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLetterView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDefaults();
        initAttributes(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A row is drawn in the selected style only when its index equals currentPos.
        for (int i = 0; i < indexList.size(); i++) {
            String indexName = indexList.get(i);
            if (i == currentPos) {
                drawSelectedItem(canvas, indexName, i);
            } else {
                drawNormalItem(canvas, indexName, i);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is raised to the minimum afterwards, so even an EXACTLY spec smaller
        // than minWidth or minHeight is overridden.
        int mWidth = measureSize(widthMeasureSpec, minWidth);
        int mHeight = measureSize(heightMeasureSpec, minHeight);
        setMeasuredDimension((mWidth < minWidth) ? minWidth : mWidth,
                (mHeight < minHeight) ? minHeight : mHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        itemHeight = h * 1.0f / indexList.size();
        radius = itemHeight / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event, so ACTION_UP, cancel and any other action report false to the
        // listener and return false.
        touching = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Stored even when it is -1 (outside the bar), so moving off the bar clears the
                // highlight without a callback.
                currentPos = getIndexByY(event.getY());
                if (currentPos != lastPos && currentPos >= 0 && currentPos <= indexList.size() - 1) {
                    lastPos = currentPos;
                    if (listener != null) {
                        listener.onIndexChanged(indexList.get(currentPos), currentPos);
                    }
                }
            // ACTION_DOWN and ACTION_MOVE fall through to here after their work.
            default:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        invalidate();
        if (listener != null) {
            listener.onTouchingChanged(touching);
        }
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
        return touching;
    }

    public void setOnSearchChangedListener(OnSearchChangedListener listener) {
        this.listener = listener;
    }

    /**
     * No invalidate here, so the new shape shows on the next redraw.
     */
    public void setSelectShape(@SelectShape int selectShape) {
        this.selectShape = selectShape;
    }

    public void setTextGravity(@GRAVITY int textGravity) {
        this.textGravity = textGravity;
        invalidate();
    }

    /**
     * Measures all entries joined together at the selected size to get the tallest glyph bounds,
     * adds padding above and below, and multiplies by the count: 30 px text and 4 px padding at
     * density 2 with 26 entries give (30+8)*26 = 988. It leaves textPaint at selectedTextSize, and
     * the draw methods set their own size.
     */
    private void calculateMinHeight() {
        if (indexList.isEmpty()) return;
        textPaint.setTextSize(selectedTextSize);
        StringBuilder stringBuilder = new StringBuilder();
        for (String string : indexList) {
            stringBuilder.append(string);
        }
        minHeight = (int) ((getTextHeight(stringBuilder.toString(), textPaint)
                + dpToPx(context, DEFAULT_PADDING) * 2)
                * indexList.size());
    }

    /**
     * Scales the offset from the top padding to a fraction of height times the count: height 520,
     * 26 entries, y 45 gives 2.25, truncated to row 2. A y at the very bottom yields size, which
     * the bounds check in onTouchEvent rejects.
     */
    private int getIndexByY(float y) {
        if (y >= getPaddingTop() && y <= height + getPaddingTop()) {
            return (int) (((y - getPaddingTop()) / height) * indexList.size());
        }
        return -1;
    }

    private void drawNormalItem(Canvas canvas, String text, int index) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        float textHeight = getTextHeight(text, textPaint);
        float left;
        if (textGravity == GRAVITY_CENTER) {
            left = (width - textWidth) / 2;
        } else {
            // With start gravity the glyph is centred in a box as wide as textSize after the left
            // padding.
            left = getPaddingLeft() + (textSize - textWidth) / 2;
        }
        // Half the spare row height is lifted off the row's bottom edge to place the baseline,
        // centring the text's ink height.
        float extra = itemHeight > textHeight ? (itemHeight - textHeight) / 2 : 0;
        canvas.drawText(text, left, getPaddingTop() + itemHeight * (index + 1) - extra, textPaint);
    }

    private void drawSelectedItem(Canvas canvas, String text, int index) {
        textPaint.setColor(selectedTextColor);
        textPaint.setTextSize(selectedTextSize);
        float textWidth = textPaint.measureText(text);
        float textHeight = getTextHeight(text, textPaint);
        float left;
        if (textGravity == GRAVITY_CENTER) {
            left = (width - textWidth) / 2;
        } else {
            left = getPaddingLeft() + (selectedTextSize - textWidth) / 2;
        }
        float extra = itemHeight > textHeight ? (itemHeight - textHeight) / 2 : 0;
        // Bottom edge of the row, without top padding.
        float top = itemHeight * (index + 1);
        float actualTop = getPaddingTop() + top - extra;
        //画背景
        if (selectShape == CIRCLE) {
            // Centre sits radius above the bottom edge, which is the row's middle.
            canvas.drawCircle(width * 1.0f / 2, top - radius, radius, selectPaint);
        } else {
            // The square spans the full row height and 2*radius wide, centred horizontally.
            canvas.drawRect(width * 1.0f / 2 - radius, top - itemHeight,
                    width * 1.0f / 2 + radius, top, selectPaint);
        }
        //画字体
        canvas.drawText(text, left, actualTop, textPaint);
    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default by the spec, and any other mode keeps
     * the default.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    /**
     * Tight ink bounds of the given characters rather than font metrics, so the height depends on
     * which glyphs are present.
     */
    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.bottom - rect.top;
    }

    private void initDefaults() {
        //获取所有能选择的条目
        indexList = Arrays.asList(getContext().getResources().getStringArray(R.array.slideLetters));
        //获取普通条目文字大小
        textSize = dpToPx(context, DEFAULT_TEXT_SIZE);
        //选中的条目字体大小
        selectedTextSize = dpToPx(context, DEFAULT_SELECTED_TEXT_SIZE);
        //普通条目文字颜色
        textColor = Color.parseColor(DEFAULT_TEXT_COLOR);
        //选中条目文字颜色
        selectedTextColor = Color.parseColor(DEFAULT_SELECTED_TEXT_COLOR);
        //此处设置文字居中
        textGravity = DEFAULT_TEXT_GRAVITY;
        //选中背景的形状
        selectShape = CIRCLE;
        //选中背景的颜色
        normalTextColor = Color.parseColor(DEFAULT_NORMAL_TEXT_COLOR);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
    }

    private void initAttributes(AttributeSet attrs) {
        // Each attribute read falls back to the value initDefaults set, so a view built without
        // XML attributes keeps every default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SideSearchView);
        textSize = ta.getDimensionPixelSize(
                R.styleable.SideSearchView_normalTextSize, textSize);
        selectedTextSize = ta.getDimensionPixelSize(
                R.styleable.SideSearchView_selectedTextSize, selectedTextSize);
        textColor = ta.getColor(
                R.styleable.SideSearchView_normalTextColor, textColor);
        selectedTextColor = ta.getColor(
                R.styleable.SideSearchView_selectTextColor, selectedTextColor);
        textGravity = ta.getInt(R.styleable.SideSearchView_textGravity, textGravity);
        selectShape = ta.getInt(R.styleable.SideSearchView_selectShape, selectShape);
        normalTextColor = ta.getColor(R.styleable.SideSearchView_selectNormalColor, normalTextColor);
        // The TypedArray must be recycled before the paints and minimum sizes are derived.
        ta.recycle();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // The selection background is painted with normalTextColor.
        selectPaint.setColor(normalTextColor);

        // Selected text size plus three paddings: 11 dp and 2 dp at density 2 give 22 + 3*4 = 34
        // px.
        minWidth = selectedTextSize + dpToPx(context, DEFAULT_PADDING) * 3;
        // Needs the final selectedTextSize and the textPaint created in initDefaults.
        calculateMinHeight();
    }

    /**
     * Receives the row under the finger with its text, and whether a touch is in progress.
     */
    public interface OnSearchChangedListener {
        void onIndexChanged(String index, int position);

        void onTouchingChanged(boolean isTouching);
    }

    /**
     * Limits setSelectShape to SQUARE or CIRCLE at lint time; any shape other than CIRCLE draws
     * the square.
     */
    @IntDef({SQUARE, CIRCLE})
    public @interface SelectShape {
    }

    @IntDef({GRAVITY_START, GRAVITY_CENTER})
    public @interface GRAVITY {
    }
}
