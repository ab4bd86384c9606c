/*
 * Drives MainActivity under Robolectric through the Phone helper. Before each test, the static
 * view counter is reset and Phone posts a sample battery state and three sensors. Each test then
 * opens tabs by moving the pager and reads the list rows from each adapter after the main looper
 * has run. The activity is made lazily by open and kept in a field, so all tabs opened in one test
 * share one activity and one counter. Ads are counted from the log lines that the interstitial
 * writes under its tag.
 */
package com.sytenix.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One test a job of the app, started as the launcher starts it, then the rules that the jobs rest
 * on. Phone plays the phone's part.
 */
@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void setUp() {
        // AddCounter is static and outlives each test's activity, so without this reset the ad
        // tests would start in the middle of a count.
        MainActivity.AddCounter = 0;
        // The battery broadcast is sticky, so it stays available to any receiver registered after
        // it.
        Phone.play();
    }

    /** Starts the app and opens a tab; its rows after the tab's first second. */
    List< String > open( int tab ) {
        if ( activity == null ) {
            activity = Phone.start();
        }
        Phone.open( activity, tab );
        return Phone.rows( activity, tab );
    }

    /**
     * The one-second wait lets the tab's loop pick up the new sticky state before the rows are
     * read.
     */
    List< String > battery( Intent state ) {
        open( 3 );
        Phone.send( state );
        Phone.wait( 1000 );
        return Phone.rows( activity, 3 );
    }

    /**
     * Only show logs under this tag, and Robolectric clears ShadowLog between tests, so this is
     * the count for the current test.
     */
    int adsShown() {
        return ShadowLog.getLogsForTag( "Ads" ).size();
    }

    @Test
    public void startsOnSixTitledTabsOfStripedRows() {
        open( 0 );
        assertTrue( activity.getActionBar().isShowing() );
        ViewPager pager = (ViewPager)activity.findViewById( R.id.pager );
        List< String > titles = new ArrayList< String >();
        for ( int tab = 0; tab < pager.getAdapter().getCount(); tab++ ) {
            titles.add( pager.getAdapter().getPageTitle( tab ).toString() );
        }
        assertEquals( Arrays.asList( "Device", "System", "SoC", "Battery", "Sensors", "Features" ), titles );

        // a tap on the next tab's title moves there
        ( (ViewGroup)pager.getChildAt( 0 ) ).getChildAt( 2 ).performClick();
        Phone.wait( 1000 );
        assertEquals( 1, pager.getCurrentItem() );

        for ( int tab = 0; tab < titles.size(); tab++ ) {
            open( tab );
            ListView list = (ListView)activity.findViewById( Phone.LISTS[ tab ] );
            View even = list.getChildAt( 0 ), odd = list.getChildAt( 1 );
            // Row 0 is 40 high on light grey and row 1 has no background, so the rows alternate;
            // each message names the tab that failed.
            assertEquals( titles.get( tab ), 40, even.getLayoutParams().height );
            assertEquals( titles.get( tab ), Color.LTGRAY, ( (ColorDrawable)even.getBackground() ).getColor() );
            assertEquals( titles.get( tab ), null, odd.getBackground() );
        }
    }

    @Test
    public void deviceTabListsBuildFields() {
        ShadowBuild.setManufacturer( "Acme" );
        ShadowBuild.setModel( "X1" );
        // Base is expected as 1 whatever the SDK level, the value of Build.VERSION_CODES.BASE.
        assertEquals( Arrays.asList( "Manufacturer: Acme", "Brand: " + Build.BRAND, "Model: X1",
                "Hardware: " + Build.HARDWARE, "Board: " + Build.BOARD, "Serial: " + Build.SERIAL,
                "ID: " + Build.ID, "Type: " + Build.TYPE, "User: " + Build.USER, "Base: 1",
                "HOST: " + Build.HOST ), open( 0 ) );
    }

    @Test
    public void systemTabTicksEachSecond() {
        List< String > rows = open( 1 );
        assertEquals( Arrays.asList( "OS Name: " + System.getProperty( "os.name" ),
                "OS Architecture: " + System.getProperty( "os.arch" ),
                "OS version: " + System.getProperty( "os.version" ),
                "Android Version: " + Build.VERSION.RELEASE, "API level: " + Build.VERSION.SDK_INT,
                "Flavour: Unknown", "Bootloader: " + Build.BOOTLOADER, "Build ID: " + Build.ID ),
                rows.subList( 0, 8 ) );
        // Row 8 must be two-digit hours, minutes and seconds.
        assertTrue( rows.get( 8 ), rows.get( 8 ).matches( "Up Time: \\d\\d:\\d\\d:\\d\\d" ) );

        Phone.wait( 1000 );
        // A second later the row must differ, which shows the tab rewrites it on a loop rather
        // than once.
        assertNotEquals( rows.get( 8 ), Phone.rows( activity, 1 ).get( 8 ) );

        // hours go past 24
        SystemClock.setCurrentTimeMillis( 93784000 );
        Phone.wait( 0 );
        assertEquals( "Up Time: 26:03:04", Phone.rows( activity, 1 ).get( 8 ) );
    }

    @Test
    public void systemTabNamesFlavourByApiLevel() {
        open( 1 );
        int[] levels = { 19, 22, 27 };
        String[] flavours = { "KitKat", "Lollipop", "Oreo" };
        int sdk = Build.VERSION.SDK_INT;
        try {
            for ( int i = 0; i < levels.length; i++ ) {
                // SDK_INT is changed by reflection and restored in the finally block, so later
                // tests in the same run see the real level; each level gets one second so the loop
                // rewrites row 5.
                ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", levels[ i ] );
                Phone.wait( 1000 );
                assertEquals( "Flavour: " + flavours[ i ], Phone.rows( activity, 1 ).get( 5 ) );
            }
        } finally {
            ReflectionHelpers.setStaticField( Build.VERSION.class, "SDK_INT", sdk );
        }
    }

    @Test
    public void socTabListsCpuinfoLinesFound() throws Exception {
        List< String > expected = new ArrayList< String >( Arrays.asList(
                "Processors: " + Runtime.getRuntime().availableProcessors(), "ABI: " + Build.CPU_ABI ) );
        // Builds the expected SoC rows from the host's /proc/cpuinfo: for each key, the last line
        // that contains it, if any, so a key absent on the host adds no row.
        for ( String key : new String[] { "BogoMIPS", "CPU implementer", "CPU architecture",
                "CPU variant", "CPU part", "CPU revision", "Hardware", "Revision" } ) {
            String last = null;
            // Files.readAllLines throws where the host has no /proc/cpuinfo, failing the test.
            for ( String line : Files.readAllLines( Paths.get( "/proc/cpuinfo" ) ) ) {
                // contains matches anywhere in the line, so a later line that holds the key inside
                // other text replaces an earlier match.
                last = line.contains( key ) ? line : last;
            }
            if ( last != null ) {
                expected.add( last );
            }
        }
        assertEquals( expected, open( 2 ) );
    }

    @Test
    public void batteryTabShowsEachNewStateWithinASecond() {
        List< String > rows = open( 3 );
        // From the sample state: 87 of scale 100 is 87 %, and 312 tenths of a degree is 31.2 °C.
        assertEquals( Arrays.asList( "Health: Good", "Level: 87 %", "Power Source: USB Port",
                "Status: Charging", "Technology: Li-ion", "Temperature: 31.2 \u00B0C", "Voltage: 4100 mV" ),
                rows.subList( 0, 7 ) );
        // Capacity is not in the sent state, so only its form is checked.
        assertTrue( rows.get( 7 ), rows.get( 7 ).matches( "Capacity: [0-9.]+ mAh" ) );

        // 199 of 200 is 99.5 but shows as 99, so the level is cut toward zero rather than rounded.
        assertEquals( "Level: 99 %", battery( Phone.battery().putExtra( BatteryManager.EXTRA_LEVEL, 199 )
                .putExtra( BatteryManager.EXTRA_SCALE, 200 ) ).get( 1 ) );
        // -50 tenths gives -5.0, so a negative temperature keeps its sign and one decimal.
        assertEquals( "Temperature: -5.0 \u00B0C", battery( Phone.battery()
                .putExtra( BatteryManager.EXTRA_TEMPERATURE, -50 ) ).get( 5 ) );
    }

    @Test
    public void turningThePhoneKeepsTheAppAndStopsTheOldTabsLoops() {
        // SoC, Battery and a left System tab are live when the activity is made again
        ActivityController< MainActivity > phone = Robolectric.buildActivity( MainActivity.class ).setup();
        Phone.open( phone.get(), 3 );
        // recreate destroys the first instance and builds another from its saved state, as a
        // rotation does; the two seconds let any loops still scheduled by the old fragments run
        // before the new Battery tab is read.
        activity = phone.recreate().get();
        Phone.wait( 2000 );
        assertEquals( "Health: Good", Phone.rows( activity, 3 ).get( 0 ) );
    }

    @Test
    public void batteryCodesNameHealthSourceAndStatus() {
        int[] health = { BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, 99 };
        // 99 is not a health code and must show as Unknown, the same as BATTERY_HEALTH_UNKNOWN.
        String[] healthNames = { "Cold", "Dead", "Over Heat", "Over Voltage", "Unknown", "Unexpected Failure", "Unknown" };
        for ( int i = 0; i < health.length; i++ ) {
            assertEquals( "Health: " + healthNames[ i ],
                    battery( Phone.battery().putExtra( BatteryManager.EXTRA_HEALTH, health[ i ] ) ).get( 0 ) );
        }

        int[] plugged = { BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_WIRELESS };
        String[] sources = { "AC Cord", "Wireless" };
        for ( int i = 0; i < plugged.length; i++ ) {
            assertEquals( "Power Source: " + sources[ i ],
                    battery( Phone.battery().putExtra( BatteryManager.EXTRA_PLUGGED, plugged[ i ] ) ).get( 2 ) );
        }

        int[] status = { BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_FULL,
                BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_UNKNOWN };
        String[] statusNames = { "Discharging", "Full", "Not Charging", "Unknown" };
        for ( int i = 0; i < status.length; i++ ) {
            assertEquals( "Status: " + statusNames[ i ],
                    battery( Phone.battery().putExtra( BatteryManager.EXTRA_STATUS, status[ i ] ) ).get( 3 ) );
        }

        // on battery, and with codes not listed, no power source or status row
        assertEquals( "Technology: Li-ion", battery( Phone.battery().putExtra( BatteryManager.EXTRA_PLUGGED, 0 )
                .putExtra( BatteryManager.EXTRA_STATUS, 99 ) ).get( 2 ) );
        assertEquals( "Technology: Li-ion", battery( Phone.battery().putExtra( BatteryManager.EXTRA_PLUGGED, 99 )
                .putExtra( BatteryManager.EXTRA_STATUS, 99 ) ).get( 2 ) );

        // extras missing
        Intent bare = Phone.battery();
        for ( String extra : new String[] { BatteryManager.EXTRA_HEALTH, BatteryManager.EXTRA_PLUGGED,
                BatteryManager.EXTRA_STATUS } ) {
            bare.removeExtra( extra );
        }
        assertEquals( Arrays.asList( "Health: Unknown", "Level: 87 %", "Technology: Li-ion" ),
                battery( bare ).subList( 0, 3 ) );
    }

    @Test
    public void sensorsTabNamesEachSensor() {
        // Names added as "BMI160 Accelerometer" must show as "Bmi160 accelerometer": only the
        // first letter stays upper case, in the order the sensors were added.
        assertEquals( Arrays.asList( "Bmi160 accelerometer", "Bmi160 gyroscope", "Tsl2561 light" ), open( 4 ) );
    }

    @Test
    public void featuresTabMarksEachFeature() {
        String[] labels = { "WIFI", "WIFI Direct", "Bluetooth", "Bluetooth LE", "GPS", "NFC", "Microphone",
                "Camera Flash", "USB Host", "USB Accessory", "Multitouch" };
        String[] features = { PackageManager.FEATURE_WIFI, PackageManager.FEATURE_WIFI_DIRECT,
                PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE,
                PackageManager.FEATURE_LOCATION_GPS, PackageManager.FEATURE_NFC, PackageManager.FEATURE_MICROPHONE,
                PackageManager.FEATURE_CAMERA_FLASH, PackageManager.FEATURE_USB_HOST,
                PackageManager.FEATURE_USB_ACCESSORY, PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH };
        List< String > expected = new ArrayList< String >();
        // Even indexes are switched on and odd ones off, so both labels are checked, in the order
        // of labels.
        for ( int i = 0; i < labels.length; i++ ) {
            shadowOf( RuntimeEnvironment.getApplication().getPackageManager() )
                    .setSystemFeature( features[ i ], i % 2 == 0 );
            expected.add( labels[ i ] + ": " + ( i % 2 == 0 ? "Available" : "Not Supported" ) );
        }
        assertEquals( expected, open( 5 ) );
    }

    @Test
    public void interstitialShowsOnEvery8thTabView() {
        open( 0 );
        // Starting the app on tab 0 already counts 2 views, so the loop below sets the counter
        // directly instead of building on it.
        assertEquals( 2, MainActivity.AddCounter );
        for ( int round = 0; round < 6; round++ ) {
            // A round creates one view of each tab: SoC, Battery, Sensors, Features, Device, System.
            // Its (round + 1)th view is the 8th or the 16th, so each tab's count meets the rule once.
            int views = ( round % 2 == 0 ? 7 : 15 ) - round;
            MainActivity.AddCounter = views;
            // With one page kept on each side of the current one, moving to tab n makes tab n+1's
            // view, and the jump from 5 back to 0 makes Device and System again, so each round
            // adds exactly 6.
            for ( int tab : new int[] { 1, 2, 3, 4, 5, 0 } ) {
                open( tab );
            }
            assertEquals( views + 6, MainActivity.AddCounter );
            assertEquals( round + 1, adsShown() );
        }
    }

    @Test
    public void interstitialNotShownBeforeItLoads() {
        open( 0 );
        // A new ad that was never asked to load reports isLoaded false, so reaching the 8th view
        // must log nothing.
        MainActivity.mInterstitialAd = new InterstitialAd( activity );
        MainActivity.AddCounter = 7;
        open( 1 );
        assertEquals( 8, MainActivity.AddCounter );
        assertEquals( 0, adsShown() );
    }
}
