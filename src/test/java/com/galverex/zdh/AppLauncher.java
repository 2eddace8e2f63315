package com.galverex.zdh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the host's part of starting the app (README, "Run the app"). It starts the stand-in
 * server, creates the application and the launcher activity from the manifest, lets the main looper
 * run until the home screen is up, prints which screen it reached and the texts it shows, and stops.
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void run() throws Exception {
		Activity home = launch();
		idleFor(500);
		System.out.println("Reached " + home.getClass().getName());
		print(home.getWindow().getDecorView());
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
