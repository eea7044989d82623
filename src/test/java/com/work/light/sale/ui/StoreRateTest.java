/*
 * Drives CommentActivity against the stub server that Server.get() returns, to check the rating
 * and review of a store item. In each test a member first creates the item through the API and an
 * app client is made, then the activity is built with the item's id. The test works the screen by
 * clicks, toasts and the photo picker, then finds the stored rate for that item in
 * server.storeApi.storeRates and checks its fields. setUp must run first so that the server field
 * is set before the tests read it.
 */
package com.work.light.sale.ui;

import static com.work.light.sale.ui.VideoTest.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.work.light.sale.Client;
import com.work.light.sale.R;
import com.work.light.sale.Server;
import com.work.light.sale.utils.SharedPreferencesUtils;
import com.work.light.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

/** V16: rate and review a store item with photos. */
@RunWith(RobolectricTestRunner.class)
public class StoreRateTest {
    /**
     * Set in setUp; the tests read its storeRates, files and failNext.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Server.get();
        SharedPreferencesUtils.relese();
    }

    @Test
    public void reviewWithPhotosButNotAnEmptyOne() throws Exception {
        Client owner = Client.member(phone());
        // A member creates the item to review, and its assStoreId comes back under data; it goes
        // into the activity's intent and is used later to pick the matching rate.
        long space = owner.post("app/store/add?type=img&mainTitle=space").getAsJsonObject("data").get("assStoreId").getAsLong();
        // The reviewer; the stored rate's userId must equal its userId.
        Client me = Client.app(phone());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so that the picker flow below does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The bytes are arbitrary; the two files only need to exist so that the picker's grid
        // shows them at positions 0 and 1.
        Files.write(new File(pictures, "a.png").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(pictures, "b.png").toPath(), new byte[]{4, 5});
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("intent_assStoreId", space)).setup().get();

        // A submit with no text is refused with a toast, before any photo or rating is set.
        comment.findViewById(R.id.submit_btn).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // the plus cell opens the picker; both pictures are picked
        BGASortableNinePhotoLayout photos = comment.findViewById(R.id.snpl_moment_add_photos);
        // The last child of the nine-photo layout is the add cell.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        // The picker's intent is kept, because the same intent builds the picker and then routes
        // its result back.
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        // The picker's views are found by position: the grid is child 0 and the confirm button is
        // child 1 of the content root's first child.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) pickerRoot.getChildAt(0);
        // Two item clicks select the two pictures written above.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        pickerRoot.getChildAt(1).performClick();
        // Hands the picker's result intent to the comment screen, as if the picker had returned.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getItemCount());

        ((RatingBar) comment.findViewById(R.id.my_ratingBar)).setRating(4);
        ((EditText) comment.findViewById(R.id.comment_et)).setText("很好用");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        comment.findViewById(R.id.submit_btn).performClick();
        Server.waitFor(() -> "添加评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());

        // storeRates may hold rates from other tests, so the rate is matched by this item's
        // assStoreId.
        JsonObject rate = server.storeApi.storeRates.values().stream()
                .filter(r -> r.get("assStoreId").getAsLong() == space).findFirst().get();
        assertEquals(me.userId, rate.get("userId").getAsLong());
        // A rating bar value of 4 is stored as 8, so the stored rate is twice the stars shown.
        assertEquals(8, rate.get("rate").getAsInt());
        assertEquals(2, rate.getAsJsonArray("pics").size());
        for (JsonElement pic : rate.getAsJsonArray("pics")) {
            // Each picture URL's path must be a key in the server's files, which proves the upload
            // reached the stub.
            assertTrue(server.files.containsKey(URI.create(pic.getAsString()).getPath()));
        }
    }

    @Test
    public void aRefusedReviewIsSentAgainWithItsPhotosOnce() throws Exception {
        // Same setup as above, but the photos are put straight into the layout from the cache dir,
        // so no picker is needed.
        long space = Client.member(phone()).post("app/store/add?type=img&mainTitle=space").getAsJsonObject("data").get("assStoreId").getAsLong();
        Client.app(phone());
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getCacheDir(), "c.png").toPath(), new byte[]{1});
        Files.write(new File(app.getCacheDir(), "d.png").toPath(), new byte[]{2});
        Activity comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("intent_assStoreId", space)).setup().get();
        BGASortableNinePhotoLayout photos = comment.findViewById(R.id.snpl_moment_add_photos);
        photos.setData(new ArrayList<>(Arrays.asList(app.getCacheDir() + "/c.png", app.getCacheDir() + "/d.png")));
        ((EditText) comment.findViewById(R.id.comment_et)).setText("再发一次");
        // Makes the next request to the rate endpoint fail, which the screen reports with the busy
        // toast.
        server.failNext.add("app/storeRate/add");
        comment.findViewById(R.id.submit_btn).performClick();
        Server.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // The failed submit leaves both photos in place, ready to be sent again.
        assertEquals(2, photos.getItemCount());

        // Without this idle, the second click would fall inside the guard window that started with
        // the first click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        comment.findViewById(R.id.submit_btn).performClick();
        // Finishing the activity marks a successful submit here.
        Server.waitFor(comment::isFinishing);
        JsonObject rate = server.storeApi.storeRates.values().stream()
                .filter(r -> r.get("assStoreId").getAsLong() == space).findFirst().get();
        // Two pictures and not four: the photos from the failed attempt are not sent twice.
        assertEquals(2, rate.getAsJsonArray("pics").size());
    }
}
