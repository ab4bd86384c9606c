/*
 * Sets up the app's single screen: a ViewPager whose FragmentPagerAdapter serves six fragment
 * instances made once per onCreate and titled by index from the tabs string array. It also holds
 * an interstitial in a static field, created and asked to load before any tab exists.
 */
package com.sytenix.sysinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the six tabs in a pager and the interstitial that every 8th tab view shows.
 */
public class MainActivity extends FragmentActivity {

    // Counts the tab views created by all fragments.
    static int AddCounter;
    /**
     * Replaced on every onCreate, so an activity that is made again starts a fresh load.
     */
    static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        mInterstitialAd = new InterstitialAd( this );
        mInterstitialAd.loadAd( new AdRequest.Builder().build() );

        final Fragment[] tabs = { new DeviceFragment(), new SystemFragment(), new SoCFragment(),
                new BatteryFragment(), new CensorFragment(), new FeaturesFragment() };
        // Read by the same index as tabs, so the array needs at least six entries, in tab order.
        final String[] titles = getResources().getStringArray( R.array.tabs );

        // FragmentPagerAdapter only detaches the pages that scroll away, so SoCFragment.onDetach
        // (which ends the app once the activity finishes) is not called.
        ViewPager pager = (ViewPager)findViewById( R.id.pager );
        pager.setAdapter( new FragmentPagerAdapter( getSupportFragmentManager() ) {

            @Override
            public Fragment getItem( int position ) {
                // After the activity is made again, the manager hands back the restored fragments,
                // and this is not asked for them again.
                return tabs[ position ];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle( int position ) {
                return titles[ position ];
            }
        } );
    }
}
