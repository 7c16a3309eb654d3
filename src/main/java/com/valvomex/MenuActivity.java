/*
 * Shows one of four help pictures chosen by the application's getHLP() value, and its button opens
 * the screen that matches the same value before closing. Values below 2 lead to MainActivity, 2 to
 * SixthActivity, 3 to FifthActivity and 4 to SeventhActivity.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

@SuppressLint("NewApi")
public class MenuActivity extends Activity {

	protected static ImageView _image4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);					

		_image4 = (ImageView) findViewById(R.id.imageView4);

		Globals g = (Globals) getApplication();				
		int help = g.getHLP();						

		// The tests do not overlap, so at most one picture is set; a value above 4 leaves the
		// image as the layout gives it.
		if (help < 2){
			_image4.setImageDrawable(getResources().getDrawable(R.drawable.menu1));
		}

		if (help == 2){
			_image4.setImageDrawable(getResources().getDrawable(R.drawable.menu2));
		}

		if (help == 3){
			_image4.setImageDrawable(getResources().getDrawable(R.drawable.menu3));
		}

		if (help == 4){
			_image4.setImageDrawable(getResources().getDrawable(R.drawable.menu4));
		}

		Button bLeft = (Button) findViewById(R.id.button4);

		bLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_image4.setImageDrawable(null);				

				Globals g = (Globals) getApplication();
				// Read again at click time, so the target follows the current value rather than
				// the one seen in onCreate.
				int help = g.getHLP();						

				if (help < 2){
					Intent intent = new Intent(MenuActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);					
				}

				if (help == 2){
					Intent i2 = new Intent(MenuActivity.this, SixthActivity.class);
					i2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i2);					
				}

				if (help == 3){
					Intent i3 = new Intent(MenuActivity.this, FifthActivity.class);
					i3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i3);					
				}

				if (help == 4){
					Intent i4 = new Intent(MenuActivity.this, SeventhActivity.class);
					i4.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i4);					
				}

				// Runs for every value, so above 4 the screen closes without starting another.
				finish();
			}
		});
	}	

}
