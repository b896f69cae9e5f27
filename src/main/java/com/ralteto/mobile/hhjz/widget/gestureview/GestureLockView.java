/*
 * Draws a 3 × 3 pattern lock and tracks a finger path across it. A press on a point starts a
 * pattern, and moves add each newly hit point to selectedPoints and its row-major index to
 * selectedIndexes. onDraw paints the point bitmaps, the segments between selected points and a
 * trailing segment to the finger. On release the index list goes to OnPatternListener: acceptance
 * resets the grid at once, while rejection shows the points in error colours and resets after a
 * one-second timer. The grid itself is built lazily in the first onDraw.
 */
package com.ralteto.mobile.hhjz.widget.gestureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * <br>Description: 手势锁屏<br>
 */
public class GestureLockView extends View {
    // 已选中的触碰点集合
    private ArrayList<GesturePoint> selectedPoints = new ArrayList<>();
    // 保存划线的坐标
    private float touchX;
    private float touchY;
    // 定义三阶的触碰点
    private GesturePoint[][] points = new GesturePoint[3][3];
    // 绘制图片的画笔
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 正常图片
    private Bitmap normalBitmap;
    // 按下图片
    private Bitmap pressBitmap;
    // 错误图片
    private Bitmap errorBitmap;
    // 半径
    private float radius;
    // 初始化标志
    private boolean initialized = false;
    // 触碰点间距
    private int spacing;
    // 定义监听器
    private OnPatternListener listener;
    // 触摸标志
    private boolean touching = false;
    // 图片选中顺序
    private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    // 玩家图案正确标志
    private boolean patternValid = true;
    // 错误的路径paint brush
    private Paint errorPaint = new Paint();
    /**
     * Colour and a 15-pixel stroke for both paints are set in initPoints; linePaint draws segments
     * from selected points, errorPaint draws segments from points in error state.
     */
    private Paint linePaint = new Paint();

    private Context context;

    /**
     * Holds the pending one-second reset after a rejected pattern; ACTION_DOWN disposes it so the
     * timer cannot clear a pattern that has just started.
     */
    private Disposable resetDisposable;

    public GestureLockView(Context context) {
        super(context);
        this.context = context;
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Draw the connector.
     * 画连接线
     * @param start the start point
     * @param end   the end point
     */
    private void drawConnector(Canvas canvas, GesturePoint start, GesturePoint end) {
        // The paint depends only on the start point's state; a start point in normal state draws
        // no segment.
        if (start.state == GesturePoint.STATE_SELECTED) {
            // 如果开始是自己画的，直接使用
            canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
        } else if (start.state == GesturePoint.STATE_ERROR) {
            // 如果是错误，错误画笔
            canvas.drawLine(start.x, start.y, end.x, end.y, errorPaint);
        }
    }

    /**
     * Draw the points.
     * 画点
     */
    private void drawPoints(Canvas canvas) {
        // 遍历绘制
        for (int i = 0; i < points.length; ++i) {
            for (int j = 0; j < points[i].length; ++j) {
                // 确定left 和 top
                float left = points[i][j].x - radius;
               // Subtracting radius makes (left, top) the corner of a bitmap 2 × radius tall
               // centred on the point, since radius is half the error bitmap's height.
               float top = points[i][j].y - radius;
                LogUtils.logError("TAG","LEFT = "+left + " TOP = "+top);

                // Any state other than normal or selected falls through to the error bitmap.
                if (points[i][j].state == GesturePoint.STATE_NORMAL) {
                    // 等于0，绘制正常图片
                    canvas.drawBitmap(normalBitmap, left, top, bitmapPaint);
                } else if (points[i][j].state == GesturePoint.STATE_SELECTED) {
                    // 等于1，绘制被选图片
                    canvas.drawBitmap(pressBitmap, left, top, bitmapPaint);
                } else {
                    // 等于2，绘制错误图片
                    canvas.drawBitmap(errorBitmap, left, top, bitmapPaint);
                }
            }
        }
    }

    /**
     * 初始化三阶触碰点，初始化绘制点
     */
    private void initPoints() {

        // Runs once, from the first onDraw, since the bitmaps, radius and grid positions all need
        // resources and the screen width.
        linePaint.setColor(Color.parseColor("#ffd919"));
        linePaint.setStrokeWidth(15);// 设置线的宽度

        errorPaint.setColor(Color.parseColor("#ff5640"));
        errorPaint.setStrokeWidth(15);// 设置线的宽度
        // 获取错误的图片
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_error);
        // 从资源文件中获取按压的图片
        pressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_press);
        // 从资源文件中decode正常图片
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_normal);
        // 触碰点半径为图片的半径
        radius = errorBitmap.getHeight() / 2;
        // Three diameters plus two gaps fill 0.75 of the screen width, matching onMeasure's
        // default size; radius is half the bitmap height by integer division. With width 1080 and
        // radius 60, spacing is (810 − 360) / 2 = 225, giving centres at 60, 405 and 750 and a
        // right edge at 810.
        spacing = (int) ((ScreenUtil.queryScreenWidth() * 0.75 - 6.0f * radius) / 2.0);
        // 初始化九个触碰点，i为行，j为列
        for (int i = 0; i < 3; i++) {
            // i is the row and sets y; j is the column and sets x.
            for (int j = 0; j < 3; j++) {
                // 对每一个三阶数组的元素进行赋值
                points[i][j] = new GesturePoint(radius + (radius * 2 + spacing) * j, radius + (radius * 2 + spacing) * i);
            }
        }
        // 初始化成功
        initialized = true;
    }

    /**
     * 获取触摸的元素和其ID
     *
     * @return int[]
     */
    private int[] getSelectionPoint(){
        // 判断绘制的点是否在正确绘制的范围内
        GesturePoint checkPoint = new GesturePoint(touchX, touchY);
        // The first point whose centre is strictly within radius of the touch wins; points not yet
        // created are skipped, and null is returned when nothing is hit.
        for (int i = 0; i < points.length; ++i) {
            for (int j = 0; j < points[i].length; ++j) {
                if (points[i][j] != null && points[i][j].distanceTo(checkPoint) < radius) {
                    // 在半径范围内则返回，id 数组为（i，j）的形式
                    return new int[]{i, j};
                }
            }
        }
        // 否则返回空
        return null;
    }

    /**
     * 重置所有的值
     */
    public void reset() {
        // Both lists are cleared together so they stay in step, while patternValid and touching
        // are left as they are. postInvalidate lets this run from the timer callback as well as
        // from the UI thread.
        selectedPoints.clear();
        selectedIndexes.clear();
        for (int i = 0; i < points.length; ++i) {
            for (int j = 0; j < points[i].length; ++j) {
                if (points[i][j] != null) {
                    points[i][j].state = GesturePoint.STATE_NORMAL;
                }
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 初始化触摸点
        if (!initialized) {
            // Points exist only after this first draw, so touches before it select nothing.
            initPoints();
        }
        // 绘制触摸点
        drawPoints(canvas);
        // 当有选中的点时
        if (selectedPoints.size() > 0) {
            // 第一个点
            GesturePoint tmpPoint = selectedPoints.get(0);
            // 遍历，绘制出每一个点
            for (int i = 1; i < selectedPoints.size(); i++) {
                // 后一个点
                GesturePoint point = selectedPoints.get(i);
                // Segments join the selected points in selection order, with each start point
                // choosing the paint.
                drawConnector(canvas, tmpPoint, point);
                tmpPoint = point;
            }
            // 如果为正在触摸
            if (touching) {
                // 画出当前触摸点的连接线
                drawConnector(canvas, tmpPoint, new GesturePoint(touchX, touchY));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthNum = MeasureSpec.getSize(widthMeasureSpec);
        int heightNum = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY uses 0.75 of the screen width, for height as well, so the
        // default view is square and matches the grid laid out in initPoints.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthNum = (int) (ScreenUtil.queryScreenWidth() * 0.75);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightNum =  (int) (ScreenUtil.queryScreenWidth() * 0.75);
        }
        setMeasuredDimension(widthNum, heightNum);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取x轴坐标
        touchX = event.getX();
        // 获取y轴坐标
        touchY = event.getY();
        // touchX and touchY are updated before dispatch, so both the hit test and the trailing
        // segment in onDraw follow the latest finger position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                // Cancels a pending error-state reset so it cannot wipe the pattern about to
                // start.
                if (resetDisposable != null) {
                    resetDisposable.dispose();
                }
                // 重置
                reset();
                int[] selection = getSelectionPoint();
                // A press off every point leaves touching false, so moves select nothing until the
                // next press lands on a point.
                if (selection != null) {
                    // 设置触摸标志位
                    touching = true;
                    // 选中
                    points[selection[0]][selection[1]].state = GesturePoint.STATE_SELECTED;
                    selectedPoints.add(points[selection[0]][selection[1]]);
                    // Indexes run row-major from 0 to 8; row 2, column 1 gives 2 × 3 + 1 = 7.
                    selectedIndexes.add(selection[0] * 3 + selection[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                // 如果为在触摸状态
                if (touching) {
                    int[] savedIndex = getSelectionPoint();
                    // 如果选中点不为空
                    if (savedIndex != null) {
                        // 获取坐标
                        int i = savedIndex[0];
                        int j = savedIndex[1];
                        // 把当前选中的元素加入已经选中的List
                        if (!selectedPoints.contains(points[i][j])) {
                            points[i][j].state = GesturePoint.STATE_SELECTED;
                            selectedPoints.add(points[i][j]);
                            // 把当前选中的序号保存
                            selectedIndexes.add(i * 3 + j);
                        }

                    }
                }
                break;
            // Runs even when no point was selected, passing an empty list, and calls the listener
            // directly, so one must be set beforehand. The valid flag it gets is the one left by
            // the previous release: true at first and after a rejection, false after an
            // acceptance. selectedIndexes is the live list that reset clears, so a listener that
            // keeps it should copy it.
            case MotionEvent.ACTION_UP:// 松手
                // 触摸标志设为false
                touching = false;
                // 如果接口回调结果为错误
                if (!listener.isPatternAccepted(patternValid, selectedIndexes)){
                    // 遍历Points列表，将所有元素设置为错误状态
                    for (GesturePoint point : selectedPoints) {
                        point.state = GesturePoint.STATE_ERROR;
                    }
                    // 延时一秒初始化View，消除触摸路径。
                    resetDisposable = Observable.timer(1 ,TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            reset();
                        }
                    });
                    patternValid = true;
                }else{
                    // 否则接口回调结果规则通过，直接初始化View。
                    patternValid = false;
                    reset();
                }


        }
        // Returning true keeps this view receiving the rest of the gesture.
        postInvalidate();
        return true;
    }

    /**
     * 设置监听器
     *
     * @param listener the listener
     */
    public void setOnDrawFinishListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * <p>
     * <br>Description: 监听器接口<br>
     */
    public interface OnPatternListener {
        /**
         * Returning true accepts the pattern and resets the grid at once; false marks the selected
         * points as errors.
         */
        public boolean isPatternAccepted(boolean valid, List<Integer> patterns);
    }
}
