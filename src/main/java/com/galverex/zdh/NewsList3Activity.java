package com.galverex.zdh;

import android.os.Bundle;
import android.view.KeyEvent;

public class NewsList3Activity extends NewsListBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Category 5 is stored before super.onCreate runs, so it is already set during the base
		// class's creation.
		super.setCategoryId(5);
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
