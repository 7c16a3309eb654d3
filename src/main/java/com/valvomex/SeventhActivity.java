/*
 * Shows image-analysis results that are read from static fields of FifthActivity, and titles the
 * screen with the current file name from the Globals application object. One button writes the
 * settings held in Globals to two text files through ulozto, returns result code 900 and closes.
 * Other buttons, and a rightward swipe handled in onTouchEvent, open SixthActivity, MainActivity
 * or MenuActivity. The text views are filled once, in onCreate, so they do not change if the
 * values change later.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@SuppressLint("NewApi")
public class SeventhActivity extends Activity {

	private TextView text72, text74, text76, text78,text788,text83,text81,text811,text84,text94;
	public File root;
	/**
	 * udrzet is 0 or 1 and says whether a swipe start point is held; touchStartX and touchStartY
	 * are that point in view pixels.
	 */
	private int udrzet, touchStartX, touchStartY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seventh_activity);

		text72=(TextView)findViewById(R.id.textView72);
        text74=(TextView)findViewById(R.id.TextView74);
        text76=(TextView)findViewById(R.id.TextView76);
        text78=(TextView)findViewById(R.id.TextView78);
        text788=(TextView)findViewById(R.id.TextView788);
        text83=(TextView)findViewById(R.id.TextView83);
        text81=(TextView)findViewById(R.id.TextView81);
        text811=(TextView)findViewById(R.id.TextView811);
        text84=(TextView)findViewById(R.id.TextView84);
        text94=(TextView)findViewById(R.id.TextView94);
        
        // The first number is totpix and the bracketed one is lightpix+darkpix, e.g. 1000, 300 and
        // 600 give " 1000 px \n(900 px)".
        text72.setText(" " +Integer.toString(FifthActivity.totpix)+ " px \n"+"("+
        		Integer.toString(FifthActivity.lightpix+FifthActivity.darkpix)+" px)");
        // The bracket holds everything that is not light, e.g. totpix 1000 and lightpix 300 give
        // "(700 px)".
        text74.setText(" " +Integer.toString(FifthActivity.lightpix)+ " px \n"+"("+
        		Integer.toString(FifthActivity.totpix-FifthActivity.lightpix)+" px)");
        // %.2f rounds to two places with the default locale's decimal mark, and the value is not
        // scaled before the percent sign, e.g. 12.345 shows as " 12.35%".
        text76.setText(" "+String.format("%.2f", FifthActivity.gapfraction)+"%");
        text81.setText(" "+String.format("%.2f", FifthActivity.vodoproj)+"%");
        text811.setText(" "+String.format("%.2f", FifthActivity.kuloproj)+"%");
        text78.setText(" "+String.format("%.2f",FifthActivity.celkove)+"%");
        Globals mGlob = ((Globals) getApplication());
        // %03d pads to three digits, e.g. 7 becomes "007".
        text788.setText(" "+String.format("%03d", FifthActivity.ired));      
        text84.setText(" "+String.format("%.2f",FifthActivity.canopen)+"%"); 
        // Shows the complement of canopen, e.g. 37.5 gives " 62.50%".
        text94.setText(" "+String.format("%.2f",100.0 - FifthActivity.canopen)+"%");
        udrzet = 0;

        // This title stays if reading the name or stripping it throws, for example on a null name.
        setTitle("Sample file");
        try
        {
            final String lokal;
        	lokal=mGlob.getFN2();
        	// The regex removes the last dot and the text after it: "IMG_01.jpg" gives "IMG_01"
        	// and "a.b.png" gives "a.b", while "x" and "x." are left unchanged.
        	final String clean2 = lokal.replaceFirst("[.][^.]+$", "");
        	setTitle("FILE: "+ clean2);
        }
        catch(Exception e) 
        {
        	e.printStackTrace();
        }  
	} // protected void onCreate-end

	public void onClick(View v) {
		if (v.getId() == R.id.button71) {
			try {
				// The settings are written twice, to images/note/GLAMA.ini and then to images/
				// under the getFN2 name; failures are only printed, and setResult and finish still
				// run.
				root = new File(Environment.getExternalStorageDirectory()+ "/images/","note");
				if (!root.exists()) {
					root.mkdirs();
				}
				ulozto(root, "GLAMA.ini");				
	            // This local root shadows the field, so the field keeps the note directory.
	            File root = new File(Environment.getExternalStorageDirectory()+"/", "images");
	            final Globals mGlob = ((Globals) getApplication());           
	            final String lokal;
	        	lokal=mGlob.getFN2();
	            ulozto(root, lokal);   
			} catch (Exception e) {
				e.printStackTrace();				
			}			
			setResult(900);
			finish();
			}
			if (v.getId() == R.id.button70) {
				Toast.makeText(SeventhActivity.this, "Wait a second...",Toast.LENGTH_SHORT).show();
	    		final Intent intent = new Intent(this, SixthActivity.class);
	    		// CLEAR_TOP clears any activities above an existing SixthActivity in the back
	    		// stack and brings that instance forward.
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);	
	    		finish();
			} 
			if (v.getId() == R.id.button72) {
				Toast.makeText(SeventhActivity.this, "Wait a second...",Toast.LENGTH_SHORT).show();
	    		final Intent intent = new Intent(this, MainActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);	
	    		finish();
			} 
			if (v.getId() == R.id.button73) {
				((Globals) getApplication()).setHLP(4);
				final Intent intent = new Intent(this,	MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
	} // public void onClick-end  

	/**
	 * ulozto writes a label line and then its value on the next line, with CRLF endings.
	 * FileWriter replaces any existing file and uses the platform default charset. Any IOException
	 * from opening or writing ends the method quietly, so the caller gets no sign of failure.
	 */
	void ulozto(File xroot, String xfilename) {	
		try {
			Globals mGlob = ((Globals) getApplication());
			final Double xpomx =  mGlob.getXP(); 
			final Double xpomy =  mGlob.getYP();
			final Double xpomdia =  mGlob.getDIA();
			File gpxfile = new File(xroot, xfilename);
			// The writer is closed on leaving this block, also when a write fails.
			try (FileWriter gpxwriter = new FileWriter(gpxfile)) {
			gpxwriter.append("GLAMA Ini file" + "\r\n");			
			gpxwriter.append("Circle diameter:" + "\r\n");
			Double xdvar=xpomdia;
			// Double.toString writes values such as "250.0", and uses an exponent form for very
			// large or small magnitudes.
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			gpxwriter.flush();
			gpxwriter.append("Circle X coord centre:" + "\r\n");
			xdvar=xpomx;
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			gpxwriter.flush();
			
			gpxwriter.append("Circle Y coord centre:" + "\r\n");
			xdvar=xpomy;
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			gpxwriter.flush();			
			
			int xidvar = mGlob.getLight();
			gpxwriter.append("Cut level for sky region:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.getZO();			
			gpxwriter.append("Projection (polar-0 / angular-1):" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.getBO();			
			gpxwriter.append("Cut level for picture border:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.getPH();			
			gpxwriter.append("Number of horizon directions:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
						
			// All sixteen angles are always written, whatever count getPH returned above.
			gpxwriter.append("16 horizon angles:" + "\r\n");			
			xdvar=mGlob.getP1();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP2();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP3();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP4();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP5();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");	
			xdvar=mGlob.getP6();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP7();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP8();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP9();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP10();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");	
			xdvar=mGlob.getP11();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP12();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP13();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP14();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			xdvar=mGlob.getP15();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");	
			xdvar=mGlob.getP16();
			gpxwriter.append(Double.toString(xdvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.getPR();			
			gpxwriter.append("Preciseness:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.getCC();			
			gpxwriter.append("Colour channels:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.get90();			
			// 0x00B0 is the degree sign, so the label reads "90° rotation:".
			gpxwriter.append("90" + (char) 0x00B0 + " rotation:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();
			
			xidvar = mGlob.get180();			
			gpxwriter.append("180" + (char) 0x00B0 + " rotation:" + "\r\n");
				gpxwriter.append(Integer.toString(xidvar) + "\r\n");
				gpxwriter.flush();
			
			xidvar = mGlob.getTR();			
			gpxwriter.append("Transposition:" + "\r\n");
			gpxwriter.append(Integer.toString(xidvar) + "\r\n");
			gpxwriter.flush();	
			
			gpxwriter.close();		
			}
		} catch (IOException e) {
			e.toString();			
		}
	} // void ulozto-end
	@Override
	public boolean onTouchEvent(final MotionEvent e) {	
		// getAction is compared without masking, so pointer actions with an index bit set match no
		// case.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Only the first ACTION_DOWN of a gesture sets the start point. The latch is cleared
			// on ACTION_UP or ACTION_CANCEL or once the swipe navigates, so one swipe starts
			// SixthActivity once.
			if (udrzet == 0) {
				touchStartX = (int) e.getX();
				touchStartY = (int) e.getY();
				udrzet = 1;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			udrzet = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// a swipe to the right over half the screen width goes back
			if (udrzet == 1) {
					// getWidth is in pixels, the same unit as getX. With a width of 1080 and a
					// start x of 100, the swipe fires once x passes 640.
					Display display = getWindowManager().getDefaultDisplay();
					int width = display.getWidth();					
					// Only rightward movement counts, and vertical movement is ignored;
					// touchStartY is stored but not read here.
					if ((touchStartX+(width/2))<((int) e.getX()))  {
                        udrzet=0;		
             			Toast.makeText(SeventhActivity.this, "Wait a second...",Toast.LENGTH_SHORT).show();
		        		final Intent intent = new Intent(this, SixthActivity.class);
		        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        		startActivity(intent);	
		        		finish();
						}
			}			
			break;
		}
		}
		// Returning true consumes every touch event, so the later MOVE and UP events of a gesture
		// keep arriving here.
		return true;
	}	
}
