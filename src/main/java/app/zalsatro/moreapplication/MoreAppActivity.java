/*
 * Shows a list of apps read from a JSON list and opens each entry's Play Store page when tapped,
 * with share and rate buttons for the running app. onCreate wires the views and adapter, shows a
 * progress dialog, then starts a worker thread that reads the list text from the configured URL,
 * or from a copy saved in shared preferences, or from a bundled asset. parseAppList builds the
 * entries on that worker and posts them to the UI thread, which replaces the shared items list,
 * refreshes the adapter and dismisses the dialog.
 */
package app.zalsatro.moreapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppActivity extends Activity {
    /**
     * The adapter holds this same list object; it is changed only inside the Runnable that
     * parseAppList posts to the UI thread.
     */
    ArrayList<AppItem> items = new ArrayList<AppItem>();
    ListView listView;
    View shareButton;
    AppListAdapter adapter;
    View rateButton;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    /**
     * When false, the worker skips the download and reads only the saved copy, then the asset.
     */
    private boolean useNetwork = true;
    /**
     * The response must be a JSON object whose "data" array holds objects with "appName" and
     * "appId" strings, as parseAppList reads them.
     */
    private String configUrl = "http://applist.example/app_config_items/new_app_list.txt";

    /**
     * Returns the asset's whole text decoded as UTF-8. data is assigned only after readStream
     * returns, so a missing asset or any failure while reading leaves the result null, and the
     * stream is closed in every case.
     */
    public static final String readAsset(Context ctx,
                                         String path) {
        String data = null;
        InputStream is = null;

        try {
            AssetManager am = ctx.getAssets();
            is = am.open(path);
            data = readStream(is);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // ignored, returns whatever was read so far
        } catch (OutOfMemoryError error) {
            // ignored, returns whatever was read so far
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * A null stream gives null rather than an empty string, which is what sends the worker on to
     * its fallbacks when the download stream could not be opened.
     */
    public static String readStream(final InputStream is) throws IOException {
        String str = null;
        if (is != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            str = readText(reader);
        }

        return str;
    }

    /**
     * Copies the text in chunks of up to 1024 chars until read reports -1; for 2500 chars the loop
     * writes 1024, 1024 and 452. Empty input gives "" rather than null.
     */
    private static String readText(Reader reader) throws IOException {
        String str = null;
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024];
        int read = 0;

        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
        }

        str = writer.toString();
        writer.close();
        return str;
    }

    /**
     * Runs on the worker thread and builds the new list there; a missing "data", "appName" or
     * "appId" throws JSONException before anything is posted, so the displayed list is left as it
     * was.
     */
    private void parseAppList(final String data) throws JSONException {
        if (data != null) {
            JSONObject jsonObj = new JSONObject(data);
            JSONArray array = jsonObj.getJSONArray("data");

            final ArrayList<AppItem> apps = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Every entry shares one icon, and its URL is the store address plus appId, so
                // appId "a.b" gives ".../details?id=a.b".
                apps.add(new AppItem(obj.getString("appName"), AppResources.DrawableIds.download_highlighted, "https://play.google.com/store/apps/details?id=" + obj.getString("appId")));
                Log.d("app name", obj.getString("appName"));
            }
            // The shared list and the adapter are touched only on the UI thread; clearing first
            // means a repeated load replaces the entries instead of appending duplicates.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    items.clear();
                    items.addAll(apps);
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                }
            });
        } else {
            Log.e("data", " json data is null");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutIds.more_app_layout);
        progressDialog = new ProgressDialog(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        listView = findViewById(AppResources.ViewIds.listapp);
        // The view with id back is wired as the share button, and rate1 as the rate button.
        shareButton = findViewById(AppResources.ViewIds.back);
        rateButton = findViewById(AppResources.ViewIds.rate1);

        // Built from this app's package name, so package "a.b" yields ".../details?id=a.b"; both
        // the share text and the rate button use it.
        final String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Using app now, it's so good. Link: " + appUrl);
                startActivity(Intent.createChooser(shareIntent, "Share app"));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on this https address opens whichever installed app handles it, such
                // as a browser or the store.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                startActivity(browserIntent);
            }
        });

        // Passing the items reference itself is what lets notifyDataSetChanged show the entries
        // parseAppList adds later.
        adapter = new AppListAdapter(MoreAppActivity.this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int i, final long l) {
                // Position i indexes items directly, matching how getView fills row i.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(i).getUrl()));
                startActivity(browserIntent);
            }
        });

        // Shown before the worker starts; parseAppList dismisses it once the list is applied, and
        // the worker does when the list cannot be read.
        progressDialog.show();
        // Network and file reads run off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network, then saved copy, then bundled asset; a download that parses replaces the
                // saved copy.
                if (useNetwork) {
                    HttpURLConnection con = null;
                    InputStream is = null;

                    try {
                        con = (HttpURLConnection) (new URL(configUrl).openConnection());
                        // Both timeouts are 30000 ms, that is 30 seconds.
                        con.setConnectTimeout(30000);
                        con.setReadTimeout(30000);
                        con.setInstanceFollowRedirects(true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (con != null)
                            try {
                                con.disconnect();
                            } catch (Throwable t1) {
                                t1.printStackTrace();
                            }
                        // If the connection cannot be created, the worker ends here without trying
                        // the saved copy or the asset.
                        return;
                    }

                    // A failure here, including an HTTP error status, leaves is null, which
                    // readStream turns into null so the saved copy and asset are tried.
                    try {
                        is = con.getInputStream();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    // without a network stream, fall back to the saved copy, then to the bundled asset
                    try {
                        String downloaded = readStream(is);
                        String data = downloaded;
                        if (data == null) {
                            data = prefs.getString("KEY_NET_WORK", null);
                            if (data == null) {
                                data = readAsset(MoreAppActivity.this.getApplicationContext(), "new_app_list.txt");
                                Log.d("data asset", data);

                            } else {
                                Log.d("data saved", data);
                            }
                        } else {
                            Log.d("data net", data);
                        }

                        // Parsing comes before the save below, so a download that throws while
                        // parsing is never stored.
                        parseAppList(data);
                        // Keeps the latest downloaded list that parsed under KEY_NET_WORK for
                        // later offline starts.
                        if (downloaded != null) prefs.edit().putString("KEY_NET_WORK", downloaded).apply();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // Any failure in reading or parsing still removes the dialog, leaving the
                        // list as it was.
                        runOnUiThread(progressDialog::dismiss);
                    } finally {
                        // Whatever the outcome, the stream is closed and the connection released.
                        if (is != null)
                            try {
                                is.close();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        if (con != null)
                            try {
                                con.disconnect();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                    }
                } else {
                    // Offline path: same order minus the download, and nothing is saved.
                    try {
                        String data = prefs.getString("KEY_NET_WORK", null);
                        if (data == null) {
                            data = readAsset(MoreAppActivity.this.getApplicationContext(), "new_app_list.txt");
                            Log.d("data asset", data);

                        } else {
                            Log.d("data saved", data);
                        }
                        parseAppList(data);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        runOnUiThread(progressDialog::dismiss);
                    }
                }
            }
        }).start();
    }

    /**
     * Displays the activity's own items list, one inflated row per entry showing its title and
     * icon.
     */
    class AppListAdapter extends BaseAdapter {
        ArrayList<AppItem> items;
        Context context;

        public AppListAdapter(Context context, ArrayList<AppItem> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the AppItem; the click listener reads items
            // directly instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the click listener relies on the position, not this id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call rather than reusing view; the cast requires context
            // to be an Activity, which holds since MoreAppActivity passes itself.
            view = ((Activity) context).getLayoutInflater().inflate(AppResources.LayoutIds.row_apps, viewGroup, false);

            TextView appName = view.findViewById(AppResources.ViewIds.appname);

            ImageView logo = view.findViewById(AppResources.ViewIds.logo);
            appName.setText(items.get(i).getTitle());
            logo.setImageResource(items.get(i).getIconRes());
            return view;
        }
    }

    /**
     * One list entry with a title, a drawable id for its icon and the address opened on tap; its
     * fields are set only by the constructor.
     */
    public class AppItem {
        private String title;
        private int iconRes;
        private String url;

        public AppItem(String title, int iconRes, String url) {
            this.title = title;
            this.iconRes = iconRes;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getUrl() {
            return url;
        }
    }

}
