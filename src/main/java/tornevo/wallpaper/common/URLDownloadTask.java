/*
 * Downloads one URL in the background into a cache file, shows progress on the activity's progress
 * bar and gives the saved path to a delegate. onPreExecute resets the bar on the UI thread.
 * doInBackground picks the target file and calls Download, which fetches over HttpClient and
 * streams the body through copyToFile. Each chunk publishes the bytes read so far and the total to
 * onProgressUpdate. onPostExecute passes the path, or an empty string when Download failed, to the
 * delegate.
 */
package tornevo.wallpaper.common;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class URLDownloadTask extends AsyncTask<Void, Integer, String> {
    public final String TAG = URLDownloadTask.class.getSimpleName();

    private MainActivity mActivity = null;
    URLDownloadDelegate mURLDownloadDelegate;
    private ProgressBar progress = null;
    String url;

    interface URLDownloadDelegate
    {
        void OnDownloadFinish(String filename);
    }

    public URLDownloadTask(MainActivity activity, String url, URLDownloadDelegate urldelegate) {
        mActivity = activity;
        this.url = url;
        this.mURLDownloadDelegate = urldelegate;
    }

    protected void onCancelled()
    {
        super.onCancelled();
    }

    protected void onPostExecute(String filename)
    {
        super.onPostExecute(filename);
        progress.setIndeterminate(true);
        if (this.mURLDownloadDelegate != null)
            this.mURLDownloadDelegate.OnDownloadFinish(filename);
        // The bar stays visible only when the delegate is the activity's listdelegate.
        if (this.mURLDownloadDelegate != mActivity.listdelegate)
            progress.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onPreExecute()
    {
	      super.onPreExecute();
	      this.progress = mActivity.findViewById(R.id.progress);
        progress.setProgress(0);
        progress.setMax(100);
        progress.setIndeterminate(true);
	      progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... percents) {
        super.onProgressUpdate(percents);
	     int r=0;
	     if (percents[1]>0)
	       r=(int)((long)percents[0]*100 / percents[1]);
	     Log.e(TAG, "onProgressUpdate " + percents[0] + "," + percents[1]+ ","+r);
       // A negative first value comes only from the initial call in Download, so the bar leaves
       // indeterminate mode only when the total length is known and positive; otherwise r stays 0.
       if (percents[0]<0 && percents[1]>0)
         progress.setIndeterminate(false);
       progress.setProgress(r);
    }

    @Override
    protected String doInBackground(Void... params) {
	     Log.e(TAG,"URL2="+url);
	     String fname= url.substring(url.lastIndexOf('/')+1);
       if (fname.indexOf('?') > 0)
         fname = fname.substring(0, fname.indexOf('?'));
       File path ;
       // External app cache is used only with write permission and mounted storage; otherwise the
       // internal cache directory.
       if (mActivity.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED  && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
         path = new File(Environment.getExternalStorageDirectory() , "Android/data/" + mActivity.getApplication().getPackageName() + "/cache/" + fname);
       else
        path = new File(mActivity.getApplication().getCacheDir() , fname);
      Log.e(TAG,"path="+path.getAbsolutePath());

      return Download(url, path) ? path.getAbsolutePath() : "" ;

    }

    public boolean copyToFile(InputStream inputStream, File destFile, int max){
        boolean ret=true;
	try {
	OutputStream out = new FileOutputStream(destFile);
	try {
	    // Transfer bytes from in to out
	    byte[] buf = new byte[10000];
	    int len;
	    int sumread=0;
	    // read returns -1 at end of stream, which ends the loop.
	    while ((len = inputStream.read(buf)) >= 0) {
    		out.write(buf, 0, len);
			sumread+=len;
			// max is -1 when the server sent no length, and onProgressUpdate then computes no
			// percent.
			publishProgress(sumread, max);
	    }
	} finally {
	    out.close();
	}
	} catch (IOException e) {
     Log.e(TAG,"copyToFile error"  ,e);
	    ret=false;
	}
	return ret;
    }
    public boolean Download(String url, File outfile)
    {
    boolean ret=false;
    InputStream is = null;
    try
    {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				throw new IOException("HTTP " + httpResponse.getStatusLine());
      // Creates the cache folders before copyToFile opens the file.
      outfile.getParentFile().mkdirs();

      is = httpResponse.getEntity().getContent();
      // getContentLength is -1 when unknown.
      int max= (int)httpResponse.getEntity().getContentLength();
	  Log.e(TAG,"size="+max);
			publishProgress(-1, max);
      ret=copyToFile(is, outfile, max);
      Log.e(TAG,"download end");
      }
    catch(Exception e)
    {
      // Any failure, including a non-200 status, makes Download return false.
      Log.e(TAG,"download error2",e);
      ret=false;
    }
    finally
    {
      if (is!=null)
        try{is.close();}catch(Throwable tt){}
    }

    return ret;
  }


}
