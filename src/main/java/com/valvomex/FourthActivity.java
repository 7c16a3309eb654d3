/*
 * Shows the shared bitmap from Globals with a white cross and a set of rings centred on the stored
 * point, inside a red circle of the stored radius. Two radio buttons switch between evenly spaced
 * and cosine-spaced rings. onCreate copies the bitmap, centre and radius from Globals into this
 * screen's fields. onWindowFocusChanged then adds the drawing view once and restores the radio
 * choice saved in Globals, and every later change of choice adds another MyView on top. Leaving by
 * a button or by a wide horizontal swipe first writes the choice back to Globals, so the next
 * visit shows the same ring style.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class FourthActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup _rgroup4;
	private RadioButton _rbutton4;
	private RadioButton _rbutton5;
	private Paint paint;
	private TextView _text41;
	/**
	 * Centre x, y and radius in canvas units, copied from Globals in onCreate and read by
	 * MyView.onDraw.
	 */
	protected static double Xpos2;
	protected static double Ypos2;
	protected static double Diam2;
	/**
	 * True when radio40 is picked and false for the other button.
	 */
	protected static boolean proj;
	private int udrzet;
	private int ax;
	private int ay;
	/**
	 * Becomes 1 after the first onWindowFocusChanged, so the view is added and the radio restored
	 * only once per instance.
	 */
	private int ridic;
	private RelativeLayout rl_fourth;
	private ImageView _image4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourth);
		_image4 = (ImageView) findViewById(R.id.imageView4);
		rl_fourth = (RelativeLayout)findViewById(R.id.rl_fourth);
		_rbutton4 = (RadioButton)findViewById(R.id.radio40);
		_rbutton5 = (RadioButton)findViewById(R.id.radio41);
		_rgroup4 = (RadioGroup)findViewById(R.id.radioGroup4);
		_text41 = (TextView)findViewById(R.id.textView41);
		
		Globals FF = (Globals)getApplication(); 
		_image4.setImageBitmap(FF.getBMP());
		// Globals keeps these as dia, xp and yp, which setXYD fills.
		Diam2 = FF.getDIA();
		Xpos2 = FF.getXP();
		Ypos2 = FF.getYP();
		
		udrzet = 0;
		// %.0f rounds to whole numbers, so a radius of 59.6 shows as 60.
		String past = "x = " + String.format("%.0f", Xpos2) + "; y = " + String.format("%.0f", Ypos2) + "; radius = " + String.format("%.0f", Diam2);
		_text41.setText(past);
		proj = true;
		ridic=0;
		_rgroup4.setOnCheckedChangeListener(this);
		
	Button leftButton = (Button) findViewById(R.id.button4);
	leftButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	Globals FF = (Globals)getApplication(); 
			// radio40 stores 0 and anything else stores 1, the two values onWindowFocusChanged
			// maps back to the buttons; every exit below repeats this.
			if (_rgroup4.getCheckedRadioButtonId()==R.id.radio40) {
				FF.setZO(0);
				} else {FF.setZO(1);}
			// Clears the view's image before the screen finishes.
			_image4.setImageResource(0);
           	Intent intent = new Intent(FourthActivity.this, SixthActivity.class);
        	// CLEAR_TOP closes any activities above an existing SixthActivity in the task instead
        	// of stacking a new copy.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	startActivity(intent);
           	FourthActivity.this.finish();
           }
    });
	
	Button rightButton = (Button) findViewById(R.id.button41);
	rightButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	Globals FF = (Globals)getApplication(); 
			if (_rgroup4.getCheckedRadioButtonId()==R.id.radio40) {
				FF.setZO(0);
				} else {FF.setZO(1);}
			_image4.setImageResource(0);
           	Intent intent = new Intent(FourthActivity.this, AboutActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	startActivity(intent);
           	FourthActivity.this.finish();
           }
    });
	
	// Opens the graphical horizon screen.
	Button horizonButton = (Button) findViewById(R.id.button3);
	horizonButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	Globals FF = (Globals)getApplication(); 
			if (_rgroup4.getCheckedRadioButtonId()==R.id.radio40) {
				FF.setZO(0);
				} else {FF.setZO(1);}
			_image4.setImageResource(0);
           	Intent intent = new Intent(FourthActivity.this, PrefifthActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	startActivity(intent);
           	FourthActivity.this.finish();
           }
    });
	
	}


       /**
        * View stacked into rl_fourth that repaints the photo and draws the guide overlay, reading
        * the outer activity's image view, radio button and static centre and radius.
        */
       public class MyView extends View {
       private Paint paint;

       public MyView(Context context) {
           super(context);
           	paint = new Paint();
        }

       @Override
       protected void onDraw(Canvas canvas) {

    	   // The image view's rendered drawing cache becomes the background, so the overlay sits
    	   // over exactly what the ImageView shows, from the same 0,0 origin.
    	   _image4.buildDrawingCache();
    	    Bitmap bmp = _image4.getDrawingCache();

    	    Paint clearPaint=new Paint();
    	    // CLEAR mode wipes this view's canvas first, so strokes from an earlier draw don't
    	    // remain.
    	    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    	    canvas.drawRect(0f, 0f, canvas.getWidth(), canvas.getHeight(),  clearPaint  );
    	    canvas.drawBitmap(bmp, 0, 0, null);

           
           paint.setColor(Color.WHITE);
           paint.setStrokeWidth(2);
           paint.setStyle(Style.STROKE);
           
           // The radio state is read at draw time, so any redraw picks up the current style.
           if (_rbutton4.isChecked()){
           
           // evenly spaced circles
           canvas.drawLine((float)Xpos2 - (float)Diam2, (float)Ypos2, (float)Xpos2 + (float)Diam2, (float)Ypos2, paint);
           canvas.drawLine((float)Xpos2, (float)Ypos2 - (float)Diam2, (float)Xpos2, (float)Ypos2 + (float)Diam2, paint);
           if (Diam2 > 0) {
        	   // The step is a sixth of the radius: with radius 60 the rings fall at 1, 11, 21,
        	   // 31, 41 and 51.
        	   for (double i = 1; i < Diam2; i = i + (Diam2/6)) {
    		   canvas.drawCircle((float)Xpos2, (float)Ypos2, (float)i, paint);
        	   }
           }
           
           } 
           else {           
           // circles spaced by the cosine of the angle
           canvas.drawLine((float)Xpos2 - (float)Diam2, (float)Ypos2, (float)Xpos2 + (float)Diam2, (float)Ypos2, paint);
           canvas.drawLine((float)Xpos2, (float)Ypos2 - (float)Diam2, (float)Xpos2, (float)Ypos2 + (float)Diam2, paint);
           // With a radius of 0 the step would be 0 and the loop below would never end.
           if (Diam2 > 0) {
               // For radius 60, i runs 60, 50, 40, 30, 20, 10, and 60*cos(pi*i/120) gives rings of
               // about 0, 15.5, 30, 42.4, 52 and 58, which crowd toward the edge.
               for (double i = Diam2; i > (Diam2/6 - 1); i = i - (Diam2/6)) {
           		canvas.drawCircle((float)Xpos2, (float)Ypos2, (float)(Diam2*Math.cos(Math.PI*i/(2*Diam2))), paint);
               }
              }
           }
           // The red outer circle marks the full radius in both styles.
           paint.setColor(Color.RED);
           paint.setStrokeWidth(3);
           paint.setStyle(Style.STROKE);
           canvas.drawCircle((float)Xpos2, (float)Ypos2, (float)Diam2, paint);
           }
       }
       
           
	public void onCheckedChanged (RadioGroup group, int checkedId) {
		// Each change adds another MyView over the earlier ones rather than redrawing a single
		// view.
		rl_fourth.addView(new MyView(this));
		// Resetting udrzet drops any swipe in progress.
		udrzet = 0;
		if (checkedId==R.id.radio40) {
			proj = true;
			} else {proj = false;}
	}
	
    
	
    
public void onWindowFocusChanged (boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	if (ridic == 0) {
    rl_fourth.addView(new MyView(this));
    Globals FF = (Globals)getApplication();
	// Restores the style chosen on the last visit; check() fires onCheckedChanged when it changes
	// the selection, which adds a further MyView.
	if (FF.getZO()==0) {
		_rgroup4.check(R.id.radio40);	
	} else { _rgroup4.check(R.id.radio41); }
	ridic=1;
	}
}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // udrzet is 1 while a gesture is tracked. ax and ay keep its start point until ACTION_UP
        // or ACTION_CANCEL resets the flag.
        switch (event.getAction()) {
        // Only the first DOWN of a gesture records its start point.
        case MotionEvent.ACTION_DOWN:
            if (udrzet == 0) {
            ax = (int) event.getX();
            ay = (int) event.getY();
            udrzet = 1;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            udrzet = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (udrzet == 1) {
            WindowManager w = getWindowManager();
            Display display = w.getDefaultDisplay();
            // swipe right by more than half the screen width
            if (ax + display.getWidth()/2 < (int) event.getX()) {
        	// On a display 1080 wide, a start at x = 100 triggers here once a move passes x = 640.
        	Globals FF = (Globals)getApplication(); 
			if (_rgroup4.getCheckedRadioButtonId()==R.id.radio40) {
				FF.setZO(0);
				} else {FF.setZO(1);}
            // Clearing udrzet before leaving stops later MOVE events from launching the screen
            // again.
            udrzet = 0;
            _image4.setImageResource(0);
            Intent intent = new Intent(this, AboutActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
            }
            // swipe left by more than half the screen width
            if (ax - display.getWidth()/2 > (int) event.getX()) {
            // The mirror case: a start at x = 900 on a 1080-wide display triggers once x drops
            // below 360.
            Globals FF = (Globals)getApplication(); 
			if (_rgroup4.getCheckedRadioButtonId()==R.id.radio40) {
				FF.setZO(0);
				} else {FF.setZO(1);}
            udrzet = 0;
            _image4.setImageResource(0);
            Intent intent = new Intent(this, SixthActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
            }
            }
            break;
        }
    	
        // Returning true claims the gesture, so the MOVE and UP events after a DOWN keep arriving
        // here.
        return true;
    }

	}
