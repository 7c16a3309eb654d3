/*
 * Start screen that prepares the shared settings in Globals, takes a photo with the system camera
 * and then hands over to the next screens. onCreate builds a timestamped file path under images/
 * on external storage and writes default settings and a background bitmap into Globals.
 * onWindowFocusChanged stores a centre and radius taken from the laid-out image size, then lets
 * FileReader overwrite them and other settings from images/note/GLAMA.ini. After a successful
 * capture, onPhotoTaken records the photo path and names in Globals, rereads the settings file and
 * moves to SecondActivity. Each move to another screen also finishes this one.
 */
package com.valvomex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Start screen. It sets the shared defaults in Globals, reads GLAMA.ini over them, and starts the
 * camera or other screens.
 */
public class MainActivity extends Activity {
	
	protected Button _button;
    protected Button _button2;
    protected Button _button12;
    protected Button _button13;
	protected ImageView _image;
	protected TextView _text;
    protected String _path;
    protected boolean _taken;
    protected RadioButton _rbutton3;
    protected CheckBox _rotate;
    protected CheckBox _transpose;
    /**
     * Static flag that onPhotoTaken sets to 0; it is separate from the fromfile value in Globals,
     * which the same method sets to 1.
     */
    protected static int fromfile;


    protected static final String PHOTO_TAKEN = "photo_taken";
	
    /**
     * Gate checked in onWindowFocusChanged; onCreate sets it to 0.
     */
    private int start;
	
    protected double Diam;
	protected double Xpos;
	protected double Ypos;
	
    protected Bitmap bmpRotate;
    
	protected ImageView _image3;
	/**
	 * Capture timestamp in yyyyMMdd_HHmmss form, saved and restored through the instance state
	 * bundle.
	 */
	protected static String CTime;
	private Globals g;
public double pp1;
public double pp2;
public double pp3;
public double pp4;
public double pp5;
public double pp6;
public double pp7;
public double pp8;
public double pp9;
public double pp10;
public double pp11;
public double pp12;
public double pp13;
public double pp14;
public double pp15;
public double pp16;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_main);
        _image = (ImageView) findViewById(R.id.imageView1);
        _button = (Button) findViewById(R.id.button1);
        _button.setOnClickListener(new ButtonClickHandler());
        // mkdirs creates images/ if it is missing and simply returns false when it already exists.
        new File(Environment.getExternalStorageDirectory().getPath()+"/images/").mkdirs();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // CTime names both the photo and its .ini name, and onPhotoTaken rebuilds _path from it.
        // It must not change between the capture and its result, so a screen made again keeps it.
        CTime = savedInstanceState == null ? sdf.format(new Date()) : savedInstanceState.getString("CTime");
        _path = Environment.getExternalStorageDirectory()+"/images/GLAMA_" + CTime + ".jpg";
        _button12 = (Button) findViewById(R.id.button12);
        _button12.setOnClickListener(new ButtonClickHandler12());
        _button13 = (Button) findViewById(R.id.button13);
        _button13.setOnClickListener(new ButtonClickHandler13());
        g = (Globals)getApplication(); 
        // Defaults written before GLAMA.ini is read. FileReader overwrites whichever of them the
        // file provides.
        g.setLight(200);

        g.setFF(0);
        g.setBO(5);
        g.setSK(1);
        g.setZO(0);
        g.setPH(8);
        g.setP(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    	g.setHLP(1);

         // Before layout the view reports 0 width and height, so this pass stores zeros;
         // onWindowFocusChanged repeats the step once the view has a size.
         double d =  _image.getWidth();
        double d1 =   _image.getHeight();


   		Diam = d/2;
   		Xpos = Diam;
   		Ypos = (d1/2);

   		g.setXYD(Xpos, Ypos, Diam);
   		


   		
        start = 0;
        g.setBMP(null);
        // The pozadi drawable becomes the default shared bitmap until a photo replaces it.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.pozadi);
    	g.setBMP(bmp);
    	
        }
       
        
    public void onWindowFocusChanged (boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// onCreate sets start to 0 and this class never changes it, so the block runs on every
    	// focus change and rereads GLAMA.ini each time.
    	if (start == 0) {
            Globals g1 = (Globals)getApplication();
            double d =  _image.getWidth();
            double d1 =   _image.getHeight();


       		// The radius is half the width, with the centre at x = radius and y = half the height:
       		// a 400 by 300 view gives radius 200 and centre 200, 150.
       		double Diam = d/2;
       		double Xpos = Diam;
       		double Ypos = (d1/2);

       		// setXYD takes the radius first, then x, then y.
       		g1.setXYD(Diam, Xpos, Ypos);

    		// Values from GLAMA.ini, if the file exists, replace the ones just set.
    		FileReader();
    	}
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putString("CTime", CTime);
    }

    protected void startCameraActivity() {
        Log.i("MakeMachine", "startCameraActivity()" );
        File file = new File( _path );
        // With EXTRA_OUTPUT the camera writes the image to this file rather than returning it in
        // the result Intent.
        Uri outputFileUri = Uri.fromFile( file );

        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        intent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );
        // Request code 0; the outcome arrives in onActivityResult.
        startActivityForResult( intent, 0 );
    }
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {   
        Log.i( "MakeMachine", "resultCode: " + resultCode );

        // Result codes other than these two are ignored.
        // requestCode is not checked, since only request 0 is started here.
        switch( resultCode )
        {
            case RESULT_CANCELED:
                Log.i( "MakeMachine", "User cancelled" );
    			break;

            case RESULT_OK:
                onPhotoTaken();
                break;
        }
    }    
    public void onPhotoTaken() {
        Log.i( "MakeMachine", "onPhotoTaken" );
    	_taken = true;
        // _path is rebuilt from CTime, matching the file handed to the camera.
        _path = Environment.getExternalStorageDirectory()+"/images/GLAMA_" + CTime + ".jpg";
        Globals FN = (Globals)getApplication();
        FN.setFN(_path);
        File file2 = new File(_path);
        String parts = file2.getName();

        // The regex strips the last dot and everything after it, so GLAMA_<CTime>.jpg becomes
        // GLAMA_<CTime>.ini; a name with no dot just gains .ini.
        String fila = parts.replaceFirst("[.][^.]+$", "") + ".ini";
    	FN.setFN2(fila);
    	// FN holds the full path, FN2 the .ini name and FN3 the bare photo name.
    	FN.setFN3("GLAMA_" + CTime + ".jpg");
    	FN.setFF(1);
    	fromfile=0;
    	// Reread so Globals reflects GLAMA.ini before SecondActivity starts.
    	FileReader();

        Intent intent = new Intent(MainActivity.this, SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Detaches the bitmap from the image view before the screen finishes.
        _image.setImageBitmap(null);
        this.finish();
    }

 public void FileReader() {
    		
    	  ArrayList<String> items = new ArrayList<String>();
          // A fixed path that does not depend on CTime, so the same settings file is read for
          // every photo.
          final String filename = Environment.getExternalStorageDirectory().getPath() + "/images/note/GLAMA.ini";

          final File file = new File(filename);

          try {
              // open the settings file for reading
              // The reader is closed on leaving this block, also when reading fails.
              try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
              
              String line;
              String Line3=null;
              String Line5=null;
              // pocitadlo counts lines from 1, and each value is chosen by its line number; any
              // line not listed below is read and ignored.
              int pocitadlo = 0;
              g = (Globals)getApplication();
              while ((line = br.readLine()) != null) {
            	  pocitadlo=pocitadlo+1;
                  if (pocitadlo==3) {
                	  Line3 = line;
                }
                  if (pocitadlo==5) {
                	  Line5 = line;
                }
                  if (pocitadlo==7) {
                	  String Line7 = line;
                      g.setXYD(Double.valueOf(Line3), Double.valueOf(Line5), Double.valueOf(Line7));
                }
                  if (pocitadlo==9) {
                	  g.setLight(Integer.valueOf(line));
                }
                  if (pocitadlo==11) {
                	  g.setZO(Integer.valueOf(line));
                }
                  if (pocitadlo==13) {
                	  g.setBO(Integer.valueOf(line));
                }
                  
                  
                  if (pocitadlo==15) {
                	  g.setPH(Integer.valueOf(line));
                }
                  if (pocitadlo==17) {
                	  pp1 = Double.valueOf(line);
                }
                  if (pocitadlo==18) {
                	  pp2 = Double.valueOf(line);
                }
                  if (pocitadlo==19) {
                	  pp3 = Double.valueOf(line);
                }
                  if (pocitadlo==20) {
                	  pp4 = Double.valueOf(line);
                }
                  if (pocitadlo==21) {
                	  pp5 = Double.valueOf(line);
                }
                  if (pocitadlo==22) {
                	  pp6 = Double.valueOf(line);
                }
                  if (pocitadlo==23) {
                	  pp7 = Double.valueOf(line);
                }
                  if (pocitadlo==24) {
                	  pp8 = Double.valueOf(line);
                }
                  if (pocitadlo==25) {
                	  pp9 = Double.valueOf(line);
                }
                  
                  if (pocitadlo==26) {
                	  pp10 = Double.valueOf(line);
                }
                  if (pocitadlo==27) {
                	  pp11 = Double.valueOf(line);
                }
                  if (pocitadlo==28) {
                	  pp12 = Double.valueOf(line);
                }
                  if (pocitadlo==29) {
                	  pp13 = Double.valueOf(line);
                }
                  if (pocitadlo==30) {
                	  pp14 = Double.valueOf(line);
                }
                  if (pocitadlo==31) {
                	  pp15 = Double.valueOf(line);
                }
                  if (pocitadlo==32) {
                	  pp16 = Double.valueOf(line);
                	  g.setP(pp1, pp2, pp3, pp4, pp5, pp6, pp7, pp8, pp9, pp10, pp11, pp12, pp13, pp14, pp15, pp16);
                }
                  if (pocitadlo==34) {
                	  g.setPR(Integer.valueOf(line));
              }
                  if (pocitadlo==36) {
                	  g.setCC(Integer.valueOf(line));
              }
                  
                  if (pocitadlo==38) {
                	  g.set90(Integer.valueOf(line));
              }
                  if (pocitadlo==40) {
                	  g.set180(Integer.valueOf(line));
              }
                  
                  if (pocitadlo==42) {
                	  g.setTR(Integer.valueOf(line));
              }
              }
              }
              
          } catch (FileNotFoundException e) {
              // A missing file only prints a message, and the values already in Globals stay as
              // they are.
              System.err.println("FileNotFoundException: " + e.getMessage());
          }catch (IOException e) {
				 e.printStackTrace();
		  }
          
}

    public class ButtonClickHandler implements View.OnClickListener 
    {
        @Override
        public void onClick(View view) 
        {
            Log.i("MakeMachine", "ButtonClickHandler.onClick()" );
            startCameraActivity();
        }
    }
    /**
     * This handler and the next each open another screen and finish this one, so pressing back
     * does not return here.
     */
    public class ButtonClickHandler12 implements View.OnClickListener 
    {
        @Override
        public void onClick(View view) 
        {
      	  Intent intent = new Intent(MainActivity.this, EiActivity.class);
      	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
           MainActivity.this.finish();  
        }
    }
    public class ButtonClickHandler13 implements View.OnClickListener 
    {
        @Override
        public void onClick(View view) 
        {
      	  Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
      	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(intent);
           MainActivity.this.finish();  
        }
    }



}
