// Stand-in for BGA photo picker 2.x preview (cn.bingoogolapple.photopicker.activity): shows the
// given photos large, one per row, from currentPosition; the user ticks up to maxChooseCount.
// Confirm returns the ticked paths with RESULT_OK; back returns them with RESULT_CANCELED
// (nothing when it was opened right after taking a photo). Read them with getSelectedPhotos.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPickerActivity {
    static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        /** 预览的图片路径 */
        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, count);
            return this;
        }

        /** 打开时显示的图片位置 */
        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        /** 是否刚拍完照后进入 */
        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            intent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, fromTakePhoto);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected ArrayList<String> loadPhotos() {
        return getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
    }

    @Override
    protected int columns() {
        return 1;
    }

    @Override
    protected int firstPosition() {
        return getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(EXTRA_IS_FROM_TAKE_PHOTO, false)) {
            setResult(RESULT_CANCELED, result());
        }
        super.onBackPressed();
    }
}
