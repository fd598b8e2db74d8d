/*
 * An activity that hosts the game live list layout and, when created, fetches a remote config in
 * the background. The config's boolean "entertainment" flag is stored in the "kiwi" preferences.
 * onCreate initialises AppUtils before setting the content, then starts the fetch. downloadConfig
 * reads the whole response body into one string, and parseEntertainmentFlag stores the value. Any
 * failure while fetching or parsing is swallowed, so the stored flag keeps its previous value.
 */
package com.duowan.kiwihelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GameLiveList extends FragmentActivity
{
  /**
   * Closes the activity; it takes a View so it can serve as a click handler.
   */
  public void onBackClick(View v)
  {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Initialised before setContentView, so views and fragments created by the layout can already
    // use AppUtils.
    AppUtils.init(this);

    setContentView(R.layout.kw_activity_game_live_list);

    fetchConfig();
  }

  @Override
  public void onDestroy()
  {
    try
    {
      // Any exception here is ignored, so super.onDestroy still runs.
      com.calbero.universalimageloader.core.d.a().c();
    }
    catch (Exception e)
    {
    }
    super.onDestroy();
  }

  private void fetchConfig() {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void[] unused)
      {
        // Runs on a background thread because the HTTP request blocks.
        GameLiveList.this.downloadConfig();
        return null;
      }
    }
    .execute(new Void[0]);
  }

  private void downloadConfig() {
    try {
      StringBuilder builder = new StringBuilder();
      HttpGet httpGet = new HttpGet("http://downloads.example/mobile/kiwi/android/app_config");
      HttpClient client = new DefaultHttpClient();

      HttpResponse resp = client.execute(httpGet);
      HttpEntity entity = resp.getEntity();

      InputStreamReader inStreamReader = new InputStreamReader(entity.getContent());
      BufferedReader reader = new BufferedReader(inStreamReader);

      String line = null;
      // Lines are joined without separators, which the JSON parser accepts.
      while ((line = reader.readLine()) != null)
        builder.append(line);
      parseEntertainmentFlag(builder.toString());
    }
    catch (Throwable t)
    {
    }
  }

  private void parseEntertainmentFlag(String json) throws JSONException {
    JSONTokener jsonTokener = new JSONTokener(json);
    JSONObject jsonObject = new JSONObject(jsonTokener);
    // getBoolean throws if the key is missing or cannot be read as a boolean, and then nothing is
    // saved.
    boolean flag = jsonObject.getBoolean("entertainment");
    // commit() writes synchronously; this runs on the background thread started by fetchConfig.
    getPrefs().edit().putBoolean("entertainment", flag).commit();
  }

  private SharedPreferences getPrefs() {
    return getSharedPreferences("kiwi", Context.MODE_PRIVATE);
  }
}
