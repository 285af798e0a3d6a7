/*
 * Builds a simple video screen entirely in code and plays one network stream on it. onCreate
 * stacks a SurfaceView and a row of buttons in an AbsoluteLayout and keeps one MediaPlayer for the
 * activity's life. A click on the play button resets that player, points it at the surface and
 * stream, and prepares it asynchronously so playback starts from the prepared callback. D-pad keys
 * then switch output between the left channel, the right channel and both. onDestroy releases the
 * player.
 */
package com.pelvelor;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class MyActivity extends Activity implements OnClickListener,OnCompletionListener{
	/** * 此Activity的action名 */
	public static final String MYACTIVITY_ACTION = "com.pelvelor.MyActivity";
	private AbsoluteLayout layout;
	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private File videofile;
	private EditText inputEdit;
	private Button playButton;
	private LinearLayout LinLayout;
	
	public void surfaceCreated(SurfaceHolder holder){
	       }
	
	private AudioManager mAudioManager = null;
    int CurrentSound,MaxSound;
	/**
	 * The player made here is the only one, so every later play click reuses it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new AbsoluteLayout(this);
		LinLayout= new LinearLayout(this);
		mediaPlayer = new MediaPlayer();
		surfaceView = new SurfaceView(this);
	    surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    // The surface buffer stays 320x240 whatever the view's on-screen size, and the video is
	    // scaled to fit it.
	    surfaceView.getHolder().setFixedSize(320, 240);
	    
	    playButton = new Button(this);
	    Button pauseButton = new Button(this);
	    playButton.setText("播放");
	    
		 layout.addView(surfaceView);
		  LinLayout.addView(playButton);
		 
		 pauseButton.setText("暂停");
		 // Alpha runs from 0 to 255, so 1 leaves the button background almost fully transparent
		 // while its text stays visible.
		 playButton.getBackground().setAlpha(1);
		 playButton.setTextColor(Color.rgb(200,196,200));
		 
		 LinLayout.addView(pauseButton);
		 LinLayout.setMinimumHeight(108);
		 LinLayout.setMinimumWidth(180);
		layout.addView(LinLayout);
		 setContentView(layout);
	
		 playButton.setOnClickListener(this);
			
	
	}
	
	

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
    	
       // UP hides the play button and, only while playing, sets volume to (1,0) for left only.
       // DOWN sets (0,1) and shows the button again, also only while playing. LEFT restores (1,1)
       // whether or not anything is playing.
       if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
    	playButton.setVisibility(View.INVISIBLE);
    	
    	Log.i("StartActivity","按了上的按钮");
    	// 只保留左声道
    	if(mediaPlayer.isPlaying()){
    		mediaPlayer.setVolume(1,0);
 
        	   }
       }
       else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
    	   // 只保留右声道
    	   if(mediaPlayer.isPlaying()){
       		   mediaPlayer.setVolume(0, 1);
       		   playButton.setVisibility(View.VISIBLE);
        
           }
      }
       else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
    	   
       	   mediaPlayer.setVolume(1, 1);
       
      }
       
     
       // The key is still passed to the superclass, so default handling such as BACK keeps
       // working.
       return super.onKeyDown(keyCode, event);
   }

public void onClick(View view) {
	        try{
	        	// reset returns the player to its idle state, which setDataSource requires;
	        	// without it a second click would hit a player that already has a source and fail.
	        	mediaPlayer.reset();
	        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        	mediaPlayer.setDisplay(surfaceView.getHolder());
	        	mediaPlayer.setDataSource("http://bbs.vendor.example/Down.aspx?key=skydown&id=013602571");
	        	
	        	try{
	        	// The listener is set before prepareAsync so start runs only once buffering
	        	// finishes, off the click's call path.
	        	mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
	    	      
	    	      public void onPrepared(final MediaPlayer mp) {
	    	    	  mp.start();
	    	      }
	    	    });
	        	mediaPlayer.prepareAsync();
	        	} 
	        	catch(Exception e){
	        		 System.out.println("wrong");
	        	}
	        	
	        	
	        	}
	        	catch(Exception e){
	        		System.out.println("play is wrong");
	        	}
	}



@Override
protected void onDestroy() {
	super.onDestroy();
	// After release the player cannot be used again, so nothing may touch mediaPlayer after this
	// point.
	mediaPlayer.release();
}

@Override
public void onCompletion(MediaPlayer mp) {
	System.out.println("onCompletion");
	
	 // Ends the whole process rather than just finishing the activity.
	 System.exit(0);
	 
	
}
}
