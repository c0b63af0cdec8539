/*
 * Robolectric tests for the dental mirror camera page, model T11, and for the album list. The
 * dental tests read zoom from the image matrix, fill the split-screen strip from files saved to
 * the app's save folder, and check that the picture turns with the camera's reported angle. The
 * album test checks the empty state, then the order of two files with set modification times.
 * saveFile is the shared way to put dated files in the save folder.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.DentalMirrorView;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * This class uses Robolectric's default screen size.
 */
@RunWith(RobolectricTestRunner.class)
public class DentalAndAlbumTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /**
     * Writes a one-byte file into the save folder and sets its modification time, which the album
     * uses for ordering. mkdirs is harmless when the folder already exists.
     */
    private static File saveFile(String name, long time) throws Exception {
        File dir = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1});
        file.setLastModified(time);
        return file;
    }

    /**
     * The scale is read from MSCALE_X of the image matrix, which reflects the current zoom.
     */
    private static float scaleOf(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void dentalZoomAndSplitScreenStrip() throws Exception {
        // A T11 camera makes the page show a DentalMirrorView.
        CameraShowActivity activity = TestUtil.openCamera(tmp.newFolder("T11"), "T11", false, "battery 80\n");
        ViewGroup container = activity.findViewById(R.id.app_content_view);
        assertTrue(container.getChildAt(0) instanceof DentalMirrorView);
        ImageView image = activity.findViewById(R.id.camera_image);
        TestUtil.waitFor(() -> image.getDrawable() != null);
        // The layout pass sets the image matrix, so the 1x scale read next is real.
        TestUtil.layout(activity.getWindow().getDecorView());
        float oneX = scaleOf(image);
        activity.findViewById(R.id.ratio_2x).performClick();
        // The 2x button doubles the matrix scale, so 0.5 at 1x becomes 1.0.
        assertEquals(2 * oneX, scaleOf(image), 0.001);

        // The two photos saved before split screen opens become the strip's first two pages.
        saveFile("Photo_1.JPG", 1000);
        saveFile("Photo_2.JPG", 2000);
        activity.findViewById(R.id.camerashow_split_screen).performClick();
        ViewPager strip = activity.findViewById(R.id.conpare_viewpage);
        TestUtil.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 2);

        Thread.sleep(350);
        activity.findViewById(R.id.camerashow_take_photo).performClick();
        // A new photo taken while split screen is open adds a third page.
        TestUtil.waitFor(() -> strip.getAdapter().getCount() == 3);
    }

    @Test
    public void dentalGyroscopeTurnsPictureByCameraAngle() throws Exception {
        File camera = tmp.newFolder("T11");
        CameraShowActivity activity = TestUtil.openCamera(camera, "T11", false, "battery 80\n");
        // the camera's picture: red above, blue below; the camera lies turned by 90 degrees
        TestUtil.twoColourFrame(camera, false);
        // The angle file gives the camera's turn in degrees.
        Files.write(new File(camera, "angle").toPath(), "90\n".getBytes());
        ImageView image = activity.findViewById(R.id.camera_image);

        activity.findViewById(R.id.gyroscope_off_tv).performClick();
        // With the gyroscope off, the picture is shown as the camera sends it, red on top and blue
        // below.
        TestUtil.waitFor(() -> image.getDrawable() != null && TestUtil.colourAt(image, 0.5f, 0.3f) == 'r' && TestUtil.colourAt(image, 0.5f, 0.7f) == 'b');
        activity.findViewById(R.id.gyroscope_on_tv).performClick();
        // Once turned, the left and right halves are both known colours but different from each
        // other; the '?' checks rule out points that are neither red nor blue.
        TestUtil.waitFor(() -> TestUtil.colourAt(image, 0.3f, 0.5f) != '?' && TestUtil.colourAt(image, 0.7f, 0.5f) != '?'
                && TestUtil.colourAt(image, 0.3f, 0.5f) != TestUtil.colourAt(image, 0.7f, 0.5f));
    }

    @Test
    public void albumListsNewestFirst() throws Exception {
        // Resetting first clears any saved files, so the first album opens empty.
        TestUtil.resetApp();
        // The album needs media read permission before it lists files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AlbumListActivity empty = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        View noData = empty.findViewById(R.id.file_manager_no_data_saved);
        TestUtil.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.file_manager_pic_timeline)).getAdapter().getItemCount());

        // Times of 1000 and 5000 make the video the newer file.
        saveFile("Photo_old.JPG", 1000);
        saveFile("Video_new.mp4", 5000);
        AlbumListActivity album = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        RecyclerView list = album.findViewById(R.id.file_manager_pic_timeline);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Layout creates the view holders that are looked up next.
        TestUtil.layout(list);
        // Newest first puts the video at position 0; each row's label shows the file name.
        assertEquals("Video_new.mp4", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.camera_video_data_time)).getText().toString());
        assertEquals("Photo_old.JPG", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.camera_video_data_time)).getText().toString());
    }
}
