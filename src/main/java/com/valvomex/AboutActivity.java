/*
 * Shows the image held in Globals with an adjustable circle overlay. Dragging on the overlay moves
 * the circle's centre or sets its radius, depending on the radio button, and a dialog lets the
 * radius be typed in. On the first window focus the saved centre and radius are loaded from
 * Globals and a MyView is laid over the layout. The next draw marks dark pixels of the cached
 * bitmap in red when Globals' SK value is 0. Xpos, Ypos and Diam are read and written by MyView,
 * the dialog and both navigation buttons, which save them back to Globals before leaving.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class AboutActivity extends Activity { 

	/**
	 * Circle centre in view pixels. These are class-wide statics, so every MyView instance and the
	 * button handlers see the same values.
	 */
	protected static double Xpos;
	protected static double Ypos;
	/**
	 * Overlay circle radius in pixels, passed straight to drawCircle, and also the span that the
	 * guide rings divide into sixths.
	 */
	protected static double Diam;
	
	private Bitmap bmp;
	private Canvas can;
	/**
	 * Set to 2 once focus has loaded the bitmap; onDraw then runs the threshold pass and drops it
	 * to 1.
	 */
	private int prvni;
	/**
	 * 1 only while the latest touch event was a move, which tells onDraw to take the touch point.
	 */
	private int udrz;
	/**
	 * Keeps the setup in onWindowFocusChanged to the first focus.
	 */
	private int udrz2;
	/**
	 * Set to 1 by the forward button; after that onTouchEvent ignores touches.
	 */
	private int udrz3;
	/**
	 * Globals' ZO value: 0 selects evenly spaced guide rings, and anything else selects the
	 * cosine-spaced ones.
	 */
	private int projection;
	private Button _button3;
	private Button _button31;
	private Button _button32;
	private ImageView _image3;
	private TextView _text31;
	private RadioButton _rbutton3;
	private int palecek=0;
	private LinearLayout LL1;
	private RelativeLayout RL1;
	private RelativeLayout rl_third;

protected void onCreate(Bundle savedInstanceState){        
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_third); 
	    rl_third = (RelativeLayout) findViewById(R.id.rl_third);
	    
        Globals FN = (Globals) getApplication();
        projection = FN.getZO();
        
        LL1 = (LinearLayout)this.findViewById(R.id.LL1); 
  
        _image3 = (ImageView)this.findViewById(R.id.imageView3); 
        _text31 = (TextView)this.findViewById(R.id.textView31);
        _rbutton3 = (RadioButton)this.findViewById(R.id.radio30);
        _button3 = (Button)this.findViewById(R.id.button3);
	    _button3.setOnClickListener(new ButtonClickHandler());
	    _button31 = (Button)this.findViewById(R.id.button31);
	    _button31.setOnClickListener(new ButtonClickHandler2());
	    _button32 = (Button)this.findViewById(R.id.button32);
	    _button32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Recentres the circle on the layout; the division is on ints, so a width of 1081
            	// gives 540.
            	Xpos=rl_third.getWidth()/2;
            	Ypos=rl_third.getHeight()/2;
            	palecek=1;
            	
                rl_third.addView(new MyView(AboutActivity.this));
                
                final Dialog dialog = new Dialog(AboutActivity.this);
        	    dialog.setContentView(R.layout.dialog);
        	    dialog.setTitle("Write circle diameter in pixels:");
        	    final EditText text = (EditText) dialog.findViewById(R.id.editText1);
        	    dialog.show();
        	 
        	    Button btn1 = (Button) dialog.findViewById(R.id.acceptButton);
        	    Button btn2 = (Button) dialog.findViewById(R.id.declineButton);
        	 
        	    final EditText mEdit = (EditText)dialog.findViewById(R.id.editText1);
        	    // Prefills the field with the current radius.
        	    mEdit.setText(String.valueOf(Diam));
                btn1.setOnClickListener(new View.OnClickListener() {
        	        @Override
        	        public void onClick(View v) {
        	          // An entry that isn't a number returns here, leaving the dialog open and
        	          // Diam unchanged; a valid one becomes Diam, which onDraw uses as the radius,
        	          // and a new MyView draws it.
        	          try {
        	          Diam = Double.parseDouble( mEdit.getText().toString() );
        	          } catch (NumberFormatException e) { return; }
        	          dialog.dismiss();
        	          rl_third.addView(new MyView(AboutActivity.this));
        	        }
        	    });
        
        	    btn2.setOnClickListener(new View.OnClickListener() {
        	    	@Override
        	    	public void onClick(View v) {
        	    		dialog.dismiss();
        	        }
        	    });        
            }
        });
	    
	    prvni=0;
	    
	    _image3.setImageBitmap(FN.getBMP());

	      // The image view's drawing cache becomes bmp, which onDraw paints first and the
	      // threshold pass writes into.
	      _image3.buildDrawingCache();
	      
	  	  bmp = _image3.getDrawingCache();
	      
	  }
	
	public class MyView extends View {
		  Point point = new Point();
		  Paint paint;
		  Paint paint2;
		  Paint paint3;
		  
		  
		  public MyView(Context context) {
		     super(context);
			 paint = new Paint();
		     paint.setColor(Color.RED);
		     paint.setStrokeWidth(3);
		     paint.setStyle(Paint.Style.STROKE);		     		     
		  	 }
		  	    		  
		  /**
		   * Repaints the cached bitmap, then the overlay: centre marker, main circle, coordinate
		   * text and guide rings, after applying any pending drag.
		   */
		  protected void onDraw(Canvas canvas) {
			  canvas.drawBitmap(bmp, 0, 0, null);
			  
		     paint.setColor(Color.WHITE);
		     paint.setStrokeWidth(2);
		     paint.setStyle(Paint.Style.STROKE);		
		     
		     paint2 = new Paint();
		     paint2.setColor(Color.WHITE);
		     paint2.setStrokeWidth(1);
		     paint2.setStyle(Paint.Style.STROKE);		
		     paint2.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
		     
		     paint3 = new Paint();
		     paint3.setColor(Color.WHITE);
		     paint3.setStrokeWidth(1);
		     paint3.setStyle(Paint.Style.STROKE);		
		     paint3.setPathEffect(new DashPathEffect(new float[]{5, 20}, 0));
		     
		     Globals FF = (Globals) getApplication(); 
			 if (FF.getSK()==0) {
				 // Runs once per focus load, because prvni goes from 2 to 1 before the pass and
				 // later redraws skip it.
				 if (prvni==2) { prvni=1;	 		
					  _image3.getDrawable();
					  can = new Canvas(bmp);
					  
					    int width,height;					    
					    width = bmp.getWidth();
					    height = bmp.getHeight();

						paint.setColor(Color.RED);
						paint.setStrokeWidth(2);
						paint.setStyle(Paint.Style.STROKE);
       			
						// Brightness cutoff: a sampled pixel whose RGB average is below it is
						// painted red. For example, (30, 60, 90) averages 60 and is marked when
						// the cutoff is 100.
						int iret=FF.getBO();
	
						// mark every 4th pixel darker than the threshold
						for (int i = 1; i < width; i=i+4) {
							float i2=i;
							for (int j = 1; j < height; j=j+4) {
								if ((i+1<width)&(i>0)) { 
									if ((j+1<height) & (j>0)) {
							
										int color = bmp.getPixel(i, j);
										int avgPixelValue = (Color.red(color) + Color.green(color) + Color.blue(color))/3;
										
										if (avgPixelValue<iret) { 	
											can.drawPoint (i2, j, paint); 
										} 	
									}
								}
							}
						}
									  
					  // Shows the marked bitmap in the image view as well.
					  _image3.setImageBitmap(bmp);
					  
					  // Restores white so the overlay drawn next isn't red.
					  paint.setColor(Color.WHITE);
				      paint.setStrokeWidth(2);
				      paint.setStyle(Paint.Style.STROKE);		
				 	  
				}
			}
		     
		     if (udrz==1) { 
		    	// With the radio button checked, the drag moves the centre, but only to a point
		    	// with both coordinates above 0, so the initial (0,0) point is never taken.
		    	// Otherwise the radius becomes the distance from centre to finger: centre
		    	// (100,100) and touch (130,140) give 50.
		    	if (_rbutton3.isChecked()) { 
		    		if ((point.x>0) & (point.y>0)) { 
		    			Xpos=point.x; Ypos=point.y; 
					} 
				} else { 
			    	Diam=Math.sqrt((point.x-Xpos)*(point.x-Xpos) + (point.y-Ypos)*(point.y-Ypos));
				} 
		     } 
		     
		     // A fixed 20-pixel ring and a 20-pixel cross mark the centre whatever Diam is.
		     canvas.drawCircle((float) Xpos, (float) Ypos, 20, paint);
		     canvas.drawLine((float) Xpos-10, (float) Ypos, (float) Xpos+10, (float) Ypos, paint);
		     canvas.drawLine((float) Xpos, (float) Ypos-10, (float) Xpos, (float) Ypos+10, paint);

		     canvas.drawCircle((float) Xpos, (float) Ypos, (float) Diam, paint);
		        String past;
		        
				// %.0f rounds, so 123.6 shows as 124.
				past = "x = "+String.format("%.0f",Xpos)+"; "+"y = "+String.format("%.0f",Ypos)+"; " + "radius = "+String.format("%.0f",Diam);	
				_text31.setText(past);		
				
		     if (Diam>0) {
		    	 if (projection==0) {
		    		// Evenly spaced rings start at radius 1 and grow by Diam/6 while below Diam:
		    		// Diam 60 gives 1, 11, 21, 31, 41, 51.
		    		for (double i=1; i<Diam; i=i+Diam/6) {
		    			float ix=(float) Xpos; float iy=(float) Ypos; float ir=(float) i;
		    			canvas.drawCircle(ix, iy, ir, paint3); 
		    		}
		    	 } else {
		    		// Ring radius is Diam·cos(πi/2Diam) for i from Diam down by Diam/6 while above
		    		// Diam/6−1, so the rings crowd toward the edge. Diam 60 gives radii of about
		    		// 0, 16, 30, 42, 52, 58.
		    		for (double i=Diam; i>(Diam/6-1); i=i-Diam/6) {
		    			float ix=(float) Xpos; float iy=(float) Ypos; float ir=(float) (Diam*Math.cos(Math.PI*i/(2*Diam)));	
		    			canvas.drawCircle(ix, iy, ir, paint3); 
		    		}
		    	 }
		     }
		     
		     
		  }
		  
		  
		  /**
		   * Every event clears udrz; only a move stores the finger position and sets it, so onDraw
		   * reacts to drags alone. Once udrz3 is 1 the method returns false without redrawing, so
		   * the touch isn't consumed.
		   */
		  public boolean onTouchEvent(MotionEvent event) {
			udrz=0;
			boolean ret=true;
			if (udrz3==0) {
			  switch (event.getAction()) {
			    case MotionEvent.ACTION_MOVE:
			      point.x = event.getX();
			      point.y = event.getY();
			      udrz=1;
			    
			        break;
			    default:
			      break;
			  }
			
			invalidate();
			
			} else {ret=false;}
			
			return ret;
			
		  }
		  
		}
	
     public class Point {
      	/**
      	 * Last move position; it stays (0,0) until the first drag.
      	 */
      	float x;
      	float y;
      }         

    /**
     * Forward button: saves the radius and centre to Globals, radius first, and blocks further
     * touches. It then clears the image and replaces this screen with FourthActivity.
     */
    public class ButtonClickHandler implements View.OnClickListener{
    	public void onClick(View view) {
    		udrz3=1;
    		
    		Globals FD = (Globals) getApplication();
	        FD.setXYD(Diam,Xpos,Ypos);
      
	        _image3.setImageResource(0);
	        Intent intent = new Intent(AboutActivity.this, FourthActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);      
	        finish();
    	  }
    }
    
    /**
     * Back button: does the same save and clear, then goes to PreaboutActivity, leaving udrz3 as
     * it is.
     */
    public class ButtonClickHandler2 implements View.OnClickListener{
    	public void onClick(View view) {
    		Globals FD = (Globals) getApplication();
    		FD.setXYD(Diam,Xpos,Ypos);
    		_image3.setImageResource(0);
    	    Intent intent = new Intent(AboutActivity.this, PreaboutActivity.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    startActivity(intent);      
    	    finish();
    	  }
    }
    
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    
	super.onWindowFocusChanged(hasFocus); 

    // On the first focus, loads the saved values and clamps any below 1 to 10, so a radius of 0
    // becomes 10. It then writes them back and adds the overlay.
    if (udrz2==0) { 
		Globals FE = (Globals) getApplication();
        Diam=FE.getDIA();Xpos=FE.getXP();Ypos=FE.getYP();
		if(Diam<1){Diam=10;}
		if(Ypos<1){Ypos=10;}
		if(Xpos<1){Xpos=10;}
		
		FE.setXYD(Diam, Xpos, Ypos);
		udrz2=1; 
		
		rl_third.addView(new MyView(AboutActivity.this));
		
		String past;
		
		past = "x = "+String.format("%.0f",Xpos)+"; "+"y = "+String.format("%.0f",Ypos)+"; " + "radius = "+String.format("%.0f",Diam);		
		_text31.setText(past);	
		
		// Arms the one-time threshold pass in the next onDraw.
		prvni=2;		
 	
		// Rebuilds the cache so bmp holds the image as it is now shown.
		_image3.buildDrawingCache();
	    bmp = _image3.getDrawingCache();
	}

  }


}
