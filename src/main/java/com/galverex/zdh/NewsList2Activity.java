package com.galverex.zdh;

import android.os.Bundle;
import android.view.KeyEvent;

public class NewsList2Activity extends NewsListBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Category 4 is stored before super.onCreate runs, so it is already set during the base
		// class's creation.
		super.setCategoryId(4);
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
