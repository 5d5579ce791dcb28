/*
 * Callback that receives the content text when sending is triggered.
 */
package com.belbelor.emoji.keyboard.utils;

public interface OnSendButtonClickListener {
    public void onSendButtonClicked(CharSequence contentText);
}
