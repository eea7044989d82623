/*
 * Numeric EditText that hides the normal cursor and background and draws FIGURES boxes itself, one
 * digit in each. The view is its own TextWatcher. Each text change goes to the one listener set
 * through VerificationAction, and that listener also hears when the length reaches FIGURES.
 */
package com.work.light.sale.verificaton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 短信验证码输入框：FIGURES 个数字格，每格一位，当前待输入的格子高亮；
 * 输满后回调 onInputCompleted。
 */
public class VerificationCodeEditText extends EditText implements VerificationAction, TextWatcher {
    private static final int FIGURES = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Capping input at FIGURES characters is what lets onTextChanged treat length == FIGURES
        // as complete.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(this);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only these boxes and digits appear. Each cell is an equal
        // share of the width, with an eighth of it as the inset on each side: 600 px gives 100 px
        // cells and 12.5 px insets.
        float cell = (float) getWidth() / FIGURES;
        float gap = cell / 8;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centres the text vertically: ascent is negative, so (height - descent - ascent) / 2 puts
        // the middle of the glyphs at the middle of the view.
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < FIGURES; i++) {
            float left = i * cell;
            // The box at index text.length() is the next one to fill and gets the highlight
            // colour; when all FIGURES are filled no index matches, so no box is highlighted.
            boxPaint.setColor(i == text.length() ? 0xFFFF7A00 : 0xFFCCCCCC);
            canvas.drawRect(left + gap, gap, left + cell - gap, getHeight() - gap, boxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, left + cell / 2, baseline, textPaint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onVerCodeChanged(s, start, before, count);
            // Completion fires on any change that leaves the length at FIGURES, not only on the
            // last digit typed; with no listener set, neither callback runs.
            if (s.length() == FIGURES) {
                listener.onInputCompleted(s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
