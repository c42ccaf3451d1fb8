// Stand-in for the HiveCore app's launch screen: shows which of its screens ("settings", "status")
// the extra "screen" asked for; it has no settings or status of its own.
package uk.co.tallevel.hivecore.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("HiveCore " + getIntent().getStringExtra("screen"));
		setContentView(text);
	}
}
