/*
 * Lists every sensor the device reports, one name per row, built once each time the view is
 * created. CensorInfo asks the SensorManager for all sensors, rewrites each name so only its first
 * character is upper case, and sets the list's adapter, which gives rows a fixed height and
 * alternating backgrounds. onCreateView also advances the shared ad counter.
 */
package com.sytenix.sysinfo;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CensorFragment extends Fragment {

    View frgView;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        frgView = inflater.inflate( R.layout.fragment_censor, container, false );

        CensorInfo( frgView );

        // The counter is shared with the other fragments; the ad shows on every eighth view
        // creation across them, and only if it is loaded.
        MainActivity.AddCounter++;
        if( MainActivity.AddCounter % 8 == 0 ) {
            if ( MainActivity.mInterstitialAd.isLoaded() ) {
                MainActivity.mInterstitialAd.show();
            }
        }
        return frgView;
    }

    public void CensorInfo(View view) {

        ListView lstcensor = (ListView)view.findViewById( R.id.lstcensor);
        List< String > values = new ArrayList< String >();

        SensorManager sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL returns every sensor, so the list has one row per sensor the device reports.
        List<Sensor> listsensor= sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int j = 0; j < listsensor.size(); j++) {
            // The first character is upper-cased and the rest lower-cased, so "BMI160
            // ACCELEROMETER" becomes "Bmi160 accelerometer".
            values.add(listsensor.get(j).getName().substring(0, 1).toUpperCase() + listsensor.get(j).getName().substring(1, listsensor.get(j).getName().length()).toLowerCase());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
                getActivity(), android.R.layout.simple_list_item_1, values) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = 40;
                view.setLayoutParams(params);

                // Odd rows clear their background explicitly, so a recycled row that was gray at
                // an even position does not stay gray.
                if ( position % 2 != 1 ) {

                    view.setBackgroundColor( Color.LTGRAY );
                } else {
                    view.setBackgroundResource( 0 );
                }

                return view;
            }
        };
        lstcensor.setAdapter(arrayAdapter);
    }
}
