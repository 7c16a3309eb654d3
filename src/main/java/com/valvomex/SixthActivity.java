/*
 * An Android screen for entering horizon angles, a circle diameter and two analysis options,
 * backed by the shared Globals application object. onCreate copies the stored direction count,
 * angles, diameter, centre, preciseness and colour-channel choice into fields and radio buttons,
 * then showAngleFields shows one edit field per direction. nacteni reads the visible fields back
 * into horiz. onClick and a half-screen swipe in onTouchEvent commit horiz, the count and the
 * diameter to Globals, then go back to FourthActivity, open MenuActivity, reset the angles, or
 * write the settings as a text file twice through ulozto and go on to FifthActivity.
 */
package com.valvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Silences lint's API-level checks for the whole class, so calls newer than the minimum SDK are
 * not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class SixthActivity extends Activity {

	/**
	 * Labels for the sixteen angle fields. showAngleFields gives each label the same visibility as
	 * the edit field with the same number.
	 */
	private TextView angleLabel1, angleLabel2, angleLabel3, angleLabel4,	angleLabel5, angleLabel6, angleLabel7, angleLabel8, angleLabel9,
	angleLabel10, angleLabel11, angleLabel12, angleLabel13,		angleLabel14, angleLabel15, angleLabel16;

	/**
	 * Sixteen angle fields in one fixed layout. Which of them are used, and for which direction,
	 * depends on pocdirs. diamEdit holds the circle diameter.
	 */
	private EditText angleEdit1, angleEdit2, angleEdit3, angleEdit4, angleEdit5, angleEdit6, angleEdit7, angleEdit8, angleEdit9,
	angleEdit10, angleEdit11, angleEdit12, angleEdit13, angleEdit14, angleEdit15, angleEdit16, diamEdit;

	/**
	 * The rb5x buttons pick the direction count, the rb6x buttons pick preciseness and the rb66x
	 * buttons pick the colour-channel choice.
	 */
	public RadioButton rb51, rb52, rb53,rb54, rb61, rb62, rb63, rb661, rb662, rb663;
	/**
	 * rg6 is assigned only where its listener is attached, near the end of onCreate.
	 */
	public RadioGroup rg5, rg6 ,rg66;
	/**
	 * udrzet is 1 while a touch gesture is being tracked and 0 otherwise. ax and ay are where that
	 * gesture began. prec holds preciseness 1 to 3 and mirrors Globals.
	 */
	public  int udrzet,ax,ay,prec;
	/**
	 * These are loaded from Globals and passed back unchanged through setXYD. This screen has no
	 * control that edits them.
	 */
	double centreY, centreX;
	/**
	 * Direction count. Only the values 1, 4, 8 and 16 select a field layout or a read in nacteni.
	 */
	public int pocdirs;
	/**
	 * Indexed from 1 so that horiz[k] matches getPk and setP; index 0 is never used. With fewer
	 * than 16 directions, only horiz[1..pocdirs] are used. They stay in direction order whichever
	 * field shows them, so with 4 directions horiz[2] is shown in field 5.
	 */
	private double [] horiz= new double[17];
	/**
	 * Colour-channel choice 1 to 3, mirrored into Globals by the rg66 listener.
	 */
	public int CC;


	/**
	 * Views must be bound before anything touches them, and horiz and pocdirs must be loaded
	 * before showAngleFields, because that method writes horiz into the fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated first, or every findViewById below returns null.
		setContentView(R.layout.sixth_activity);
		
		//radio btns
		rb51 = (RadioButton)findViewById(R.id.radio5001);
		rb52 = (RadioButton)findViewById(R.id.radio5002);
		rb53 = (RadioButton)findViewById(R.id.radio5003);
		rb54 = (RadioButton)findViewById(R.id.radio5004);
		rb61 = (RadioButton)findViewById(R.id.radio6001);
		rb62 = (RadioButton)findViewById(R.id.radio6002);
		rb63 = (RadioButton)findViewById(R.id.radio6003);
		rb661 = (RadioButton)findViewById(R.id.radio6601);
		rb662 = (RadioButton)findViewById(R.id.radio6602);
		rb663 = (RadioButton)findViewById(R.id.radio6603);
		
		//radio GRP
		rg66 = (RadioGroup)findViewById(R.id.radioGroup6601);
		// rg5 is looked up again before its listener is attached. Both lookups return the same
		// view.
		rg5 = (RadioGroup)findViewById(R.id.radioGroup5001);
	
		// textViews
		angleLabel1 = (TextView)findViewById(R.id.TextView501);
		angleLabel2 = (TextView)findViewById(R.id.TextView502);
		angleLabel3 = (TextView)findViewById(R.id.TextView503);
		angleLabel4 = (TextView)findViewById(R.id.TextView504);
		angleLabel5 = (TextView)findViewById(R.id.TextView505);
		angleLabel6 = (TextView)findViewById(R.id.TextView506);
		angleLabel7 = (TextView)findViewById(R.id.TextView507);
		angleLabel8 = (TextView)findViewById(R.id.TextView508);
		angleLabel9 = (TextView)findViewById(R.id.TextView509);
		angleLabel10 = (TextView)findViewById(R.id.TextView510);
		angleLabel11 = (TextView)findViewById(R.id.TextView511);
		angleLabel12 = (TextView)findViewById(R.id.TextView512);
		angleLabel13 = (TextView)findViewById(R.id.TextView513);
		angleLabel14 = (TextView)findViewById(R.id.TextView514);
		angleLabel15 = (TextView)findViewById(R.id.TextView515);
		angleLabel16 = (TextView)findViewById(R.id.TextView516);

		//editTexts
		angleEdit1 = (EditText)findViewById(R.id.EditText501);
		angleEdit2 = (EditText)findViewById(R.id.EditText502);
		angleEdit3 = (EditText)findViewById(R.id.EditText503);
		angleEdit4 = (EditText)findViewById(R.id.EditText504);
		angleEdit5 = (EditText)findViewById(R.id.EditText505);
		angleEdit6 = (EditText)findViewById(R.id.EditText506);
		angleEdit7 = (EditText)findViewById(R.id.EditText507);
		angleEdit8= (EditText)findViewById(R.id.EditText508);
		angleEdit9 = (EditText)findViewById(R.id.EditText509);
		angleEdit10 = (EditText)findViewById(R.id.EditText510);
		angleEdit11= (EditText)findViewById(R.id.EditText511);
		angleEdit12 = (EditText)findViewById(R.id.EditText512);
		angleEdit13 = (EditText)findViewById(R.id.EditText513);
		angleEdit14 = (EditText)findViewById(R.id.EditText514);
		angleEdit15 = (EditText)findViewById(R.id.EditText515);
		angleEdit16 = (EditText)findViewById(R.id.EditText516);
		diamEdit = (EditText)findViewById(R.id.diam1);
		
		// The cast only succeeds if the application object is a Globals. It is the single store
		// shared with the other activities.
		Globals FF = ((Globals) getApplication());
		
		// Loads all sixteen stored angles, including any the current count does not show, so that
		// they are written back unchanged on commit.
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

		// Rounded to one decimal: a diameter of 123.47 shows as 123.5.
		diamEdit.setText(String.valueOf(Math.round(10.0*FF.getDIA())/10.0));
		
		// Loaded only to be handed back to setXYD along with the diameter.
		centreX=FF.getXP();
		centreY=FF.getYP();
		
		// Fields show angles truncated by an int cast, so a stored 12.7 appears as 12. Once the
		// screen commits, nacteni reads back 12, so the fraction is lost.
		showAngleFields(); // set entered values for horizon angles


		// Only 1, 4, 8 and 16 are handled. Any other stored count leaves no button checked,
		// showAngleFields() changes no field, and nacteni reads nothing.
		switch(pocdirs) {
		case 1:
			rb54.setChecked(true);
			break;
		case 4:
			rb51.setChecked(true);
			break;
		case 8:
			rb52.setChecked(true);
			break;
		case 16:
			rb53.setChecked(true);
			break;

		}
		
		// A stored value below 1, for example 0 when nothing was set yet, is replaced by 2 and
		// written back, so ulozto writes 2. A value above 3 is kept as it is but checks no button.
		prec = FF.getPR();
		if (prec<1) {   
			prec=2;
			FF.setPR(prec);
		}

		switch(prec) {
		case 1:
			rb61.setChecked(true);
			break;
		case 2:
			rb62.setChecked(true);
			break;
		case 3:
			rb63.setChecked(true);
			break;
		}


		// Defaults the same way as prec: below 1 becomes 2 in Globals, and above 3 is kept but
		// leaves rg66 with no button checked.
		CC = FF.getCC();
		if (CC<1) {   
			CC=2;
			FF.setCC(CC);
		}

		switch(CC) {
		case 1:
			rb661.setChecked(true);
			break;
		case 2:
			rb662.setChecked(true);
			break;
		case 3:
			rb663.setChecked(true);
			break;
		}


		// Same view as the earlier rg5 lookup; only the listener is new here.
		rg5 = (RadioGroup) findViewById(R.id.radioGroup5001);
		// The listeners are attached after the initial setChecked calls, so restoring the saved
		// choices does not fire them. showAngleFields() fills the fields instead.
		rg5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// A change here only updates the local pocdirs. Global state receives the count on
				// the next commit, while rg6 and rg66 write theirs immediately. The fields are read
				// into horiz first, under the old count, so that typed angles are kept.
				try { nacteni(); } catch (NumberFormatException e) { e.printStackTrace(); }
				// Separate ifs on the button id. An id not listed here leaves pocdirs unchanged,
				// and showAngleFields then redraws the old layout.
				if (checkedId == R.id.radio5004)
				{
					pocdirs=1;
				}

				if (checkedId == R.id.radio5001)
				{
					pocdirs=4;
				}
				if (checkedId == R.id.radio5002)
				{
					pocdirs=8;
				}
				if (checkedId == R.id.radio5003)
				{
					pocdirs=16;
				}
				showAngleFields(); // let it activate fields for horizon angle edit fields
			}
		});
		
		rg6 = (RadioGroup) findViewById(R.id.radioGroup6001);
		// Unlike the direction count, preciseness goes to Globals at once, so it is kept even if a
		// later commit fails on a bad field.
		rg6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId == R.id.radio6001)
				{	prec=1;	}
				if (checkedId == R.id.radio6002)
				{	prec=2; }
				if (checkedId == R.id.radio6003)
				{	prec=3;	}
				// getApplication here resolves to the enclosing activity's method, since the
				// anonymous listener has none of its own.
				Globals FF = ((Globals) getApplication());
				FF.setPR(prec);
			}
		});
		
		
		rg66 = (RadioGroup) findViewById(R.id.radioGroup6601);
		rg66.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId == R.id.radio6601)
				{	CC=1;	}
				if (checkedId == R.id.radio6602)
				{	CC=2; }
				if (checkedId == R.id.radio6603)
				{	CC=3;	}
				Globals FF = ((Globals) getApplication());
				FF.setCC(CC);
				
			}
		});



	}

	/**
	 * Handles four button ids: button5 saves and goes to FifthActivity, button51 goes back to
	 * FourthActivity, button52 opens help through MenuActivity, and button555 zeroes the angles.
	 * Any other view only commits and hides the keyboard.
	 */
	public void onClick(View v) {	

		// This runs before the button is identified, so every button, including reset and help,
		// first commits the fields to global state. A field that does not parse skips the commit:
		// Analyse then stays on this screen, and the other buttons go on.
		try {
		nacteni();	//read in values from all active horiz. angle fields

		Globals FF = ((Globals) getApplication());
		
		FF.setPH(pocdirs);
		// All sixteen entries are passed, including those the current count leaves hidden, so
		// those keep their earlier values in Globals.
		FF.setP(horiz[1],horiz[2],horiz[3],horiz[4],horiz[5],horiz[6],horiz[7],horiz[8],horiz[9],horiz[10],horiz[11],horiz[12],horiz[13],horiz[14],horiz[15],horiz[16]);




		// If the angles parse but the diameter does not, setPH and setP have already run and only
		// setXYD is skipped. A diameter below 10 is raised to it, so 4.2 is stored as 10.
		double diam=Double.parseDouble(diamEdit.getText().toString());
		if (diam<10) {diam=10;}
		FF.setXYD(diam,centreX,centreY);
		} catch (NumberFormatException e) {
			// For button5 the method returns here, so neither the keyboard toggle nor the save
			// runs.
			if (v.getId() == R.id.button5) { return; }
		}

		// clear keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

		// The toast is shown before both files are written on this thread, so it appears while the
		// writing happens.
		if (v.getId() == R.id.button5) {
			Toast.makeText(this, "Wait a second...", Toast.LENGTH_SHORT).show();
			try 
			{	// create File: GLAMA.ini

				// The result of mkdirs is not checked. If the directory cannot be created, the
				// FileWriter in ulozto throws, ulozto catches the IOException, and the screen
				// still moves on.
				File root = new File(Environment.getExternalStorageDirectory() + "/images/", "note");

				if (!root.exists()) {
					root.mkdirs();    
				}
				// ulozto reads the direction count, angles, diameter and centre back from global
				// state, so setPH, setP and setXYD above must run first.
				ulozto(root,"GLAMA.ini");
				// The second copy goes directly into the images directory, under the name held in
				// Globals. This directory is not created here.
				File root2 = new File(Environment.getExternalStorageDirectory() + "/", "images");

				String fila=((Globals) getApplication()).getFN2();	
				ulozto(root2,fila);


			} 
			catch (Exception e) {
				e.printStackTrace();
			}

			// setFlags on the line after next replaces the CLEAR_TOP added just before it. The
			// flags that take effect are NEW_TASK and CLEAR_TASK, which start FifthActivity in a
			// task that has been cleared.
			Intent intent = new Intent(this, FifthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			// Removes this screen so that it is not left under FifthActivity.
			finish();

		}

		// Reached even when the commit failed on a bad field, so the user goes back with Globals
		// left as they were before the click.
		if (v.getId() == R.id.button51) {
			Intent intent = new Intent(this, FourthActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();


		}
		if (v.getId() == R.id.button52) {

			Globals g = ((Globals) getApplication());
			// HLP is set before MenuActivity starts, so that it can read which help page to show.
			// This activity is not finished and stays underneath.
			g.setHLP(2);
			Intent intent = new Intent(this, MenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		if (v.getId() == R.id.button555) { //re-set to zeros

			// The commit at the top of onClick ran before this reset, so Globals keep the old
			// angles until the next commit. All sixteen fields are set to 0, hidden ones too.
			for (int i=1;i<17;i++)	{ horiz[i] =0; }
			angleEdit1.setText(Integer.toString((int)	horiz[1]) );
			angleEdit2.setText(Integer.toString((int)	horiz[2]) );
			angleEdit3.setText(Integer.toString((int)	horiz[3]) );
			angleEdit4.setText(Integer.toString((int)	horiz[4]) );
			angleEdit5.setText(Integer.toString((int)	horiz[5]) );
			angleEdit6.setText(Integer.toString((int)	horiz[6]) );
			angleEdit7.setText(Integer.toString((int)	horiz[7]) );
			angleEdit8.setText(Integer.toString((int)	horiz[8]) );
			angleEdit9.setText(Integer.toString((int)	horiz[9]) );
			angleEdit10.setText(Integer.toString((int)	horiz[10]) );
			angleEdit11.setText(Integer.toString((int)	horiz[11]) );
			angleEdit12.setText(Integer.toString((int)	horiz[12]) );
			angleEdit13.setText(Integer.toString((int)	horiz[13]) );
			angleEdit14.setText(Integer.toString((int)	horiz[14]) );
			angleEdit15.setText(Integer.toString((int)	horiz[15]) );
			angleEdit16.setText(Integer.toString((int)	horiz[16]) );
		}



	}


	/**
	 * Shows the fields for the current count: every field for 16, every second field (1, 3, ...
	 * 15) for 8, every fourth field (1, 5, 9, 13) for 4, and field 1 alone for 1. Hidden fields
	 * become INVISIBLE, so they keep their space and their text. Only visible fields get new text.
	 * For any other count nothing changes.
	 */
	public void showAngleFields()
	{   
		if (pocdirs==1) // one entry
		{
			angleLabel1.setVisibility(View.VISIBLE);
			angleLabel2.setVisibility(View.INVISIBLE);
			angleLabel3.setVisibility(View.INVISIBLE);
			angleLabel4.setVisibility(View.INVISIBLE);
			angleLabel5.setVisibility(View.INVISIBLE);
			angleLabel6.setVisibility(View.INVISIBLE);
			angleLabel7.setVisibility(View.INVISIBLE);
			angleLabel8.setVisibility(View.INVISIBLE);
			angleLabel9.setVisibility(View.INVISIBLE);
			angleLabel10.setVisibility(View.INVISIBLE);
			angleLabel11.setVisibility(View.INVISIBLE);
			angleLabel12.setVisibility(View.INVISIBLE);
			angleLabel13.setVisibility(View.INVISIBLE);
			angleLabel14.setVisibility(View.INVISIBLE);
			angleLabel15.setVisibility(View.INVISIBLE);
			angleLabel16.setVisibility(View.INVISIBLE);

			angleEdit1.setVisibility(View.VISIBLE);
			angleEdit2.setVisibility(View.INVISIBLE);
			angleEdit3.setVisibility(View.INVISIBLE);
			angleEdit4.setVisibility(View.INVISIBLE);
			angleEdit5.setVisibility(View.INVISIBLE);
			angleEdit6.setVisibility(View.INVISIBLE);
			angleEdit7.setVisibility(View.INVISIBLE);
			angleEdit8.setVisibility(View.INVISIBLE);
			angleEdit9.setVisibility(View.INVISIBLE);
			angleEdit10.setVisibility(View.INVISIBLE);
			angleEdit11.setVisibility(View.INVISIBLE);
			angleEdit12.setVisibility(View.INVISIBLE);
			angleEdit13.setVisibility(View.INVISIBLE);
			angleEdit14.setVisibility(View.INVISIBLE);
			angleEdit15.setVisibility(View.INVISIBLE);
			angleEdit16.setVisibility(View.INVISIBLE);
			angleEdit1.setText(Integer.toString((int) horiz[1]));


		}
		if (pocdirs==4)
		{
			angleLabel1.setVisibility(View.VISIBLE);
			angleLabel2.setVisibility(View.INVISIBLE);
			angleLabel3.setVisibility(View.INVISIBLE);
			angleLabel4.setVisibility(View.INVISIBLE);
			angleLabel5.setVisibility(View.VISIBLE);
			angleLabel6.setVisibility(View.INVISIBLE);
			angleLabel7.setVisibility(View.INVISIBLE);
			angleLabel8.setVisibility(View.INVISIBLE);
			angleLabel9.setVisibility(View.VISIBLE);
			angleLabel10.setVisibility(View.INVISIBLE);
			angleLabel11.setVisibility(View.INVISIBLE);
			angleLabel12.setVisibility(View.INVISIBLE);
			angleLabel13.setVisibility(View.VISIBLE);
			angleLabel14.setVisibility(View.INVISIBLE);
			angleLabel15.setVisibility(View.INVISIBLE);
			angleLabel16.setVisibility(View.INVISIBLE);

			angleEdit1.setVisibility(View.VISIBLE);
			angleEdit2.setVisibility(View.INVISIBLE);
			angleEdit3.setVisibility(View.INVISIBLE);
			angleEdit4.setVisibility(View.INVISIBLE);
			angleEdit5.setVisibility(View.VISIBLE);
			angleEdit6.setVisibility(View.INVISIBLE);
			angleEdit7.setVisibility(View.INVISIBLE);
			angleEdit8.setVisibility(View.INVISIBLE);
			angleEdit9.setVisibility(View.VISIBLE);
			angleEdit10.setVisibility(View.INVISIBLE);
			angleEdit11.setVisibility(View.INVISIBLE);
			angleEdit12.setVisibility(View.INVISIBLE);
			angleEdit13.setVisibility(View.VISIBLE);
			angleEdit14.setVisibility(View.INVISIBLE);
			angleEdit15.setVisibility(View.INVISIBLE);
			angleEdit16.setVisibility(View.INVISIBLE);

			// horiz[k] goes to field 4k-3; for example horiz[3] goes to field 9. nacteni reads the
			// 4-direction case back with the same mapping.
			angleEdit1.setText(Integer.toString((int) horiz[1]));
			angleEdit5.setText(Integer.toString((int) horiz[2]));
			angleEdit9.setText(Integer.toString((int) horiz[3]));
			angleEdit13.setText(Integer.toString((int) horiz[4]));

		}
		if (pocdirs==8)
		{
			angleLabel1.setVisibility(View.VISIBLE);
			angleLabel2.setVisibility(View.INVISIBLE);
			angleLabel3.setVisibility(View.VISIBLE);
			angleLabel4.setVisibility(View.INVISIBLE);
			angleLabel5.setVisibility(View.VISIBLE);
			angleLabel6.setVisibility(View.INVISIBLE);
			angleLabel7.setVisibility(View.VISIBLE);
			angleLabel8.setVisibility(View.INVISIBLE);
			angleLabel9.setVisibility(View.VISIBLE);
			angleLabel10.setVisibility(View.INVISIBLE);
			angleLabel11.setVisibility(View.VISIBLE);
			angleLabel12.setVisibility(View.INVISIBLE);
			angleLabel13.setVisibility(View.VISIBLE);
			angleLabel14.setVisibility(View.INVISIBLE);
			angleLabel15.setVisibility(View.VISIBLE);
			angleLabel16.setVisibility(View.INVISIBLE);

			angleEdit1.setVisibility(View.VISIBLE);
			angleEdit2.setVisibility(View.INVISIBLE);
			angleEdit3.setVisibility(View.VISIBLE);
			angleEdit4.setVisibility(View.INVISIBLE);
			angleEdit5.setVisibility(View.VISIBLE);
			angleEdit6.setVisibility(View.INVISIBLE);
			angleEdit7.setVisibility(View.VISIBLE);
			angleEdit8.setVisibility(View.INVISIBLE);
			angleEdit9.setVisibility(View.VISIBLE);
			angleEdit10.setVisibility(View.INVISIBLE);
			angleEdit11.setVisibility(View.VISIBLE);
			angleEdit12.setVisibility(View.INVISIBLE);
			angleEdit13.setVisibility(View.VISIBLE);
			angleEdit14.setVisibility(View.INVISIBLE);
			angleEdit15.setVisibility(View.VISIBLE);
			angleEdit16.setVisibility(View.INVISIBLE);

			// horiz[k] goes to field 2k-1; for example horiz[6] goes to field 11.
			angleEdit1.setText(Integer.toString((int) horiz[1]));
			angleEdit3.setText(Integer.toString((int) horiz[2]));
			angleEdit5.setText(Integer.toString((int) horiz[3]));
			angleEdit7.setText(Integer.toString((int) horiz[4]));
			angleEdit9.setText(Integer.toString((int) horiz[5]));
			angleEdit11.setText(Integer.toString((int) horiz[6]));
			angleEdit13.setText(Integer.toString((int) horiz[7]));
			angleEdit15.setText(Integer.toString((int) horiz[8]));

		}
		if (pocdirs==16)
		{
			angleLabel1.setVisibility(View.VISIBLE);
			angleLabel2.setVisibility(View.VISIBLE);
			angleLabel3.setVisibility(View.VISIBLE);
			angleLabel4.setVisibility(View.VISIBLE);
			angleLabel5.setVisibility(View.VISIBLE);
			angleLabel6.setVisibility(View.VISIBLE);
			angleLabel7.setVisibility(View.VISIBLE);
			angleLabel8.setVisibility(View.VISIBLE);
			angleLabel9.setVisibility(View.VISIBLE);
			angleLabel10.setVisibility(View.VISIBLE);
			angleLabel11.setVisibility(View.VISIBLE);
			angleLabel12.setVisibility(View.VISIBLE);
			angleLabel13.setVisibility(View.VISIBLE);
			angleLabel14.setVisibility(View.VISIBLE);
			angleLabel15.setVisibility(View.VISIBLE);
			angleLabel16.setVisibility(View.VISIBLE);

			angleEdit1.setVisibility(View.VISIBLE);
			angleEdit2.setVisibility(View.VISIBLE);
			angleEdit3.setVisibility(View.VISIBLE);
			angleEdit4.setVisibility(View.VISIBLE);
			angleEdit5.setVisibility(View.VISIBLE);
			angleEdit6.setVisibility(View.VISIBLE);
			angleEdit7.setVisibility(View.VISIBLE);
			angleEdit8.setVisibility(View.VISIBLE);
			angleEdit9.setVisibility(View.VISIBLE);
			angleEdit10.setVisibility(View.VISIBLE);
			angleEdit11.setVisibility(View.VISIBLE);
			angleEdit12.setVisibility(View.VISIBLE);
			angleEdit13.setVisibility(View.VISIBLE);
			angleEdit14.setVisibility(View.VISIBLE);
			angleEdit15.setVisibility(View.VISIBLE);
			angleEdit16.setVisibility(View.VISIBLE);

			// With sixteen directions, field k shows horiz[k] directly.
			angleEdit1.setText(Integer.toString((int) horiz[1]));
			angleEdit2.setText(Integer.toString((int) horiz[2]));
			angleEdit3.setText(Integer.toString((int) horiz[3]));
			angleEdit4.setText(Integer.toString((int) horiz[4]));
			angleEdit5.setText(Integer.toString((int) horiz[5]));
			angleEdit6.setText(Integer.toString((int) horiz[6]));
			angleEdit7.setText(Integer.toString((int) horiz[7]));
			angleEdit8.setText(Integer.toString((int) horiz[8]));
			angleEdit9.setText(Integer.toString((int) horiz[9]));
			angleEdit10.setText(Integer.toString((int) horiz[10]));
			angleEdit11.setText(Integer.toString((int) horiz[11]));
			angleEdit12.setText(Integer.toString((int) horiz[12]));
			angleEdit13.setText(Integer.toString((int) horiz[13]));
			angleEdit14.setText(Integer.toString((int) horiz[14]));
			angleEdit15.setText(Integer.toString((int) horiz[15]));
			angleEdit16.setText(Integer.toString((int) horiz[16]));

		}
	}
	/**
	 * Reads only the fields that are visible for the current direction count. Entries of horiz
	 * above pocdirs keep their earlier values and are still stored by setP and written by ulozto.
	 * An empty or non-numeric field makes Double.valueOf throw NumberFormatException, which its
	 * callers catch.
	 */
	public void nacteni()
	{   if (pocdirs==16)
	{
		// If a field throws partway through, the entries before it are already updated and the
		// rest keep their old values. For example, with field 5 empty, horiz[1..4] change and
		// horiz[5..16] stay.
		horiz[1]= Double.valueOf(angleEdit1.getText().toString());
		horiz[2]= Double.valueOf(angleEdit2.getText().toString());
		horiz[3]= Double.valueOf(angleEdit3.getText().toString());
		horiz[4]= Double.valueOf(angleEdit4.getText().toString());
		horiz[5]= Double.valueOf(angleEdit5.getText().toString());
		horiz[6]= Double.valueOf(angleEdit6.getText().toString());
		horiz[7]= Double.valueOf(angleEdit7.getText().toString());
		horiz[8]= Double.valueOf(angleEdit8.getText().toString());
		horiz[9]= Double.valueOf(angleEdit9.getText().toString());
		horiz[10]= Double.valueOf(angleEdit10.getText().toString());
		horiz[11]= Double.valueOf(angleEdit11.getText().toString());
		horiz[12]= Double.valueOf(angleEdit12.getText().toString());
		horiz[13]= Double.valueOf(angleEdit13.getText().toString());
		horiz[14]= Double.valueOf(angleEdit14.getText().toString());
		horiz[15]= Double.valueOf(angleEdit15.getText().toString());
		horiz[16]= Double.valueOf(angleEdit16.getText().toString());

	}
	if (pocdirs==8)
	{
		horiz[1]= Double.valueOf(angleEdit1.getText().toString());
		// Mirrors the field layout in showAngleFields(): in 8-direction mode the odd-numbered
		// fields 1, 3, ..., 15 map to horiz[1..8].
		horiz[2]= Double.valueOf(angleEdit3.getText().toString());
		horiz[3]= Double.valueOf(angleEdit5.getText().toString());
		horiz[4]= Double.valueOf(angleEdit7.getText().toString());
		horiz[5]= Double.valueOf(angleEdit9.getText().toString());
		horiz[6]= Double.valueOf(angleEdit11.getText().toString());
		horiz[7]= Double.valueOf(angleEdit13.getText().toString());
		horiz[8]= Double.valueOf(angleEdit15.getText().toString());
	}
	if (pocdirs==4)
	{
		// The same field mapping as the 4-direction case of showAngleFields: fields 1, 5, 9 and 13
		// give horiz[1..4].
		horiz[1]= Double.valueOf(angleEdit1.getText().toString());
		horiz[2]= Double.valueOf(angleEdit5.getText().toString());
		horiz[3]= Double.valueOf(angleEdit9.getText().toString());
		horiz[4]= Double.valueOf(angleEdit13.getText().toString());
	}
	if (pocdirs==1)
	{
		horiz[1]= Double.valueOf(angleEdit1.getText().toString());
	}
	}
	/**
	 * Detects a horizontal swipe longer than half the screen width. Only touches that no child
	 * view consumed arrive here. On a screen 1080 pixels wide, a touch starting at x=100 counts as
	 * a right swipe once it moves past x=640. Every event is reported as handled.
	 */
	@Override   
	public boolean onTouchEvent(MotionEvent touchevent)   
	{       
		switch (touchevent.getAction()) 
		{           
		case MotionEvent.ACTION_DOWN:
			// The start point is taken only once per gesture, so a repeated DOWN before UP or
			// CANCEL does not move it.
			if (udrzet==0)
			{
				ax=(int)touchevent.getX();
				ay=(int)touchevent.getY();
				udrzet=1; 
			}
			break;          
			//swipe to right or left
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: 
			udrzet=0;
			break;    
		case MotionEvent.ACTION_MOVE:
			if (udrzet==1)
			{
				WindowManager w = getWindowManager();
				// The width is read on every MOVE event, so a rotation during the gesture is taken
				// into account.
				Display display = w.getDefaultDisplay();
				if (ax+(display.getWidth()/2)<(int)touchevent.getX()) // swipe to right
				{
					try {
					nacteni();
					Globals FF = ((Globals) getApplication());

					FF.setPH(pocdirs);
					FF.setP(horiz[1],horiz[2],horiz[3],horiz[4],horiz[5],horiz[6],horiz[7],horiz[8],horiz[9],horiz[10],horiz[11],horiz[12],horiz[13],horiz[14],horiz[15],horiz[16]);
					double diam=Double.parseDouble(diamEdit.getText().toString());
					if (diam<10) {diam=10;}
					FF.setXYD(diam,centreX,centreY);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Clearing the flag means later MOVE events of this gesture fail the udrzet
					// check and cannot fire the navigation again.
					udrzet=0;
					Intent intent = new Intent(this, FourthActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

				}
				// A left swipe commits and saves both files like button5. A right swipe only
				// commits to global state before going back. As with the buttons, a field that does
				// not parse keeps the left swipe on this screen, and the right one goes back.
				if (ax-(display.getWidth()/2)>(int)touchevent.getX()) // swipe to left
				{
					try {
					nacteni();
					Globals FF = ((Globals) getApplication());

					FF.setPH(pocdirs);
					FF.setP(horiz[1],horiz[2],horiz[3],horiz[4],horiz[5],horiz[6],horiz[7],horiz[8],horiz[9],horiz[10],horiz[11],horiz[12],horiz[13],horiz[14],horiz[15],horiz[16]);
					double diam=Double.parseDouble(diamEdit.getText().toString());
					if (diam<10) {diam=10;}
					FF.setXYD(diam,centreX,centreY);
					} catch (NumberFormatException e) {
						// udrzet stays 1 here, so each further MOVE past the threshold in the same
						// gesture tries the commit again.
						return true;
					}
					udrzet=0;
					File root = new File(Environment.getExternalStorageDirectory() + "/images/", "note");
					if (!root.exists()) {
						root.mkdirs();    
					} 
					try 
					{
						ulozto(root,"GLAMA.ini");
						File root2 = new File(Environment.getExternalStorageDirectory() + "/", "images");
						String fila=((Globals) getApplication()).getFN2();	
						ulozto(root2,fila);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
					Toast.makeText(this, "Wait a second...", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, FifthActivity.class);
					// Here setFlags comes first and addFlags second, so all three flags stay set.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
			break;     
		}      
		return true;   
	}

	/**
	 * Writes a CRLF text file: a title line, then a label line and a value line for each setting,
	 * all read from Globals rather than from this screen's fields. FileWriter replaces any
	 * existing file of that name and encodes with the platform default charset, which matters for
	 * the degree signs. An IOException ends the write and is dropped, so the caller is not told.
	 */
	void ulozto (File path, String fileName)
	{   // saving to GLAMA.ini file
		try 
		{
			Globals FF = ((Globals) getApplication());
			// The caller chooses the name: either GLAMA.ini, or the name held in Globals as FN2.
			File gpxfile = new File(path, fileName);
			// The writer is closed on leaving this block, also when a write fails.
			try (FileWriter writer = new FileWriter(gpxfile)) {

			int number;


			// saving to file
			writer.append("GLAMA Ini file\r\n");

			// 1. circle diameter
			Double value=FF.getDIA();
			writer.append("Circle diameter:\r\n");
			writer.append(Double.toString(value)+"\r\n");
			writer.flush();

			// 2. X position of image centre
			value=FF.getXP();
			writer.append("Circle X coord centre:\r\n");
			writer.append(Double.toString(value)+"\r\n");
			writer.flush();

			// 3. Y position of image centre
			value=FF.getYP();
			writer.append("Circle Y coord centre:\r\n");
			writer.append(Double.toString(value)+"\r\n");
			writer.flush();

			// 4th choice
			number=FF.getLight();
			writer.append("Cut level for sky region:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.getZO();
			writer.append("Projection (polar-0 / angular-1):\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.getBO();
			writer.append("Cut level for picture border:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush(); 

			number=FF.getPH();
			writer.append("Number of horizon directions:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();


			// All sixteen angles are written whatever the direction count, in order P1 to P16,
			// under one label.
			writer.append("16 horizon angles:\r\n");
			value=FF.getP1();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP2();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP3();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP4();
			writer.append(Double.toString(value)+"\r\n");

			value=FF.getP5();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP6();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP7();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP8();
			writer.append(Double.toString(value)+"\r\n");

			value=FF.getP9();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP10();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP11();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP12();
			writer.append(Double.toString(value)+"\r\n");

			value=FF.getP13();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP14();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP15();
			writer.append(Double.toString(value)+"\r\n");
			value=FF.getP16();
			writer.append(Double.toString(value)+"\r\n");
			writer.flush();



			number=FF.getPR();
			writer.append("Preciseness:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.getCC();
			writer.append("Colour channels:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.get90();
			writer.append("90\u00b0 rotation:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.get180();
			writer.append("180\u00b0 rotation:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();

			number=FF.getTR();
			writer.append("Transposition:\r\n");
			writer.append(Integer.toString(number)+"\r\n");
			writer.flush();


			// The try-with-resources closes the writer again when the block ends. Closing a
			// FileWriter that is already closed has no effect.
			writer.close();
			}

		}    

		catch(IOException e){ e.toString();}
	}


}
