/*
 * Turns the circle radius measured on MainMenu2Activity and two numbers typed by the user into a
 * full-circle size in pixels and a horizontal angle in degrees. The radio group picks one of two
 * formulas, and both also use MainMenu2Activity.imageWidth, so this screen relies on the static
 * fields that screen set before it finished. The other button returns to MainActivity.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

@SuppressLint("NewApi")
public class MainMenu3Activity extends Activity {
	
	private Button _button1, _button2;

	private TextView _text1;
	private TextView _text2;
	private TextView _text3;
	
	private RadioButton _rbutton1;
	private RadioButton _rbutton2;
	
	private EditText _edit1;
	private EditText _edit2;

	protected static double Diam;
	protected static double Xpos;
	protected static double Ypos;
	
	/**
	 * Copy of MainMenu2Activity.Diam taken in onCreate and used by both formulas.
	 */
	private double diameter;
	
	/**
	 * 1 at start and for any checked button other than radioEEE; radioEEE sets 0 and selects the
	 * second formula.
	 */
	private int polar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu_main3);

		_text1 = (TextView) findViewById(R.id.TextViewAAA);
		_text2 = (TextView) findViewById(R.id.TextViewFFF);
		_text3 = (TextView) findViewById(R.id.TextViewGGG);

		_edit1 = (EditText) findViewById(R.id.EditTextBBB);
		_edit2 = (EditText) findViewById(R.id.EditTextCCC);

		_rbutton1 = (RadioButton) findViewById(R.id.radioDDD);
		_rbutton2 = (RadioButton) findViewById(R.id.radioEEE);	
		RadioGroup projectionGroup = (RadioGroup) findViewById(R.id.radioGroupMUJ);

		projectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId){	
				polar = 1;           
				if(checkedId==R.id.radioEEE){polar=0;}
			}
		});


		_button1 = (Button) findViewById(R.id.button111);
		_button1.setOnClickListener(new ButtonClickHandler());

		_button2 = (Button) findViewById(R.id.button222);
		_button2.setOnClickListener(new ButtonClickHandler2());

		// Shows the measured radius rounded to the nearest whole pixel.
		_text1.setText(String.valueOf(Math.round(MainMenu2Activity.Diam)));
		
		diameter = MainMenu2Activity.Diam;
		
		polar = 1;
	}

	public class ButtonClickHandler implements View.OnClickListener{
		@Override
		public void onClick(View view){		
			Intent intent = new Intent(MainMenu3Activity.this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of starting another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	public class ButtonClickHandler2 implements View.OnClickListener{
		@Override
		public void onClick(View view){		
			
			// Empty or non-numeric text makes Double.valueOf throw NumberFormatException, caught
			// below, so the figures shown stay as they are.
			try {
			if (polar == 1){
				double x1 = Double.valueOf(_edit1.getText().toString());
				double x2 = Double.valueOf(_edit2.getText().toString());
				
				// Angle whose tangent is x1 / x2, in degrees; equal inputs give 45, and with
				// diameter 540 the full circle is 180 * 540 / 45 = 2160 pixels.
				double dd = 180*Math.atan(x1/x2)/Math.PI;
				
				double fullCirclePixels = 180*diameter/dd;
				
				dd = dd/2;
				// With dd halved to 22.5, imageWidth 1080 and diameter 540, the result is 22.5, and
				// 90 minus that is 67.5.
				double horizontalAngle = dd * MainMenu2Activity.imageWidth/diameter/2;
				
				horizontalAngle = 90 - horizontalAngle; 				

				// Rounds to one decimal, as 67.46 becomes 674.6, then 675, then 67.5, before the
				// result is held between 0 and 90.
				horizontalAngle = Math.round(horizontalAngle*10);
				horizontalAngle = horizontalAngle/10;

				if (horizontalAngle < 0){
					horizontalAngle = 0;
				}

				if (horizontalAngle > 90){
					horizontalAngle = 90;
				}			

				_text2.setText(String.valueOf(Math.round(fullCirclePixels)) + " pixels");	

				_text3.setText(String.valueOf(horizontalAngle)+ "\u00b0");

			} else 
			{
				double x1 = Double.valueOf(_edit1.getText().toString());
				double x2 = Double.valueOf(_edit2.getText().toString());

				// Here dd is half the angle, so equal inputs give 22.5 and diameter 540 gives 540
				// / sin 22.5° ≈ 1411 pixels; with imageWidth 1080, acos(540 / 1411) is 67.5°, kept
				// to one decimal by scaling by 1800 / π, rounding and dividing by 10.
				double dd = 180*Math.atan(x1/x2)/Math.PI/2;			

				double fullCirclePixels = diameter/Math.sin(Math.PI*dd/180);

				double halfImageWidth = MainMenu2Activity.imageWidth/2;

				double horizontalAngle = 1800*Math.acos(halfImageWidth/fullCirclePixels)/Math.PI;			

				horizontalAngle = Math.round(horizontalAngle);				
				horizontalAngle = horizontalAngle/10;			

				_text2.setText(String.valueOf(Math.round(fullCirclePixels)) + " pixels");	

				_text3.setText(String.valueOf(horizontalAngle)+ "\u00b0");
			}						
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
