/*
 * Lets the user choose a brightness cut level on a circular sky photograph, then splits sampled
 * pixels inside the circle into light and dark and turns the counts into openness and cover
 * percentages. The image, circle centre and diameter, projection, horizon angles and settings come
 * from the Globals application object. On the first window focus the activity grabs the shown
 * bitmap and adds a MyView, whose onDraw masks the part below the horizon, samples the disc,
 * paints one class red, draws a brightness histogram and suggests a cut level. Changing the radio
 * choice or pressing button51 resets hlidac2 to 0 and adds a new MyView, which runs the analysis
 * again. A left swipe or button5 runs zakonceni and vysledky, saves settings through ulozto (swipe
 * only) and opens SeventhActivity; a right swipe opens SixthActivity.
 */
package com.valvomex;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class FifthActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	private static final double M_PI = Math.PI;

	/**
	 * Horizon mask: onDraw fills it white from the horizon line out to 30 px past the rim. Pixels
	 * left unpainted keep red 0 and count as above the horizon.
	 */
	public Bitmap mbitmap;
	/**
	 * bitmap is the drawing-cache snapshot of _image5 that the sampling reads colours from;
	 * bitmap3 is an editable copy that gets the overlays and is then shown.
	 */
	private Bitmap bitmap, bitmap2, bitmap3;
	private Canvas cv, cv2, cnv;
	private Drawable d;
	private Paint paint;

	private View screen;
	
	
	private ProgressBar _progressbar5; 

	 private RelativeLayout rl_fifth;
	private RadioButton _rbutton4;
	private RadioButton _rbutton5;
	private TextView _text5;
	private TextView _text52;
	/**
	 * Stays 0 until the first window focus has captured the bitmaps, so that setup runs only once.
	 */
	private int start;

	private ImageView _image5, _image51;
	private ImageView img2, img22;
	private RadioGroup _rgroup5;
	/**
	 * ax, ay hold where the current touch gesture began; the swipe tests measure from this point.
	 */
	private int ax, ay, axx, ayy;
	/**
	 * onDraw runs the analysis only while these differ, and then sets hlidac2 equal to hlidac1, so
	 * later redraws skip the heavy work.
	 */
	private int hlidac1, hlidac2;
	private double width, height;

	/**
	 * 1 maps zenith angle to radius with a sine curve; any other value maps it linearly.
	 */
	private int projection;
	private double mama=90;
	/**
	 * 1 from the first ACTION_DOWN until ACTION_UP or ACTION_CANCEL; a later DOWN does not move
	 * the gesture start while it is 1.
	 */
	private int udrzet;
	private double hor1, hor2, hor3, hor4, hor5, hor6,hor7,hor8, horX, horY;
	private Display display;
	private Point size=new Point();
	private RadioGroup rg5;
	
	private Globals g;
	/**
	 * Sampling step in pixels along both axes of the disc.
	 */
	protected static int prec;

	/**
	 * Number of horizon directions spread evenly over 360 degrees; horizonPoint reads
	 * horiz[1..pocdirs].
	 */
	private double pocdirs;


	/**
	 * Counts per zenith ring, indexed 0..90 by floor(90*r/Diam3). pos holds light samples, neg
	 * dark ones (masked samples included), negneg dark samples above the horizon and celk every
	 * sample. Each sample adds prec2.
	 */
	private double[] pos = new double[92];
	private double[] neg = new double[92];
	private double[] negneg = new double[92];
	private double[] celk = new double[92];
	/**
	 * Histogram of channel means for samples above the horizon, indexed by level 0..255.
	 */
	private double[] ppx = new double[257];
	private double[] ppx2 = new double[257];
	/**
	 * Horizon elevation in degrees per direction, 1-based, so index 0 is unused.
	 */
	private double[] horiz = new double[17];

	/**
	 * Pixel area one sample stands for, prec squared.
	 */
	protected static int prec2;
	protected static int darkpix;
	protected static int lightpix;
	/**
	 * Disc area in pixels, round(pi*Diam3^2), used as the gap-fraction denominator.
	 */
	protected static int totpix;

	protected static double TLC;
	protected static double gapfraction;
	protected static double canopen;
	protected static double canopen2;
	protected static String projt;
	protected static double Ypos3;
	protected static double Xpos3;
	protected static double Diam3;
	protected static double viscover;
	protected static double viscover2;
	/**
	 * Cut level from the seek bar, kept in 1..255; a channel mean at or above it counts as light.
	 */
	protected static int ired=0;
	private SeekBar seekBar1;
	protected static double kuloproj2;
	protected static double vodoproj2;
	protected static double canopenfree2;
	protected static double celkove2;
	protected static double vodoproj;
	protected static double kuloproj;
	protected static double canopenfree;
	protected static double celkove;
	private int RGBval;
	/**
	 * Colour channels averaged: 1 uses blue, 2 blue and red, 3 or more blue, red and green; values
	 * below 1 become 3 in onDraw.
	 */
	private int CC;
	private Timer timer;
	protected static double precise2;
	protected static double precise;
	
	 /**
	  * Copies the seek bar position into ired and both labels, with 0 raised to 1.
	  */
	 final Handler handler2 = new Handler() {
	        public void handleMessage(Message msg) {
	           
	            ired = seekBar1.getProgress();
	            if (ired==0) { ired=1; seekBar1.setProgress(1); }
				_text5.setText(" "+String.format("%03d", ired));
 				_text52.setText(String.format("%03d", ired));
	            
	            // Posts itself again each time, so the labels keep following the seek bar for as
	            // long as the loop runs.
	            handler2.sendEmptyMessage(0); 
	        }
	    };
	    
	    
	    /**
	     * Starts the handler loop once, 500 ms after onCreate.
	     */
	    class ScheduledTaskWithHandeler extends TimerTask {
	        @Override
	        public void run() {
	            // Send dummy message to activate the handler
	            handler2.sendEmptyMessage(0);
	            // The task runs once, so its Timer's thread is ended with it.
	            timer.cancel();
	        }
	    }

	/**
	 * Opens MainActivity as the root of a fresh task and closes this one. It takes a Bundle, so it
	 * is an overload and not the lifecycle onStop().
	 */
	protected void onStop (Bundle savedInstanceState) {
		
		Intent intent = new Intent(FifthActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setFlags replaces every flag set before it, so the intent carries only NEW_TASK and
		// CLEAR_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	
		
	}
	
	/**
	 * Wires the views, restores precision, channel count and cut level from Globals, and starts
	 * the label loop. Bitmap capture waits for window focus, because the image has no size yet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifth);
		_image5 = (ImageView) findViewById(R.id.imageView5);
		img2 = (ImageView) findViewById(R.id.imageView599);
		img22 = (ImageView) findViewById(R.id.imageView5999);
		_image5.setImageResource(0);
	
		rl_fifth = (RelativeLayout) findViewById(R.id.rl_fifth);
		_rbutton4 = (RadioButton) findViewById(R.id.radio50);
		_rbutton5 = (RadioButton) findViewById(R.id.radio51);
		_rgroup5 = (RadioGroup) findViewById(R.id.radioGroup5);
		_rgroup5.setOnCheckedChangeListener(this);
		_text5 = (TextView) findViewById(R.id.textView51);
		_text52 =  (TextView) findViewById(R.id.TextView53);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar1.setMax(255);

	Globals FF=((Globals) this.getApplication());
		
		if (FF.getBMP()!=null) _image5.setImageBitmap(FF.getBMP());
			
		hlidac1=200; hlidac2=200;
		mama=90;
		g = ((Globals) this.getApplication());	
		prec=g.getPR();
		CC=g.getCC();
		// A precision below 1 falls back to a 2 px step, which gives 4 pixels per sample.
		if (prec<1) {
			prec=2; 
			prec2=4;
		} else { prec2=prec*prec;}
		
		seekBar1.setProgress(g.getLight());
		ired = seekBar1.getProgress();
		if (ired==0) { ired=1; seekBar1.setProgress(1); }
			_text5.setText(" "+String.format("%03d", ired));
		_text52.setText(""+String.format("%03d", ired));
		
		udrzet=0;
		
		 timer = new Timer();   
		    timer.schedule(new ScheduledTaskWithHandeler(), 500);
		
		// DOWN records the gesture start, MOVE shows a 100x100 magnifier crop of bitmap3 and
		// checks for a swipe, and UP or CANCEL clears the magnifier.
		_image5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
	
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (udrzet==0) {
				
					ax = (int) event.getX();
					ay = (int) event.getY();
				
					udrzet=1;
					img22.setVisibility(View.INVISIBLE);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					udrzet=0;
					img2.setImageBitmap(null);
					
					break;
				case MotionEvent.ACTION_MOVE: {
					
					// Subtracting 50 centres the 100 px crop on the finger.
					int aax = (int) event.getX()-50;
					int aay = (int) event.getY()-50;
					img2.setVisibility(View.VISIBLE);
				
				if (aax<1) aax=1;
				if (aay<1) aay=1;
				// Clamps the crop so it fits inside bitmap3. Example: width 480 and finger x 470
				// give aax 420; 420+100 exceeds 480, so aax becomes 380.
				if (bitmap3.getWidth()  < aax+100) { aax=bitmap3.getWidth()-100;}
				if (bitmap3.getHeight() < aay+100) { aay=bitmap3.getHeight()-100;}
			
				Bitmap cropped = Bitmap.createBitmap(bitmap3, aax, aay, 100, 100);
				
				img22.setVisibility(View.INVISIBLE);
				img2.setImageBitmap(cropped);

				if (udrzet == 1) {
					
					WindowManager w = getWindowManager();
					Display d = w.getDefaultDisplay();
							
					g = ((Globals) getApplication());
				
					g.setLight(seekBar1.getProgress());

					
					// A swipe counts once the finger is more than display width / 1.5 from ax; on
					// a 1080 px display that is 720 px to the right.
					if (((ax + (double) d.getWidth() / 1.5) < (int) event.getX())) {

						udrzet = 0;

						_image5.setImageResource(0);
						Intent intent = new Intent(FifthActivity.this, SixthActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}

					if (((ax - (double) d.getWidth() / 1.5) > (int) event.getX())) {
					
						udrzet = 0;
						
						// vysledky ends on zakonceni(30) values, so zakonceni(90) runs after it to
						// put the full-sky results back in the static fields for SeventhActivity.
						vysledky();
						zakonceni(90);
						_image5.setImageResource(0);
						// ULOZIT
						
						try {
							  
							// have the object build the directory structure, if needed.		
					    	File root = new File (Environment.getExternalStorageDirectory()+"/images/", "note");
					    	
			    	         if (!root.exists()) {
			    	               root.mkdirs();
			    	   
			    	         }
			    	   		
			    	   		// Writes the settings to images/note/GLAMA.ini, then a second copy
			    	   		// under images with the name Globals gives through getFN2.
			    	   		ulozto(root,"GLAMA.ini");
			    	   		
			    	   		
			    	   		root = new File (Environment.getExternalStorageDirectory()+"/", "images");
			    	   		
			    	   		Globals FC=((Globals) getApplication());
			    			String fila;
			    			fila=FC.getFN2();	 
			    	   		
			    	   		ulozto(root,fila);
			    	         
			    	} catch (Exception e) {
			    	      // A save failure is only printed; the activity still moves on to
			    	      // SeventhActivity.
			    	      e.printStackTrace();
			    	} 
					
			    		// KONEC ULOZENI
						Intent intent = new Intent(FifthActivity.this, SeventhActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				}
				break;
				}
				default:
					break;
				}

				return true;
			}
		});

	}

	/**
	 * Runs its setup once (start == 0), after layout, when _image5 has a real size and drawing
	 * cache.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (start == 0) {

			width = _image5.getWidth();
			height = _image5.getHeight();

			Globals FA = ((Globals) this.getApplication());
			Diam3 = FA.getDIA();
			Xpos3 = FA.getXP();
			Ypos3 = FA.getYP();
			projection = FA.getZO();

			d = _image5.getDrawable();
			_image5.buildDrawingCache();
			// Snapshot of the image as shown, so circle coordinates from Globals match view
			// pixels.
			bitmap = _image5.getDrawingCache();

			// Starts fully transparent, so every pixel has red 0 until the horizon mask is
			// painted.
			mbitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	
			
			// A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
			bitmap3 = bitmap.copy(bitmap.getConfig(), true);
			
			start = 1;
			// Makes hlidac1 differ from hlidac2, so the first onDraw of the new MyView runs the
			// analysis.
			hlidac2=0;
			hlidac1=ired;
			udrzet=0;
			bitmap3 = bitmap.copy(bitmap.getConfig(), true);
			
			cv2 = new Canvas(bitmap3);
		
			rl_fifth.addView(new MyView(this));
			
			Globals FF = ((Globals) this.getApplication());
			
			pocdirs=FF.getPH();
		
		
			horiz[1]=FF.getP1();
			horiz[2]=FF.getP2();
			horiz[3]=FF.getP3();
			horiz[4]=FF.getP4();
			horiz[5]=FF.getP5();
			horiz[6]=FF.getP6();
			horiz[7]=FF.getP7();
			horiz[8]=FF.getP8();
			horiz[9]=FF.getP9();
			horiz[10]=FF.getP10();
			horiz[11]=FF.getP11();
			horiz[12]=FF.getP12();
			horiz[13]=FF.getP13();
			horiz[14]=FF.getP14();
			horiz[15]=FF.getP15();
			horiz[16]=FF.getP16();
	
			ViewGroup.LayoutParams params = img2.getLayoutParams();
			// The magnifier is sized to a quarter of the image height on both sides.
			params.width = _image5.getHeight()/4;
			params.height = _image5.getHeight()/4;
			img2.setLayoutParams(params);
	
	
		}
	}

	/**
	 * Overlay view that runs the whole analysis inside onDraw, guarded by hlidac1 and hlidac2; it
	 * reads and writes the activity's fields directly.
	 */
	public class MyView extends View {
		
		
		Paint paint = new Paint();
		Paint paint2 = new Paint();
	 

		public MyView(Context context) {

			super(context);
		
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if  (hlidac1 != hlidac2 )  {
				
				// The mask canvas is rebuilt over the same mbitmap; the white fill is simply
				// painted again.
				cv = new Canvas(mbitmap);
		
		/* mask pixels darker than this lie above the horizon */
		final int tolerance=100;

		// Azimuth step in degrees, so the horizon is drawn as 180 wedges.
		double krok = 2.0;
		
		paint.setColor(Color.rgb(42+9, 42+111, 42+60));
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
 
        
        paint2.setColor(Color.rgb(255, 255, 255));
        paint2.setStrokeWidth(0);
        paint2.setStyle(Paint.Style.FILL);
 
		
		if (CC<1) { CC=3;}
		
        // For each wedge, joins the horizon points at ti and ti+krok to the rim points at the same
        // azimuths. ti reaches 358, so ti+krok reaches 360, which the point helpers map to 0.
        for (double ti=0; ti < 360; ti += krok) {
    
       		horizonPoint(ti);
		hor1=horX;
		hor2=horY;
		
		circlePoint(ti);
		hor5=horX;
		hor6=horY;
		
		
		horizonPoint(krok+ti);
     	hor3=horX;
		hor4=horY;
		circlePoint(krok+ti); 
	
			hor7=horX;
			hor8=horY;
		
		 Path wallpath = new Path();
		 wallpath.reset(); // only needed when reusing this path for a new build
		 wallpath.moveTo((float) hor1, (float) hor2); // used for first point
		 wallpath.lineTo((float) hor3, (float) hor4);
		 wallpath.lineTo((float) hor7, (float) hor8);
		 wallpath.lineTo((float) hor5, (float) hor6);
		 wallpath.lineTo((float) hor1, (float) hor2);

		 
		 
		 // Green fill between horizon and rim on bitmap3, shown to the user as the area below the
		 // horizon.
		 cv2.drawPath(wallpath, paint);
		 
		 
		 outerCirclePoint(ti);
			hor5=horX;
			hor6=horY;
			
			
			outerCirclePoint(krok+ti); 
		 	hor7=horX;
			hor8=horY;
		
		 wallpath.reset(); // only needed when reusing this path for a new build
		 wallpath.moveTo((float) hor1, (float) hor2); // used for first point
		 wallpath.lineTo((float) hor3, (float) hor4);
		 wallpath.lineTo((float) hor7, (float) hor8);
		 wallpath.lineTo((float) hor5, (float) hor6);
		 wallpath.lineTo((float) hor1, (float) hor2);
		 
		 // The same horizon edge, extended 30 px past the rim and filled white on the mask, so the
		 // sampling loop treats those pixels as below the horizon.
		 cv.drawPath(wallpath, paint2);
		
        }

			// Clears indices 0..90, the full range EE can take.
			for (int i=0; i<91; i++) {
				pos[i] = 0;
				neg[i] = 0;
				negneg[i] = 0;
				celk[i] = 0;
			}
			
			for (int i=0; i<257; i++) {
				ppx[i] = 0;	
			}

			// nastavit hlidaci promenne
			hlidac2 = hlidac1;

			double ex, yy;

			precise=prec;
			precise2=prec2;
			
			
			lightpix = 0;
			darkpix = 0;
		
	        paint.setColor(Color.rgb(255, 255, 255));
	        paint.setStrokeWidth(3);
	        paint.setStyle(Paint.Style.STROKE);
	 
	        cv2.drawCircle((float) Xpos3, (float) Ypos3, (float) Diam3, paint);
	        
	        
	        // The red stroke is prec wide, so each marked point covers about its own sample cell.
	        paint.setColor(Color.rgb(255, 0, 0));
	        paint.setStrokeWidth(prec);
	        paint.setStyle(Paint.Style.STROKE);
	 
	        
			double Diam4=pow(Diam3,2);
			
			totpix=(int) Math.round(M_PI*pow(Diam3,2));
			
			// px is stepped before use, so the first column is at -Diam3+prec.
			for (double px = -Diam3; px < Diam3;) {
				px = px + precise;
				ex = pow(px, 2);
				
				// Half chord height of the disc at px; the 0.00001 keeps the base from dipping
				// below zero through rounding near the rim.
				double ppy=Diam3*pow(1-pow(px/Diam3,2)+0.00001, 0.5);
				for (double py = -ppy; py < ppy;) {
					
					py = py + precise;
					yy = ex + pow(py, 2);
					
					if (yy <= Diam4) {
					
						int EE;
						if (yy>0) {
							// Acts as a floor. Example: Diam3 300 and distance 150 give 90*0.5 =
							// 45, and round(44.500001) = 45; distance 149 gives 44.7, which rounds
							// to 44. A sample at distance Diam3 gets ring 90.
							EE=(int) Math.round(-0.499999+90*sqrt(yy)/Diam3);
						} else {
							EE=0;
						} 
						celk[EE]+=precise2; 

						int ii = (int) (Xpos3 + px);
						int jj = (int) (Ypos3 + py);
						
						// Only samples with a one-pixel margin inside the image add to the pixel
						// counts, but celk above has already counted every sample in the disc.
						if (((ii > 0) & (ii + 1 < width)) & ((jj > 0) & (jj + 1 < height)))
							{
						
							int redValue2 = Color.red(mbitmap.getPixel(ii, jj));
							
							// Below-horizon samples keep 0, which is below every cut level, so
							// they always count as dark but never enter negneg or ppx.
							RGBval=0;
							
							if (redValue2 < tolerance) {
								int pixel = bitmap.getPixel(ii, jj);
								RGBval=Color.blue(pixel);
								
								if (CC>1) {
									RGBval=RGBval+Color.red(pixel);
								}
								if (CC>2) {
									RGBval=RGBval+Color.green(pixel);
								}
								
								// Example: blue 200, red 100, CC 2 gives (200+100)/2 = 150.
								RGBval=RGBval/CC;
								
								ppx[RGBval]+=1;
								
							}

							// With _rbutton4 checked, dark pixels above the horizon are painted
							// red; otherwise light pixels are painted red.
							if (_rbutton4.isChecked()) {
								if (RGBval >= ired) {
									
									lightpix += precise2;
									pos[EE] += precise2;
								} else {
									darkpix += precise2;
									neg[EE] += precise2;
									
									if (redValue2< tolerance) { 
										cv2.drawPoint(ii, jj, paint);
										negneg[EE] += precise2;
									}
								}

							} else {
							
								if (RGBval >= ired) {
							
									lightpix += precise2;

									cv2.drawPoint(ii, jj, paint);
									
									pos[EE] += precise2;
								} else {
								
									darkpix += precise2;
									neg[EE] += precise2;
									if (redValue2< tolerance) { 
										negneg[EE] += precise2;
									}
								}

							}
						}
					}
				}
			}
			
			double width2=img22.getWidth();
			Bitmap.Config conf=Bitmap.Config.ARGB_4444;
			
			// Histogram bitmap, one row per level in height (256) and as wide as img22.
			Bitmap bmp = Bitmap.createBitmap(img22.getWidth(), 256, conf);
			
			
			Canvas can = new Canvas(bmp);
			
			// modrou na bilou
		paint.setColor(Color.rgb(255, 255, 255));
	    paint.setStrokeWidth(0);
	    paint.setStyle(Paint.Style.FILL);
			can.drawRect(1, (float)  1, (float) img22.getWidth(), (float) 256, paint);
			
			paint.setColor(Color.rgb(196, 196, 196));
			
			
			int rana=0;
			 
			 double  krok2=width2/256.0;
			 
			 // Draws grey cells 50 levels wide in a checker pattern behind the bars as a reading
			 // grid.
			 for (double i2 =   0;  i2 < 6;  i2=i2+2) {
				 for (double i3 =   0;  i3 < 6;  i3=i3+2) {
					 can.drawRect((float) (50*i2*krok2), (float)  (256-(50*i3)), (float) ((50*i2*krok2)+(50*krok2)), (float) (256-(50*i3)+50), paint);
				 }
				 for (int i3 =   1;  i3 < 6;  i3=i3+2) {
					 rana= (int) ( (1+i2)*50*krok2);
					 can.drawRect(rana, 256-(i3*50), (float) (rana+50*krok2), 256-(i3*50)+50, paint);
				 }
				 
			}
        	
        	paint.setColor(Color.rgb(53, 53, 211));
	        paint.setStrokeWidth((float) krok2);
	        paint.setStyle(Paint.Style.FILL);
			
			
			// Sorting a copy leaves ppx in level order. Index 250 is the sixth largest bin, so the
			// five tallest bars clip at full height instead of flattening the rest.
			ppx2=Arrays.copyOf(ppx, 256);
			
			
			Arrays.sort(ppx2);
		
			double maxi=0;
			
			maxi=ppx2[250];
			
			for (int i2=0; i2<256; i2++) {
			
			double barHeight=ppx[i2]/maxi;
			if (barHeight>1) barHeight=1;
        	
			can.drawLine((float) ((i2+1)*krok2),(float)  (256),(float) ((i2+1)*krok2),(float) (256-(255*barHeight)), paint);
			}
			
			ired = seekBar1.getProgress();
			if (ired==0) { 
				ired=1; seekBar1.setProgress(1); 
			}
			
			// find the histogram peaks below and above the cut level and suggest a cut level between them
			
			double xrana=0;
			double yrana=0;
			int gg=ired;

			// Walks down from ired while tracking the tallest bin. The walk stops once that bin
			// exceeds 1 + 10 times the current one, so it settles on the nearest dominant dark
			// peak. gg ends at 0, so further passes of the outer loop scan nothing.
			for (int i3=1; i3<256; i3++) {
				
				while ((gg > 0) ) {
					if (xrana < ppx[gg]) {
						
						xrana=ppx[gg];
						yrana=gg;
					} 
					// Example: with a peak of 500, the walk stops at the first level holding fewer
					// than 49.9 samples.
					if ((xrana > 1+10*ppx[gg]))  {
						 gg=0;
						 break; 
					}
					gg--;
				}
				
				}
			
			
			double zranaR=xrana;
			double yrana2=yrana;
			
			
			gg=ired;
			xrana=0;
			yrana=0;

			// The same search upward from ired finds the bright peak; gg ends at 256.
			for (int i3=ired; i3<256; i3++) {
				
				while ((gg < 256) )  {
					if (xrana < ppx[gg]) {
						
						xrana=ppx[gg];
						yrana=gg;
					} 
					if ((xrana > 1+10*ppx[gg])) { gg=256; break; }
					gg++;
				}
			}
			
			
			double zranaR2=xrana;
			double yrana22=yrana;
			
			xrana=100000000;
			yrana=0;

			// Finds the lowest bin between the two peaks; xrana becomes its count and yrana its
			// level.
			for (int i3=(int) yrana2; i3<yrana22; i3++) {
			
				if (xrana > ppx[i3]) {
					
					xrana=ppx[i3];
					yrana=i3;
				} 
				}
			
			// spocitat cetnosti
			double pocetnost=0;
			double pocetnost2=0;
			
			// Sums the counts on each side, between each peak and the valley, with the valley bin
			// excluded.
			for (int i3=(int) yrana2; i3<yrana; i3++) {
				pocetnost=pocetnost+ppx[i3];
			}
			for (int i3=(int) yrana22; i3>yrana; i3--) {
				pocetnost2=pocetnost2+ppx[i3];
			}
			
			// dopocitat primku mezi min a teh dvema 
			
			double smerch=(pocetnost2-pocetnost)/(yrana22-yrana2)/pocetnost;
			
			double xpp=1;
			
			// opravy stredu
			
			for (int i3=(int) yrana2; i3<yrana22; i3++) {
				// Lowers each bin between the peaks by half the valley count and scales it by the
				// rising weight. This alters ppx after the histogram has already been drawn.
				ppx[i3]=(ppx[i3]-xrana/2)*xpp;
				xpp=xpp+smerch;
			}
			
			
			double manik1=0;
			double odch1=0;
			double pocodch1=0;
			
			// Negative adjusted bins are treated as 0. manik1 becomes the weighted geometric mean
			// of level+1, and odch1 the weighted RMS distance from the dark peak.
			for (int i3=(int) yrana2; i3<yrana; i3++) {
			double daman;
			daman=ppx[i3];
			if (daman<0) daman=0;
			odch1=odch1+2*daman*pow(i3-yrana2,2);
			manik1=manik1+log(i3+1)*daman;
			pocodch1=pocodch1+2*daman;
			}
			
			odch1=sqrt(odch1/pocodch1);
			manik1=exp(manik1/pocodch1*2);
			
			
			double manik2=0;
			double odch2=0;
			double pocodch2=0;
				// Mirror of the dark side: manik2 is the weighted geometric mean of 256-level,
				// measured down from the top, and odch2 the RMS distance from the bright peak.
				for (int i3=(int) yrana22; i3>yrana; i3--) {
			
					double daman;
					daman=ppx[i3];
					if (daman<0) daman=0;
					
				manik2=manik2+log(256-i3)*daman;
				odch2=odch2+2*daman*pow(i3-yrana22,2);
				pocodch2=pocodch2+2*daman;
			}
			
			odch2=sqrt(odch2/pocodch2);
			manik2=exp(manik2/pocodch2*2);
			
			// Splits the gap between the two means in proportion to their spreads. Example: manik1
			// 40, manik2 56 (a bright mean near 200), odch1 10 and odch2 30 give 40 + 160*10/40 =
			// 80.
			zranaR=manik1+(256-manik2-manik1)*(odch1/(odch1+odch2));
			
			// Only shown as a hint; the seek bar and ired are left unchanged.
			Toast.makeText(getApplicationContext(), "Recommended cut level: "+String.valueOf(Math.round(zranaR)), Toast.LENGTH_LONG).show();
                
                _image5.setImageBitmap(bitmap3);
                img22.setImageBitmap(bmp);
                img22.setVisibility(View.VISIBLE);

				seekBar1.refreshDrawableState();
				seekBar1.invalidate();

				_text5.refreshDrawableState();
				_text5.invalidate();
				_text52.refreshDrawableState();
				_text52.invalidate();

			}
			else
			{
				super.onDraw(cnv);
			}

		}
		
		

	}

	/**
	 * Switches which class gets painted: a fresh copy of bitmap clears the old overlays, and a new
	 * MyView repeats the analysis with the current cut level.
	 */
	@Override
	public void onCheckedChanged(RadioGroup g, int checkedId) {
				Toast.makeText(this, "Wait a second...",
				Toast.LENGTH_SHORT).show();		
		
		rl_fifth.invalidate();
		hlidac2=0;
		hlidac1=ired;
		cv2 = new Canvas(bitmap3 = bitmap.copy(bitmap.getConfig(), true));
		rl_fifth.addView(new MyView(this));
	
	} 
	/**
	 * Handles three button ids: button51 re-analyses, button5 finishes with results, and button52
	 * opens the menu.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.button51) {
		Toast.makeText(this, "Wait a second...",
			Toast.LENGTH_SHORT).show();
		
		rl_fifth.invalidate();

			_image5.setImageResource(0);
			_image5.invalidate();

			img22.setVisibility(View.VISIBLE);
			img2.setVisibility(View.INVISIBLE);

			hlidac2=0;
			hlidac1=ired;
			cv2 = new Canvas(bitmap3 = bitmap.copy(bitmap.getConfig(), true));
			rl_fifth.addView(new MyView(this));
		}

		if (v.getId() == R.id.button5) {

			// vysledky leaves the values for a 30 degree limit, so zakonceni(90) restores the
			// full-sky ones before SeventhActivity opens.
			vysledky(); 
			
			
			zakonceni(90);

			_image5.setImageResource(0);

			Intent intent = new Intent(FifthActivity.this, SeventhActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}

		if (v.getId() == R.id.button52) {

			((Globals) this.getApplication()).setHLP(3);  
			Intent intent = new Intent(FifthActivity.this, MenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
			startActivity(intent);

			}
		}
		
	/**
	 * Turns ring counts 0..limit-1 into percentages stored in the static fields. It is run for the
	 * full sky (90) or for smaller zenith limits, as vysledky does, and also stores the current
	 * cut level in Globals.
	 */
	public void zakonceni(int limit) {
		
		rl_fifth.invalidate();
		if (projection==0) {
    	
	double aaa;

	canopen=0;
	// This local shadows the static field of the same name, so in this branch the static canopen2
	// is left as it was.
	double canopen2=0;
	canopenfree=0;
	canopenfree2=0;
	viscover=0;
	viscover2=0;
	celkove=0;
	vodoproj=0;
	  vodoproj2=0;
	 kuloproj=0;
	 kuloproj2=0;
	TLC=0;
	
		for (int i = 0; i < limit; i++) {
			
			aaa=pos[i]+neg[i];
            double aaa2=pos[i]+negneg[i];
             
	        if(aaa>0){
      
				 // Solid-angle weight of the ring from i to i+1 degrees. Over 0..89 the weights
				 // add up to 1; ring 0 weighs cos0 - cos1 = 0.000152.
				 double rozdil = cos((i*M_PI)/180)-cos(((i+1.0)*M_PI)/180);
				 if (celk[i]>0) {
					 canopen += (pos[i]/celk[i])*rozdil;
				 }
		          canopen2  += rozdil;
		          canopenfree += (pos[i]/celk[i])*rozdil;
		          canopenfree2  += (aaa2/celk[i])*rozdil;
		
		          if ((pos[i]+negneg[i]>0) && (pos[i]>0)) {
		          // Light fraction among samples above the horizon, raised to the cosine of the
		          // ring's middle zenith angle.
		          double aaapx=pos[i]/aaa2;
		        
		          double l=i+0.5;
		          double cosl=cos((M_PI*l)/180);
		          double aaapx2=aaa2*pow(aaapx,cosl);
		          
		          kuloproj += (aaapx2/celk[i])*rozdil;
		          kuloproj2  += (aaa2/celk[i])*rozdil;
		          // The extra cosine weights rings toward the zenith, as for a flat horizontal
		          // surface.
		          vodoproj  += (aaapx2/celk[i])*rozdil*cosl;
		          vodoproj2  += (aaa2/celk[i])*rozdil*cosl;
		          }
		          
		          celkove += ((aaa)/celk[i])*rozdil;
	
	        }
      	}
		
        // Sums become percentages of the summed ring weights. Numerators built from open counts
        // become cover percentages as 100*(1 - ratio).
        if (canopen2>0) { canopen=100*canopen/canopen2;} else {  canopen=0; }
        if (canopen2>0) { celkove=100*celkove/canopen2; } else {  celkove=0; }
        
        if (canopenfree2>0) { canopenfree=100*(1-(canopenfree/canopenfree2)); } else {  canopenfree=0; }
        if (canopenfree2>0) { viscover=100*(1-(viscover/canopenfree2)); } else {  viscover=0; }
        
        if (vodoproj2>0) { vodoproj=100*(1-(vodoproj/vodoproj2)); } else {  vodoproj=0; }
        if (kuloproj2>0) { kuloproj=100*(1-(kuloproj/kuloproj2)); } else {  kuloproj=0; }
        
		  projt="Respects polar lens projection!"; 
		} else {
	canopen2=0;
	canopen=0;
	canopenfree=0;
	canopenfree2=0;
	celkove=0;
	viscover=0;
	viscover2=0;
	vodoproj=0;
	  vodoproj2=0;
	 kuloproj=0;
	 kuloproj2=0;
	 double lid, aaa, aaa2, lic2;
		// Radial bin i/90 is read as the sine of the zenith angle, which matches horizonPoint when
		// projection is 1.
		for (double i = 0; i < limit; i++) {
			lid=i/90;
			lic2=(i+1)/90;
			
			
			// Example: i = 45 gives acos(0.5) = 60 degrees, so i1 = 30 degrees.
			double i1=90-acos(lid)/M_PI*180;
			double i2=90-acos(lic2)/M_PI*180;
			int k=(int) i;
				aaa=pos[k]+neg[k];
			 aaa2=pos[k]+negneg[k];
		        if(aaa>0){
					
					double rozdil = cos((M_PI*i1)/180)-cos((M_PI*i2)/180);
					
					  
					 if (celk[k]>0) {
						 canopen += (pos[k]/celk[k])*rozdil;
					 }
			          canopen2  += rozdil;
			          canopenfree += (pos[k]/celk[k])*rozdil;
			          canopenfree2  += (aaa2/celk[k])*rozdil;
			          
			         if ((pos[k]+negneg[k]>0) && (pos[k]>0)) {
			          double aaapx=pos[k]/aaa2;
			          double aaapx2=aaa2*pow(aaapx,cos((M_PI*i)/180));
			          kuloproj += (aaapx2/celk[k])*rozdil;
			          kuloproj2  += (aaa2/celk[k])*rozdil;
			          vodoproj += cos((M_PI*(i+0.5))/180)*((aaapx2/celk[k])*rozdil);
			          vodoproj2 += cos((M_PI*(i+0.5))/180)*((aaa2/celk[k])*rozdil);
			          }
			          
			          celkove += (aaa/celk[k])*rozdil;
		        }
	      		}
		        if (canopen2>0) { canopen=100*canopen/canopen2;} else {  canopen=0; }
		        if (canopen2>0) { celkove=100*celkove/canopen2; } else {  celkove=0; }
		        if (canopenfree2>0) { canopenfree=100*(1-(canopenfree/canopenfree2)); } else {  canopenfree=0; }
		        if (canopenfree2>0) { viscover=100*(1-(viscover/canopenfree2)); } else {  viscover=0; }
		        if (kuloproj2>0) { kuloproj=100*(1-(kuloproj/kuloproj2)); } else {  kuloproj=0; }
		        if (vodoproj2>0) { vodoproj=100*(1-(vodoproj/vodoproj2)); } else {  vodoproj=0; }

		projt="Respects angular lens projection!"; 
		}
	        
        // Light sample area as a percentage of the whole disc area.
        if (totpix>0) {gapfraction= (double) 100*lightpix/totpix;} else {gapfraction=0;}

		g.setLight(seekBar1.getProgress());
	}                	
	
	
	/**
	 * Sets horX, horY to the image point of the horizon at azimuth smer in degrees, measured
	 * clockwise from the top of the image.
	 */
	public void horizonPoint(double smer) {
		if (smer==360) {smer=0;}
		// Example: pocdirs 8 and smer 100 give 100/45 = 2.22, so directions 3 and 4 are blended
		// with weights 0.78 and 0.22; the last direction wraps to 1.
		double  mezi=smer/  (360/pocdirs);
		int mezi1=(int) mezi+1;
		int mezi2=(int) mezi+2;
		
		double  mezi3= 1+mezi-mezi1;
		if (mezi1<1) {mezi1=(int) pocdirs;};
		if (mezi2>pocdirs) {mezi2=1;};
		
		// Turns the interpolated elevation into zenith angle / 90: 0 at the centre, 1 at the rim.
		// An elevation of 30 gives 0.667.
		double koef=(90-horiz[mezi1])/90*(1-mezi3)+(90-horiz[mezi2])/90*mezi3;
		double ty;
		
			// The sine mapping puts koef 0.667 at radius 0.866*Diam3; the linear mapping puts it
			// at 0.667*Diam3.
			if (projection==1) {
				ty=Diam3*cos((M_PI*(1-koef))/2);
			} else {
				ty = koef*Diam3;		
			}
		
		// Minus cosine is used because screen y grows downward, so azimuth 0 points up.
		horX=sin(M_PI*(smer/180))*ty+Xpos3;
		horY=-cos(M_PI*(smer/180))*ty+Ypos3; 
	}
	
	/**
	 * Sets horX, horY to the rim point of the analysis circle at azimuth smer.
	 */
	public void circlePoint(double smer) {
		
		if (smer==360) {smer=0;}
		
		
		horX=sin(smer/180*M_PI)*Diam3+Xpos3;
		horY=-cos(smer/180*M_PI)*Diam3+Ypos3;
		
	}
	
	/**
	 * Like circlePoint but 30 px outside the rim, so the white mask reaches past the circle edge.
	 */
	public void outerCirclePoint(double smer) {
		
		if (smer==360) {smer=0;}
		
		
		horX=sin(smer/180*M_PI)*(Diam3+30)+Xpos3;
		horY=-cos(smer/180*M_PI)*(Diam3+30)+Ypos3;
		
	}
	
/**
 * Writes one CRLF-terminated line of 20 tab-separated values to images/note/note.txt: canopenfree,
 * viscover, kuloproj and vodoproj for zenith limits 90, 75, 60, 45 and 30. The static fields are
 * left at the limit-30 values.
 */
public void vysledky() {
		
	  Writer writer = null;
	
	
	 	    try {
	    	  
	    	  // have the object build the directory structure, if needed.		
	    	File root = new File (Environment.getExternalStorageDirectory()+"/images/", "note");
	     	    	         if (!root.exists()) {
	    	               root.mkdirs();
	    	         }
		        File gpxfile = new File(root,"note.txt");
		        // FileWriter without an append flag replaces any earlier note.txt.
		        writer = new FileWriter(gpxfile);
	    	
	    	zakonceni(90);
	    	
		    writer.append(String.format("%.1f", canopenfree)+"\t");
		    writer.append(String.format("%.1f", viscover)+"\t");
		    writer.append(String.format("%.1f", kuloproj)+"\t");
		    writer.append(String.format("%.1f", vodoproj)+"\t");
		    
		    zakonceni(75);
		    
		    writer.append(String.format("%.1f", canopenfree)+"\t");
		    writer.append(String.format("%.1f", viscover)+"\t");
		    writer.append(String.format("%.1f", kuloproj)+"\t");
		    writer.append(String.format("%.1f", vodoproj)+"\t");
		    
		    zakonceni(60);
		    
		    writer.append(String.format("%.1f", canopenfree)+"\t");
		    writer.append(String.format("%.1f", viscover)+"\t");
		    writer.append(String.format("%.1f", kuloproj)+"\t");
		    writer.append(String.format("%.1f", vodoproj)+"\t");
		    
		    zakonceni(45);
		    
		    writer.append(String.format("%.1f", canopenfree)+"\t");
		    writer.append(String.format("%.1f", viscover)+"\t");
		    writer.append(String.format("%.1f", kuloproj)+"\t");
		    writer.append(String.format("%.1f", vodoproj)+"\t");
		    
		    zakonceni(30);
		    
		    writer.append(String.format("%.1f", canopenfree)+"\t");
		    writer.append(String.format("%.1f", viscover)+"\t");
		    writer.append(String.format("%.1f", kuloproj)+"\t");
		    writer.append(String.format("%.1f", vodoproj)+"\r\n");
		    
		    
		    writer.flush();
	        writer.close();
	       	        
	    	 } catch (IOException e) {
		    	      e.toString();
		    	} finally {
		    	      // Closes the file also when a write failed.
		    	      try { if (writer != null) writer.close(); } catch (IOException e) { e.toString(); }
		    	}
}
	
	/**
	 * Writes the settings as pairs of a label line and a value line, with CRLF endings, into fl
	 * under path, which overwrites an existing file.
	 */
	void ulozto(File path, String fl) {
		
		Writer writer = null;
		Double value;
		int number;
	
		  try {
			  
			  Globals FF=((Globals) this.getApplication());
		        File gpxfile = new File(path,fl);
		        writer = new FileWriter(gpxfile);
		        writer.append("GLAMA Ini file\r\n");
		        value=Diam3;
		        writer.append("Circle diameter:\r\n");
		        writer.append(""+Double.toString(value)+"\r\n");
		        writer.flush();
		        value=Xpos3;
		        writer.append("Circle X coord centre:\r\n");
		        writer.append(""+Double.toString(value)+"\r\n");
		        writer.flush();
		       
		        value=Ypos3;
		        writer.append("Circle Y coord centre:\r\n");
		        writer.append(""+Double.toString(value)+"\r\n");
		        writer.flush();
		        
		        number=FF.getLight();
		        writer.append("Cut level for sky region:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        number=FF.getZO();
		        writer.append("Projection (polar-0 / angular-1):\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		       
		        number=FF.getBO();
		        writer.append("Cut level for picture border:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        number=FF.getPH();
		        writer.append("Number of horizon directions:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        // Always writes 16 angles, whatever the number of horizon directions.
		        writer.append("16 horizon angles:\r\n");
		        
			    value=FF.getP1();
			    writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP2();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP3();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP4();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP5();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP6();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP7();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP8();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP9();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP10();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP11();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP12();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP13();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP14();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP15();
		        writer.append(""+Double.toString(value)+"\r\n");
		        value=FF.getP16();
		        writer.append(""+Double.toString(value)+"\r\n");
		        
		        writer.flush();
		        
		        number=FF.getPR();
		        writer.append("Preciseness:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        number=FF.getCC();
		        writer.append("Colour channels:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        number=FF.get90();
		        writer.append("90\u00B0 rotation:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        number=FF.get180();
		        writer.append("180\u00B0 rotation:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        number=FF.getTR();
		        writer.append("Transposition:\r\n");
		        writer.append(""+Integer.toString(number)+"\r\n");
		        writer.flush();
		        
		        writer.close();
		  } catch (IOException e) {
		    e.toString();
		  } finally {
		    // Closes the file also when a write failed.
		    try { if (writer != null) writer.close(); } catch (IOException e) { e.toString(); }
		  }
		
	}

	
	
	}
