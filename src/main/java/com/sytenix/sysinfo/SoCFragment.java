/*
 * Shows the processor count, the primary ABI and selected lines from /proc/cpuinfo in a list built
 * once per view creation. SoCInfo scans the file line by line, stores the matching lines in the
 * fields declared at the end of the class, and then adds those fields to the list and drops the
 * ones that are still null. onDetach ends the process when the activity is finishing.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoCFragment extends Fragment {
	
	View frgView;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup  container,
							  Bundle savedInstanceState ) {
		
		frgView = inflater.inflate( R.layout.fragment_soc, container, false );
		SoCInfo( frgView );

		// Shared with the other fragments: the ad shows on every eighth view creation across them,
		// and only when it is loaded.
		MainActivity.AddCounter++;
		if ( MainActivity.AddCounter %8 == 0 ) {
			if ( MainActivity.mInterstitialAd.isLoaded() ) {
				MainActivity.mInterstitialAd.show();
			}
		}

		return frgView;
	}

	public void SoCInfo( View view ) {

		ListView lstsoc = (ListView)view.findViewById( R.id.lstsoc );
		List<String> values = new ArrayList<String>();
		
		// This counts processors available to the runtime right now, which can be fewer than the
		// cores listed in /proc/cpuinfo.
		int processors = Runtime.getRuntime().availableProcessors();
		values.add( "Processors: " + processors );
		
		// Build.CPU_ABI gives only the primary ABI, for example "arm64-v8a".
		values.add( "ABI: " + Build.CPU_ABI );
		
		// The cpuinfo rows are added only when the file exists; otherwise the list has just the
		// two rows above.
		if ( new File( "/proc/cpuinfo" ).exists() ) {
			try {
				BufferedReader br = new BufferedReader( new FileReader(new File("/proc/cpuinfo") ) );
				String aLine;
				// Each matching line overwrites the field, so when a key repeats per core, as "CPU
				// part" can, the last core's line is kept. The matching is case-sensitive, so "CPU
				// revision" does not match "Revision".
				while ( ( aLine = br.readLine() ) != null ) {
					if ( aLine.contains( "BogoMIPS" ) )
						BogoMIPS = aLine;
					
					if ( aLine.contains( "CPU implementer" ) )
						CPUimplementer = aLine;
					
					if ( aLine.contains( "CPU architecture" ) )
						CPUarchitecture = aLine;
					
					if ( aLine.contains( "CPU variant" ) )
						CPUvariant = aLine;
					
					if ( aLine.contains( "CPU part" ) )
						CPUpart = aLine;
					
					if ( aLine.contains( "CPU revision" ) )
						CPUrevision = aLine;
					
					if ( aLine.contains( "Hardware" ) )
						Hardware = aLine;
					
					if ( aLine.contains( "Revision" ) )
						Revision = aLine;
				}

				// The reader is closed only after a full read; if readLine throws, control skips
				// straight to the catch.
				if ( br != null )
					br.close();
				
			} catch ( IOException e ) {
				e.printStackTrace();
			}

			// Whole raw lines are added unchanged, for example "BogoMIPS\t: 38.40". A key never
			// found adds no row.
			values.add( BogoMIPS );
			values.add( CPUimplementer );
			values.add( CPUarchitecture );
			values.add( CPUvariant );
			values.add( CPUpart );
			values.add( CPUrevision );
			values.add( Hardware );
			values.add( Revision );
			// Removes every null entry, which is how keys that never appeared are dropped.
			values.removeAll( Collections.singleton( null ) );
		}
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
				 getActivity(), android.R.layout.simple_list_item_1, values) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = 40;
				view.setLayoutParams(params);

				// Even positions are shaded light gray to stripe the list; odd ones are left
				// unchanged.
				if ( position % 2 != 1 ) {

					view.setBackgroundColor( Color.LTGRAY );
				}

				return view;
			}
		};

		try {
			lstsoc.setAdapter( arrayAdapter );
		} catch ( Exception e ) {}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the whole app process once the activity finishes, not when it is made again (as on
		// rotation). This also resets static state such as MainActivity.AddCounter.
		if ( getActivity().isFinishing() )
			System.exit( 0 );
	}

	/**
	 * These instance fields start as null and hold whole cpuinfo lines set by SoCInfo; a null left
	 * here means that key did not match.
	 */
	String Hardware;
	String Revision;
	String CPUrevision;
	String CPUvariant;
	String CPUpart;
	String CPUarchitecture;
	String CPUimplementer;
	String BogoMIPS;
}
