/*
 * A single callback that reports whether the soft keyboard is visible, along with an int
 * splitKeyboardHeight.
 */
package com.work.light.sale.listener;

public interface IKeyBoardVisibleListener{
    void onSoftKeyBoardVisible(boolean visible, int splitKeyboardHeight);
}
