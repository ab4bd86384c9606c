/*
 * Shows fixed build identifiers of the device (manufacturer, model, hardware, serial and similar
 * Build fields) in a list that is built once per view creation. onCreateView calls DeviceInfo
 * inside a try, so any exception is swallowed and the view is still returned. It also advances the
 * shared ad counter.
 */
package com.sytenix.sysinfo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends Fragment {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState ) {

		View frgView = inflater.inflate( R.layout.fragment_device, container, false );
		// If anything in DeviceInfo throws, the error is dropped and the view is returned with
		// whatever state the list has.
		try {
			DeviceInfo( frgView );
		} catch ( Exception e ) {
		}

		// Shared with the other fragments: every eighth view creation across them shows the ad, if
		// it is loaded.
		MainActivity.AddCounter++;
		if( MainActivity.AddCounter % 8 == 0 ) {
			if ( MainActivity.mInterstitialAd.isLoaded() ) {
				MainActivity.mInterstitialAd.show();
			}
		}
		return frgView;
	}

	public void DeviceInfo( View view ) {
		
		ListView lstdevice = (ListView)view.findViewById( R.id.lstdevice );
		List< String > values = new ArrayList< String >();
		
		values.add("Manufacturer: " + Build.MANUFACTURER);
		values.add("Brand: " + Build.BRAND);
		values.add("Model: " + Build.MODEL);
		values.add("Hardware: " + Build.HARDWARE);
		values.add("Board: " + Build.BOARD);
		// Build.SERIAL is a static field read once; it is printed as it is, whatever value the
		// platform gives.
		values.add("Serial: " + Build.SERIAL);
		values.add("ID: " + Build.ID);
		values.add("Type: " + Build.TYPE);
		values.add("User: " + Build.USER);
		// VERSION_CODES.BASE is a fixed constant, so this row is the same on every device and does
		// not depend on the build.
		values.add("Base: " + Build.VERSION_CODES.BASE);
		values.add("HOST: " + Build.HOST);
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
				getActivity(), android.R.layout.simple_list_item_1, values) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = 40;
				view.setLayoutParams(params);

				// Even positions are striped light gray; odd ones are left unchanged.
				if ( position % 2 != 1 ) {

					view.setBackgroundColor( Color.LTGRAY );
				}

				return view;
			}
		};
		try {
			lstdevice.setAdapter(arrayAdapter);
		} catch ( Exception e ) {
		}
	}
}
