/*
 * Shows the saved calibration photo, turned upright if it is wider than tall, and lets the user
 * fit a circle to it by dragging. A MyView overlay, added on the first window focus, draws a
 * crosshair at Xpos, Ypos and a circle of radius Diam; drags either move the centre or set the
 * radius. On its first draw the overlay may also mark dark pixels of the photo in red. The button
 * stores the circle in Globals and in static fields, which MainMenu3Activity reads after this
 * screen finishes.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

   @SuppressLint("NewApi")
public class MainMenu2Activity extends Activity {
	
	public class Point
	{
	    float x, y;
	}
	
	private LinearLayout linearLayout1;
	private RelativeLayout relativeLayout1;

	private ImageView _image3;
	private RadioButton _rbutton3;
	private TextView _text31;	
	private Button _button3;
	private Button _button31;
	private Button _button32;

	private float bitmapWidth;
	private float bitmapHeight;

	private float width;
	private float height;
	private int projection;

	/**
	 * Static so MainMenu3Activity can read them after this activity is gone; Diam is the circle's
	 * radius and Xpos, Ypos its centre, in overlay pixels.
	 */
	protected static double Diam;
	protected static double Xpos;
	protected static double Ypos;
	private Bitmap bmpRotate2; 
	private Canvas can;
	/**
	 * 0 until the overlay is added, 2 while the pixel marking is still due, 1 once it has run, so
	 * the marking happens at most once.
	 */
	private int drawState;
	protected static double imageWidth;
	private int viewAdded;
	private RelativeLayout rl_third;
	private int touchLocked;
	/**
	 * Reset on every touch event and set to 1 only for a move, so onDraw changes the circle after
	 * drags but not on other redraws.
	 */
	private int touchMoved;

	private int firstFocus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu_main2);		
		
		rl_third = (RelativeLayout) findViewById(R.id.rl_third);

		Globals FN = (Globals) getApplication();			
		projection = FN.getZO();

		linearLayout1 = (LinearLayout) findViewById(R.id.LL1);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.rl_third);

		_image3 = (ImageView) findViewById(R.id.imageView3);

		_text31 = (TextView) findViewById(R.id.textView31);
		_rbutton3 = (RadioButton) findViewById(R.id.radio30);
		_button3 = (Button) findViewById(R.id.button3);
		_button3.setOnClickListener(new ButtonClickHandler());			

		firstFocus = 1;
		 
		drawState = 0;

		Bitmap bitmap;

		String root = Environment.getExternalStorageDirectory().toString();

		bitmap = BitmapFactory.decodeFile(root + "/images/"+"CALIBRATION.jpg");

		// Without a readable calibration photo this screen goes back to take one.
		if (bitmap == null) {
			startActivity(new Intent(this, MainMenuActivity.class));
			finish();
			return;
		}

		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		// A landscape photo is turned 90 degrees and its sizes swapped so later ratios use the
		// shown orientation; 4000x3000 becomes 3000x4000.
		if(bitmapWidth>bitmapHeight){
			BitmapFactory.Options options= new BitmapFactory.Options();
			options.inSampleSize = 1;
			Matrix mat = new Matrix();
			mat.postRotate(90);
			Bitmap bmpRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);

			_image3.setImageBitmap(bmpRotate);
			float swap = bitmapWidth;
			bitmapWidth = bitmapHeight;
			bitmapHeight = swap;			
		}	else {_image3.setImageBitmap(bitmap);}

		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;

		height = _image3.getMeasuredHeight();
		
		// The circle starts centred horizontally with a radius of half the screen width, so on a
		// 1080 wide screen both centre x and radius are 540.
		Diam = width/2;

		Xpos = width/2;
		Ypos = height/2;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// firstFocus makes the height re-read happen only on the first focus change.
		if (firstFocus == 1)
		{
			firstFocus = 0;

			// By the time the window has focus the image has been laid out, so its height is read
			// again and the centre moved to its vertical middle.
			height = _image3.getMeasuredHeight();

			Ypos = height/2;

		}

		if (viewAdded == 0){
			viewAdded = 1;

			rl_third.addView(new MyView(this));

			String s = "x = " + String.format("%.0f", Xpos) + "; y = " + String.format("%.0f", Ypos) + "; radius = " + String.format("%.0f", Diam);		
			_text31.setText(s);
			drawState = 2;
		}
	}

	public class ButtonClickHandler implements View.OnClickListener{
		@Override
		public void onClick(View view){

			touchLocked = 1;
			
			// This is the bitmap width scaled to the view height, capped at the screen width. A
			// 3000x4000 bitmap in a 1600 pixel tall view gives 1200; on a 1080 wide screen
			// imageWidth becomes 1080.
			float bitwit = (bitmapWidth*_image3.getHeight()/bitmapHeight);

			if (bitwit > width){
				imageWidth = width;
			}
			else{
				imageWidth = bitwit;
			}

			Globals FD = (Globals) getApplication();
			FD.setXYD(Diam,Xpos,Ypos);

			_image3.setImageResource(0);

			Intent intent = new Intent(MainMenu2Activity.this, MainMenu3Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	public class MyView extends View {		
		
		Paint paint = new Paint();
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();
		Point point = new Point();

		public MyView(Context context){
			super(context);

			paint.setColor(Color.RED);
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
		}

		@Override
		protected void onDraw(Canvas canvas) {

			// Only the frame that does the marking switches paint to red below, so the circle is
			// red on that frame and white on every later one.
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);						

			paint2.setColor(Color.WHITE);
			paint2.setStrokeWidth(1);
			paint2.setStyle(Paint.Style.STROKE);
			paint2.setPathEffect(new DashPathEffect(new float[] {10,10},0));	

			paint3.setColor(Color.WHITE);
			paint3.setStrokeWidth(1);
			paint3.setStyle(Paint.Style.STROKE);
			paint3.setPathEffect(new DashPathEffect(new float[] {5,20},0));

			Globals FF = (Globals) getApplication();			

			// Runs on the first draw after the overlay is added, and only when FF.getSK() returns
			// 0.
			if (FF.getSK() == 0 && drawState == 2){

				drawState = 1;

				_image3.getDrawable();

				// Points drawn through can land in bmp, the image view's drawing cache, which is
				// set back as the image afterwards so the marks show.
				_image3.buildDrawingCache();
				Bitmap bmp = _image3.getDrawingCache();

				can = new Canvas(bmp);					

				int width = bmp.getWidth();
				int height = bmp.getHeight();

				paint.setColor(Color.RED);
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);						

				int iret = FF.getBO();	

				boolean boo1;
				boolean boo2;

				int pixel;
				int redValue;
				int blueValue;
				int greenValue;	
				int keya;

				// Mark every sampled pixel darker than the threshold in red
				for (int ii=1; ii < width;ii+=4) {

					float iii = (float) ii;

					// ii and jj step by 4 from 1, sampling 1, 5, 9 and so on; boo1 and boo2 leave
					// out the last column and row.
					for (int jj=1;jj < height;jj+=4) {
						boo1 = (ii+1 < width) & (ii > 0);
						boo2 = (jj+1 < height) & (jj > 0);		

						if (boo1 & boo2){	
							pixel = bmp.getPixel(ii, jj);
							redValue = Color.red(pixel);
							blueValue = Color.blue(pixel);
							greenValue = Color.green(pixel);								
							// Integer average of the three channels, so (100 + 101 + 101) / 3 =
							// 100; the pixel is marked only when this is strictly below iret.
							keya = (redValue + greenValue + blueValue)/3;

							if (keya < iret){
								can.drawPoint(iii, (float)jj, paint);
							}
						}	
					}	
				}							
				_image3.setImageBitmap(bmp);						
			}		

			// With the radio button checked a drag moves the centre, ignoring points at 0;
			// otherwise the radius becomes the distance to the finger, so centre (540, 800) and
			// finger (840, 1200) give 500.
			if (touchMoved == 1){
				if(_rbutton3.isChecked()){									
					if(point.x > 0 && point.y > 0){
						Xpos= point.x;
						Ypos= point.y;
					}						
				}
				else{				
					Diam = Math.sqrt((point.x - Xpos) * (point.x - Xpos) + (point.y - Ypos) * (point.y - Ypos));												
				}										
			}

			canvas.drawCircle((float)Xpos,(float)Ypos,20,paint);
			canvas.drawLine((float)Xpos-10,(float)Ypos,(float)Xpos+10,(float)Ypos,paint);	
			canvas.drawLine((float)Xpos,(float)Ypos-10,(float)Xpos,(float)Ypos+10,paint);	
			canvas.drawCircle((float)Xpos,(float)Ypos,(float)Diam,paint);

			String s = "x = " + String.format("%.0f", Xpos) + "; y = " + String.format("%.0f", Ypos) + "; radius = " + String.format("%.0f", Diam);		
			_text31.setText(s);			
		}

		@Override
		public boolean onTouchEvent(MotionEvent event){
			// Every event resets touchMoved and redraws, but only ACTION_MOVE updates point; once
			// locked, returning false leaves the event unconsumed.
			boolean flag = true;
			touchMoved = 0;
			if (touchLocked == 0){
				switch(event.getAction()){				
				case MotionEvent.ACTION_MOVE:
					point.x = event.getX();
					point.y = event.getY();				
					touchMoved = 1;
					break;
				default:
					break;
				}
				invalidate();
			} else{
				flag=false;
			}

			return flag;           
		}
	}
}
