/*
 * Shows a stored picture, lets the user choose a darkness threshold from 0 to 50 on a seek bar,
 * and marks sampled pixels at or below that threshold with red dots. The threshold moves through
 * Globals by setBO and getBO, so clicks and drawing share it. On first focus the activity
 * snapshots the laid-out image and adds a MyView, and its onDraw does the marking. Buttons and
 * wide horizontal swipes leave for other activities, and a rescan button adds another MyView to
 * redraw the dots.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class PreaboutActivity extends Activity {
	private RelativeLayout rl_fifth;
	/**
	 * Current threshold, copied from the seek bar on every click and read back from Globals in
	 * onDraw.
	 */
	public int ibit;
	/**
	 * 1 while a press is being tracked for a swipe, 0 otherwise, so the start point is recorded
	 * only once per press.
	 */
	private int udrzet;
	/**
	 * Drawing-cache snapshot of the image view taken on first focus; onDraw reads pixel colours
	 * from it, not from the bitmap it paints on.
	 */
	private Bitmap bitmap;
	/**
	 * Image view size in pixels, captured after layout; it bounds the sampling loop.
	 */
	private double width;
    private double height;
    private TextView _text5;
    private TextView _text51;
    private ImageView _image5;
    private SeekBar seekBar1;
    private double[] celk = new double[92];
    /**
     * 0 until the first window focus, so the setup in onWindowFocusChanged runs only once.
     */
    private int start;
    private int ay;
    private int ax;
    /**
     * Draw gate: onDraw scans only while hlidac1 differs from hlidac2, then makes them equal.
     */
    private int hlidac1;
    private int hlidac2;
    private Timer timer;

    // Keeps the threshold label in sync with the seek bar by re-posting itself
    final Handler handler2 = new Handler() {
        public void handleMessage(Message msg2) {
        // The handler is created with the activity, so this runs on the main thread and may touch
        // the views.
        ibit=seekBar1.getProgress();
        _text5.setText(" "+String.format("%03d", ibit));   
        handler2.sendEmptyMessage(0);
        } 
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_prethird);
	Globals FF = (Globals)getApplication();
	
	_image5 = (ImageView)findViewById(R.id.imageView355);
	_image5.setImageBitmap(null);
		
		ibit = FF.getBO();	
		
		rl_fifth=(RelativeLayout)findViewById(R.id.rl_prethird);		        
        _text5=(TextView)findViewById(R.id.textView351);    
        _text51=(TextView)findViewById(R.id.textView352);
        seekBar1=(SeekBar)findViewById(R.id.seekBar351);        
        seekBar1.setMax(50); 
        // Equal values keep onDraw from scanning until focus or a rescan changes them.
        hlidac1=200;
        hlidac2=200;
        
        timer = new Timer();
        // After 500 ms the task sends the first message, which starts the label-refresh loop in
        // handler2.
        timer.schedule(new ScheduledTaskWithHandeler(), 500);
        udrzet=0;
        // SeekBar clamps the progress to its range, so a saved value above 50 shows as 50.
        seekBar1.setProgress(ibit);            
        _text5.setText(" "+String.format("%03d", ibit));
        
        _image5.setImageBitmap(Bitmap.createBitmap(FF.getBMP()));        
	}
	
    /**
     * Every click first saves the seek bar value through setBO, so onDraw and the next screen see
     * it, then acts by button id.
     */
    public void onClick(View v) {              
    	Globals FF = (Globals)getApplication();
    	  ibit=seekBar1.getProgress();
    	  FF.setBO(ibit);  
          _text5.setText(" "+String.format("%03d", ibit));
                                              
        if(v.getId()==R.id.button351){
    		Intent intent = new Intent(this, MainActivity.class);
            _image5.setImageResource(0);
            bitmap=null;
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
            }
        
        if(v.getId()==R.id.button352){                                                      
              FF.setSK(1);
              Toast.makeText(this, "Wait a second...", Toast.LENGTH_SHORT).show();
	          _image5.setImageResource(0);
	          bitmap=null;
              Intent intent = new Intent(this, FifthActivity.class);
        	  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	  startActivity(intent);
        	  finish();   
               
        	}  
        	           
        // Rescan: with a threshold of 20, hlidac1 becomes 20 and hlidac2 becomes -1, so the new
        // MyView scans once. The pixel source stays the first-focus snapshot.
        if(v.getId()==R.id.button353){
        	_image5.setImageResource(0);
        	rl_fifth.invalidate();
        	udrzet=0;
        	width=_image5.getWidth();
        	height=_image5.getHeight();
        	  start=1;
            hlidac2=-1;
            hlidac1=ibit;
           seekBar1.setProgress(ibit); 
        ibit=seekBar1.getProgress();
        FF.setBO(ibit);	
            rl_fifth.addView(new MyView(this));							    						    						   
        }
        
        
        if(v.getId()==R.id.button354){
        	FF.setSK(0);
        	_image5.setImageResource(0);
            bitmap=null;
        	Intent intent = new Intent(this, AboutActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        		}
        	}     
    
        @Override 
        public void onWindowFocusChanged(boolean hasFocus) { 
         super.onWindowFocusChanged(hasFocus); 
         // The view has no size before layout, so its size and drawing cache are read here rather
         // than in onCreate.
         if (start==0) {       
         width=_image5.getWidth();
         height=_image5.getHeight();
         _image5.getDrawable();        
         _image5.buildDrawingCache();
         bitmap = _image5.getDrawingCache();
         start=1;        
         hlidac2=-1;
         hlidac1=ibit;
         rl_fifth.addView(new MyView(this));
        }           
       }
        
        class ScheduledTaskWithHandeler extends TimerTask {
            @Override
            public void run() {
                    // The timer thread only posts a message, and all view work stays in handler2.
                    handler2.sendEmptyMessage(0);
                    // The task runs once, so its Timer's thread is ended with it.
                    timer.cancel();
            }    
        }
        
        @Override
    	public boolean onTouchEvent(MotionEvent event) {
    		
    		// Swipe detection: on a 1080 px display, a press at x=100 that moves past x=640 opens
    		// MainActivity, and a press at x=900 that moves below x=360 opens AboutActivity.
    		switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
        	 if(udrzet==0){
        	 ax=(int) event.getX();
         	 ay=(int) event.getY();
        	 udrzet=1;
        	 }
         	 break;

         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:
        	udrzet=0;
         	 break;
         	 
         case MotionEvent.ACTION_MOVE:	
        	if(udrzet==1){
         	WindowManager w = getWindowManager();
 			Display d = w.getDefaultDisplay();
 			// This local width is the display width and hides the image-width field.
 			int width = d.getWidth();
 			 			        		 				
 			if((ax+(width/2))<(int)event.getX()){
 				udrzet=0;
 				_image5.setImageResource(0);
          	    Intent intent = new Intent(this, MainActivity.class);
          	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          	    startActivity(intent);
          	    finish();   			
 			}
 			
 			if((ax-(width/2))>(int)event.getX()){
 				udrzet=0;
 				_image5.setImageResource(0);
          	    Intent intent = new Intent(this, AboutActivity.class);
          	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          	    startActivity(intent); 				
 				finish();   			
 		}
        	}
              break;
    		}

    		// Returning true for every event keeps the MOVE events of the gesture coming here.
    		return true;
    		}
    /**
     * Draws nothing on its own canvas; instead it paints onto the image view's drawing cache and
     * sets that as the image.
     */
    public class MyView extends View {
    
Paint paint = new Paint();
 public MyView(Context context) {
 super(context);
 }
 @Override
 protected void onDraw(Canvas canvas) {  
	 // Only draws while hlidac1 differs from hlidac2; onCreate sets both to 200, so nothing is
	 // drawn until the first focus or a scan sets hlidac2 to -1 and hlidac1 to the threshold,
	 // 0 to 50.
	 if(hlidac1!=hlidac2){     
    Globals FF = (Globals)getApplication();
    ibit=FF.getBO();   
           	   
    // Resets the image to a fresh copy of the stored picture, so dots from an earlier threshold
    // are gone before new ones are drawn.
    _image5.setImageBitmap(Bitmap.createBitmap(FF.getBMP()));       
    
    double iii,i,j; 
    int ii,jj;   
    _image5.buildDrawingCache();                
    Bitmap bmp = _image5.getDrawingCache();		
 	Canvas can=new Canvas(bmp);
 	
 	paint.setColor(Color.RED);
    paint.setStrokeWidth(2);  
    paint.setStyle(Paint.Style.STROKE);   
                 
    // Matching the gate values makes later redraws of this view skip the scan.
    hlidac2=hlidac1;
     
 	i=0;
    j=1;
    
     paint.setColor(Color.RED);    
     paint.setStrokeWidth(2);  
     paint.setStyle(Paint.Style.STROKE);  
     // Mark every 4th pixel whose average brightness is at or below the threshold
     while(i<width){
     // i goes 4, 8, 12 and so on, and j goes 5, 9, 13 and so on, so one pixel in each 4 by 4 block
     // is sampled.
     i++;   
     i=i+3;
     ii=(int)i; 
     iii=(float)ii;
     j=1;
     
     while(j<height){
 	 j++;
 	 j=j+3;
 	 jj=(int)j;
 	 // The loops can step past the edge, and this keeps reads within 1 to size minus 2.
 	 if((ii>0)&(ii+1<width)&(jj>0)&(jj+1<height)){
 	 int pixel = bitmap.getPixel(ii,jj);
 	 int redValue = Color.red(pixel);            
 	 int blueValue = Color.blue(pixel);   
 	 int greenValue = Color.green(pixel);
 	  
 	 // Integer average: a pixel with red 30, green 20 and blue 10 averages 20 and is marked when
 	 // the threshold is 20 or more.
 	 if(((redValue+blueValue+greenValue)/3)<=ibit){
 		     can.drawPoint((float)iii,(float)jj, paint); 	
 	 }
 	}
     } 
     }   

  _image5.setImageBitmap(bmp);
          
    // Refreshes the seek bar and label after the image changes.
    seekBar1.refreshDrawableState();
    seekBar1.invalidate();
    _text51.refreshDrawableState();
    _text51.invalidate();	 
 }
 }
    }

}
