package com.quaranor.spyrecordersecretvideo.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.quaranor.spyrecordersecretvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SecretVideosListActivityTest {
	android.app.Application app = RuntimeEnvironment.getApplication();

	@Before
	public void runTasksInStep() {
		// Runs each AsyncTask inline on the calling thread, so its background work ends before the
		// looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Creates the folder under external storage and writes each named file as exactly 5 bytes.
	 */
	File folder(String name, String... files) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		for (String file : files) {
			sized(new File(dir, file), 5);
		}
		return dir;
	}

	File sized(File file, long length) throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// Sets the exact byte count that the size label is derived from.
			f.setLength(length);
		}
		return file;
	}

	// Starts the launcher activity as Android does
	SecretVideosListActivity start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Finds the manifest's launcher entry instead of naming the class, so asSubclass throws if
		// another activity becomes the launcher.
		String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
		SecretVideosListActivity activity = (SecretVideosListActivity) Robolectric
				.buildActivity(Class.forName(name).asSubclass(SecretVideosListActivity.class), launcher).setup().get();
		// Runs posted main-thread work so loading has finished before any assertion.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	String rowText(SecretVideosListActivity activity, int position, int id) {
		// Builds a fresh row with no recycled view, independent of on-screen layout.
		View row = activity.listVideos.getAdapter().getView(position, null, activity.listVideos);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void opensAndListsTheVideosOfTheFolder() throws Exception {
		File dir = folder("Secret_Recorded_Videos", "a.mp4", "b.mp4");
		SecretVideosListActivity activity = start();
		assertEquals(View.GONE, activity.avi_loader.getVisibility());
		assertSame(activity.font_type_bold, activity.title.getTypeface());
		assertEquals(2, activity.listVideos.getAdapter().getCount());
		String name = rowText(activity, 0, R.id.txt_name);
		// Directory listing order is not defined, so either file may come first.
		assertTrue(name.equals("a.mp4") || name.equals("b.mp4"));
		assertEquals(new SimpleDateFormat("MMM dd hh:mm aaa").format(new Date(new File(dir, name).lastModified())),
				rowText(activity, 0, R.id.txt_date));
		// 5 bytes is under 1024, so it stays in bytes with one decimal.
		assertEquals("5.0B", rowText(activity, 0, R.id.txt_size));

		// commit writes synchronously, so the next start already reads the hidden setting.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HIDE_VIDEOS", true).commit();
		File hidden = folder(".Secret_Recorded_Videos", "c.mp4");
		activity = start();
		assertEquals(1, activity.listVideos.getAdapter().getCount());
		assertEquals("c.mp4", rowText(activity, 0, R.id.txt_name));

		// An existing but empty folder shows the empty label with no toast. Only a missing folder
		// toasts.
		new File(hidden, "c.mp4").delete();
		activity = start();
		assertEquals(View.GONE, activity.listVideos.getVisibility());
		assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		// The folder is empty by now, so it can be deleted and is then missing.
		hidden.delete();
		activity = start();
		assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
		assertEquals("There is no file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingARowPlaysTheVideo() throws Exception {
		File dir = folder("Secret_Recorded_Videos", "a.mp4");
		SecretVideosListActivity activity = start();
		activity.listVideos.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File(dir, "a.mp4")), intent.getData());
		assertEquals("video/mp4", intent.getType());
	}

	@Test
	public void deleteAllAsksThenDeletesEveryFile() throws Exception {
		File dir = folder("Secret_Recorded_Videos");
		SecretVideosListActivity activity = start();
		activity.delete.performClick();
		assertEquals("No videos to delete.", ShadowToast.getTextOfLatestToast());
		// With nothing to delete, no confirmation dialog opens.
		assertNull(ShadowDialog.getLatestDialog());

		folder("Secret_Recorded_Videos", "a.mp4", "b.mp4");
		activity = start();
		activity.delete.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_no).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(2, dir.list().length);

		activity.delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertEquals(0, dir.list().length);
		assertEquals(0, activity.listVideos.getAdapter().getCount());
		assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
	}

	@Test
	public void backIconAndBackKeyLeaveTheScreen() throws Exception {
		SecretVideosListActivity activity = start();
		activity.back.performClick();
		assertTrue(activity.isFinishing());

		activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileSizeIsUnknownOrBytesKilobytesMegabytes() throws Exception {
		File dir = folder("sizes");
		// A directory gives Unknown.
		assertEquals("Unknown", SecretVideosListActivity.getFileSize(dir));
		// 1023 stays in bytes. 1024 is the first KB and 1024 * 1024 the first MB.
		assertEquals("1023.0B", SecretVideosListActivity.getFileSize(sized(new File(dir, "b"), 1023)));
		assertEquals("1.0KB", SecretVideosListActivity.getFileSize(sized(new File(dir, "k"), 1024)));
		assertEquals("1.0MB", SecretVideosListActivity.getFileSize(sized(new File(dir, "m"), 1024 * 1024)));
	}

	@Test
	public void optionsMenuInflatesMain() throws Exception {
		RoboMenu menu = new RoboMenu(app);
		assertTrue(start().onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}
}
