/*
 * Activity that only runs the base onCreate and sets no layout of its own.
 */
package com.elrara.call.search.ui;

import android.os.Bundle;

import com.elrara.call.comm.ui.BaseActivity;

public class SearchLocationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
