/*
 * Lets the user orient a photo before moving on. onCreate gets the image in one of two ways: it
 * reuses a bitmap kept in the Globals application object, or it decodes the file at the stored
 * path and rotates it by 270°. It then shows the image and restores three checkbox states from
 * Globals. Each checkbox click applies one transform to the shared static bmpRotate and shows the
 * result. One button saves the flags and bitmap to Globals and opens PreaboutActivity, the other
 * returns to MainActivity, and both finish this screen.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint("NewApi")
public class SecondActivity extends Activity {
	
	private Globals FN;
	private EditText input;
	private TextView _text;		
	private ImageView _image;
	private ImageView _image3;
	private Button _button;
	private Button _button2;
	private Button _button1;
	private Button _button12;
	private CheckBox _transpose;
	private CheckBox _rotate;
	private CheckBox _rotate90;
	private RadioButton _rbutton3;
	private RelativeLayout rl_third;
	private String _path;
	private boolean _taken;
	protected static final String PHOTO_TAKEN = "photo_taken";				
	/**
	 * Holds the current image. Each handler builds a new bitmap from it and replaces it, so
	 * transforms stack in click order.
	 */
	protected static Bitmap bmpRotate;
	protected double Diam;
	protected double Xpos;
	protected double Ypos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_second);
		ImageView _image2 = null;

		FN = (Globals) getApplication();		
		_path = FN.getFN();

		_image2 = (ImageView) findViewById(R.id.imageView2);		

		
		// When getFF() returns 2, the bitmap stored earlier through setBMP is shown as is, without
		// the 270° turn; any other value decodes the file at _path.
		if (FN.getFF() == 2) {
			bmpRotate = FN.getBMP();
			_image2.setImageDrawable(null);
		}
		else
		{
		    Options options = new Options();		
		    // A sample size of 1 decodes the file at full resolution.
		    options.inSampleSize = 1; 
		    Bitmap orgBitmap = BitmapFactory.decodeFile(_path, options);
			Matrix mat = new Matrix();  
			mat.postRotate(270F);   
			// createBitmap sizes its output to the rotated bounds, so a 4000x3000 photo comes out
			// 3000x4000; true enables filtering.
			bmpRotate = Bitmap.createBitmap(orgBitmap, 0, 0,   orgBitmap.getWidth(), orgBitmap.getHeight(), mat, true); 
			
		}

		_image = (ImageView) findViewById(R.id.imageView2);
		_image.setImageBitmap(bmpRotate);
		Toast.makeText(this, FN.getFN3(), Toast.LENGTH_LONG).show();
		_text = (TextView) findViewById(R.id.textView2);

		_button2 = (Button) findViewById(R.id.button2);
		_button2.setOnClickListener(new ButtonClickHandler2());
		_button1 = (Button) findViewById(R.id.button4);
		_button1.setOnClickListener(new ButtonClickHandler6());

		_rotate = (CheckBox) findViewById(R.id.checkBox21);
		// setChecked does not fire the click listeners, and they are attached only afterwards, so
		// restoring the states does not transform the image again.
		if (FN.get180() == 1) {
			_rotate.setChecked(true);
		} else {
			_rotate.setChecked(false);
		}

		_rotate.setOnClickListener(new ButtonClickHandler3());

		_transpose = (CheckBox) findViewById(R.id.checkBox22);
		if (FN.getTR() == 1) {
			_transpose.setChecked(true);
		} else {
			_transpose.setChecked(false);
		}

		_transpose.setOnClickListener(new ButtonClickHandler4());

		_rotate90 = (CheckBox) findViewById(R.id.checkBox23);
		if (FN.get90() == 1) {
			_rotate90.setChecked(true);
		} else {
			_rotate90.setChecked(false);
		}

		_rotate90.setOnClickListener(new ButtonClickHandler5());
	}
		public class ButtonClickHandler2 implements View.OnClickListener {			

		

		@Override
		public void onClick(View arg0) {
			Intent myIntent;
			_image.setImageResource(0);
			FN = (Globals) getApplication();


			// Stores each checkbox as 1 or 0 so that the next onCreate can restore it.
			if (_rotate.isChecked()) {
				FN.set180(1);
			} else {
				FN.set180(0);
			}

			if (_rotate90.isChecked()) {
				FN.set90(1);
			} else {
				FN.set90(0);
			}

			if (_transpose.isChecked()) {
				FN.setTR(1);
			} else {
				FN.setTR(0);
			}



			// Hands the transformed bitmap to Globals, where getBMP can read it back.
			FN.setBMP(bmpRotate);
			_image.setImageDrawable(null);
			myIntent = new Intent(SecondActivity.this, PreaboutActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			SecondActivity.this.startActivity(myIntent);
			SecondActivity.this.finish();

		}

	}

		public class ButtonClickHandler3 implements View.OnClickListener {
			// Otočenie fotky o 180 stupňov
			@Override
			public void onClick(View arg0) {
				// A second 180° turn undoes the first, so unchecking the box restores the earlier
				// orientation.
				Bitmap orgBitmap = bmpRotate;
				Matrix mat = new Matrix();
				mat.postRotate(180F);
				bmpRotate = Bitmap.createBitmap(orgBitmap, 0, 0,
						orgBitmap.getWidth(), orgBitmap.getHeight(), mat, true);
				_image.setImageBitmap(bmpRotate);
			}

		}

		public class ButtonClickHandler4 implements View.OnClickListener {
			// Zrkadlové prevrátenie fotky
			@Override
			public void onClick(View arg0) {
				Bitmap orgBitmap = bmpRotate;
				Matrix mat = new Matrix();
				// Scaling x by -1 mirrors the image left to right; applying it twice gives the
				// original back.
				mat.preScale(-1.0f, 1.0f);
				bmpRotate = Bitmap.createBitmap(orgBitmap, 0, 0,
						orgBitmap.getWidth(), orgBitmap.getHeight(), mat, true);
				_image.setImageBitmap(bmpRotate);
			}

		}

		public class ButtonClickHandler5 implements View.OnClickListener {
			// otočenie fotky o 90 stupňov
			@Override
			public void onClick(View arg0) {
				Bitmap orgBitmap = bmpRotate;
				Matrix mat = new Matrix();
				// The click has already toggled the box, so its new state tells whether to turn or
				// to undo. Unmirrored, checking rotates by -90° and unchecking by +90°, which
				// cancels out. While mirrored, both directions are swapped.
				if (_transpose.isChecked()) {
					if (_rotate90.isChecked()) {
						mat.postRotate(90F);
					} else {
						mat.postRotate(-90F);
					}
				} else {
					if (_rotate90.isChecked()) {
						mat.postRotate(-90F);
					} else {
						mat.postRotate(90F);
					}
				}
				bmpRotate = Bitmap.createBitmap(orgBitmap, 0, 0,
						orgBitmap.getWidth(), orgBitmap.getHeight(), mat, true);
				_image.setImageBitmap(bmpRotate);
			}

		}
		
		
		public class ButtonClickHandler6 implements View.OnClickListener {

			@Override
			public void onClick(View arg0) {
				Intent myIntent;
				// Clears the displayed bitmap before this screen is finished.
				_image.setImageDrawable(null);
				myIntent = new Intent(SecondActivity.this, MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SecondActivity.this.startActivity(myIntent);
				SecondActivity.this.finish();
			}
		
	}

}
