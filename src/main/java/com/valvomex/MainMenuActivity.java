package com.valvomex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * First step of the lens calibration. It takes the calibration photo with the camera and hands
 * it on to MainMenu2Activity, which reads it from images/CALIBRATION.jpg.
 */
public class MainMenuActivity extends Activity {

	protected Button _button;
	protected String _path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_main);
        _button = (Button) findViewById(R.id.button1);
        _button.setOnClickListener(new ButtonClickHandler());
        // The camera writes to _path inside this folder, so the folder must exist before a capture
        // starts.
        new File(Environment.getExternalStorageDirectory().getPath()+"/images/").mkdirs();
        _path = Environment.getExternalStorageDirectory()+"/images/CALIBRATION.jpg";
    }

    protected void startCameraActivity() {
        Log.i("MakeMachine", "startCameraActivity()" );
        File file = new File( _path );
        Uri outputFileUri = Uri.fromFile( file );

        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        intent.putExtra( MediaStore.EXTRA_OUTPUT, outputFileUri );
        startActivityForResult( intent, 0 );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        Log.i( "MakeMachine", "resultCode: " + resultCode );

        // A cancelled capture leaves this screen open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(MainMenuActivity.this, MainMenu2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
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
}
