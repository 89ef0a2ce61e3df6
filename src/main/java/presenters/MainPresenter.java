/*
 * Holds the main screen's context and view. Its inner LoadDataTask fills the launcher-app table
 * off the main thread by calling LoadAppListService.loadApps in doInBackground.
 */
package presenters;

import android.content.Context;
import android.os.AsyncTask;

import com.norritia.lockerapps.services.LoadAppListService;

import contract.MainView;

public class MainPresenter {
    public final Context context;
    public final MainView view;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            LoadAppListService.loadApps(context);
            return null;
        }
    }
}
