/*
 * Lists the readable files of the images folder on external storage and starts the analysis screen
 * for the one picked. Picking a file records its path, name and matching .ini name in Globals.
 * FileReader then loads the settings from that .ini into Globals before SecondActivity opens. The
 * example button does the same with a bundled drawable and a fixed .ini. getDir fills the item and
 * path lists in step, so a list position indexes both.
 */
package com.valvomex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class EiActivity extends ListActivity {	
	
	/**
	 * Sixteen values read from the 17th to 32nd lines of a settings file; all of them go to
	 * Globals.setP together once the 32nd line arrives.
	 */
	private double pp1;
	private double pp2;
	private double pp3;
	private double pp4;
	private double pp5;
	private double pp6;
	private double pp7;
	private double pp8;
	private double pp9;
	private double pp10;
	private double pp11;
	private double pp12;
	private double pp13;
	private double pp14;
	private double pp15;
	private double pp16;
	
	
	/**
	 * Images folder path. onListItemClick reuses it to hold the selected file's full path, and
	 * getDir sets it to the storage root when listing fails.
	 */
	private String root;
  /**
   * Display names; path holds the matching full paths at the same indices.
   */
  private List<String> item = null;
  private List<String> path = null;
  private TextView myPath;
  private File[] files;
  
 
  @Override
  public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  setContentView(R.layout.activity_eight);
	  root = Environment.getExternalStorageDirectory().getPath()+"/images/";
	  
	  Button _button82 = (Button)this.findViewById(R.id.button82); 
	  _button82.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
        	  	Globals FF = (Globals) getApplication();
				// 2 marks the bundled example image, where a chosen file sets 1.
				FF.setFF(2);
				FF.setBMP(BitmapFactory.decodeResource(getResources(), R.drawable.pozadi));

				// Settings for the example come from a fixed note/GLAMA.ini; if that file is
				// absent, FileReader only logs it and Globals keeps its values.
				FileReader(Environment.getExternalStorageDirectory().getPath()+"/images/note/GLAMA.ini");
				
				String ile="Example";
		  		FF.setFN3(ile);
		  		
	  		  	Intent intent = new Intent(EiActivity.this, SecondActivity.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		  	startActivity(intent);
		        finish();              
          }
      });
	  
	  Button _button81 = (Button)this.findViewById(R.id.button81); 
	  _button81.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
	  		  	
	  		  	Intent intent = new Intent(EiActivity.this, MainActivity.class);
			    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		  	startActivity(intent);
		    
	  		  finish();              
          }
      });   
	  
    myPath = (TextView)findViewById(R.id.path);
    File r2 = new File(Environment.getExternalStorageDirectory().getPath()+"/images/");
    // Creates the images folder, with any missing parents, when it isn't there.
    if(!r2.exists()){
    r2.mkdirs();
    }    
    
  root = Environment.getExternalStorageDirectory().getPath()+"/images/";
  getDir(root);
  }

  /**
   * True only when external storage reports MEDIA_MOUNTED.
   */
  private boolean isMediaMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment
        .getExternalStorageState());
  }

  /**
   * Rebuilds both lists from dirPath's entries. If the listing comes back null, it shows an alert
   * and resets root to the storage root instead of setting an adapter.
   */
  private void getDir(String dirPath) {

    myPath.setText("Location: " + dirPath);

     item = new ArrayList<String>();
    path = new ArrayList<String>();

    File f = new File(dirPath);
    
    if(f.listFiles() != null){
    
    files = f.listFiles();
    
    if (files != null)
      Arrays.sort(files);
    
    if (files.length > 0) {
     // In any folder other than root, a link back to root heads the list. It is added to both
     // lists so the indices stay paired.
     if(!dirPath.equals(root))
    {
     item.add(root);
     path.add(root);   
    }
    
    for (int i = 0; i < files.length; i++) {
     File file = files[i];

     // Hidden or unreadable entries are left out of both lists; folders get a trailing slash in
     // the label only.
     if (!file.isHidden() && file.canRead()){
    	 path.add(file.getPath());
       if (file.isDirectory()){
         item.add(file.getName() + "/");
       }else{
       item.add(file.getName());
      }
     }
    }
     }
    ArrayAdapter<String> fileList =
      new ArrayAdapter<String>(this, R.layout.row, item);
    setListAdapter(fileList);
    } else {
     root=Environment.getExternalStorageDirectory().getPath();
     new AlertDialog.Builder(this).setTitle("No access to external directory!").show();
    }
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    File file = new File(path.get(position));
    
    // Tapping a .ini entry does nothing, and a folder only shows an alert, so the listing never
    // goes deeper.
    if(!(file.getName().endsWith(".ini")) ) { 
    
    if (file.isDirectory()){
     
    	new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("["+file.getName()+"] folder can't be read!")
		.setPositiveButton("OK", null).show();
    	
    } else{

    
    // A toast, as this screen finishes below and a dialog would go with it.
    Toast.makeText(this, "[Selected: "+file.getName()+"]", Toast.LENGTH_SHORT).show();
    			 	
    	root = Environment.getExternalStorageDirectory().getPath()+"/images/"+file.getName();
	    
    	Globals FN = (Globals) getApplication();
	    FN.setFN(root);
	    
	    // The settings name is the file name with its last extension swapped: photo.jpg gives
	    // photo.ini, a.b.png gives a.b.ini, and a name without a dot just gains .ini.
	    String fila=file.getName().replaceFirst("[.][^.]+$", "")+".ini";   	
	    FN.setFN2(fila);
	    
	    FN.setFN3(file.getName());
	    
	    FN.setFF(1);

	    FileReader(Environment.getExternalStorageDirectory().getPath()+"/images/"+fila);
	    
	    Intent intent = new Intent(EiActivity.this, SecondActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    
    finish();
    
    } 
    
    }
    
  }
  
  
  public void FileReader(String ala) {
      
	  BufferedReader bufferedReader = null;
      
      List fileLines = new ArrayList();
      File path = new File(ala);
      try{
          bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
          String line1=null;
          String line2=null;
          String line3;
          String line4;
          int pocitadlo=0;
          
          Globals g = (Globals) getApplication();
          
          
          while ((line4 = bufferedReader.readLine()) != null) { pocitadlo++;	
          
          if (pocitadlo==3) { line1=line4; }  
          if (pocitadlo==5) { line2=line4; }   
          
          if (pocitadlo==7) { line3=line4; 
          g.setXYD(Double.valueOf(line1),Double.valueOf(line2),Double.valueOf(line3)); 
          }
          
          if (pocitadlo==9) { g.setLight(Integer.valueOf(line4)); }
          if (pocitadlo==11) { g.setZO(Integer.valueOf(line4)); }
          if (pocitadlo==13) { g.setBO(Integer.valueOf(line4)); }
          if (pocitadlo==15) { g.setPH(Integer.valueOf(line4)); }
          
          if (pocitadlo==17) { pp1=Double.valueOf(line4); }
          if (pocitadlo==18) { pp2=Double.valueOf(line4); }
          if (pocitadlo==19) { pp3=Double.valueOf(line4); }
          if (pocitadlo==20) { pp4=Double.valueOf(line4); }
          if (pocitadlo==21) { pp5=Double.valueOf(line4); }
          if (pocitadlo==22) { pp6=Double.valueOf(line4); }
          if (pocitadlo==23) { pp7=Double.valueOf(line4); }
          if (pocitadlo==24) { pp8=Double.valueOf(line4); }
          if (pocitadlo==25) { pp9=Double.valueOf(line4); }
          if (pocitadlo==26) { pp10=Double.valueOf(line4); }
          if (pocitadlo==27) { pp11=Double.valueOf(line4); }
          if (pocitadlo==28) { pp12=Double.valueOf(line4); }
          if (pocitadlo==29) { pp13=Double.valueOf(line4); }
          if (pocitadlo==30) { pp14=Double.valueOf(line4); }
          if (pocitadlo==31) { pp15=Double.valueOf(line4); }
          if (pocitadlo==32) { pp16=Double.valueOf(line4); 
        
          g.setP(pp1,pp2,pp3,pp4,pp5,pp6,pp7,pp8,pp9,pp10,pp11,pp12,pp13,pp14,pp15,pp16);
          
          }
      
          if (pocitadlo==34) { g.setPR(Integer.valueOf(line4)); }
          if (pocitadlo==36) { g.setCC(Integer.valueOf(line4)); }
          if (pocitadlo==38) { g.set90(Integer.valueOf(line4)); }
          if (pocitadlo==40) { g.set180(Integer.valueOf(line4)); }
          if (pocitadlo==42) { g.setTR(Integer.valueOf(line4)); }
                  
          }
          bufferedReader.close();
      }catch (FileNotFoundException ex){
          // A missing file is only reported, and nothing in Globals changes.
          System.err.println( "FileNotFoundException: " + ex.getMessage());
      }catch (IOException ex){
          ex.printStackTrace();
      }finally{
          // Closes the file also when reading it failed.
          try { if (bufferedReader != null) bufferedReader.close(); } catch (IOException ex) { ex.printStackTrace(); }
      }

  }

  /**
   * Orders folders before files and treats two of the same kind as equal.
   */
  public class SortFolder implements Comparator<File> {

   @Override
   public int compare(File file1, File file2) {
    if (file1.isDirectory() && file2.isDirectory() || !file1.isDirectory()
      && !file2.isDirectory()) {
     return 0;
    }

    if (file1.isDirectory() && !file2.isDirectory()) {
     return -1;
    }

    return 1;
   }
  }

  /**
   * Orders by name alone, case-sensitively, through String.compareTo.
   */
  public class SortFileName implements Comparator<File> {

   @Override
   public int compare(File file1, File file2) {
    return file1.getName().compareTo(file2.getName());
   }

  }


  
}
