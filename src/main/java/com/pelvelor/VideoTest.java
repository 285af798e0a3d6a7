/*
 * A full-screen activity that streams a song video over HTTP into a SurfaceView, with a control
 * bar of play/pause, replay, stop and channel buttons and a seek bar overlaid at the bottom. The
 * player is built only once the surface exists: surfaceCreated calls PlayVideo, which binds a new
 * MediaPlayer to the holder and prepares it asynchronously. onPrepared then starts playback, and
 * onCompletion closes the activity. Button clicks and remote key presses all act on the shared
 * mediaPlayer field and toggle the buttons' visibility, and a handler hides the buttons five
 * seconds after each PlayVideo call.
 */
package com.pelvelor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

public class VideoTest extends Activity  implements SurfaceHolder.Callback,OnBufferingUpdateListener,OnCompletionListener,OnClickListener,OnPreparedListener{

	public static final String TAG= "MEDIA_PLAY_VEDIO_PLAY";
	private MediaPlayer mediaPlayer; //播放接口
	private SurfaceView surfaceView; //窗口变量
	private Button Playbu,Replay_bu,Channel_bu,Stop_bu; //播放/暂停按钮，重唱按钮，声道切换按钮，停唱按钮
	/**
	 * SDK level as a string, parsed with Integer.parseInt where behaviour differs: on level 15 the
	 * channel button is left out of the bar, and on level 10 replay seeks instead of rebuilding
	 * the player.
	 */
	private String getver=Build.VERSION.SDK;
	private SurfaceHolder surfaceHolder; //播放画面底板
	private SeekBar seekBar;
	private Intent getintent; //获取安卓传递的数据
	private LinearLayout ChildLayout; //视频控制器布局
	private AbsoluteLayout layout=null; //最底层布局
	public  static final String  MYACTIVITY_ACTION="com.pelvelor.VideoTest";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				// requestWindowFeature has to run before setContentView, otherwise the framework
				// throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		layout=new AbsoluteLayout(this);
		
		ChildLayout=new LinearLayout(this);
		
		getintent=getIntent();
		seekBar=new SeekBar(this);
		Playbu=new Button(this); //播放/暂停按钮
		Playbu.setText("暂停");
		// An alpha of 160 out of 255 leaves the button backgrounds about 63% opaque, so the video
		// shows through them.
		Playbu.getBackground().setAlpha(160);
		Playbu.setTextColor(Color.rgb(200, 196, 200));
		Replay_bu=new Button(this); //重唱按钮
		Replay_bu.setText("重唱");
		Replay_bu.getBackground().setAlpha(160);
		Replay_bu.setTextColor(Color.rgb(200, 196, 200));
		
		Channel_bu=new Button(this);  //声道切换
		Channel_bu.setText("立体声");
		Channel_bu.getBackground().setAlpha(160);
		Channel_bu.setTextColor(Color.rgb(200, 196, 200));
		
		Stop_bu=new Button(this);  //停唱
		Stop_bu.setText("停唱");
		Stop_bu.getBackground().setAlpha(160);
		Stop_bu.setTextColor(Color.rgb(200, 196, 200));
		
		
		
		surfaceView = new SurfaceView(this);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are needed for MediaPlayer output on older Android versions; later versions
		// ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// The surface is added first so that ChildLayout, added after it, is drawn on top of the
		// video.
		layout.addView(surfaceView);
		layout.addView(ChildLayout);
		ChildLayout.addView(seekBar);
		ChildLayout.addView(Playbu);
		ChildLayout.addView(Replay_bu);
		ChildLayout.addView(Stop_bu);
		// On SDK 15 Channel_bu is never attached, but the code elsewhere still sets its
		// visibility, and the hide timer still reads that visibility.
		if(Integer.parseInt(getver)==15){
			
		
		}else{
		ChildLayout.addView(Channel_bu);
		}
		Log.i("StartActivity", "Model: "+Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE);
		// An alpha of 10 makes the bar's tint almost fully transparent.
		ChildLayout.setBackgroundColor(Color.argb(10, 100, 196, 100));
		// A minimum size of 1280x680 pixels, combined with bottom gravity, places the buttons at
		// the bottom of a landscape screen.
		ChildLayout.setMinimumHeight(680);
		ChildLayout.setMinimumWidth(1280);
		ChildLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);//让linearlayout对齐到窗口底部
        setContentView(layout);
		
        
        
		Playbu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {

				// mediaPlayer exists only after surfaceCreated has run PlayVideo. The label shows
				// the action the next click will take.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					Playbu.setText("播放");
				}else{
					mediaPlayer.start();
					Playbu.setText("暂停");
				}
				
			}
			
		});
		Stop_bu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mediaPlayer.stop();
				mediaPlayer.release();
				finish();
			}
			
		});
		Replay_bu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// On SDK 10, replay seeks to the start. Other versions release the player and call
				// PlayVideo again, which builds a new player and fetches the stream again.
				if(Integer.parseInt(getver)==10){
					mediaPlayer.seekTo(0);
				}
				else{
					mediaPlayer.release();
				    PlayVideo();
					}
			}
			
		});
		Channel_bu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The label text is the channel state. Starting from "立体声", a click sets the
				// volume to (1,0), left only, and shows "伴/原唱". The next click sets (0,1), right
				// only, and shows "原/伴唱". The one after that sets (1,1) and returns the label to
				// "立体声".
				if ("伴/原唱".equals(Channel_bu.getText().toString())){
					mediaPlayer.setVolume(0f, 1f);
					Channel_bu.setText("原/伴唱");
				}
				else if("原/伴唱".equals(Channel_bu.getText().toString())){
					mediaPlayer.setVolume(1f, 1f);
					Channel_bu.setText("立体声");
				}else if("立体声".equals(Channel_bu.getText().toString())){
					mediaPlayer.setVolume(1f, 0f);
					Channel_bu.setText("伴/原唱");
				}
				
				
			}
			
		});
	
	}
	

    /**
     * Created during activity construction on the main thread, so posted runnables run there and
     * may touch views.
     */
    Handler handler = new Handler();
    
    // 延时隐藏控制按钮
    Runnable runnable = new Runnable() {
            @Override
            public void run() {
            Log.e("StartActivity", "运行了定时了");
              // Channel_bu's visibility is the flag for whether the bar is showing. The seek bar
              // is never hidden.
              if(Channel_bu.getVisibility()==View.VISIBLE){
            	  	Replay_bu.setVisibility(View.INVISIBLE);
					Channel_bu.setVisibility(View.INVISIBLE);
					Stop_bu.setVisibility(View.INVISIBLE);
					Playbu.setVisibility(View.INVISIBLE);
              }  
            }
    };
	@Override
	public void onClick(View arg0) {
		Log.e("StartActivity", "other");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every branch falls through to super.onKeyDown, so none of these keys is consumed and
		// default handling such as Back still applies.
		if(keyCode==KeyEvent.KEYCODE_DPAD_UP){
			
			Log.i("StartActivity", "you Pouse key Up");
		}else if(keyCode==224){//重播
			Toast.makeText(VideoTest.this, "重播", 5000).show();
			if(Integer.parseInt(getver)==10){
				mediaPlayer.seekTo(0);
			}
			else{
				mediaPlayer.release();
			    PlayVideo();
				}
		}else if(keyCode==220){
			Replay_bu.setVisibility(View.INVISIBLE);
			Channel_bu.setVisibility(View.INVISIBLE);
			Stop_bu.setVisibility(View.INVISIBLE);
			Playbu.setVisibility(View.INVISIBLE);
			
			Toast.makeText(VideoTest.this, "原/伴声道切换", 5000).show();
		}else if (keyCode==KeyEvent.KEYCODE_DPAD_CENTER && Replay_bu.getVisibility()!=View.VISIBLE){
			Replay_bu.setVisibility(View.VISIBLE);
			Channel_bu.setVisibility(View.VISIBLE);
			Stop_bu.setVisibility(View.VISIBLE);
			Playbu.setVisibility(View.VISIBLE);
			
		}else if(keyCode==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE){
			// The controls are hidden before toggling playback, so Playbu's label is not updated
			// on this path.
			Replay_bu.setVisibility(View.INVISIBLE);
			Channel_bu.setVisibility(View.INVISIBLE);
			Stop_bu.setVisibility(View.INVISIBLE);
			Playbu.setVisibility(View.INVISIBLE);
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				   Toast.makeText(VideoTest.this, "暂停", 8000).show();
			}else{
				mediaPlayer.start();
				   Toast.makeText(VideoTest.this, "播放", 5000).show();
			}
			
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
			
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			// Menu toggles all four buttons between visible and invisible, based on Channel_bu.
			if(Channel_bu.getVisibility()==View.VISIBLE){
				Replay_bu.setVisibility(View.INVISIBLE);
				Channel_bu.setVisibility(View.INVISIBLE);
				Stop_bu.setVisibility(View.INVISIBLE);
				Playbu.setVisibility(View.INVISIBLE);
		  }else {
			Replay_bu.setVisibility(View.VISIBLE);
			Channel_bu.setVisibility(View.VISIBLE);
			Stop_bu.setVisibility(View.VISIBLE);
			Playbu.setVisibility(View.VISIBLE);
		       }
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the surface was never created. Setting the field to
		// null afterwards avoids a second release here.
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	/**
	 * Each call creates a new MediaPlayer and overwrites the field, so callers that replay release
	 * the previous player first. Any exception during setup closes the activity.
	 */
	public  void PlayVideo(){
		
		try {
			//初始化MediaPlayer 
			mediaPlayer=new MediaPlayer();//new出mediaPlayer 
			String songName=getintent.getStringExtra("signerName");//获取歌曲名称
			// The song name from the intent is inserted directly into the URL path. prepareAsync()
			// returns at once, and onPrepared starts the song when the stream is ready.
			mediaPlayer.setDataSource("http://media.example:85/song/"+songName+".mp4");//设置数据源
			mediaPlayer.setDisplay(surfaceHolder);//设置显示画面
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.prepareAsync();
			 // The hide timer is posted again on every call and is never cancelled, so repeated
			 // replays queue several hides.
			 handler.postDelayed(runnable, 5000);	
		} catch (Exception e) {
			finish();
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		System.out.println("surfaceChanged from this surfaceChanged");
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // Starting playback here ties the player to the surface only once that surface exists.
		 PlayVideo();
		 System.out.println("PlayVideo mediaplayer from this"); 
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 System.out.println("surfaceDestroyed");
		 // Losing the surface ends playback and closes the activity.
		 mediaPlayer.release();
		 finish();
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		 System.out.println("onBufferingUpdate");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		Log.e(TAG,"Ocompletion extar is :");
		
		System.out.println("onCompletion");
		finish();					
	}
	@Override
	public void onPrepared(MediaPlayer arg0) {
		System.out.println("onPrepared");
		// arg0 is the player that prepareAsync prepared, which is the current mediaPlayer.
		arg0.start();
	}	

}
