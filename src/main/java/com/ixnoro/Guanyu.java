/*
 * Activity that only inflates one fixed layout when created; it keeps no state and has no logic.
 */
package com.ixnoro;

import android.app.Activity;
import android.os.Bundle;

import com.lanlelix.R;

public class Guanyu extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_compass_inforguanyu);
	}
}
