/*
 * Input bar for sending text, a gallery picture or a hold-to-talk voice clip, each wrapped as a
 * MessageInfo and passed to the page's MessageHandler. The constructor inflates the bar and wires
 * its buttons. The switch button flips between the text field and the voice button. The image
 * button goes through a headless PickImageFragment, whose result returns to onImagePicked. The
 * voice button's touch stream drives startRecord, the slide-up cancel check and stopRecord.
 * recording, recordStartY and recordCancel are shared between that touch listener and the
 * AudioPlayer callback that ends in onRecordFinished.
 */
package com.work.light.sale.qainput;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.work.light.sale.R;

import java.io.File;

/**
 * 问答详情 / 二级回复底部的输入栏：文字、相册图片、按住说话的语音。
 * 发送的内容包成 MessageInfo 交给 MessageHandler（文字 0、图片 32、语音 48）；
 * 文字发送后清空输入框。录音由 AudioPlayer 完成，过程通过 ChatInputHandler.onRecordStatusChanged
 * 通知页面显示录音提示。
 */
public class QAInputLayout extends LinearLayout {
    /** 录音短于 1 秒算太短 */
    private static final int MIN_RECORD_MS = 1000;
    /** 手指上滑超过这个距离(px)松开即取消 */
    private static final int CANCEL_DISTANCE = 100;
    /**
     * Fragment tag, so later picks reuse the headless fragment already added to the activity
     * instead of adding another.
     */
    private static final String PICK_TAG = "qa_input_pick_image";

    private EditText inputText;
    private Button voiceBtn;
    private Button switchBtn;
    private MessageHandler messageHandler;
    private ChatInputHandler chatInputHandler;

    /**
     * True from a granted ACTION_DOWN until the recording finishes; while false, UP does not stop
     * anything and MOVE sends no status.
     */
    private boolean recording;
    /**
     * Y of the finger at ACTION_DOWN, relative to the voice button; the slide-up distance is
     * measured from it.
     */
    private float recordStartY;
    /**
     * Whether the finger is currently far enough up to cancel; its value when recording finishes
     * decides between discarding and sending.
     */
    private boolean recordCancel;

    public QAInputLayout(Context context) {
        this(context, null);
    }

    public QAInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.qa_input_layout, this);
        inputText = findViewById(R.id.qa_input_text);
        voiceBtn = findViewById(R.id.qa_input_voice_btn);
        switchBtn = findViewById(R.id.qa_input_switch_btn);

        inputText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && chatInputHandler != null) {
                    chatInputHandler.onInputAreaClick();
                }
                // Returning false leaves the touch to the EditText, so focus and the caret still
                // work.
                return false;
            }
        });
        findViewById(R.id.bar_btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageHandler != null) {
                    // 页面在 sendMessage 里读取输入框内容，读完再清空
                    messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(inputText.getText().toString()));
                }
                inputText.setText("");
            }
        });
        findViewById(R.id.qa_input_image_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice button's visibility tells which mode is showing; from text mode, the
                // voice button appears, the text field goes, the label turns to the keyboard text
                // and the soft keyboard is hidden.
                boolean toVoice = voiceBtn.getVisibility() != VISIBLE;
                voiceBtn.setVisibility(toVoice ? VISIBLE : GONE);
                inputText.setVisibility(toVoice ? GONE : VISIBLE);
                switchBtn.setText(toVoice ? R.string.qa_input_keyboard : R.string.qa_input_voice);
                if (toVoice) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                }
            }
        });
        voiceBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord(event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at y 80, finger now at y -30, 80 - (-30) = 110 > 100, so
                        // releasing now would cancel; a status is sent only when this flips, so
                        // sliding back down restores RECORD_START.
                        boolean cancel = recordStartY - event.getY() > CANCEL_DISTANCE;
                        if (recording && cancel != recordCancel) {
                            recordCancel = cancel;
                            notifyRecordStatus(cancel ? ChatInputHandler.RECORD_CANCEL : ChatInputHandler.RECORD_START);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // When startRecord only asked for permission, nothing is recording and
                        // nothing is stopped; otherwise the result arrives through the callback
                        // given in startRecord.
                        if (recording) {
                            AudioPlayer.getInstance().stopRecord();
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this button for the whole
                // press.
                return true;
            }
        });
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setChatInputHandler(ChatInputHandler handler) {
        this.chatInputHandler = handler;
    }

    private void notifyRecordStatus(int status) {
        if (chatInputHandler != null) {
            chatInputHandler.onRecordStatusChanged(status);
        }
    }

    /** 按下：开始录音（没有录音权限时先申请，这次不录） */
    private void startRecord(float y) {
        // The layout must sit in an Activity context, or this cast throws.
        Activity activity = (Activity) getContext();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return;
        }
        recordStartY = y;
        recordCancel = false;
        recording = true;
        voiceBtn.setText(R.string.qa_input_release_end);
        notifyRecordStatus(ChatInputHandler.RECORD_START);
        AudioPlayer.getInstance().startRecord(new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                onRecordFinished(success);
            }
        });
    }

    /** 录音结束：取消的丢弃，失败或太短的提示，其余作为语音发出 */
    private void onRecordFinished(boolean success) {
        recording = false;
        voiceBtn.setText(R.string.qa_input_hold_talk);
        String path = AudioPlayer.getInstance().getPath();
        int duration = AudioPlayer.getInstance().getDuration();
        // Checked in order: cancel, then failure, then length; a cancelled clip reports
        // RECORD_STOP whatever its length, while an uncancelled 800 ms clip reports
        // RECORD_TOO_SHORT.
        if (recordCancel || !success || duration < MIN_RECORD_MS) {
            new File(path).delete();
            // 取消时只需收起录音提示
            notifyRecordStatus(recordCancel ? ChatInputHandler.RECORD_STOP
                    : !success ? ChatInputHandler.RECORD_FAILED : ChatInputHandler.RECORD_TOO_SHORT);
        } else {
            // Hides the recording hint before sending; the file at path is not deleted here, since
            // the message refers to it.
            notifyRecordStatus(ChatInputHandler.RECORD_STOP);
            if (messageHandler != null) {
                messageHandler.sendMessage(MessageInfoUtil.buildAudioMessage(path, duration));
            }
        }
    }

    /** 通过一个不带界面的 Fragment 打开相册，结果回到 onImagePicked */
    private void pickImage() {
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        PickImageFragment fragment = (PickImageFragment) fm.findFragmentByTag(PICK_TAG);
        if (fragment == null) {
            fragment = new PickImageFragment();
            // commitNow attaches the fragment at once, which startActivityForResult below needs.
            fm.beginTransaction().add(fragment, PICK_TAG).commitNow();
        }
        // Set on every pick so the result goes to the layout that asked, even when another layout
        // added the fragment.
        fragment.inputLayout = this;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 0);
    }

    private void onImagePicked(Uri uri) {
        // A file URI already holds the path; a content URI is resolved through the DATA column of
        // the first row the media store returns.
        String path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            path = cursor.getString(0);
            cursor.close();
        }
        if (messageHandler != null) {
            messageHandler.sendMessage(MessageInfoUtil.buildImageMessage(path));
        }
    }

    public static class PickImageFragment extends Fragment {
        QAInputLayout inputLayout;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks, empty results and an instance whose inputLayout was never set are
            // dropped.
            if (resultCode == Activity.RESULT_OK && data != null && inputLayout != null) {
                inputLayout.onImagePicked(data.getData());
            }
        }
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    /**
     * Status values passed to onRecordStatusChanged: START while recording or after sliding back,
     * CANCEL once past the cancel distance, STOP to hide the hint, TOO_SHORT under one second,
     * FAILED when AudioPlayer reports failure.
     */
    public interface ChatInputHandler {
        int RECORD_START = 1;
        int RECORD_STOP = 2;
        int RECORD_CANCEL = 3;
        int RECORD_TOO_SHORT = 4;
        int RECORD_FAILED = 5;

        /** 点了输入框 */
        void onInputAreaClick();

        void onRecordStatusChanged(int status);
    }
}
