/*
 * Hosts the whole game in one activity. It builds a full-screen layout with the cocos2d GL surface
 * filling it and a banner ad pinned to the bottom center, loads shared data and sprite atlases,
 * then starts the director on the menu scene. Lifecycle callbacks and a screen-state receiver set
 * the static flags Game.isActivityStop and Game.isActivityLock, and the game resumes only when
 * both are false. Other game code calls the public helpers, which post their dialogs, toasts and
 * ad work to the UI thread. The interstitial ad is reloaded each time it closes or fails to load.
 */
package com.teldavan.popgame.jewelssaga;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.teldavan.popgame.jewelssaga.manager.LocalDataManager;
import com.teldavan.popgame.jewelssaga.manager.SceneManager;
import com.teldavan.popgame.jewelssaga.manager.SoundManager;
import com.teldavan.popgame.jewelssaga.scene.GameMenuScene;
import com.teldavan.popgame.jewelssaga.util.Game;
import com.teldavan.popgame.jewelssaga.util.MapUtil;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity {

	/**
	 * GL surface that cocos2d draws into; it is created before the layout is built and attached to
	 * the director later in onCreate.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	private BroadcastReceiver mBroadcastReceiver;
	
	private InterstitialAd interstitialAd;
	private AdView adView;
    /**
     * Wrapper that holds the banner, so the banner can be placed with the bottom and center rules
     * in the parent RelativeLayout.
     */
    private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mGLSurfaceView=new CCGLSurfaceView(this);
		
		
		// Rules for the banner wrapper: it sits at the bottom, horizontally centered, over the GL
		// surface, which was added to the parent first.
		RelativeLayout.LayoutParams adParams = 
			    new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		
		 layout = new LinearLayout(this);
		 adView = new AdView(this);
		 adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 adView.setAdSize(AdSize.BANNER);
		 layout.addView(adView);
		 AdRequest request = new AdRequest.Builder().build();
		 adView.loadAd(request);
		    
		 interstitialAd = new InterstitialAd(this);
		 interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		 AdRequest requestin = new AdRequest.Builder().build();
		 interstitialAd.loadAd(requestin);
		
		// A close or a load failure both start a new load, so a later displayInterstitial call can
		// find an ad ready; the other callbacks only log.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Log.d("adtip", "onAdClosed");
				reloadInAd();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				Log.d("adtip", "onAdFailedToLoad");
				reloadInAd();

			}

			@Override
			public void onAdLeftApplication() {

				Log.d("adtip", "onAdLeftApplication");

			}

			@Override
			public void onAdOpened() {
				Log.d("adtip", "onAdOpened");

			}

			@Override
			public void onAdLoaded() {
				Log.d("adtip", "onAdLoaded");

			}
		});
		
		
		
		
		
		RelativeLayout parentLayout = new RelativeLayout(this);
		parentLayout.addView(mGLSurfaceView);
		parentLayout.addView(layout, adParams);
		setContentView(parentLayout);
		// Local data and the MapUtil setup run before the first scene is created, because the
		// layers read MapUtil values such as hightscores and currentLevel when they are built.
		LocalDataManager.getInstance().initialize(this);		
		MapUtil.init();
		MapUtil.initdata();
		MapUtil.initDir();	
		MapUtil.readHScore();
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		cache.addSpriteFrames("mainmenu.plist");
		cache.addSpriteFrames("maingame.plist");
		cache.addSpriteFrames("mainbg.plist");
		// Fixes the logical coordinate space at 480 by 800, which is why layers center full-screen
		// sprites at (240, 400).
		CCDirector.sharedDirector().setScreenSize(480, 800);
		SoundManager.sharedSoundManager().preload(this);
		CCDirector.sharedDirector().setDisplayFPS(false);
		// 1/60 gives about 0.0167 seconds per frame, a 60 fps target.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		CCDirector.sharedDirector().runWithScene(new GameMenuScene());
		// USER_PRESENT clears the lock flag and calls onResume directly, so the game restarts once
		// the device is unlocked. SCREEN_OFF sets the flag, so a resume that arrives while the
		// lock screen is still up leaves the director paused.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String intentAction = intent.getAction();
				if (intentAction.equalsIgnoreCase("android.intent.action.USER_PRESENT")) {				
					Game.isActivityLock=false;
					onResume();
				}else if (intentAction.equalsIgnoreCase("android.intent.action.SCREEN_OFF")) {
					Game.isActivityLock=true;
				} 
			}
		};

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mBroadcastReceiver, myIntentFilter);		
	}

	/**
	 * Back first asks SceneManager to step back a scene. Only when backTo returns false does a
	 * quit confirmation appear, and its positive button finishes the activity. The method returns
	 * true in both cases, so the system never closes the activity on its own.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean wentBack = SceneManager.sharedSceneManager().backTo();
			if (!wentBack)
				runOnUiThread(new Runnable() {
					public void run() {
						Dialog dialog = new AlertDialog.Builder(MainActivity.this)
								.setTitle(getResources().getText(R.string.dialog_title))
								.setMessage(getResources().getText(R.string.dialog_message))
								.setPositiveButton(
										getResources().getText(R.string.dialog_positive),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
												MainActivity.this.finish();
											}
										})
								.setNegativeButton(
										getResources().getText(R.string.dialog_negative),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();

					}

				});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The banner always resumes, but the game resumes only when both flags are false. For example,
	 * waking the screen fires onResume while isActivityLock is still true, so the director stays
	 * paused until the receiver sees USER_PRESENT.
	 */
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		if (!Game.isActivityStop && !Game.isActivityLock) {
			toResumeGame();
		}

	}

	private void toResumeGame() {
		CCDirector.sharedDirector().resume();
		SoundManager.sharedSoundManager().resumeSound();
	}
	
	/**
	 * onStop and onStart keep isActivityStop in step with visibility, and onResume checks it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Game.isActivityStop = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Game.isActivityStop = false;
	}

	/**
	 * Pauses sound and the director every time, with no flag check; only the resume side is gated.
	 */
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		SoundManager.sharedSoundManager().pauseSound();
		CCDirector.sharedDirector().pause();

	}
	/**
	 * Releases the ad, sound and director, then ends the process with System.exit(1), so static
	 * state such as the Game flags and MapUtil data does not carry over to the next launch.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		SoundManager.end();
		CCDirector.sharedDirector().end();
		System.exit(1);
	}
    /**
     * Posted through runOnUiThread, so it can be called from the game thread.
     */
    public void showNoSd(){
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, "SDcard is not ready", Toast.LENGTH_LONG).show();				
			}
		});
    	
    }
    
    public void showSaveFailed(){
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, "save faild", Toast.LENGTH_LONG).show();			
			}
		});
    	
    }
    /**
     * The store link depends on Game.martkettag. A value of 1 uses rating_url_samsung with no
     * action set and the CLEAR_TOP and NEW_TASK flags. A value of 2 uses rating_url_ymx, and any
     * other value uses rating_url, both as ACTION_VIEW. The intent is started through the
     * director's activity and is skipped if that activity is null.
     */
    public void rateMe(){
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Dialog dialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(getResources().getText(R.string.rate_title))
				.setMessage(getResources().getText(R.string.rate_message))
				.setPositiveButton(
						getResources().getText(R.string.rate_positive),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent it;
								if (Game.martkettag==1) {
									 it=new Intent();							
									 it.setData(Uri.parse(Game.rating_url_samsung));
									 it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_NEW_TASK);
								}else if (Game.martkettag==2) {
									 it = new Intent(Intent.ACTION_VIEW, Uri.parse(Game.rating_url_ymx));
								} else {
									 it = new Intent(Intent.ACTION_VIEW, Uri.parse(Game.rating_url));
								}								
								if (CCDirector.sharedDirector().getActivity() != null)
							    CCDirector.sharedDirector().getActivity().startActivity(it);
							}
						})
				.setNegativeButton(
						getResources().getText(R.string.rate_negative),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}
		});
    	
    }
    
	/**
	 * Shows the interstitial only if it is already loaded. Otherwise nothing happens, and the next
	 * load comes from the listener.
	 */
	public void displayInterstitial() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				boolean isloaded = interstitialAd.isLoaded();
				Log.d("adtip", isloaded + "");
				if (isloaded) {
					interstitialAd.show();
				}

			}
		});

	}
	/**
	 * Builds a new request for each load; the listener calls it after every close or load failure.
	 */
	public void reloadInAd() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("adtip", " to load");
				AdRequest requestin = new AdRequest.Builder().build();
				interstitialAd.loadAd(requestin);

			}
		});

	}
	
	
	
}
