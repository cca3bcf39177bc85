/*
 * Shows a list of videos gathered from the kanali and liste string-array sources, plus an optional
 * search, and opens a chosen one in PlayerYT. GetDataTask checks connectivity and loads every
 * source on a background thread into videosNonShufle. onPostExecute then interleaves those
 * per-source lists into videos, the list behind the adapter. Pulling down restarts from index 1
 * and replaces the list, while pulling up moves index on by 50 and appends. A failed probe or load
 * shows a non-cancelable dialog whose OK finishes the activity. Alongside this it drives Opaljivac
 * hooks, Google Analytics events and an ApponsorManager check, whose registered result is cached
 * in the AppOnsorSettings preferences.
 */
package com.syridex.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bitforce.apponsor.client.lib.ApponsorManager;
import com.bitforce.apponsor.client.lib.IApponsorListener;
import com.bitforce.apponsor.client.lib.ResponseEvent;
import com.bitforce.apponsor.client.lib.conf.ApponsorConfiguration;
import com.bitforce.apponsor.client.lib.exceptions.ApponsorServerNotReachableException;
import com.bitforce.apponsor.client.lib.exceptions.ApponsorServiceNotAvailableException;
import com.bitforce.apponsor.client.lib.exceptions.CountryNotAllowedException;
import com.bitforce.apponsor.client.lib.exceptions.DoRequestException;
import com.bitforce.apponsor.client.lib.exceptions.MinimumPermissionsException;
import com.bitforce.apponsor.client.lib.exceptions.MissingConfigurationAttributeException;
import com.bitforce.apponsor.client.lib.exceptions.MissingPermissionException;
import com.bitforce.apponsor.client.lib.exceptions.NoDeviceIdException;
import com.bitforce.apponsor.client.lib.exceptions.NoEmailAccountException;
import com.bitforce.apponsor.client.lib.exceptions.NoLocaleException;
import com.bitforce.apponsor.client.lib.exceptions.NoNetworkConnectionException;
import com.bitforce.apponsor.client.lib.exceptions.NoSponsorFoundException;
import com.bitforce.apponsor.client.lib.exceptions.UnknownOfflineStateException;
import com.bitforce.apponsor.client.lib.messages.ApproveResponse;
import com.bitforce.apponsor.client.lib.messages.Payment;
import com.bitforce.apponsor.client.lib.messages.RegistrationResponse;
import com.bitforce.apponsor.client.lib.messages.RegistrationState;
import com.bitforce.apponsor.client.lib.messages.Response;
import com.bitforce.apponsor.client.lib.messages.SponsorResponse;
import com.bitforce.apponsor.client.lib.messages.State;
import com.bitforce.apponsor.client.lib.messages.StateResponse;
import com.bitforce.apponsor.client.lib.messages.sponsor.Sponsor;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.opaljivac.Opaljivac;
import com.opaljivac.helper.OpaljivacListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity listens to Opaljivac, registered in onCreate, and to ApponsorManager, registered
 * only on launches that run verify. Their callbacks arrive in the three empty Opaljivac methods
 * and in onResponse.
 */
public class MainActivity extends Activity implements OpaljivacListener,IApponsorListener {           
    
	/**
	 * Assigned only on launches where the stored fire counter is a multiple of three; on other
	 * launches it stays null.
	 */
	private ApponsorManager manager;
	protected Response response;
	protected SponsorResponse sponsorResponse;
	protected ProgressDialog progress;
	private ProgressBar mProgress;
	RelativeLayout mainR;
	RelativeLayout headerR;
	RelativeLayout contentR;
	LinearLayout footerR;
	LinearLayout banerTopL;
	RelativeLayout moreAppsR;
	ImageView moreAppsI;
	Animation more_apps,more_apps_reverse;
	String[] kanali,liste;	
	/**
	 * isPackageExists writes ytVersion as a side effect, and the item click reads it right after
	 * that call. action counts player launches and is handed to Opaljivac whenever a player
	 * returns.
	 */
	int ytVersion,action;
    Opaljivac opaljivac;
    /**
     * In-memory copy of the launch counter stored under appOnsorFireCounter in AppOnsorSettings.
     */
    int appOnsorFireCounter = 0;
	/**
	 * The failed-load path and testHTTP both use this builder. alert keeps the last dialog made
	 * from it, so onPostExecute can see whether one is already showing.
	 */
	Builder builder;
	AlertDialog alert;
	MyXMLHandler videosLoadHandler; 
	String linkPretraga = "hairstyles+Tutorials+-boy+-men&oq=hairstyles+Tutorials+-boy+-men&aq=f&aqi=&aql=&gs_l=youtube-psuggest.3...6860.7386.0.8265.2.2.0.0.0.0.164.271.0j2.2.0...0.0.";
	/**
	 * Handed to ListAdapter in onCreate. onPostExecute changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	ArrayList<Video> videos = new ArrayList<Video>();
	/**
	 * Holds one inner list per source, in source order: channels first, then playlists, then the
	 * optional search.
	 */
	ArrayList<ArrayList<Video>> videosNonShufle = new ArrayList<ArrayList<Video>>();
	/**
	 * Start position passed to each loader as a string: 1 for a fresh load, then 51, 101 and so on
	 * as the user pulls up.
	 */
	int index = 1;
	/**
	 * start makes sure the splash-to-content switch happens on the first successful load only.
	 * down tells onPostExecute whether to replace videos (true) or append to it (false).
	 */
	boolean start = true,down = false;	
	int optinAttemp = 0;
	
	PullToRefreshListView listView;
	ListAdapter listAdapter;
	
	/**
	 * Chooses which of the two more-apps images the next reverse-animation end switches to.
	 */
	boolean moreapps = true;
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.main);
        
    	opaljivac = new Opaljivac(this, 0, getString(R.string.CMSpaket), 1);
    	String analy = getString(R.string.Analytics);
    	// Integer.parseInt throws if the Analytics resource is not a whole number; only the value
    	// 1 turns analytics on.
    	int analyInt = Integer.parseInt(analy);
    	if(analyInt == 1){
    		opaljivac.setAnalytics(true);
    	}
    	else{
    		opaljivac.setAnalytics(false);
    	}
    	opaljivac.setOpaljivacListener(this);
    	opaljivac.init(0);
	    
    	Intent intent = getIntent();
    	Uri uri = intent.getData();
    	EasyTracker.getInstance().setContext(this);    	
    	// A utm_source query records the URI path as the campaign. Failing that, a referrer query
    	// value is recorded as the referrer. A missing data URI, or one with neither parameter,
    	// records nothing.
    	if(uri != null){    		
    		if(uri.getQueryParameter("utm_source")!=null){
    			String ref = uri.getPath();
    	       	EasyTracker.getTracker().setCampaign(ref);
    		}
    		else if(uri.getQueryParameter("referrer")!=null){
        		String ref = uri.getQueryParameter("referrer");
        		EasyTracker.getTracker().setReferrer(ref);
        	}
    	}
    	
        moreAppsI = (ImageView) findViewById(R.id.moreappsI);
        
    	moreAppsR = (RelativeLayout) findViewById(R.id.moreappsR);
    	moreAppsI = (ImageView) findViewById(R.id.moreappsI);
        moreAppsR.setOnTouchListener(new OnTouchListener() {  	

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					 // Returning true on DOWN is what lets this view receive the matching UP. Any
					 // other action returns false, so the background is only restored on UP.
					 case MotionEvent.ACTION_DOWN:
						 moreAppsR.setBackgroundResource(R.drawable.moreappspressed);
						 return true;
					 case MotionEvent.ACTION_UP:
						 moreAppsR.setBackgroundResource(R.drawable.moreapps);
						 // Opaljivac is asked first and only then given the action with the value
						 // 100. This happens for every user, registered or not.
						 if (opaljivac.checkActionAdd()) {
				    		opaljivac.actionAdd(100);
				    	 }
						 GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(MainActivity.this.getApplicationContext());
						 Tracker tracker = googleAnalytics.getDefaultTracker();						 
						 tracker.sendEvent(
								 "ui_action",              // Event category (required)
								 "button_press",        	 // Event action (required)
								 "more_apps_button", 	     // Event label
								 Long.valueOf(0));           // Event Value
						 return true;
					}
				return false;
			}
		});
        
        // The two animations chain into an endless loop, because each one's end starts the other.
        // onWindowFocusChanged starts the first.
        more_apps = AnimationUtils.loadAnimation(this, R.anim.more_apps);
        more_apps.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				moreAppsI.startAnimation(more_apps_reverse);
			}
		});	 
        
        more_apps_reverse = AnimationUtils.loadAnimation(this, R.anim.more_apps_reverse);
        more_apps_reverse.setAnimationListener(new AnimationListener() {
        			
        			public void onAnimationStart(Animation animation) {
        			}
        			
        			public void onAnimationRepeat(Animation animation) {
        				}
        			
        			public void onAnimationEnd(Animation animation) {
        				// Each full forward-and-reverse cycle flips the image between moreappsa
        				// and moreappsb.
        				if(moreapps){
        					moreAppsI.setImageResource(R.drawable.moreappsa);
        					moreapps = false;
        				}
        				else{
        					moreAppsI.setImageResource(R.drawable.moreappsb);
        					moreapps = true;
        				}
        				moreAppsI.startAnimation(more_apps);
        			}
        		});	
        // Hidden until the first successful load makes it visible in onPostExecute.
        moreAppsR.setVisibility(View.INVISIBLE);
        
        builder = new AlertDialog.Builder(MainActivity.this);
       	// The dialog is not cancelable, and OK finishes the activity, so a failed load ends the
       	// screen.
       	builder.setMessage("Please check your internet connection and try again")
       	      .setCancelable(false)
       	      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
       	           public void onClick(DialogInterface dialog, int id) {
       	                finish();
       	           }
       	       });
    
		mProgress = (ProgressBar) findViewById(R.id.progress);            
		mainR = (RelativeLayout) findViewById(R.id.mainR);
		// The splash background stays until the first successful load swaps it for bg.
		mainR.setBackgroundResource(R.drawable.splash);
		headerR = (RelativeLayout) findViewById(R.id.headerR);
		contentR = (RelativeLayout) findViewById(R.id.contentR);
		footerR = (LinearLayout) findViewById(R.id.footerR);
		banerTopL = (LinearLayout) findViewById(R.id.banerTopL);
		headerR.setVisibility(View.INVISIBLE);
		contentR.setVisibility(View.INVISIBLE);
		
		kanali = getResources().getStringArray(R.array.kanali);	
		liste = getResources().getStringArray(R.array.liste);		
				
		videosLoadHandler = new MyXMLHandler();
		// onPostExecute runs on the UI thread only after onCreate returns, so the adapter and list
		// view set up below already exist when results arrive.
		new GetDataTask().execute();
		
		listAdapter = new ListAdapter(this,
				R.layout.item, videos);		
		
		listView = (PullToRefreshListView) findViewById(R.id.listL);		
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listView.setLastUpdatedLabel(DateUtils
								.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL));												
						// A pull-down restarts paging at 1 and sets down, so the old list is
						// cleared before the new results are added.
						index = 1;
						down = true;
						new GetDataTask().execute();			
					}
						
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {						
						listView.setLastUpdatedLabel(DateUtils
								.formatDateTime(getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL));					
						down = false;
						// Each pull-up asks every source for the next page: index goes 1, 51, 101.
						// down is false, so those results are appended.
						index = index + 50;
						new GetDataTask().execute();	
						
					}
				});		
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) 
			{				
				// This call also sets ytVersion, so the version test below reads the installed
				// app's versionCode.
				if (isPackageExists("com.google.android.youtube")) {
					if (ytVersion < 4216) {  
						AlertDialog.Builder builderYt = new AlertDialog.Builder(MainActivity.this);
						builderYt.setMessage("For best quality update YouTube app")
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://details?id=com.google.android.youtube"));
									startActivity(intent);
								}
							});
						AlertDialog alertYt = builderYt.create();
						alertYt.show();

					} else {
						action++;						
						// The click position is shifted down by one to index videos, so the row at
						// position 1 plays videos[0]. The request code 1 brings control back to
						// onActivityResult.
						MainActivity.this.startActivityForResult(new Intent(MainActivity.this, PlayerYT.class).putExtra("id", videos.get(position-1).id), 1);
					}

				} else {
					AlertDialog.Builder builderYt = new AlertDialog.Builder(
							MainActivity.this);
					builderYt
							.setMessage(
									"For best quality install YouTube app")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setData(Uri
													.parse("market://details?id=com.google.android.youtube"));
											startActivity(intent);
										}
									});
					AlertDialog alertYt = builderYt.create();
					alertYt.show();
				}
				
				// The event is sent on every click, including clicks that only show the install or
				// update dialog.
				GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(MainActivity.this.getApplicationContext());
				Tracker tracker = googleAnalytics.getDefaultTracker();	
				tracker.trackEvent(
						"ui_action",              // Event category (required)
						"button_press",           // Event action (required)
						"play_video_button",      // Event label
						Long.valueOf(0));         // Event value
			}			
		});
		
		listView.setAdapter(listAdapter);  
			
		
		// Registration state comes from the preference file. Registered users get no footer and no
		// Apponsor work on this launch.
		if(!checkIfIsRegisteredUser(getApplicationContext())){
			 footerR.setVisibility(View.VISIBLE);	 
			 ApponsorConfiguration config = new ApponsorConfiguration(getString(R.string.app_name),
		    			 														 "YOUR_APPONSOR_APP_ID",
		    			 														 "YOUR_APPONSOR_PUBLIC_KEY");
			 config.setAppDescription("Registration is not supported in your country.");
	    	 config.setAppURL("https://play.google.com/store/apps/details?id=com.syridex.fishing");	    		
		        SharedPreferences settings = getSharedPreferences("AppOnsorSettings", 0);	        		        
		        appOnsorFireCounter = settings.getInt("appOnsorFireCounter", 0);
		        
		        // The counter is read before it is incremented, so verify runs when the stored
		        // value is 0, 3, 6 and so on. For example, a stored 2 skips the check and saves 3,
		        // and the next launch then verifies.
		        if((appOnsorFireCounter%3)==0){
			        ApponsorManager.init(this, config);
			        manager = ApponsorManager.getInstance();
			        manager.addApponsorListener(this);
			       
			        if (!ApponsorManager.getInstance().isManagerDisabled()) {
			        	// do registration or other calls here
			        	if((appOnsorFireCounter%3)==0){
			        		ApponsorManager.getInstance().verify(false);
			        	}
			        }
		        }
		        
		        // The incremented counter is stored for the next launch.
		        appOnsorFireCounter++; 
		        // commit writes synchronously, so the next launch sees the incremented value.
		        settings.edit().putInt("appOnsorFireCounter", appOnsorFireCounter).commit();
	    		
		   }else{
			   footerR.setVisibility(View.GONE);	
		   }
		   
		  
    }   
	
	/**
	 * The request and result codes are ignored. The cumulative action count, which is never reset,
	 * is reported after any returned activity for unregistered users.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (opaljivac != null) {
			if (opaljivac.checkActionAdd()) {
				if (!checkIfIsRegisteredUser(getApplicationContext())) {
					opaljivac.actionAdd(action);
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The exit hook runs only for unregistered users and only when Opaljivac allows it. The
		// normal back handling follows in every case.
		if (opaljivac != null) {
	    	if (opaljivac.checkAppExit()) {
	    		if (!checkIfIsRegisteredUser(getApplicationContext())) {
	    			opaljivac.onAppExit();
	    		}
	    	}
	    }
		super.onBackPressed();
	}
		
	
	/**
	 * Runs on a background thread and returns 1 on success or -1 on no connection or any
	 * exception. It leaves its results in videosNonShufle for onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Integer> {
		 				
			@Override
			protected Integer doInBackground(Void... params) {
							
			// isOnline performs a real network request here, so it must stay off the UI thread.
			if (isOnline()) {		
					try{								
						int i,y;
						ArrayList<Video> videosPom =  new ArrayList<Video>();
						Video v;		
						
						// A fresh outer list replaces the previous run's results, so the
						// per-source lists are rebuilt from scratch on each load.
						videosNonShufle = new ArrayList<ArrayList<Video>>();
						videosNonShufle.clear();									
						
						for(i=0;i<kanali.length;i++){
							videosPom =  new ArrayList<Video>();
							// Every source reuses the shared klipovi list, so it is cleared before
							// each load and copied out before the next.
							videosLoadHandler.klipovi.clear();
							videosLoadHandler.loadVideosUsers(kanali[i],String.valueOf(index));
								if(videosLoadHandler.klipovi.size()>0){
									// The first entry of each non-empty result is dropped before
									// the rest is copied.
									videosLoadHandler.klipovi.remove(0);
									for(y=0;y<videosLoadHandler.klipovi.size();y++){
										v = videosLoadHandler.klipovi.get(y);
										videosPom.add(v);
									}
								}
								// Each source adds a list even when it loaded nothing, keeping one
								// slot per source.
								videosNonShufle.add(videosPom);
							}
								for(i=0;i<liste.length;i++){
									videosPom =  new ArrayList<Video>();
									videosLoadHandler.klipovi.clear();
									videosLoadHandler.loadVideosPlayLists(liste[i],String.valueOf(index));
										if(videosLoadHandler.klipovi.size()>0){
											videosLoadHandler.klipovi.remove(0);
											for(y=0;y<videosLoadHandler.klipovi.size();y++){
												v = videosLoadHandler.klipovi.get(y);
												videosPom.add(v);
											}
										}
										videosNonShufle.add(videosPom);
									}
									
									String pretraga = getString(R.string.pretraga);
										// The search source is loaded only when the pretraga
										// resource equals DA, ignoring case.
										if(pretraga.equalsIgnoreCase("DA")){
											videosPom =  new ArrayList<Video>();
											videosLoadHandler.klipovi.clear();
											videosLoadHandler.loadVideosLinkSearch(linkPretraga,String.valueOf(index));
											if(videosLoadHandler.klipovi.size()>0){	
											videosLoadHandler.klipovi.remove(0);
												for(y=0;y<videosLoadHandler.klipovi.size();y++){
													v = videosLoadHandler.klipovi.get(y);
													videosPom.add(v);
												}
											}
											videosNonShufle.add(videosPom);
										}
										
					} catch(Exception f){	
						f.printStackTrace();								
						return -1;
					}	
		} else {
			return -1;
		}			
			return 1;
				}								
			
				@Override
				protected void onPostExecute(Integer result) {
					if (result == 1) {
											
						if (down){ videos.clear();}
							int i,y,p,size=0;
							
							// The longest inner list sets how many rounds the interleave runs.
							// With sizes 3, 1 and 2 the result is a0 b0 c0 a1 c1 a2.
							for(i=0;i<videosNonShufle.size();i++){								
								if(videosNonShufle.get(i).size()>size){
									size = videosNonShufle.get(i).size();
								}
								
							}
							
							// interleave the lists: p-th video of each list in turn
							for(p=0;p<size;p++){								
								for(y=0;y<videosNonShufle.size();y++){
									if(p<videosNonShufle.get(y).size()){
										videos.add(videosNonShufle.get(y).get(p));
									}
								}
							}	
												
							listAdapter.notifyDataSetChanged();	
							// This ends the pull-to-refresh indicator whether the run replaced or
							// appended.
							listView.onRefreshComplete();
						// Runs once: the progress bar is hidden, the splash gives way to the bg
						// background, and the header, content and more-apps button appear.
						if(start){ 
							start = false;			
							mProgress.setVisibility(View.VISIBLE);							
								mProgress.setVisibility(View.GONE);
								contentR.setVisibility(View.VISIBLE);
								mainR.setBackgroundResource(R.drawable.bg);
								headerR.setVisibility(View.VISIBLE);								
								moreAppsR.setVisibility(View.VISIBLE);							
						}
						
					}
					// testHTTP may already have shown the dialog for this run.
					else if (alert == null || !alert.isShowing()) {
						alert = builder.create();
						alert.show();
					}
					super.onPostExecute(result);
				}
			
	}
	
	/**
	 * The HTTP probe is attempted only when an active network reports connected, because && stops
	 * at the first false.
	 */
	public boolean isOnline() {	    
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	   
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();	    
	    if (netInfo != null && netInfo.isConnected() && testHTTP())
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Any response at all counts as success, since the status code is not examined. I/O or
	 * protocol errors post the connection dialog to the UI thread and return false.
	 */
	boolean testHTTP(){		  
		HttpClient httpClient = new DefaultHttpClient();
		HttpUriRequest request = new HttpPost("http://www.google.com");
				
		try {		      
		      httpClient.execute(request);
		    } catch (ClientProtocolException e) {		    	
		    	runOnUiThread(new Runnable() {

		    		 @Override
		    		 public void run() {
		    			 alert = builder.create();
		    	         alert.show();
		    		 }
		    		});
		    	return false;
		    }
		    catch (IOException e) {
		    	runOnUiThread(new Runnable() {

		    		 @Override
		    		 public void run() {
		    			 alert = builder.create();
		    	         alert.show();
		    		 }
		    		});
		    	return false;
		    	}
		    finally {
		    	// The connection manager is shut down on both success and failure.
		    	httpClient.getConnectionManager().shutdown();
		    }
		    return true;
	  	}
		
	public void onStart() {
	    super.onStart();	
	    EasyTracker.getInstance().activityStart(this);
	}
	
	public void onStop() {
		super.onStop();
		if(opaljivac!=null){
			opaljivac.onStop();
		}
	    EasyTracker.getInstance().activityStop(this);
	
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The more-apps animation restarts on every focus change, whether focus is gained or lost.
		moreAppsI.startAnimation(more_apps);
	}
	
	/**
	 * Scans every installed package. On a match it stores that package's versionCode in ytVersion,
	 * whatever package was asked for.
	 */
	public boolean isPackageExists(String targetPackage) {
        List<PackageInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
                
        packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
            	    ytVersion = packageInfo.versionCode;
                    return true;
                }
                
            }
        return false;
    }

	public void onSuccessfullyLoad() {
		
	}

	public void onError(String message) {		
	}

	public void onAppExitFinished() {

	}
	
	/**
	 * Static, so it holds the last value read or set in this process. checkIfIsRegisteredUser
	 * overwrites it from preferences on each call.
	 */
	public static boolean isRegisteredUser = false;
	
	/**
	 * Only ever writes true; nothing here clears the flag.
	 */
	void saveIfIsRegisteredUserToXML() {
		
		// We need an Editor object to make preference changes.
		SharedPreferences settings = getSharedPreferences("AppOnsorSettings",0);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("isRegisteredUser", true);
									
		// Commit the edits!
		editor.commit();
	}
	
	/**
	 * Returns false when the key was never written.
	 */
	public static boolean checkIfIsRegisteredUser(Context context) {
				
		SharedPreferences settings;
		settings = context.getSharedPreferences("AppOnsorSettings",0);
		isRegisteredUser = settings.getBoolean("isRegisteredUser", false);
		return isRegisteredUser;

	}
	
	
	public void onResponse(ResponseEvent event) {
		
		// Only RESPONSE and EXCEPTION events are handled, and other exception types are ignored.
		// Country refusal disables the manager for one month. Server, network, sponsor,
		// offline-state and locale failures disable it for one day. Account, device, permission
		// and configuration problems call disableManager with null.
		switch (event.getEventType()) {
		case RESPONSE:
			
			handleResponse(event.getMethod(), event.getResponse());		
			break;
		case EXCEPTION:
			if (event.getException() instanceof CountryNotAllowedException) {
				disableManagerFor(0, 1);
			} else if (event.getException() instanceof ApponsorServerNotReachableException
					|| event.getException() instanceof ApponsorServiceNotAvailableException
					|| event.getException() instanceof DoRequestException
					|| event.getException() instanceof NoNetworkConnectionException ) {
				disableManagerFor(1, 0);
			} else if (event.getException() instanceof NoSponsorFoundException
					|| event.getException() instanceof UnknownOfflineStateException
					|| event.getException() instanceof NoLocaleException) {
				disableManagerFor(1, 0);
			} else if (event.getException() instanceof NoEmailAccountException
					|| event.getException() instanceof NoDeviceIdException
					|| event.getException() instanceof MissingPermissionException
					|| event.getException() instanceof MissingConfigurationAttributeException
					|| event.getException() instanceof MinimumPermissionsException) {
				ApponsorManager.getInstance().disableManager(null);
			}			
			break;
		}
		
	}
	
	
	
	
	
	/**
	 * Method codes are matched as plain ints, and the response is cast to the class each code
	 * expects, so a mismatched pair would throw ClassCastException.
	 */
	private void handleResponse(int method, Response response) {
		switch (method) {
		case 2:			
			ApproveResponse approveRsp = (ApproveResponse) response;
		    approveRsp.isApproved();
			break;
		case 1:			
			sponsorResponse = (SponsorResponse) response;
			if (sponsorResponse.getSponsorList() != null) {
				Sponsor sponsor = (Sponsor) sponsorResponse.getSponsorList().get(0);
			}
			
			break;
		case 3:
			RegistrationResponse registrationRsp = (RegistrationResponse) response;
            
            RegistrationState registrationState = registrationRsp.getRegistrationState();
            // Only REGISTERED and SUCCESSFUL mark the user registered: they persist the flag and
            // hide the footer. Other states leave things unchanged.
            switch(registrationState) {
                case REGISTERED:
                    {
                       
                    	isRegisteredUser=true;
                		saveIfIsRegisteredUserToXML();
                		footerR.setVisibility(View.GONE);
                		
                    }
                    break;
                case SUCCESSFUL:
                    {
                       
                    	isRegisteredUser=true;
                		saveIfIsRegisteredUserToXML();
                		footerR.setVisibility(View.GONE);

                    }
                    break;
            }
            
            Payment payment = registrationRsp.getPayment();
            switch(payment) {
                default:
                    break;
            }
			break;
	case 0:
			 StateResponse stateRsp = (StateResponse) response;
			 
			 State state = stateRsp.getState();
	            // Either a REGISTERED state or a PAYED payment marks the user registered. When
	            // both are present, the same save and hide run twice.
	            switch(state) {
	                case REGISTERED:
	                    {
	                        
	                    	isRegisteredUser=true;
	                		saveIfIsRegisteredUserToXML();
	                		footerR.setVisibility(View.GONE);
	                		
	                    }
	                    break;
	            }
	            
	            payment = stateRsp.getPayment();
	            switch(payment) {
	                case PAYED:
	                    {
	                         
	                    	isRegisteredUser=true;
	                		saveIfIsRegisteredUserToXML();
	                		footerR.setVisibility(View.GONE);
	                
	                    }
	                    break;
	            }
			
			break;
		}
	}
	
	/**
	 * The title comes straight from the response, and the message is resolved against this
	 * activity's resources.
	 */
	protected void showResponse(Response response) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(response.getTitle());
		dialogBuilder.setMessage(response.getResourceStringMessage(this));
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
                
                if( dialog!=null) {
		            dialog.dismiss();
		        }
            }
        });
		
		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	
	/**
	 * Days are added before months to the current time. (1, 0) gives this time tomorrow. (0, 1)
	 * gives the same time next month, with the day clamped to that month's length.
	 */
	private void disableManagerFor(int addDays, int addMonths) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, addDays);
		cal.add(Calendar.MONTH, addMonths);
		ApponsorManager.getInstance().disableManager(cal.getTime());
	}
}
