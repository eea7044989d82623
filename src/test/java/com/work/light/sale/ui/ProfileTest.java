/*
 * Robolectric tests, with native graphics so bitmaps and QR codes have real pixels, of the about
 * screen's update check, profile editing, the cover screen, the user's QR code and a copied user
 * link. Helpers play the outside apps: takePhoto writes a JPEG to temp.jpg in external storage and
 * returns RESULT_OK, crop presses the crop screen's button and hands its result back, and
 * pickWithoutPath answers a gallery pick with a FileProvider URI. setUp grants camera and storage
 * permissions and points external storage at one temporary directory. Tests then check toasts,
 * dialogs, started intents, and the stub server's stored users and files map.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.Session.next;
import static com.work.light.sale.ui.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A13-A14 about and update, A15 edit profile, A16 crop, A17 cover, A18 my QR code, A20 a user from a copied link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /** The device's storage, one for all tests: the app's FileProvider keeps the roots it first saw. */
    private static java.nio.file.Path sdcard;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Server.get();
        SharedPreferencesUtils.relese();
        // Granting CAMERA and READ_EXTERNAL_STORAGE up front lets the picture buttons go straight
        // to their dialogs instead of a permission toast.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Created once and reused, so a test that swaps in other storage is undone when the next
        // setUp points storage back here.
        if (sdcard == null) {
            sdcard = java.nio.file.Files.createTempDirectory("sdcard");
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard);
        // Mounted state is set on every run so the screens see writable external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static Intent started(Activity from) throws Exception {
        // Waits for a queued start, then consumes it.
        Server.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static View showing(int id) {
        // Looks the id up in the most recent dialog: null if that dialog lacks the view, and a
        // failure if no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Plays the camera app: the photo is written where the app asked for it, then the app gets RESULT_OK. */
    private static void takePhoto(Activity activity, int pictureButton) throws Exception {
        tap(activity.findViewById(pictureButton));
        showing(R.id.btn_take_photo).performClick();
        Intent camera = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 300 by 200 solid blue bitmap gives the crop screen real content; it is saved as a
        // quality-90 JPEG.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The file is closed before the result is delivered, so it is complete when the result
        // handler runs; the camera's result intent is null.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The crop screen the app opened: crop, and hand the result back; returns the cropped file. */
    private static File crop(Activity activity, Class<? extends Activity> cropper) throws Exception {
        Activity cut = next(activity, cropper);
        // Checks the right button is the crop action before pressing it.
        assertEquals("裁剪", ((TextView) cut.findViewById(R.id.right_button)).getText().toString());
        cut.findViewById(R.id.right_button).performClick();
        // The crop screen reports the output path under cachePath; a non-empty file shows the crop
        // wrote something.
        File cropped = new File(shadowOf(cut).getResultIntent().getStringExtra("cachePath"));
        assertTrue(cropped.length() > 0);
        // Returns the crop screen's own code and intent to the caller, keyed to the intent that
        // started the crop screen.
        shadowOf(activity).receiveResult(cut.getIntent(), shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        return cropped;
    }

    /** Plays a gallery that answers with a file provider's picture: its query has no data column. */
    private static void pickWithoutPath(Activity activity, int pictureButton) throws Exception {
        tap(activity.findViewById(pictureButton));
        showing(R.id.btn_pick_photo).performClick();
        Intent pick = started(activity);
        File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // The authority must match a provider the app declares, and the file must lie under one of
        // its roots, or getUriForFile throws.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                androidx.core.content.FileProvider.getUriForFile(activity, "com.work.light.sale.fileprovider", picture)));
    }

    @Test
    public void aboutFindsANewerVersionAndOpensIt() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version line is "V" followed by the package's versionName.
        assertEquals("V" + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        about.findViewById(R.id.check_update_tv).performClick();
        // The loading dialog is captured right after the tap; when it hides and is still the
        // latest dialog, no update was offered for the seeded version.
        Dialog loading = ShadowDialog.getLatestDialog();
        Server.waitFor(() -> !loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());

        JsonObject version = Server.get().seed.getAsJsonObject("version");
        // The deep copy is put back in finally, so the bumped version cannot leak into other tests
        // sharing the server.
        JsonObject published = version.deepCopy();
        try {
            // the operator publishes a newer version
            version.addProperty("versionNum", version.get("versionNum").getAsLong() + 1);
            version.addProperty("content", "修复了一些问题");
            about.findViewById(R.id.check_update_tv).performClick();
            Server.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm) != null);
            assertEquals("修复了一些问题", ((TextView) showing(R.id.update_content_desc)).getText().toString());
            showing(R.id.update_confirm).performClick();
            Intent browser = started(about);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // Confirming opens a VIEW intent at the version's url.
            assertEquals(version.get("url").getAsString(), browser.getDataString());
        } finally {
            Server.get().seed.add("version", published);
        }
    }

    @Test
    public void editProfileWithLocationAvatarAndAFreeNickname() throws Exception {
        long id = Session.signIn("13600000001");
        long other = Server.member("13600000002", "pass123");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.name_iv);
        // The name field is filled by the profile request, so the test waits for it.
        Server.waitFor(() -> name.getText().toString().equals("用户" + id));

        tap(edit.findViewById(R.id.area_iv));
        ArrayList<View> found = new ArrayList<>();
        // The area picker's confirm button is found by its label in the dialog's decor view;
        // found.get(0) needs at least one match, and it confirms the picker's default choice.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals("北京市东城区", ((TextView) edit.findViewById(R.id.area_iv)).getText().toString());

        takePhoto(edit, R.id.user_head_imageView);
        crop(edit, CutImageActivity.class);
        java.util.Map<String, byte[]> files = Server.get().files;
        // The avatar upload has landed once the server's files map has a .jpeg key.
        Server.waitFor(() -> files.keySet().stream().anyMatch(path -> path.endsWith(".jpeg")));

        // An empty name is refused on the screen without a request.
        name.setText("");
        tap(edit.findViewById(R.id.save_btn));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("用户" + other);
        tap(edit.findViewById(R.id.save_btn));
        // A nickname the other member holds is refused by the server, so its toast is awaited.
        Server.waitFor(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("小轻");
        tap(edit.findViewById(R.id.save_btn));
        // A successful save finishes the editor.
        Server.waitFor(edit::isFinishing);
        JsonObject user = AccountTest.user(id);
        assertEquals("小轻", user.get("userName").getAsString());
        assertEquals("北京市东城区", user.get("location").getAsString());
        String avatar = user.get("avatar").getAsString();
        assertTrue(files.containsKey(avatar.substring(avatar.indexOf("/", "http://".length()))));
    }

    @Test
    public void failedAvatarUploadIsShownAndNoMissingPictureIsCropped() throws Exception {
        Session.signIn("13600000007");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        takePhoto(edit, R.id.user_head_imageView);
        // the cropped file is gone before the upload reads it
        crop(edit, CutImageActivity.class).delete();
        // The cropped file is deleted as soon as crop returns, so the upload fails and shows its
        // retry toast.
        Server.waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        pickWithoutPath(edit, R.id.user_head_imageView);
        // A picked picture whose query has no data column starts no crop screen, on the editor and
        // on the cover screen alike.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        // A null cover URL with the signed-in user's own id.
        ShowCoverActivity cover = cover(Session.signIn("13600000008"), null);
        pickWithoutPath(cover, R.id.change_btn);
        assertEquals(null, shadowOf(cover).getNextStartedActivity());
    }

    @Test
    public void coverIsDownloadedAndChangedByItsOwnerOnly() throws Exception {
        long id = Session.signIn("13600000003");
        // id + 1 is a user other than the one signed in: its change button is invisible, and an
        // empty cover URL makes download report that there is no custom cover.
        ShowCoverActivity other = cover(id + 1, "");
        assertEquals(View.INVISIBLE, other.findViewById(R.id.change_btn).getVisibility());
        other.findViewById(R.id.download_btn).performClick();
        assertEquals("没有自定义封面图", ShadowToast.getTextOfLatestToast());

        ShowCoverActivity own = cover(id, null);
        takePhoto(own, R.id.change_btn);
        crop(own, CutUserCoverActivity.class);
        // The cover upload sets img2 on the stored user; the wait ends when it is no longer JSON
        // null.
        Server.waitFor(() -> !AccountTest.user(id).get("img2").isJsonNull());
        String img2 = AccountTest.user(id).get("img2").getAsString();
        // Same path rule as the avatar: the cover's URL path must be a files key.
        assertTrue(Server.get().files.containsKey(img2.substring(img2.indexOf("/", "http://".length()))));

        ShowCoverActivity shown = cover(id, img2);
        shown.findViewById(R.id.download_btn).performClick();
        // The download is saved under a digits-only .jpg name in the app's image cache dir.
        Server.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到："));
        assertTrue(java.util.Arrays.stream(new File(com.work.light.sale.utils.FileSizeUtil.getImageCacheDir(shown)).list())
                .anyMatch(name -> name.matches("\\d+\\.jpg")));
    }

    @Test
    public void aCoverThatFailsToDownloadIsNotReportedSaved() throws Exception {
        // A URL under the stub server with no stored file must end in the failure toast, not the
        // saved one.
        ShowCoverActivity cover = cover(1, Server.get().url() + "bucket/missing.jpg");
        cover.findViewById(R.id.download_btn).performClick();
        Server.waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ShowCoverActivity cover(long userId, String url) {
        // The screen reads the user id and cover URL from these extras; the tests pass a null, an
        // empty and a real URL.
        return Robolectric.buildActivity(ShowCoverActivity.class, new Intent(app, ShowCoverActivity.class)
                .putExtra("intent_userId", userId).putExtra("intent_coverUrl", url)).setup().get();
    }

    private static String link(long userId) {
        // The text a user's QR code holds and that the clipboard check accepts, with the user id
        // as the value parameter.
        return "https://a.app.qq.com/o/simple.jsp?pkgname=com.work.light.sale&path=user&value=" + userId + "#opened";
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies width times height ARGB pixels row by row and decodes them with ZXing's QR
        // reader, which throws if no code is found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void myQrCodeIsSavedAndScannedFromTheMeTab() throws Exception {
        long id = Session.signIn("13600000004");
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        ImageView qr = code.findViewById(R.id.my_code_iv);
        // The QR image's bitmap must decode to this user's link.
        assertEquals(link(id), decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        qr.performLongClick();
        showing(R.id.btn_save).performClick();
        Server.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到:"));
        // The saved path is the toast text after its prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到:".length()));

        // the saved picture is what the camera sees
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The copy goes to camera.jpg in MainActivity's external cache dir before the scanner is
        // started.
        java.nio.file.Files.copy(saved.toPath(), new File(main.getExternalCacheDir(), "camera.jpg").toPath());
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.main_apsts)).setCurrentItem(2);
        Server.waitFor(() -> main.findViewById(R.id.my_scan_layout) != null);
        tap(main.findViewById(R.id.my_scan_layout));
        Intent scan = started(main);
        // The scanner is built from the captured intent; its result code and intent go straight
        // back to MainActivity, which opens the decoded user's profile.
        Activity scanner = Robolectric.buildActivity(com.yzq.zxinglibrary.android.CaptureActivity.class, scan).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent user = started(main);
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(id, user.getLongExtra("intent_userId", 0));
    }

    @Test
    public void qrCodeThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        Session.signIn("13600000009");
        // a file where the pictures' folder would be: the picture can't be written
        java.nio.file.Path storage = java.nio.file.Files.createTempDirectory("sdcard");
        java.nio.file.Files.createFile(storage.resolve("DnImage"));
        // setUp restores the shared storage for the next test.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        code.findViewById(R.id.my_code_iv).performLongClick();
        showing(R.id.btn_save).performClick();
        // The media scan of the target path shows the save was tried; the one-second wait after it
        // lets any late toast appear before checking that no success toast came.
        Server.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        long settled = System.currentTimeMillis() + 1000;
        Server.waitFor(() -> System.currentTimeMillis() > settled);
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到:"));
    }

    @Test
    public void copiedUserLinkOffersThatUser() throws Exception {
        long other = Server.member("13600000006", "pass123");
        Session.signIn("13600000005");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", link(other)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clipboard link is read as MainActivity starts; the wait ends when a dialog with the
        // into button is showing.
        Server.waitFor(() -> ShadowDialog.getLatestDialog() != null && showing(R.id.into_btn) != null);
        assertEquals("用户" + other, ((TextView) showing(R.id.user_name_desc)).getText().toString());
        showing(R.id.into_btn).performClick();
        Intent user = started(main);
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(other, user.getLongExtra("intent_userId", 0));
        // After the link is accepted, the clipboard's first item has empty text.
        assertTrue(android.text.TextUtils.isEmpty(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }
}
