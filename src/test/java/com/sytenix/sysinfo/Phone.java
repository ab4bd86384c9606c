/*
 * Static helpers play the phone's part and drive the activity under Robolectric, and one test
 * prints every tab's rows. Time passes only through wait, which runs the main looper's due tasks,
 * so a tab's rows change only after a wait. rows reads each list's adapter, not the drawn views.
 * Tests call play before start so the sensors and the sticky battery state exist when the activity
 * starts.
 */
package com.sytenix.sysinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: plays the phone's part (a battery state, three sensors), starts MainActivity
 * as the launcher would and prints each tab's title with its rows. Run it with -Dtest=Phone.
 */
@RunWith( RobolectricTestRunner.class )
public class Phone {

    /**
     * Indexed by tab position, so the order must match MainActivity's tabs array.
     */
    static final int[] LISTS = { R.id.lstdevice, R.id.lstsystem, R.id.lstsoc, R.id.lstbattery,
            R.id.lstcensor, R.id.lstfeatures };

    /** A sample state of the phone's battery; tests change its extras before sending it. */
    static Intent battery() {
        // Scale 100 makes the level a plain percent; temperature is in tenths of a degree, so 312
        // shows as 31.2.
        return new Intent( Intent.ACTION_BATTERY_CHANGED )
                .putExtra( BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD )
                .putExtra( BatteryManager.EXTRA_SCALE, 100 )
                .putExtra( BatteryManager.EXTRA_LEVEL, 87 )
                .putExtra( BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB )
                .putExtra( BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING )
                .putExtra( BatteryManager.EXTRA_TECHNOLOGY, "Li-ion" )
                .putExtra( BatteryManager.EXTRA_TEMPERATURE, 312 )
                .putExtra( BatteryManager.EXTRA_VOLTAGE, 4100 );
    }

    /** The phone broadcasts its battery state, as it does whenever the state changes. */
    static void send( Intent battery ) {
        // A later send replaces the sticky state that receivers registered afterwards get.
        RuntimeEnvironment.getApplication().sendStickyBroadcast( battery );
    }

    static void sensor( int type, String name ) {
        // The shadow builds a sensor of the given type; the name set next is what the Sensors tab
        // lists.
        Sensor sensor = ShadowSensor.newInstance( type );
        shadowOf( sensor ).setName( name );
        shadowOf( (SensorManager)RuntimeEnvironment.getApplication()
                .getSystemService( Context.SENSOR_SERVICE ) ).addSensor( sensor );
    }

    static void play() {
        send( battery() );
        sensor( Sensor.TYPE_ACCELEROMETER, "BMI160 Accelerometer" );
        sensor( Sensor.TYPE_GYROSCOPE, "BMI160 Gyroscope" );
        sensor( Sensor.TYPE_LIGHT, "TSL2561 Light" );
    }

    static MainActivity start() {
        // setup runs create, start, resume and makes the activity visible; the 100 ms wait runs
        // the first tasks posted during start-up.
        MainActivity activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        wait( 100 );
        return activity;
    }

    /** Moves the phone's clock; the one-second loops run as they fall due. */
    static void wait( int millis ) {
        // Tasks that repost themselves run once for each time they fall due inside the span.
        shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( millis ) );
    }

    static void open( MainActivity activity, int tab ) {
        ( (ViewPager)activity.findViewById( R.id.pager ) ).setCurrentItem( tab );
        // The second lets the page change finish and the tab's loop run once.
        wait( 1000 );
    }

    static List< String > rows( MainActivity activity, int tab ) {
        ListView list = (ListView)activity.findViewById( LISTS[ tab ] );
        List< String > rows = new ArrayList< String >();
        // Reads the adapter's items, so rows not laid out on screen count too; each item is cast
        // to String.
        for ( int i = 0; i < list.getAdapter().getCount(); i++ ) {
            rows.add( (String)list.getAdapter().getItem( i ) );
        }
        return rows;
    }

    @Test
    public void run() {
        play();
        MainActivity activity = start();
        ViewPager pager = (ViewPager)activity.findViewById( R.id.pager );
        for ( int tab = 0; tab < LISTS.length; tab++ ) {
            open( activity, tab );
            System.out.println( "== " + pager.getAdapter().getPageTitle( tab ) );
            for ( String row : rows( activity, tab ) ) {
                System.out.println( "   " + row );
            }
        }
    }
}
