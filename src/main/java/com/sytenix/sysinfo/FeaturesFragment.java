/*
 * Reports whether the device declares each of a fixed set of hardware features (Wi-Fi, Bluetooth,
 * GPS, NFC, USB modes, multitouch and others). onCreateView inflates the layout and calls
 * FeaturesInfo once, which asks the PackageManager about each feature and fills the list with one
 * "Name: Available" or "Name: Not Supported" row per feature in a fixed order. It also advances
 * the shared interstitial ad counter.
 */
package com.sytenix.sysinfo;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class FeaturesFragment extends Fragment {

	String featuresString;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState ) {

		View frgView = inflater.inflate( R.layout.fragment_features, container, false );

		FeaturesInfo( frgView );

		// The counter is static and shared by all fragments; every eighth view creation across
		// them shows the ad, if it has loaded.
		MainActivity.AddCounter++;
		if ( MainActivity.AddCounter %8 == 0 ) {
			if ( MainActivity.mInterstitialAd.isLoaded() ) {
				MainActivity.mInterstitialAd.show();
			}
		}

		return frgView;
	}

	private void FeaturesInfo( View view ) {

		ListView lstfeatures = (ListView)view.findViewById( R.id.lstfeatures );
		List< String > values = new ArrayList<String>();

		// The feature checks come from the activity's PackageManager, so the fragment must be
		// attached when this runs.
		PackageManager pm = getActivity().getPackageManager();

		// hasSystemFeature reports only what the device declares; a true result gives "Available"
		// and false gives "Not Supported", for example "NFC: Not Supported".
		values.add( "WIFI: " + (pm.hasSystemFeature( PackageManager.FEATURE_WIFI ) ? "Available" : "Not Supported" ) );
		values.add( "WIFI Direct: " + (pm.hasSystemFeature( PackageManager.FEATURE_WIFI_DIRECT ) ? "Available" : "Not Supported" ) );
		values.add( "Bluetooth: " + (pm.hasSystemFeature( PackageManager.FEATURE_BLUETOOTH ) ? "Available" : "Not Supported" ) );
		values.add( "Bluetooth LE: " + (pm.hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE ) ? "Available" : "Not Supported" ) );
		values.add( "GPS: " + (pm.hasSystemFeature( PackageManager.FEATURE_LOCATION_GPS ) ? "Available" : "Not Supported" ) );
		values.add( "NFC: " + (pm.hasSystemFeature( PackageManager.FEATURE_NFC ) ? "Available" : "Not Supported" ) );
		values.add( "Microphone: " + (pm.hasSystemFeature( PackageManager.FEATURE_MICROPHONE ) ? "Available" : "Not Supported" ) );
		values.add( "Camera Flash: " + (pm.hasSystemFeature( PackageManager.FEATURE_CAMERA_FLASH ) ? "Available" : "Not Supported" ) );
		values.add( "USB Host: " + (pm.hasSystemFeature( PackageManager.FEATURE_USB_HOST ) ? "Available" : "Not Supported" ) );
		values.add( "USB Accessory: " + (pm.hasSystemFeature( PackageManager.FEATURE_USB_ACCESSORY ) ? "Available" : "Not Supported" ) );
		// The multitouch check is the basic two-point feature; devices with more touch points
		// declare it as well.
		values.add( "Multitouch: " + (pm.hasSystemFeature( PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH ) ? "Available" : "Not Supported" ) );

		// The adapter wraps the eleven rows built above; getView keeps each row 40 px tall and
		// shades even positions.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
				getActivity(), android.R.layout.simple_list_item_1, values ) {

			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				View view = super.getView( position, convertView, parent );

				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = 40;
				view.setLayoutParams( params );

				// Positions 0, 2, 4… get a light gray background; odd rows keep their default.
				if ( position % 2 != 1 ) {

					view.setBackgroundColor( Color.LTGRAY );
				}

				return view;
			}
		};
		// Setting the adapter is what makes the rows appear; this runs once per view creation.
		lstfeatures.setAdapter( arrayAdapter );
	}
}
