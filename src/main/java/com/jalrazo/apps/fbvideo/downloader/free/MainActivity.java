/*
 * Runs the app's home screen: it links three images to other screens, shows a banner ad and an
 * interstitial that displays itself as soon as it loads, and adds rate and more-apps menu actions
 * that open store pages. Icons on the screen get zoom animations and, when tapped, open store
 * listings through openplaystore, which tries the market scheme first and falls back to the web
 * URL. The back key is taken over: it loads a new interstitial and asks for confirmation. "Yes"
 * posts popupRunnable, whose dialog of nine store links has an Exit button that posts
 * finishRunnable to close the activity. zoomin and zoomout are shared fields that both onCreate
 * and generatepopup assign.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class MainActivity extends ActionBarActivity {

	public Toolbar mToolbar;
	/**
	 * Looked up from activity_main in onCreate; video1 to video3 open store listings, and the
	 * other three start activities.
	 */
	ImageView fbsignup, watchtutorial, downloadedvd, video1, video2, video3;
	AdView adView;
	/**
	 * Recreated by every call to getinterstitialAd, so the field refers to the newest ad, which
	 * the load listener reads.
	 */
	InterstitialAd interstitialAd;
	TextView text1, text2, text3;
	/**
	 * Loaded in onCreate and again in generatepopup; the second load replaces both fields with new
	 * instances, while views on the main screen keep the ones already attached.
	 */
	Animation zoomin, zoomout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		adView = (AdView) findViewById(R.id.adView);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		fbsignup = (ImageView) findViewById(R.id.fbsignup);
		watchtutorial = (ImageView) findViewById(R.id.watchtuto);
		downloadedvd = (ImageView) findViewById(R.id.downloadedvd);
		video1 = (ImageView) findViewById(R.id.videodownloader);
		video2 = (ImageView) findViewById(R.id.videodownloader1);
		video3 = (ImageView) findViewById(R.id.videodownloader2);

		text1 = (TextView) findViewById(R.id.textview1);
		text2 = (TextView) findViewById(R.id.textview2);
		text3 = (TextView) findViewById(R.id.textview3);

		// Must run before getSupportActionBar(), so that the settings below apply to this
		// toolbar's bar.
		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The title string is parsed as HTML, so markup in the resource is rendered as styled text
		// rather than shown as raw tags.
		String redString = getResources().getString(R.string.Title);
		mToolbar.setTitle(Html.fromHtml(redString));

		zoomin = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
		zoomout = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.zoomout);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);

		// Order matters: appsanimation needs the views found and the animations loaded above, and
		// the ad helpers need adView assigned.
		appsanimation();
		footerBannerAdds();
		getinterstitialAd();

		fbsignup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						facebookhomepage.class);
				startActivity(intent);
			}
		});

		watchtutorial.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						videotutorial.class);
				startActivity(intent);
			}
		});

		downloadedvd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DownloadFileList.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Builds one request that marks the emulator as a test device and loads it into the layout's
	 * banner; no listener is set, so load results are not observed here.
	 */
	private void footerBannerAdds() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		adView.loadAd(adRequest);

	}

	/**
	 * Creates a fresh interstitial with the unit id from resources and starts loading it. It is
	 * called from onCreate and on each back key press, so every press starts another full-screen
	 * ad load.
	 */
	private void getinterstitialAd() {
		interstitialAd = new InterstitialAd(getApplicationContext());
		String interstitialAdid = getString(R.string.interstitialid);
		interstitialAd.setAdUnitId(interstitialAdid);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		interstitialAd.loadAd(adRequest);

		// Show the interstitial as soon as it has loaded
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}

			// Checks isLoaded again before show(), so show() runs only on an ad that reports
			// ready.
			private void displayInterstitial() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	/**
	 * Returns true so the inflated menu is displayed; items are found by id from the
	 * actionbar_theme_icons resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_theme_icons, menu);

		MenuItem likeMenuItem = menu.findItem(R.id.rate_app);
		likeMenuItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				String appPackageName = getApplicationContext()
						.getPackageName();
				// If no activity handles the market scheme, startActivity throws
				// ActivityNotFoundException and the same listing opens as an https page; a failure
				// of that second call is not caught.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
				// Returning false leaves the click unconsumed, so the normal menu handling, such
				// as onOptionsItemSelected, still runs for this item.
				return false;
			}
		});

		MenuItem moreappMenuItem = menu.findItem(R.id.more_app);
		moreappMenuItem
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						getmoreapp();
						return false;

					}
				});

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Defaults to true so a back press is reported as handled and the default back action,
		// finishing the activity, does not run.
		boolean result = true;
		// Back key loads an interstitial and asks for exit confirmation
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The new ad shows itself whenever its load completes, independently of the
			// confirmation alert opened next.
			getinterstitialAd();
			exitByBackKey();

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Confirmation step: "Yes" does not finish the activity. It posts popupRunnable, which shows the
	 * custom dialog 1500 ms later. "No" only closes the alert.
	 */
	private void exitByBackKey() {

		AlertDialog alertbox = new AlertDialog.Builder(this)
				.setMessage("Do you want to exit application?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// The Handler is created on the UI thread inside a click callback, so
						// popupRunnable runs on that thread: pressing Yes at time t shows the
						// dialog at about t + 1500 ms.
						Handler myHandler = new Handler();
						myHandler.postDelayed(popupRunnable, 1500);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();

	}

	/**
	 * Kept in a field so the same Runnable instance is posted each time Yes is pressed.
	 */
	private Runnable popupRunnable = new Runnable() {

		public void run() {
			generatepopup();
		}
	};

	/**
	 * Builds the exit dialog from appcustumdialogue: nine icon links, nine captions, and Cancel
	 * and Exit buttons. The captions are locals that shadow the activity fields of the same names.
	 */
	protected void generatepopup() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.appcustumdialogue);
		// Not cancelable, so back presses and outside touches leave it open; only the two buttons
		// dismiss it.
		dialog.setCancelable(false);

		Button cancelbt = (Button) dialog.findViewById(R.id.cancelbt);
		Button exitbt = (Button) dialog.findViewById(R.id.exitbt);

		TextView text1 = (TextView) dialog.findViewById(R.id.textview1);
		TextView text2 = (TextView) dialog.findViewById(R.id.textview2);
		TextView text3 = (TextView) dialog.findViewById(R.id.textview3);
		TextView text4 = (TextView) dialog.findViewById(R.id.textview4);
		TextView text5 = (TextView) dialog.findViewById(R.id.textview5);
		TextView text6 = (TextView) dialog.findViewById(R.id.textview6);
		TextView text7 = (TextView) dialog.findViewById(R.id.textview7);
		TextView text8 = (TextView) dialog.findViewById(R.id.textview8);
		TextView text9 = (TextView) dialog.findViewById(R.id.textview9);

		final ImageView video1 = (ImageView) dialog
				.findViewById(R.id.videodownloader);
		final ImageView video2 = (ImageView) dialog
				.findViewById(R.id.videodownloader1);
		final ImageView video3 = (ImageView) dialog
				.findViewById(R.id.videodownloader2);
		final ImageView video4 = (ImageView) dialog
				.findViewById(R.id.videodownloader3);
		final ImageView video5 = (ImageView) dialog
				.findViewById(R.id.videodownloader4);
		final ImageView video6 = (ImageView) dialog
				.findViewById(R.id.videodownloader5);
		final ImageView video7 = (ImageView) dialog
				.findViewById(R.id.videodownloader6);
		final ImageView video8 = (ImageView) dialog
				.findViewById(R.id.videodownloader7);
		final ImageView video9 = (ImageView) dialog
				.findViewById(R.id.videodownloader8);

		// Reassigns the shared fields, so the listeners set below belong to these new instances
		// and not to the ones attached to the main screen.
		zoomin = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
		zoomout = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.zoomout);
		// setAnimation holds one animation per view, so the zoomin calls further down are the ones
		// each view keeps.
		video1.setAnimation(zoomout);
		video2.setAnimation(zoomout);
		video3.setAnimation(zoomout);
		video4.setAnimation(zoomout);
		video5.setAnimation(zoomout);
		video6.setAnimation(zoomout);
		video7.setAnimation(zoomout);
		video8.setAnimation(zoomout);
		video9.setAnimation(zoomout);

		text1.setAnimation(zoomout);
		text2.setAnimation(zoomout);
		text3.setAnimation(zoomout);
		text4.setAnimation(zoomout);
		text5.setAnimation(zoomout);
		text6.setAnimation(zoomout);
		text7.setAnimation(zoomout);
		text8.setAnimation(zoomout);
		text9.setAnimation(zoomout);

		text1.setAnimation(zoomin);
		text2.setAnimation(zoomin);
		text3.setAnimation(zoomin);
		text4.setAnimation(zoomin);
		text5.setAnimation(zoomin);
		text6.setAnimation(zoomin);
		text7.setAnimation(zoomin);
		text8.setAnimation(zoomin);
		text9.setAnimation(zoomin);

		video1.setAnimation(zoomin);
		video2.setAnimation(zoomin);
		video3.setAnimation(zoomin);
		video4.setAnimation(zoomin);
		video5.setAnimation(zoomin);
		video6.setAnimation(zoomin);
		video7.setAnimation(zoomin);
		video8.setAnimation(zoomin);
		video9.setAnimation(zoomin);

		// Alternate zoom in/out on the first three icons
		zoomin.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation arg0) {

			}

			public void onAnimationRepeat(Animation arg0) {

			}

			// Only the first three icons are switched to zoomout; captions and icons four to nine
			// are left unchanged.
			public void onAnimationEnd(Animation arg0) {
				video1.setAnimation(zoomout);
				video2.setAnimation(zoomout);
				video3.setAnimation(zoomout);
			}
		});

		zoomout.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation arg0) {

			}

			public void onAnimationRepeat(Animation arg0) {

			}

			// Hands the first three icons back to zoomin when zoomout ends, closing the loop with
			// the listener above.
			public void onAnimationEnd(Animation arg0) {
				video1.setAnimation(zoomin);
				video2.setAnimation(zoomin);
				video3.setAnimation(zoomin);
			}
		});

		// Cancel only dismisses the dialog and leaves the activity running.
		cancelbt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		exitbt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Exit dismisses first and then finishes 500 ms later through finishRunnable, so
				// going from Yes to closing takes at least about 2 s (1500 + 500 ms).
				Handler myHandler = new Handler();
				myHandler.postDelayed(finishRunnable, 500);
			}
		});

		// Each icon opens one fixed listing through openplaystore; the first three use the same
		// package names as the main-screen icons in appsanimation.
		video1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.birthday.photo.frames";
				openplaystore(packagename);
			}
		});

		video2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.candle.photo.frames";
				openplaystore(packagename);
			}
		});

		video3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.selfie.photo.frames";
				openplaystore(packagename);
			}
		});

		video4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.greeting.photo.frames";
				openplaystore(packagename);
			}
		});

		video5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.fancy.photo.frames";
				openplaystore(packagename);
			}
		});

		video6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.iloveyou.photo.frames";
				openplaystore(packagename);
			}
		});

		video7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.love.forever.photo.frames";
				openplaystore(packagename);
			}
		});

		video8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.woman.photo.frames";
				openplaystore(packagename);
			}
		});

		video9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.honey.photo.frames";
				openplaystore(packagename);
			}
		});

		// show() comes last, so the dialog appears with all its listeners and animations already
		// set.
		dialog.show();

	}

	protected void openplaystore(String packagename) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packagename)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ packagename)));
		}
	}

	/**
	 * Posted by the Exit button; finish() closes this activity.
	 */
	private Runnable finishRunnable = new Runnable() {
		public void run() {
			finish();
		}
	};

	/**
	 * Opens a developer page in the store through MyStartActivity; if both attempts return false,
	 * a short toast says the market could not be opened.
	 */
	private void getmoreapp() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
		if (MyStartActivity(intent) == false) {
			intent.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
			if (MyStartActivity(intent) == false) {
				Toast.makeText(
						getApplicationContext(),
						"Could not open Android market, please install the market app.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns true when startActivity succeeds and false on ActivityNotFoundException, turning the
	 * exception into a result the caller can test.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Attaches the zoom animations to the main-screen icons, the signup image and the captions,
	 * and links video1 to video3 to store listings. Unlike generatepopup, it sets no animation
	 * listeners, so nothing alternates on this screen.
	 */
	private void appsanimation() {

		video1.setAnimation(zoomout);
		video2.setAnimation(zoomout);
		video3.setAnimation(zoomout);
		fbsignup.setAnimation(zoomout);
		text1.setAnimation(zoomout);
		text2.setAnimation(zoomout);
		text3.setAnimation(zoomout);

		text1.setAnimation(zoomin);
		text2.setAnimation(zoomin);
		text3.setAnimation(zoomin);
		fbsignup.setAnimation(zoomin);
		video1.setAnimation(zoomin);
		video2.setAnimation(zoomin);
		video3.setAnimation(zoomin);

		video1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.birthday.photo.frames";
				openplaystore(packagename);
			}
		});

		video2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.candle.photo.frames";
				openplaystore(packagename);
			}
		});

		video3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String packagename = "com.example.selfie.photo.frames";
				openplaystore(packagename);
			}
		});

	}

}
