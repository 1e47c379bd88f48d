/*
 * An Activity subclass that adds no fields or methods to the platform Activity.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;

public class BaseActivity extends Activity {}
