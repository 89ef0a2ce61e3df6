// Stand-in for LitePal's LitePalApplication (LitePal is not served here): the app calls nothing on it.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
