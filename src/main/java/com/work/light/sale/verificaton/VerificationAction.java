/*
 * Contract for a code-entry view to take one listener, which hears every text change and is told
 * separately when the code has its full length.
 */
package com.work.light.sale.verificaton;

/**
 * 验证码输入框的行为：输入变化与输满位数时回调。
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        /** 输入内容变化，参数同 TextWatcher.onTextChanged */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** 输满全部位数 */
        void onInputCompleted(CharSequence s);
    }
}
