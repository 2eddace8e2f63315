/*
 * The test sets isUpdate and launches the home activity, which must offer version 1.1. Accepting
 * the offer must end in an ACTION_VIEW intent for an APK, and the file at that intent's path must
 * match the served stub file byte for byte.
 */
package com.galverex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galverex.zdh.AppTestBase;
import com.galverex.zdh.BuyThreeApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateManagerTest extends AppTestBase {

	@Test
	public void newerServedVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		BuyThreeApp.isNextDownload = false;
		BuyThreeApp.isUpdate = true; // a new start of the app
		final Activity home = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.1"));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		final Intent[] install = new Intent[1];
		// The download finishes later, so the test polls for the next started intent and keeps it
		// in an array, because a lambda cannot assign a local variable.
		waitFor(() -> (install[0] = next(home)) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// Comparing every byte checks that the whole file reached the path handed to the
		// installer.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/standin/files/upload/app/app-1.1.apk")),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}
}
