/*
 * Draws a pill-shaped on/off switch whose round button carries a short text label and slides
 * between two ends, and turns taps and press-and-drag gestures into changes of a checked flag.
 * onSizeChanged computes the geometry, and onDraw paints every frame from currentState. A single
 * 0-to-1 ValueAnimator blends currentState from lastState toward nextState, and animatorState
 * names the transition in progress. Touch handling, the delayed drag task and the public setters
 * all share these three states and that one animator. The animator's end listener advances
 * animatorState and flips or reports the flag, and OnCheckedChangedListener is reached only
 * through dispatchBoard.
 */
package com.ralteto.mobile.hhjz.ui.video.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlin.math.min

/**
 * isChecked() reads hasChecked, which is written only by parseAttrs, applyChecked, the switch end
 * handler and a drag release in onTouchEvent.
 */
class BarrageSwitchButton @JvmOverloads constructor(context: Context,
                                                    attributes: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : View(context, attributes, defStyleAttr), Checkable {

    /**
     * In NONE the switch is idle, and every other value names the transition the animator is
     * running, except DRAGGING, where the animator has stopped and touch moves set currentState
     * directly.
     */
    companion object {
        private const val ANIMATE_STATE_NONE = 0           // 已停止
        private const val ANIMATE_STATE_PENDING_DRAG = 1   // 进入到待拖动状态
        private const val ANIMATE_STATE_DRAGGING = 2       // 进入到拖动状态
        private const val ANIMATE_STATE_PENDING_SETTLE = 3 // 由于超过限定事件未拖动，返回normal状态，过度动画
        private const val ANIMATE_STATE_PENDING_RESET = 4  // 结束拖动，重置状态，过度动画
        private const val ANIMATE_STATE_SWITCH = 5         // 点击结束，进行状态切换种类

        /**
         * Sizes onMeasure forces when the parent gives an unspecified or AT_MOST spec.
         */
        private val DEFAULT_WIDTH = DensityUtil.dpToPxApp(58f)
        private val DEFAULT_HEIGHT = DensityUtil.dpToPxApp(36f)
    }
    /**
     * Receives the view and whatever isChecked() returns at the moment of dispatch.
     */
    interface OnCheckedChangedListener {
        fun onCheckedChanged(view: View, check: Boolean)
    }

    /**
     * Everything that animates. currentState is what gets drawn, lastState is where a transition
     * starts and nextState is where it ends.
     */
    inner class ViewState {
        /**
         * Depth of the coloured band drawBackground paints inside the track outline: 0 at the
         * unchecked rest, contentRadius when checked or dragging.
         */
        var radius: Float = 0f
        /**
         * X of the button centre, kept between buttonMinPos and buttonMaxPos.
         */
        var buttonOffsetX = 0f
        var bgColor = 0
        var textColor = 0
        fun copyFrom(state: ViewState) {
            radius = state.radius
            buttonOffsetX = state.buttonOffsetX
            bgColor = state.bgColor
            textColor = state.textColor
        }
    }
    private lateinit var paint: Paint
    private lateinit var textPaint: Paint
    private lateinit var buttonPaint: Paint

    private var contentRadius = 0f // checked状态下background的圆角

    private var buttonRadius = 0f  // 中间按钮半径
    /**
     * Track rectangle: 1dp in from the left and right edges, and 2 × contentRadius tall around
     * centerY.
     */
    private var contentLeft = 0f
    private var contentRight = 0f
    private var contentTop = 0f
    private var contentBottom = 0f
    private var centerX = 0f
    private var centerY = 0f

    /**
     * Button centre x at the unchecked (min) and checked (max) ends, placed so that the circle's
     * edge meets the track's end.
     */
    private var buttonMinPos = 0f
    private var buttonMaxPos = 0f

    /**
     * Stays false until the first onSizeChanged. Until then applyChecked only flips the flag,
     * because no positions exist yet.
     */
    private var isPrepared = false

    private lateinit var currentState: ViewState
    private lateinit var lastState: ViewState
    private lateinit var nextState: ViewState

    private var animatorState = ANIMATE_STATE_NONE
    /**
     * Created on first access, so animDuration is read only once, at that moment, and later
     * changes to it leave the duration as it was. The animated value runs once from 0 to 1 and
     * serves as the blend weight in applyAnimatedValue.
     */
    private val animator by lazy {
        ValueAnimator().apply {
            duration = animDuration.toLong()
            repeatCount = 0
            setFloatValues(0f, 1f)
            addUpdateListener(animatorUpdateListener)
            addListener(animatorListener)
        }
    }
    /**
     * ValueAnimator also calls onAnimationEnd after cancel(), so each animator.cancel() in this
     * class runs this handler first. Callers that go on to start a new transition then set their
     * own animatorState.
     */
    private val animatorListener by lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                when(animatorState) {
                    ANIMATE_STATE_SWITCH -> {
                        // The checked flag flips only when the switch animation ends, so
                        // isChecked() reports the old value for the whole animation.
                        // ValueAnimator.cancel() also runs onAnimationEnd, so a cancelled switch
                        // still flips here, and notifies if its caller asked for a callback.
                        hasChecked = !hasChecked
                        animatorState = ANIMATE_STATE_NONE
                        postInvalidate()
                        if(switchNeedBoard) {
                            dispatchBoard()
                        }
                    }
                    // The lead-in to a drag is over, so the track stays fully filled for the whole
                    // drag, and ACTION_MOVE now sets position and colours.
                    ANIMATE_STATE_PENDING_DRAG -> {
                        animatorState = ANIMATE_STATE_DRAGGING
                        currentState.radius = contentRadius
                        postInvalidate()
                    }
                    // A cancelled drag has returned to the unchanged value, so nothing is
                    // reported.
                    ANIMATE_STATE_PENDING_SETTLE -> {
                        animatorState = ANIMATE_STATE_NONE
                        postInvalidate()
                    }
                    // ACTION_UP already wrote the new hasChecked, so the listener sees the new
                    // value once the button has settled.
                    ANIMATE_STATE_PENDING_RESET -> {
                        animatorState = ANIMATE_STATE_NONE
                        postInvalidate()
                        dispatchBoard()
                    }
                }
            }
        }
    }
    private val animatorUpdateListener by lazy {
        ValueAnimator.AnimatorUpdateListener {
            applyAnimatedValue(it)
        }
    }

    /**
     * ACTION_UP within 300 ms of ACTION_DOWN counts as a tap. Holding longer than 100 ms lets
     * pendingDragTask start a drag.
     */
    private var isTouchDown = false
    private var touchDownTime = 0L


    /**
     * Posted 100 ms after ACTION_DOWN and removed on UP or CANCEL, so it normally runs only while
     * the press is held; startDrag also checks isTouchDown.
     */
    private val pendingDragTask = Runnable { runPendingDrag() }

    /**
     * 此处处理判断待拖动状态
     * 真正的动画执行启动在另外的地方
     */
    private fun runPendingDrag() {
        // A transition already in progress wins over starting a drag.
        if(isAnimating()) {
            return
        }
        startDrag()
    }

    /**
     * 此处执行结束拖动重置状态的动画
     */
    private fun settleDrag() {
        if(animator.isRunning) {
            animator.cancel()
        }
        // Runs after ACTION_UP has stored the new hasChecked, so nextState holds the new value's
        // resting look, and the blend starts from wherever the finger left the button.
        animatorState = ANIMATE_STATE_PENDING_RESET
        lastState.copyFrom(currentState)
        updateViewState(isChecked(), nextState)
        animator.start()
    }

    /**
     * 进入正式拖动，动画开始
     */
    private fun startDrag() {
        if(isAnimating() || !isTouchDown) {
            return
        }
        if(animator.isRunning) {
            animator.cancel()
        }
        animatorState = ANIMATE_STATE_PENDING_DRAG
        // 拖动的过渡动画
        lastState.copyFrom(currentState)
        nextState.copyFrom(currentState)
        // Checked: moves to the checked end in the checked colour and keeps the radius. Unchecked:
        // moves to the unchecked end but grows the band to contentRadius, so a drag always shows a
        // filled track.
        if(isChecked()) {
            nextState.bgColor = checkedColor
            nextState.buttonOffsetX = buttonMaxPos
        } else {
            nextState.bgColor = uncheckedColor
            nextState.buttonOffsetX = buttonMinPos
            nextState.radius = contentRadius
        }
        animator.start()
    }

    private var hasChecked = false
    /**
     * True only while dispatchBoard calls the listener. applyChecked ignores calls made in that
     * window, so setChecked or toggle from inside the callback has no effect.
     */
    private var isDispatchingBoard = false
    /**
     * Whether the running SWITCH should notify when it ends. applyChecked stores it for each
     * animated switch.
     */
    private var switchNeedBoard = true
    /**
     * 执行点击按钮后的状态改变
     */
    private fun applyChecked(withAnim: Boolean, needBoard: Boolean) {
        if(!isEnabled) {
            return
        }
        if(isDispatchingBoard) {
            return
        }
        if(!isPrepared) {
        // 如果当前尺寸还没准备好的，不需要动画，只需要把状态取反，尺寸准备好时再改变上去就行
            hasChecked = !hasChecked
            if(needBoard) {
                dispatchBoard()
            }
            return
        }
        if(animator.isRunning) {
            animator.cancel()
        }
        if(withAnim && useAnim) {
            animatorState = ANIMATE_STATE_SWITCH
            switchNeedBoard = needBoard
            // Starting from the drawn state lets a switch begun mid-drag or mid-animation continue
            // from the button's current position.
            lastState.copyFrom(currentState)
            updateViewState(!isChecked(), nextState)
            animator.start()
        } else {
            // Without animation, the flag, the drawn state and the callback all change at once.
            hasChecked = !hasChecked
            updateViewState(isChecked(), currentState)
            postInvalidate()
            if(needBoard) {
                dispatchBoard()
            }
        }
    }

    /**
     * Writes the resting look of a value: unchecked has no filled band, and checked is fully
     * filled.
     */
    private fun updateViewState(checked: Boolean, state: ViewState) {
        if(checked) {
            state.radius = contentRadius
            state.bgColor = checkedColor
            state.textColor = checkedTextColor
            state.buttonOffsetX = buttonMaxPos
        } else {
            state.radius = 0f
            state.bgColor = uncheckedColor
            state.textColor = uncheckedTextColor
            state.buttonOffsetX = buttonMinPos
        }

    }

    /**
     * 取消拖动
     */
    private fun cancelDrag() {
        // Acts only in PENDING_DRAG, PENDING_SETTLE or DRAGGING. It blends back to the unchanged
        // value's look and ends in NONE with no callback.
        if(!isPendingDrag() && !isDragging()) {
            return
        }
        if(animator.isRunning) {
            animator.cancel()
        }
        animatorState = ANIMATE_STATE_PENDING_SETTLE
        lastState.copyFrom(currentState)
        updateViewState(isChecked(), nextState)
        animator.start()
    }

    var listener: OnCheckedChangedListener? = null
    /**
     * The reported value is whatever hasChecked holds at that moment.
     */
    private fun dispatchBoard() {
        isDispatchingBoard = true
        listener?.onCheckedChanged(this, isChecked())
        isDispatchingBoard = false
    }

    private fun drawBackground(canvas: Canvas) {
        val rect = RectF()
        val l = contentLeft
        val t = contentTop
        val r = contentRight
        val b = contentBottom
        val radius = contentRadius

        rect.set(l, t, r, b)
        // 绘制背景
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius, radius, paint)

        // Paints over the same rect as the fill above, so the base colour that shows is
        // uncheckedColor.
        paint.style = Paint.Style.FILL
        paint.color = uncheckedColor
        canvas.drawRoundRect(rect, radius, radius, paint)


        // The stroke, r wide and centred r/2 inside the outline, colours a band r deep from the
        // edge. The track is 2 × contentRadius tall, so at r = contentRadius the band reaches the
        // centre line and the whole track takes currentState.bgColor.
        val widthSub = currentState.radius
        // 绘制前景
        val strokeWidth = widthSub * 0.5f

        paint.style = Paint.Style.STROKE
        paint.color = currentState.bgColor
        paint.strokeWidth = 2 * strokeWidth
        rect.set(l + strokeWidth, t + strokeWidth, r - strokeWidth, b - strokeWidth)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    private fun drawButton(canvas: Canvas) {
        val buttonOffset = currentState.buttonOffsetX

        // buttonRadius is 1.35 × contentRadius, so the button overhangs the track above and below.
        canvas.drawCircle(buttonOffset, centerY, buttonRadius, buttonPaint)

        paint.style = Paint.Style.STROKE
        // 1 px ring in uncheckedColor around the button fill.
        paint.strokeWidth = 1f
        paint.color = uncheckedColor
        canvas.drawCircle(buttonOffset, centerY, buttonRadius, paint)

        // 绘制文字
        textPaint.color = currentState.textColor
        val textWidth = textPaint.measureText(buttonText)
        val textX = buttonOffset - textWidth / 2
        val fm = textPaint.fontMetrics
        // Centres the glyph box on centerY. For example, ascent -10 and descent 3 give a baseline
        // of centerY + 6.5 - 3 = centerY + 3.5, so the box spans centerY ± 6.5.
        val textY = centerY + (fm.descent - fm.ascent)/2f - fm.descent
        canvas.drawText(buttonText, textX, textY, textPaint)
    }


    /**
     * parseAttrs overrides these from XML. Only initPaint reads buttonColor and buttonTextSize, so
     * changing either after construction does not alter what is drawn.
     */
    var animDuration = 300
    var bgColor = Color.parseColor("#ffffff")
    /**
     * False makes toggles and setChecked immediate, while drag, settle and cancel transitions
     * still animate.
     */
    var useAnim = true
    var buttonColor = Color.parseColor("#ffffff")
    /**
     * Drawn centred on the button, and not read from attributes.
     */
    var buttonText = "弹"

    var checkedColor = 0xFF51D367.toInt()
    var uncheckedColor = 0xFFDDDDDD.toInt()
    var checkedTextColor = 0xFF51D367.toInt()
    var uncheckedTextColor = 0xFFDDDDDD.toInt()

    var buttonTextSize = DensityUtil.spToPx(context, 10f).toFloat()

    /**
     * parseAttrs must run before initPaint, because the paints take their colour and size from the
     * parsed fields.
     */
    init {
        isClickable = true
        setPadding(0,0,0,0)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        parseAttrs(context, attributes)
        initPaint()
        initState()
    }

    private val argbEvaluator by lazy {
        ArgbEvaluator()
    }

    private fun parseAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarrageSwitchButton)

        // Sets the starting value with no callback or animation; onSizeChanged later gives it its
        // look.
        hasChecked = typedArray.getBoolean(R.styleable.BarrageSwitchButton_bsb_checked, false)

        buttonColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_button_color, buttonColor)
        useAnim = typedArray.getBoolean(R.styleable.BarrageSwitchButton_bsb_use_anim, true)
        animDuration = typedArray.getInt(R.styleable.BarrageSwitchButton_bsb_anim_duration, animDuration)
        bgColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_bg_color, bgColor)

        checkedColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_checked_color, checkedColor)
        uncheckedColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_unchecked_color, uncheckedColor)

        buttonTextSize = typedArray.getDimension(R.styleable.BarrageSwitchButton_bsb_button_text_size, buttonTextSize)
        checkedTextColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_checked_text_color, checkedTextColor)
        uncheckedTextColor = typedArray.getColor(R.styleable.BarrageSwitchButton_bsb_unchecked_text_color, uncheckedTextColor)

        typedArray.recycle()
    }



    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

        buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        buttonPaint.color = buttonColor

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = buttonTextSize
        textPaint.color = uncheckedTextColor
    }

    private fun initState() {
        currentState = ViewState()
        lastState = ViewState()
        nextState = ViewState()
    }

    /**
     * 当前是否正在动画中
     */
    private fun isAnimating(): Boolean {
        return animatorState != ANIMATE_STATE_NONE
    }

    private fun isDragging(): Boolean {
        return animatorState == ANIMATE_STATE_DRAGGING
    }

    /**
     * Includes PENDING_SETTLE, so cancelDrag and touch handling treat a settling button like one
     * that is waiting to drag.
     */
    private fun isPendingDrag(): Boolean {
        return animatorState == ANIMATE_STATE_PENDING_DRAG ||
                animatorState == ANIMATE_STATE_PENDING_SETTLE
    }

    private fun applyAnimatedValue(valueAnimator: ValueAnimator) {
        val percent = valueAnimator.animatedValue as Float
        when(animatorState) {
            ANIMATE_STATE_SWITCH -> {
                currentState.buttonOffsetX = lastState.buttonOffsetX + (nextState.buttonOffsetX - lastState.buttonOffsetX) * percent
                // Radius and colours follow the position, not the time. With buttonMinPos 18 and
                // buttonMaxPos 40, an offset of 29 gives 0.5: half of contentRadius, and colours
                // midway between the unchecked and checked values.
                val currentPercent = (currentState.buttonOffsetX - buttonMinPos) / (buttonMaxPos - buttonMinPos)
                currentState.radius = contentRadius * currentPercent
                currentState.bgColor = argbEvaluator.evaluate(currentPercent, uncheckedColor, checkedColor) as Int
                currentState.textColor = argbEvaluator.evaluate(currentPercent, uncheckedTextColor, checkedTextColor) as Int
            }
            ANIMATE_STATE_PENDING_DRAG, ANIMATE_STATE_PENDING_SETTLE, ANIMATE_STATE_PENDING_RESET -> {
                // PENDING_DRAG状态不用动画控制位置，因为在触摸事件中实时更新
                if(animatorState != ANIMATE_STATE_PENDING_DRAG) {
                    // The other transitions blend radius and colours, and the position except in
                    // PENDING_DRAG, between lastState and nextState by the raw fraction.
                    currentState.buttonOffsetX = lastState.buttonOffsetX + (nextState.buttonOffsetX - lastState.buttonOffsetX) * percent
                }
                currentState.radius = lastState.radius + (nextState.radius - lastState.radius) * percent
                currentState.bgColor = argbEvaluator.evaluate(percent, lastState.bgColor, nextState.bgColor) as Int
                currentState.textColor = argbEvaluator.evaluate(percent, lastState.textColor, nextState.textColor) as Int
            }
        }
        postInvalidate()
    }

    /**
     * Takes no target value: it flips the current one and asks for the callback. Passing false, or
     * having useAnim false, switches at once.
     */
    fun setCheckedWithAnim(anim: Boolean) {
        applyChecked(anim, true)
    }

    override fun isChecked(): Boolean = hasChecked

    /**
     * 只改变状态，不发回调出去
     */
    override fun setChecked(checked: Boolean) {
        // Setting the value it has, or is switching to, only redraws. Otherwise it toggles without a
        // callback, possibly animated, so isChecked() changes only at the animation end.
        val target = if(animatorState == ANIMATE_STATE_SWITCH) !isChecked() else isChecked()
        if(target == checked) {
            postInvalidate()
            return
        }
        applyChecked(useAnim, false)
    }

    /**
     * Flips with animation as useAnim says, and notifies the listener.
     */
    override fun toggle() {
        setCheckedWithAnim(useAnim)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawBackground(canvas)
        drawButton(canvas)
    }

    /**
     * wrap_content and unspecified sizes both become exactly 58 × 36 dp, and the AT_MOST bound is
     * not consulted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecModel = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecModel = MeasureSpec.getMode(heightMeasureSpec)

        val realWidth = if (widthSpecModel == MeasureSpec.UNSPECIFIED || widthSpecModel == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(DEFAULT_WIDTH, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec
        }
        val realHeight = if (heightSpecModel == MeasureSpec.UNSPECIFIED || heightSpecModel == MeasureSpec.AT_MOST) {
            MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }

        super.onMeasure(realWidth, realHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val strokeWidth = DensityUtil.dpToPxApp(1f)
        val width = w.toFloat()
        val height = h.toFloat()
        // 按钮半径：短边两侧各减去1dp后的一半
        buttonRadius = min(width - 2 * strokeWidth, height - 2 * strokeWidth) * 0.5f
        // 背景圆角为 buttonRadius / 1.35f
        contentRadius = buttonRadius / 1.35f


        centerX = width / 2f
        centerY = height / 2f

        contentLeft = strokeWidth.toFloat()
        contentRight = width - strokeWidth
        contentTop = centerY - contentRadius
        contentBottom = centerY + contentRadius

        // At the default 58 × 36 dp: buttonRadius = min(56, 34) / 2 = 17 dp, contentRadius ≈ 12.6
        // dp, buttonMinPos = 18 dp and buttonMaxPos = 40 dp, so the button travels 22 dp.
        buttonMinPos = contentLeft + buttonRadius
        buttonMaxPos = contentRight - buttonRadius

        // Snaps the drawing to the current value, including one flipped before layout, and only
        // then allows animated changes.
        updateViewState(isChecked(), currentState)
        isPrepared = true

        postInvalidate()
    }

    /**
     * 拖动逻辑
     * 1. 按下后不足300ms抬起是正常点击，切换状态
     * 2. 按下超过100ms进入待拖动状态
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view reports the touch as unhandled.
        if(!isEnabled) {
            return false
        }
        val touchX = event.x
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouchDown = true
                touchDownTime = System.currentTimeMillis()
                // 大于100ms的按压判定为拖动
                removeCallbacks(pendingDragTask)
                postDelayed(pendingDragTask, 100)
            }
            MotionEvent.ACTION_MOVE -> {
                if(isPendingDrag()) {
                    // Finger x across the full view width maps linearly, clamped, onto the
                    // button's travel: x = width / 2 puts the centre midway between the two ends.
                    // This line does not redraw, because the running animator posts the redraw.
                    val contentPercent = touchX / width
                    val aroundPercent = Math.min(1f, Math.max(0f, contentPercent))
                    currentState.buttonOffsetX = buttonMinPos + (buttonMaxPos - buttonMinPos) * aroundPercent
                } else if(isDragging()) {
                    val contentPercent = touchX / width
                    val aroundPercent = Math.min(1f, Math.max(0f, contentPercent))
                    currentState.buttonOffsetX = buttonMinPos + (buttonMaxPos - buttonMinPos) * aroundPercent
                    // While dragging, colours follow the position directly, and the radius stays
                    // at contentRadius.
                    currentState.bgColor = argbEvaluator.evaluate(aroundPercent, uncheckedColor, checkedColor) as Int
                    currentState.textColor = argbEvaluator.evaluate(aroundPercent, uncheckedTextColor, checkedTextColor) as Int
                    postInvalidate()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                isTouchDown = false
                removeCallbacks(pendingDragTask)
                cancelDrag()
            }
            MotionEvent.ACTION_UP -> {
                isTouchDown = false
                removeCallbacks(pendingDragTask)
                val duration = System.currentTimeMillis() - touchDownTime
                // Under 300 ms counts as a tap even if a drag began at 100 ms, and the switch then
                // starts from the button's current position.
                if(duration < 300) {
                    toggle()
                } else {
                    if(isDragging()) {
                        val contentPercent = touchX / width
                        val aroundPercent = Math.min(1f, Math.max(0f, contentPercent))
                        // Past the middle means checked; exactly 0.5 counts as unchecked.
                        var checked = aroundPercent > 0.5f
                        if(checked == isChecked()) {
                            // 与原状态相同，当取消拖动处理
                            cancelDrag()
                        } else {
                            // Written before settleDrag, so it animates to the new value and the
                            // PENDING_RESET end reports that value.
                            hasChecked = checked
                            settleDrag()
                        }
                    } else if(isPendingDrag()) {
                        // 尚未进入拖动，当取消拖动处理
                        cancelDrag()
                    }
                }
            }
        }
        // Every event is consumed while the view is enabled, so the rest of the gesture keeps
        // arriving here.
        return true
    }

}
