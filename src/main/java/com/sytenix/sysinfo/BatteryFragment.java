/*
 * Shows the device's battery details as a list that is rebuilt once a second while the fragment's
 * view exists. onCreateView inflates the layout and posts a Runnable on the fragment's Handler;
 * the Runnable calls BatteryInfo and then reposts itself 1000 ms later, and onDestroyView clears
 * everything queued on that Handler. BatteryInfo reads the current battery-changed broadcast,
 * turns its extras into "Label: value" rows and sets a new ArrayAdapter on the list each time.
 * Every view creation also bumps the shared MainActivity.AddCounter, which decides when the
 * interstitial ad is shown.
 */
package com.sytenix.sysinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BatteryFragment extends Fragment {

    /**
     * The inflated layout, kept so the repeating task can find the list on each tick.
     */
    View frgView;
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the refresh task
     * runs on that thread and its queue is what onDestroyView clears.
     */
    Handler handler = new Handler();
    String batteryString;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        frgView = inflater.inflate( R.layout.fragment_battery, container, false );

        try {
            // refresh the battery list every second
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    BatteryInfo(frgView);
                    handler.postDelayed( this, 1000 );
                }
            };
            handler.removeCallbacks( task );
            // The first run happens as soon as the looper reaches it, so the list is filled right
            // after the view is created; each run then schedules the next one.
            handler.post( task );
        } catch ( Exception e ) {
        }

        // AddCounter is static and is incremented by every fragment's onCreateView, so the 8th,
        // 16th, 24th… view created across all fragments shows the ad, and only if it has finished
        // loading.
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

    private void BatteryInfo( View view ) {

        ListView lstbattery = (ListView)view.findViewById( R.id.lstbattery );
        List< String > values = new ArrayList< String >();

        IntentFilter batteryIntentFilter = new IntentFilter( Intent.ACTION_BATTERY_CHANGED );

        // With a null receiver, registerReceiver registers nothing and just returns the last
        // sticky ACTION_BATTERY_CHANGED intent, so there is nothing to unregister later.
        Intent batteryIntent = getActivity().registerReceiver( null, batteryIntentFilter );


        // health
        int health = batteryIntent.getIntExtra( BatteryManager.EXTRA_HEALTH, 0 );

        // Any code not listed, including the fallback 0 when the extra is absent, lands in default
        // and shows "Unknown".
        switch ( health ) {

            case BatteryManager.BATTERY_HEALTH_COLD:
                values.add( "Health: Cold" );
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                values.add( "Health: Dead" );
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                values.add( "Health: Good" );
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                values.add( "Health: Over Heat" );
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                values.add( "Health: Over Voltage" );
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                values.add( "Health: Unknown" );
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                values.add( "Health: Unexpected Failure" );
                break;
            default:
                values.add( "Health: Unknown" );
        }


        // level
        int scale = batteryIntent.getIntExtra( BatteryManager.EXTRA_SCALE, -1 );
        int level = batteryIntent.getIntExtra( BatteryManager.EXTRA_LEVEL, -1 );
        // The float division keeps the fraction before scaling; for example level 45 and scale 50
        // give 0.9 * 100 = 90, shown as "Level: 90 %". The int cast truncates, so 98.7 becomes 98.
        values.add( "Level: " + (int)( ( (float)level / scale ) * 100 ) + " %" );


        // plugged
        int plugged = batteryIntent.getIntExtra( BatteryManager.EXTRA_PLUGGED, -1 );

        // A value of 0 (running on battery) adds no row, and so does any value without a case,
        // such as the fallback -1.
        switch ( plugged ) {

            case 0:
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                values.add( "Power Source: AC Cord" );
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                values.add( "Power Source: USB Port" );
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                values.add( "Power Source: Wireless" );
                break;
        }


        // status
        int status = batteryIntent.getIntExtra( BatteryManager.EXTRA_STATUS, -1 );

        // There is no default, so a status without a case, such as the fallback -1, adds no Status
        // row.
        switch ( status ) {

            case BatteryManager.BATTERY_STATUS_CHARGING:
                values.add( "Status: Charging" );
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                values.add( "Status: Discharging" );
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                values.add( "Status: Full" );
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				values.add( "Status: Not Charging" );
                break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				values.add( "Status: Unknown" );
                break;
        }


        // technology
        String technology = batteryIntent.getExtras().getString( BatteryManager.EXTRA_TECHNOLOGY );
        // If the extra is missing, string concatenation prints "Technology: null".
        values.add( "Technology: " + technology );

        // temperature
        int temperature = batteryIntent.getIntExtra( BatteryManager.EXTRA_TEMPERATURE, 0 );
        // The extra is in tenths of a degree, so dividing by 10f gives one decimal place: 312
        // becomes "31.2 °C".
        values.add( "Temperature: " + temperature / 10f +" \u00B0C"  );

        // voltage
        int voltage = batteryIntent.getIntExtra( BatteryManager.EXTRA_VOLTAGE, 0 );
        // The raw extra is printed unchanged with an mV suffix, for example "Voltage: 4123 mV".
        values.add( "Voltage: " + voltage + " mV" );


        // capacity
        values.add( "Capacity: " + getBatteryCapacity( getActivity().getApplicationContext() ) + " mAh" );


        // A new adapter is built on every tick, replacing the previous one and its list of rows.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter< String >(
                getActivity(), android.R.layout.simple_list_item_1, values ) {

            @Override
            public View getView( int position, View convertView, ViewGroup parent ) {
                View view = super.getView( position, convertView, parent );

                ViewGroup.LayoutParams params = view.getLayoutParams();
                // LayoutParams heights are in pixels, so rows are 40 px tall whatever the screen
                // density.
                params.height = 40;
                view.setLayoutParams( params );

                // Even positions (0, 2, 4…) are shaded light gray to stripe the list; odd
                // positions are left as they are.
                if ( position % 2 != 1 ) {

                    view.setBackgroundColor( Color.LTGRAY );
                }

                return view;
            }
        };
        lstbattery.setAdapter(arrayAdapter);

    }

    /**
     * Reads the battery's design capacity through reflection on the platform's internal
     * PowerProfile class. Any failure in lookup, construction, invocation or in the cast of the
     * result to double is caught and printed, and the method then returns 0.
     */
    public double getBatteryCapacity( Context context ) {

        Object mPowerProfile;
        double batteryCapacity = 0;

        try {

            // Looks up the class by name and calls its constructor that takes a Context.
            mPowerProfile = Class.forName( "com.android.internal.os.PowerProfile")
                    .getConstructor( Context.class )
                    .newInstance( context );

            // The result arrives as an Object; the cast unboxes it, which works only when it is a
            // Double.
            batteryCapacity = (double)Class
                    .forName( "com.android.internal.os.PowerProfile")
                    .getMethod( "getBatteryCapacity" )
                    .invoke( mPowerProfile );

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }
}
