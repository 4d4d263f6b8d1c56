/*
 * Shows the create menu as a list and opens CreateFormActivity with the tapped entry's text in the
 * extra "getCategory". A banner ad is requested only when the ads setting is on. Each tap disables
 * the list for one second.
 */
package com.norsario.qrandbarcodescanner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CreateActivity extends ListFragment {
	
	private AdView adView;

	private AppSettings appSettings;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View rootViewable = inflater.inflate(R.layout.activity_create, container, false);        
        
        appSettings = new AppSettings(getActivity());			
		// check Ads
		if (appSettings.getAdsSettings()) {
			// Google Ads
			adView = (AdView) rootViewable.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		String[] values = getResources().getStringArray(R.array.menu_create);
                
        MenuArrayAdapter adapter = new MenuArrayAdapter(getContext(), values); 
        setListAdapter(adapter);     
                
        return rootViewable;
    }
    
    
	@Override
	public void  onListItemClick(ListView l, View v, int position, long id) {
		// The entry text is the value passed on, so CreateFormActivity must know each string in
		// R.array.menu_create.
		final String item = (String) getListAdapter().getItem(position);

		// Taps arriving before the delayed task re-enables the list are ignored, so one activity
		// opens per second.
		l.setEnabled(false);
		
        // disable the list for 1 second after click
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              l.setEnabled(true);
            }
          }, 1000);
               
		Intent openSelected = new Intent(getActivity(), CreateFormActivity.class);
		openSelected.putExtra("getCategory", item); 
		startActivity(openSelected);
		
	}
}
