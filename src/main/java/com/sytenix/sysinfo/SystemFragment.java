/*
 * Shows operating system and build details plus the time since boot in a list that is rebuilt once
 * a second while the view exists. onCreateView posts a self-reposting Runnable that calls
 * SystemInfo every 1000 ms, and onDestroyView clears the Handler's queue to end the loop.
 * SystemInfo builds the rows from Java system properties and Build fields, maps the API level to a
 * release name, formats the uptime with formatInterval, and sets a new adapter on each tick.
 * onCreateView also advances the shared ad counter.
 */
package com.sytenix.sysinfo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SystemFragment extends Fragment {

	View frgView;
	/**
	 * Bound to the looper of the thread that builds the fragment; the refresh task runs there and
	 * onDestroyView clears its queue.
	 */
	Handler handler = new Handler();

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState ) {

		frgView = inflater.inflate( R.layout.fragment_system, container, false );

		try {
			// refresh the system list every second
			Runnable task = new Runnable() {

				@Override
				public void run() {
					SystemInfo( frgView );
					handler.postDelayed( this, 1000 );
				}
			};
			handler.removeCallbacks( task );
			// The first run fills the list straight away; each run then schedules the next one a
			// second later.
			handler.post( task );
		} catch ( Exception e ) {
		}

		// AddCounter is shared with the other fragments; every eighth view creation across them
		// shows the ad, if it has loaded.
		MainActivity.AddCounter++;
		if ( MainActivity.AddCounter % 8 == 0 ) {
			if ( MainActivity.mInterstitialAd.isLoaded() ) {
				MainActivity.mInterstitialAd.show();
			}
		}

		return frgView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the refresh loop with the view; onCreateView starts it again.
		handler.removeCallbacksAndMessages( null );
	}

	public void SystemInfo( View view ) {

		ListView lstsystem = (ListView)view.findViewById( R.id.lstsystem );
		List< String > values = new ArrayList< String >();

		// These come from Java runtime properties, which describe the underlying kernel rather
		// than the Android release.
		values.add( "OS Name: " + System.getProperty( "os.name" ) );
		values.add( "OS Architecture: " + System.getProperty( "os.arch" ) );
		values.add( "OS version: " + System.getProperty( "os.version" ) );
		values.add( "Android Version: " + Build.VERSION.RELEASE );
		values.add( "API level: " + Build.VERSION.SDK_INT );

		int flavourID = Build.VERSION.SDK_INT;
		// Several API levels map to the same name, such as both Lollipop levels; any level without
		// a case, such as KITKAT_WATCH or one newer than O_MR1, shows "Unknown".
		switch ( flavourID ) {

			case Build.VERSION_CODES.KITKAT:
				values.add( "Flavour: KitKat" );
				break;
			case Build.VERSION_CODES.LOLLIPOP:
				values.add( "Flavour: Lollipop" );
				break;
			case Build.VERSION_CODES.LOLLIPOP_MR1:
				values.add( "Flavour: Lollipop" );
				break;
			case Build.VERSION_CODES.HONEYCOMB:
				values.add( "Flavour: Honeycomb" );
				break;
			case Build.VERSION_CODES.HONEYCOMB_MR1:
				values.add( "Flavour: Honeycomb" );
				break;
			case Build.VERSION_CODES.HONEYCOMB_MR2:
				values.add( "Flavour: Honeycomb" );
				break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
				values.add( "Flavour: Ice Cream Sandwich" );
				break;
			case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
				values.add( "Flavour: Ice Cream Sandwich" );
				break;
			case Build.VERSION_CODES.JELLY_BEAN:
				values.add( "Flavour: Jelly Bean" );
				break;
			case Build.VERSION_CODES.JELLY_BEAN_MR1:
				values.add( "Flavour: Jelly Bean" );
				break;
			case Build.VERSION_CODES.JELLY_BEAN_MR2:
				values.add( "Flavour: Jelly Bean" );
				break;
			case Build.VERSION_CODES.M:
				values.add( "Flavour: Marshmallow" );
				break;
			case Build.VERSION_CODES.N:
				values.add( "Flavour: Nougat" );
				break;
			case Build.VERSION_CODES.N_MR1:
				values.add( "Flavour: Nougat" );
				break;
			case Build.VERSION_CODES.O:
				values.add( "Flavour: Oreo" );
				break;
			case Build.VERSION_CODES.O_MR1:
				values.add( "Flavour: Oreo" );
				break;
			default:
				values.add( "Flavour: Unknown" );
				break;
		}

		values.add( "Bootloader: " + Build.BOOTLOADER );
		values.add( "Build ID: " + Build.ID );

		// uptimeMillis counts time since boot but not time spent in deep sleep, so it can be
		// shorter than wall-clock time since boot.
		long now = SystemClock.uptimeMillis();
		values.add( "Up Time: " + formatInterval( now ) );

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
				getActivity(), android.R.layout.simple_list_item_1, values ) {

			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				View view = super.getView( position, convertView, parent );

				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = 40;
				view.setLayoutParams( params );

				if ( position % 2 != 1 ) {

					view.setBackgroundColor( Color.LTGRAY );
				}

				return view;
			}
		};

		// A new adapter replaces the previous one each second, which is what updates the uptime
		// row.
		lstsystem.setAdapter( arrayAdapter );
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds, subtracting each larger unit before
	 * converting the next. For example, 3,725,000 ms gives 1 hour, then 125,000 ms leaves 2
	 * minutes, then 5,000 ms leaves 5 seconds: "01:02:05". Hours do not wrap at 24, so 90 hours
	 * prints as "90:…", and %02d pads only to at least two digits.
	 */
	private static String formatInterval( final long millis ) {

		long hr = TimeUnit.MILLISECONDS.toHours( millis );
		long min = TimeUnit.MILLISECONDS.toMinutes( millis - TimeUnit.HOURS.toMillis( hr ) );
		long sec = TimeUnit.MILLISECONDS.toSeconds( millis - TimeUnit.HOURS.toMillis( hr ) - TimeUnit.MINUTES.toMillis( min ) );
		return String.format( "%02d:%02d:%02d", hr, min, sec );
	}
}
