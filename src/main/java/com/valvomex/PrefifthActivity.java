/*
 * Lets the user set a horizon elevation of 0 to 90 degrees for 1, 4, 8 or 16 compass directions
 * over a picture, and draws the resulting horizon as a polar diagram. onCreate loads the direction
 * count and the 16 elevations from the application object. onWindowFocusChanged later reads the
 * circle's centre and radius once the image is laid out. A tap on the image picks the nearest
 * direction, and a handler loop started by a one-shot timer keeps copying the seek bar value into
 * that direction's elevation. Each redraw stacks a new MyView on the layout, and onClick saves the
 * count and elevations back before moving to another screen.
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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class PrefifthActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
	
	private Display display;
	private Bitmap bitmap;
	private ImageView _image5;
	private RadioGroup _rgroup5;
	private RadioButton _rbutton3;
	private RadioButton _rbutton4;
	private RadioButton _rbutton5;
	private RadioButton _rbutton6;
	private TextView _text5;
	private TextView _text52;
	private SeekBar seekBar1;
	private RelativeLayout rl_prefifth;
	private Point size = new Point();
	/**
	 * Elevations in degrees, indexed 1 to 16 by direction; the drawing code reads only indexes 1
	 * to pocdirs.
	 */
	private double horiz[] = new double[17];
	private double direction;
	/**
	 * Number of directions, spaced 360/pocdirs degrees apart clockwise from the top, with
	 * direction 1 at the top.
	 */
	private double pocdirs;
	private double Diam2;
	private double Xpos2;
	private double Ypos2;
	/**
	 * 0 maps elevation linearly to radius; 1 draws a point at Diam2 times the cosine of its
	 * elevation.
	 */
	private int projection;
	/**
	 * Output of angle3 and angle2: the screen point they compute.
	 */
	private double kruzx;
	private double kruzy;
	private double height;
	private double width;
	private int ired;
	/**
	 * 0 until the first focus change sets up the geometry; onStop resets it so the next focus
	 * change does it again.
	 */
	private int start;
	/**
	 * Set to 1 to ask for a drawing; redraw only adds a view while it is 1, and onDraw clears it
	 * after painting once.
	 */
	private int hlidac1;
	/**
	 * While 0, the handler keeps polling the seek bar; onClick sets it to 1 to end the loop.
	 */
	private int hlidac2 = 0;
	private Canvas cnv;
	private Paint paint;
	private Drawable d;
	/**
	 * Overwritten by every call to horizonPoint or circlePoint, so callers copy them out before
	 * the next call, as onDraw does into hor1 to hor8.
	 */
	private double horX; //souradnice na obrazku
	private double horY;
	private double hor1; // pomocne souradnice bodu
	private double hor2;
	private double hor3;
	private double hor4;
	private double hor5; // pomocne souradnice bodu
	private double hor6;
	private double hor7;
	private double hor8;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prefifth);
		_image5 = (ImageView) findViewById(R.id.imageView5);
		
		rl_prefifth = (RelativeLayout) findViewById(R.id.rl_fifth);
		
		_rbutton3 = (RadioButton) findViewById(R.id.radio53);
		_rbutton4 = (RadioButton) findViewById(R.id.radio50);
		_rbutton5 = (RadioButton) findViewById(R.id.radio51);
		_rbutton6 = (RadioButton) findViewById(R.id.radio52);
		_rgroup5 = (RadioGroup) findViewById(R.id.radioGroup5);
		_rgroup5.setOnCheckedChangeListener(this);
		
		_text5 = (TextView) findViewById(R.id.textView51);
		_text52 = (TextView) findViewById(R.id.textView52);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		// The seek bar value is the elevation in degrees, so its range is 0 to 90.
		seekBar1.setMax(90);
		hlidac1 = 1;
		hlidac2 = 0;
		_text5.setText(" 000");
		_text52.setText(" 000");
		seekBar1.setProgress(0);
		timer = new Timer();
		// Fires once after 500 ms; the message it sends starts the handler's polling loop.
		timer.schedule(new ScheduledTaskWithHandeler(), 500);
		Globals FF = (Globals)getApplication();		
		pocdirs = FF.getPH();
		horiz[1] = FF.getP1();
		horiz[2] = FF.getP2();
		horiz[3] = FF.getP3();
		horiz[4] = FF.getP4();
		horiz[5] = FF.getP5();
		horiz[6] = FF.getP6();
		horiz[7] = FF.getP7();
		horiz[8] = FF.getP8();
		horiz[9] = FF.getP9();
		horiz[10] = FF.getP10();
		horiz[11] = FF.getP11();
		horiz[12] = FF.getP12();
		horiz[13] = FF.getP13();
		horiz[14] = FF.getP14();
		horiz[15] = FF.getP15();
		horiz[16] = FF.getP16();
		projection=FF.getZO();
		// The seek bar starts on direction 1's elevation, the direction that onWindowFocusChanged
		// selects.
		seekBar1.setProgress((int)horiz[1]);
		ired=(int)horiz[1];
		// setChecked fires onCheckedChanged, which sets pocdirs again and calls redraw. A pocdirs
		// other than 1, 4, 8 or 16 leaves no button checked.
		if(pocdirs==1)_rbutton3.setChecked(true);
		if(pocdirs==4)_rbutton4.setChecked(true);
		if(pocdirs==8)_rbutton5.setChecked(true);
		if(pocdirs==16)_rbutton6.setChecked(true);
		// The stored bitmap is shown only when one exists and getFF is below 2.
		if(FF.getBMP()!= null && FF.getFF()<2)_image5.setImageBitmap(FF.getBMP());
		redraw();
		
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { 
			
				} 
				

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) { 
				} 
				

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { 
					// The picture is redrawn only on release; while dragging, the handler updates
					// the elevation and labels but not the drawing.
					hlidac1=1;
					redraw();
				} 
			});
				
	_image5.setOnTouchListener(new View.OnTouchListener() { 
       @Override
       public boolean onTouch(View v, MotionEvent event) { 
                      
        switch (event.getAction()){
	 		case MotionEvent.ACTION_DOWN:
	 			double aix;
	 			double aiy;
	 			double aiz;
	 			double vy;
	 			double x = event.getX();
	 			double y = event.getY();
	 			// Offsets from the circle centre, with y flipped so that up is positive.
	 			aix = x-Xpos2;
	 			aiy = -(y-Ypos2);
	 			aiz = Math.sqrt(aix*aix+aiy*aiy);
	 			// The 0.01 keeps a tap exactly on the centre from dividing by zero; asin gives -90
	 			// to 90 degrees.
	 			vy = 180*Math.asin(aiy/(0.01+aiz))/Math.PI;
	 		// These cases turn vy into a bearing clockwise from the top: the right half gives 90 -
	 		// vy (0 to 180), the left half 270 + vy (180 to 360), so a tap straight left gives
	 		// 270.
	 		if (aix>=0 && aiy>=0) {vy = 90-vy; }
	 		if (aix>=0 && aiy<0) {vy = 90-vy;}
	 		if (aix<0 && aiy<0) {vy = 270+vy;}
	 		if (aix<0 && aiy>=0) {vy = 270+vy;}
	 		// Rounds to the nearest direction: with 4 directions, a bearing of 270 gives 270/90+1
	 		// = 4, while 350 gives 4.89, rounded to 5, which the next line wraps to 1.
	 		direction = Math.round(vy/(360/pocdirs)+1);
	 		if (direction>pocdirs){direction =1;}
	 		seekBar1.setProgress((int)horiz[(int)direction]);
	 		hlidac1=1;
	 		redraw();
	 		break;
	 		}
       // Returning false from the down event means later move and up events are not delivered to
       // this listener.
       return false; 
        } 
	});
}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==R.id.radio53)pocdirs=1;
		if (checkedId==R.id.radio50)pocdirs=4;
		if (checkedId==R.id.radio51)pocdirs=8;
		if (checkedId==R.id.radio52)pocdirs=16;
		// A selected direction past the new count goes back to the first, and the seek bar shows
		// its elevation, as a tap on it would.
		if (direction>pocdirs){direction=1; seekBar1.setProgress((int)horiz[1]);}
		hlidac1=1;
		redraw();
	}
	/**
	 * Ends the polling loop and stores the direction count and all 16 elevations before either
	 * screen opens; button5 goes to SixthActivity, and any other view goes to FourthActivity.
	 */
	public void onClick(View vv) {
		hlidac2=1;
		Globals FF = (Globals)getApplication();
		FF.setPH((int)pocdirs);
		FF.setP(horiz[1],horiz[2],horiz[3],horiz[4],horiz[5],horiz[6],horiz[7],horiz[8],
				horiz[9],horiz[10],horiz[11],horiz[12],horiz[13],horiz[14],horiz[15],horiz[16]);
		if(vv.getId()==R.id.button5){
			_image5.setImageDrawable(null);
			Intent intent = new Intent(this, SixthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			}
		else
			{
			_image5.setImageDrawable(null);
			Intent intent = new Intent(this, FourthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			}
		}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This callback fires on every focus change, so setup runs only while start is 0; the
		// image size is known only once it is laid out.
		if(start==0){
			width = _image5.getWidth();
			height = _image5.getHeight();
			Globals FF = (Globals)getApplication();
			Diam2 = FF.getDIA();
			Xpos2 = FF.getXP();
			Ypos2 = FF.getYP();
			if(FF.getBMP()!= null && FF.getFF()<2)_image5.setImageBitmap(FF.getBMP());
			d = _image5.getDrawable();
			_image5.buildDrawingCache(); 
			bitmap = _image5.getDrawingCache();
			start=1;
			direction=1;
			hlidac1=1;
			rl_prefifth.addView(new MyView(this));
			}
		}
	public class MyView extends View {
    	Paint paint = new Paint();
		
		public MyView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
     if (hlidac1>0)
     {
    	hlidac1=0;
    	double ti;
    	//TEST vypis horizontu
    	paint.setColor (Color.rgb(51 ,153 ,102));
    	paint.setStrokeWidth(2);
    	paint.setStyle(Paint.Style.FILL);
    	int krok =3;
    	// Fills the ground between the horizon curve and the outer circle as 120 quadrilaterals of
    	// 3 degrees each; the last one uses bearing 360, which the point methods treat as 0.
    	for (ti = 0; ti < 360 ;ti = ti+krok){
    		horizonPoint(ti);
    		hor1=horX;
    		hor2=horY;
    		circlePoint(ti);
    		hor5=horX;
    		hor6=horY;
    		horizonPoint(ti+krok);
    		hor3=horX;
    		hor4=horY;
    		circlePoint(ti+krok);
    		hor7=horX;
    		hor8=horY;
    		
    		Path wallpath = new Path();
    		wallpath.reset(); // only needed when reusing this path for a new build
    		wallpath.moveTo((float) hor1, (float)hor2); // used for first point
    		wallpath.lineTo((float) hor3, (float)hor4);
    		wallpath.lineTo((float) hor7, (float)hor8);
    		wallpath.lineTo((float) hor5, (float)hor6);
    		wallpath.lineTo((float) hor1, (float)hor2);
    		
    		canvas.drawPath(wallpath, paint);
    	}
    	paint.setColor (Color.RED);
    	paint.setStrokeWidth(3);
    	paint.setStyle(Paint.Style.STROKE);
    	canvas.drawCircle((float)Xpos2, (float)Ypos2, (float)Diam2, paint);
    	paint.setStrokeWidth(2);
    	
        if (projection ==0 )
        {
           	// Rings from radius 1 outward, about Diam2/6 apart.
           	for (ti = 1; ti < Diam2; ti = ti+(Diam2/6)) 
            {canvas.drawCircle((float)Xpos2,(float)Ypos2, (float)ti, paint);
        }}
        	else{
        		// The same steps are read as elevations of 90*ti/Diam2 degrees and drawn at Diam2
        		// times their cosine, matching how horizonPoint places points when projection is
        		// 1.
        		for (ti = 1; ti < Diam2; ti = ti+(Diam2/6)) 
        		{canvas.drawCircle((float)Xpos2,(float)Ypos2, (float) (Diam2*Math.cos (Math.PI*ti/(Diam2*2))), paint);
               }}
   
        //OSY HOR BODY
    	for (ti = 0; ti < 360;ti += (360/pocdirs)) 
    	{
    	double j = ti/(360/pocdirs)+1;
    	if (j==direction){paint.setStyle(Paint.Style.FILL);
    					  paint.setColor(Color.WHITE);}
    					  else{paint.setStyle(Paint.Style.FILL);
    						   paint.setColor(Color.RED); }
        angle3(ti);
        canvas.drawLine(((float)(Xpos2)), ((float)(Ypos2)),((float)(kruzx)),((float)(kruzy)), paint);
        horizonPoint(ti);
        canvas.drawCircle((float)(horX), (float)(horY), 5, paint);
        }
     }
    }
	}
	/**
	 * Puts the rim point at bearing uhel, measured clockwise from the top, into kruzx and kruzy;
	 * it always returns 0.
	 */
	public int angle3(double uhel) {
		
		double kos;
		double sin;
		kos = -Math.cos(Math.PI*(uhel)/180);
		sin = Math.sin(Math.PI*(uhel)/180);
		kruzx = 1*Diam2*sin;
		kruzy = 1*Diam2*kos;
		kruzy = kruzy+Ypos2;
		kruzx = kruzx+Xpos2;
		return 0;
		}

    /**
     * Like angle3, but the radius is scaled by (90 - horiz[hul]) / 90, so elevation 0 lands on the
     * rim and 90 at the centre.
     */
    public int angle2(double uhel, int hul) {
		
		double kos;
		double sin;
		double matis;
		kos = -Math.cos(Math.PI*(uhel)/180);
		sin = Math.sin(Math.PI*(uhel)/180);
		matis=(90-horiz[hul])/90;
		kruzx = 1*Diam2*matis*sin;
		kruzy = 1*Diam2*matis*kos;
		kruzy = kruzy+Ypos2;
		kruzx = kruzx+Xpos2;
		return 0;
		}	
	
	/**
	 * Adds a new MyView while hlidac1 is 1 and always returns true; earlier views stay in the
	 * layout underneath.
	 */
	public boolean redraw()
	{
		if (hlidac1==1)
		{
			rl_prefifth.addView(new MyView(this));
			
		}
		return true;
	}
	/**
	 * Sets horX and horY by interpolating linearly between the two directions either side of
	 * bearing smer. With 4 directions, smer 45 gives mezi 0.5, so directions 1 and 2 each weigh
	 * half; elevations 0 and 30 give fractions 1 and 0.667, a radius of 0.833 Diam2 in projection
	 * 0. At smer 315, mezi2 is 5 and wraps to 1.
	 */
	public void horizonPoint(double smer) {
		
		if (smer == 360){smer = 0;}
		int mezi1;
		int mezi2;
		double mezi;
		double mezi3;
		double vyska;
		double km;
		mezi = smer/(360/pocdirs); // vypocti polohu uhlu
		mezi1 =(int)(mezi)+1;
		mezi2 =(int)(mezi)+2;
		mezi3 = 1+mezi-mezi1;
		if (mezi1<1){ mezi1 = (int)pocdirs;}
		if (mezi2>pocdirs){ mezi2 =1;}
		vyska = (90-horiz[mezi1])/90;
		vyska *= (1-mezi3);
		km=(90-horiz[mezi2])/90;
		km*=mezi3;
		vyska=vyska+km;
		if(projection == 1)vyska = Diam2*Math.cos (Math.PI*(1-vyska)/2);
		else vyska *= Diam2;
		// Bearing 0 is straight up: x grows with the sine, and y, which points down on screen,
		// shrinks with the cosine.
		horX = Math.sin(Math.PI*(smer/180))* vyska+Xpos2;
		horY = -Math.cos(Math.PI*(smer/180))*vyska+Ypos2;
		} 
	/**
	 * Same bearing-to-screen mapping as horizonPoint, but always on the outer circle of radius
	 * Diam2.
	 */
	public void circlePoint(double smer) {
		
		if (smer == 360){smer = 0;}
		horX = Math.sin(Math.PI*(smer/180))* Diam2+ Xpos2;
		horY = -Math.cos(Math.PI*(smer/180))* Diam2+ Ypos2;
		} 
	class ScheduledTaskWithHandeler extends TimerTask {
		@Override
		public void run() {
			handler2.sendEmptyMessage(0);
			// The task runs once, so its Timer's thread is ended with it.
			timer.cancel();
			}
	}
	  /**
	   * Each message copies the seek bar value into the selected direction's elevation and both
	   * labels, then posts itself again, so the loop keeps running until hlidac2 becomes 1.
	   */
	  final Handler handler2 = new Handler() { 
          @Override
          public void handleMessage(Message msg2) {
        	  
    if (hlidac2==0){
        ired = seekBar1.getProgress();
        // %03d pads the value to three digits, so 5 shows as 005.
        _text5.setText(" " + String.format("%03d", ired));
         _text52.setText(String.format("%03d", ired));
         horiz[(int)direction]=ired;
         handler2.sendEmptyMessage(0); 
         }
    }
		};

	@Override
	public void onStop(){
		super.onStop();
		// Lets the next focus change read the geometry again and add a fresh view.
		start=0;
		}
	
 }
