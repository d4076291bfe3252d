/*
 * Shows a randomly picked web image for a configured keyword, lets the user set it as the
 * wallpaper, and runs one of two ad views chosen by locale. requestList hides the buttons and
 * fetches a random page of image search results through URLDownloadTask. listdelegate parses that
 * JSON, picks one result at random and downloads it. imagedelegate then scales the image into the
 * ImageView and records its file in lastbitmapfilename for saveclick. Two counters are shared:
 * errorcount stops retries after three empty responses in a row, and AdErrorCount lets each ad
 * listener switch to the other ad view only on its first failure.
 */
package tornevo.wallpaper.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import jp.co.nobot.libAdMaker.AdMakerListener;
import jp.co.nobot.libAdMaker.libAdMaker;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    public static final String TAG = MainActivity.class.getSimpleName();
    libAdMaker AdMaker;                         /** 日本国内向け自動切り替え広告 */
    AdView adView;                              /** 海外向け自動切り替え広告 */
    /**
     * Reset to 0 by requestList and by either ad listener on success, and raised by either
     * listener on failure; only the step from 0 to 1 causes a switch to the other ad view.
     */
    int AdErrorCount = 0;                    /** 何回連続で広告の取得に失敗したか */

    ImageView image;                         /** イメージ表示部 */
    ProgressBar progress;                    /** ProgressBar */
    TextView reloadbutton;                  /** Reload ボタン */
    TextView savebutton;                 /** Save ボタン */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        image = findViewById(R.id.image);
        // The image and the reload button share imageclick, so tapping the picture also fetches a
        // new one.
        image.setOnClickListener(imageclick);

        reloadbutton = findViewById(R.id.reload);
        reloadbutton.setOnClickListener(imageclick);

        savebutton = findViewById(R.id.save);
        savebutton.setOnClickListener(saveclick);

        try {
            // Locale strings look like "ja_JP", so the prefix test further down catches every
            // Japanese locale whatever its country part.
            String locale = Locale.getDefault().toString();
            /** 海外向け自動切り替え広告 */
            adView = findViewById(R.id.ad);
            if (adView != null) {
                adView.setAdListener(adlistener);
                adView.setVisibility(View.VISIBLE);
            }

            /** 日本国内向け自動切り替え広告 */
            AdMaker = findViewById(R.id.admakerview);
            if (AdMaker != null) {
                AdMaker.setAdMakerListener(admakerlistener);
                AdMaker.siteId = "111";
                AdMaker.zoneId = "1111";
                AdMaker.setUrl(getString(R.string.admaker_url));
                Log.e(TAG, "AdMakerURL=" + getString(R.string.admaker_url));
            }

            // Japanese locales show the AdMaker view and hide the AdMob view; all others do the
            // reverse. No ad is requested here: requestList, first reached from onResume, reads
            // this visibility to decide which one to load.
            if (locale.startsWith("ja")) {   /** 日本語ロケールの場合 */
                adView.setVisibility(View.GONE);
                AdMaker.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.VISIBLE);
                AdMaker.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Log.e(TAG, "AdInit Failed", e);
        }
    }

    @Override
    public void onDestroy() {

        // Each ad view is cleaned up in its own try, so a failure in one still lets the other and
        // super.onDestroy run.
        try {
            adView.destroy();
        } catch (Throwable e) {
        }

        try {
            AdMaker.destroy();
        } catch (Throwable e) {
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // As in onDestroy, separate try blocks keep one failing ad view from skipping the other.
        try {
            adView.stopLoading();
        } catch (Throwable e) {
        }

        try {
            AdMaker.stop();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so the first image and ad requests start here, and each
        // return to the foreground fetches a new image.
        super.onResume();

        // 再開したら即画像をリクエストする
        requestList();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The refresh item does the same as tapping the image; the call to super still runs so
        // other handling is kept.
        if (id == R.id.menu_refresh) {
            // 画像をリクエスト
            requestList();
        }

        return super.onOptionsItemSelected(item);
    }

    // 画像またはリロードボタンを押された時の処理
    View.OnClickListener imageclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestList();
        }
    };

    // 保存ボタンを押された時の処理
    View.OnClickListener saveclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing to save until imagedelegate has decoded an image, since lastbitmapfilename
            // starts as "" and is set only after a successful decode.
            if( lastbitmapfilename==null || (lastbitmapfilename!=null&&lastbitmapfilename.equals("")) ) return;

            File file = new File(lastbitmapfilename);
            if( file.exists()==false ) return;

            WallpaperManager wallman = WallpaperManager.getInstance(MainActivity.this);

            try {
                WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                Display disp = wm.getDefaultDisplay();
                int width  = disp.getWidth(); 
                int height = disp.getHeight();

                //  Displays(画面サイズ)     width、height
                //  Wallpaper Cropper(壁紙の推奨サイズ)   w、h 
                int w = wallman.getDesiredMinimumWidth();
                // Missing wallpaper hints (0 or less) fall back to the screen size. Example:
                // screen 720x1280 and hint 1440x1280 make resize build a 1440x1280 bitmap with the
                // image scaled to 720 wide and centred, left edge at (1440-720)/2 = 360.
                int h = wallman.getDesiredMinimumHeight();
                if(w<=0) w = width;
                if(h<=0) h = height;

                Log.e("disp", width+","+height+","+w+","+h);

                Bitmap bm = resize(lastbitmapfilename,w,h,width,height);
                wallman.setBitmap(bm);

            } catch (Throwable e) {
                Log.e(MainActivity.TAG, "error", e);
            }
        }
    };

    // 画像リクエストを行う
    // JSON -> 配列から適当に1枚選択 -> URLDownloadTaskを実行
    void requestList() {
        try {
            // 保存ボタンとリロードボタンを隠す
            savebutton.setVisibility(View.GONE);
            reloadbutton.setVisibility(View.GONE);

            String locale = Locale.getDefault().toString();
            String keyword = getString(R.string.keyword);

            // Math.random() is in [0, 1), so p is 0 to 7 and the start offset is one of 0, 8, ...
            // 56, a random page of results.
            int p = (int)(Math.random() * 8.0);
            String url =
                    "http://ajax.googleapis.com/ajax/services/search/images?v=1.0&rsz=8&hl="
                            + locale
                            + "&start="
                            + p * 8
                            + "&q="
                            + URLEncoder.encode(keyword, "UTF-8");

            // The download runs asynchronously; listdelegate later receives a file name and reads
            // the JSON from that file.
            new URLDownloadTask(this, url, listdelegate).execute();

        } catch (Throwable e) {
        }

        // 広告リクエストを行う
        // 日本国内向け自動切り替え広告 or 海外向け自動切り替え広告 の広告をリクエストする
        try {
            // Resetting here means a new request can again trigger one switch between the ad
            // views.
            AdErrorCount        = 0;
            if (AdMaker!=null&&AdMaker.getVisibility() == View.VISIBLE) {
                showAdMaker();
            } else {
                showAdMob();
            }
        } catch (Throwable e) {
        }
    }

    // JSONのダウンロードが完了した場合実行
    // 画像を取得して，ImageViewに表示する
    // エラー処理する，3回連続でエラーが出たら停止する
    int errorcount = 0;
    /**
     * listdelegate handles the search response and hands the chosen image URL to a second download
     * whose result goes to imagedelegate.
     */
    URLDownloadTask.URLDownloadDelegate listdelegate = new URLDownloadTask.URLDownloadDelegate() {
        public static final String TAG = "listdelegate";
        @Override
        public void OnDownloadFinish(String filename) {
            try {
                // ファイルを読み込む
                String jsontext = ReadFile(filename);

                // JSONパーズ
                JSONObject jsonresponse = new JSONObject(jsontext);

                // responseData を取得
                Object data = jsonresponse.get("responseData");
                // A JSON null value comes back as the JSONObject.NULL sentinel, not Java null, so
                // both are checked. An absent key makes get throw instead, which the catch below
                // only logs, with no retry.
                if (data == null || data.equals(JSONObject.NULL) ) {
                    Log.e(TAG, "responseData is NULL");
                    Log.e(TAG, jsontext);

                    // エラーカウンタを増やす
                    errorcount++;
                    // The third empty response in a row stops the retries. The counter is not
                    // reset here, so after that each further empty response stops at once until a
                    // good one resets it.
                    if (errorcount >= 3) {
                        // 最大回数を超えたのでこれ以上実行しない
                        Log.e(TAG, "error over");
                        return;
                    }

                    // もう一度実行する
                    requestList();

                    return;
                }

                // エラーカウントを0にする
                errorcount = 0;

                JSONObject jsonresponsedata = (JSONObject)data;

                // 画像URLの一覧を取得
                JSONArray jsonresults = jsonresponsedata.getJSONArray("results");

                // 一覧から1件を無作為に選ぶ
                int count = jsonresults.length();
                // The index runs from 0 to count-1; for eight results it is 0 to 7. An empty array
                // makes getJSONObject throw, and the catch below logs it.
                int index = (int)(Math.random() * count);
                JSONObject jsonentry = jsonresults.getJSONObject(index);

                String url = jsonentry.getString("unescapedUrl");

                // ダウンロード実行
                new URLDownloadTask(MainActivity.this, url, imagedelegate).execute();

            } catch (Throwable e) {
                Log.e(TAG, "error", e);
            }
        }
    };

    String lastbitmapfilename = "";
    URLDownloadTask.URLDownloadDelegate imagedelegate = new URLDownloadTask.URLDownloadDelegate() {
        public static final String TAG = "imagedelegate";
        @Override
        public void OnDownloadFinish(String filename) {
            try {
                // Outer and inner sizes are both the view's size, so the image is scaled to the
                // view's width and centred vertically; a tall image runs past the top and bottom
                // edges and is clipped there.
                Bitmap bm = resize(filename, image.getWidth(), image.getHeight(), image.getWidth(), image.getHeight());
                // Save appears only when a decode succeeded, but reload is shown again in either
                // case so the user can retry.
                if (bm != null) {
                    image.setImageBitmap(bm);
                    lastbitmapfilename = filename;
                    savebutton.setVisibility(View.VISIBLE);
                }
                reloadbutton.setVisibility(View.VISIBLE);
            }
            catch( Throwable e ) {
                Log.e("imagedelegate", e.getMessage(), e);
            }
        }
    };

    // AdMob のイベントリスナー
    // 広告の表示・非表示を管理する
    AdListener adlistener = new AdListener() {
        public static final String TAG = "AdMob";
        @Override
        public void onDismissScreen(Ad ad) {
            // Ad was closed.
            Log.e(TAG, "onDismissScreen");
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            // Ad failed to load.
            Log.e(TAG, "onFailedToReceiveAd");

            // If AdMob fails first, AdMaker is started. If AdMaker then also fails, the count
            // reaches 2 and neither listener switches again, so the views do not alternate until
            // requestList resets the count.
            AdErrorCount += 1;
            if (AdErrorCount == 1) {
                showAdMaker();
            }
        }

        @Override
        public void onLeaveApplication(Ad ad) {
            // Ad caused the user to leave the application.
            Log.e(TAG, "onLeaveApplication");
        };

        @Override
        public void onPresentScreen(Ad ad) {
            // Ad was opened.
            Log.e(TAG, "onPresentScreen");
        };

        @Override
        public void onReceiveAd(Ad ad) {
            // Ad has been received.
            Log.e(TAG, "onReceiveAd");

            // A received ad clears the failure count and hides the other view, so only one ad
            // shows.
            AdErrorCount = 0;
            hideAdMaker();
        };
    };


    AdMakerListener admakerlistener = new AdMakerListener() {
        public static final String TAG = "AdMaker";

        @Override
        public void onReceiveAdMaker() {
            Log.e(TAG, "onReceiveAdMaker");
            // Mirrors the AdMob success handler: reset the count and hide the other view.
            AdErrorCount = 0;
            hideAdMob();
        }

        @Override
        public void onFailedToReceiveAdMaker(String error) {
            Log.e(TAG, "onFailedToReceiveAdMaker " + error);

            // Same first-failure-only rule as the AdMob listener, in the other direction.
            AdErrorCount += 1;
            if (AdErrorCount == 1) {
                showAdMob();
            }
        }
    };


    /**
     * 画像をリサイズする
     * @param filename  ファイル名
     * @param outerwidth
     * @param outerheight
     * @param innerwidth
     * @param innerheight
     * @return 成功時：Bitmap, 失敗時：null
     */
    static Bitmap resize(String filename, int outerwidth, int outerheight, int innerwidth, int innerheight)
    {
        // decodeFile returns null for a missing or undecodable file, and callers check for that.
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap == null)
            return null;

        int imagewidth = bitmap.getWidth();
        int imageheight = bitmap.getHeight();

        // 画像をリサイズする
        int resizedwidth = innerwidth;
        // The width is multiplied before dividing to keep integer precision: an 800x600 image with
        // innerwidth 400 gives 400*600/800 = 300.
        int resizedheight = resizedwidth * imageheight / imagewidth;

        // Fillタイプなので外枠の大きさのBitmapを作成
        Bitmap resizedbitmap = Bitmap
                .createBitmap(outerwidth, outerheight, Bitmap.Config.ARGB_8888);

        // 描画するBitmapの設定
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // 描画する範囲(画像全体)
        Rect srcrect = new Rect();
        srcrect.left = 0;
        srcrect.top = 0;
        srcrect.right = bitmap.getWidth();
        srcrect.bottom = bitmap.getHeight();

        // 描画する範囲(外枠内部で中央)
        Rect destrect = new Rect();
        // Centres the scaled image in the outer bitmap. With outer 400x500 and scaled size
        // 400x300, the rectangle is left 0, top 100, right 400, bottom 400. When the scaled size
        // is larger than the outer size, the offsets go negative and the canvas clips the
        // overflow.
        destrect.left = (outerwidth - resizedwidth) / 2;
        destrect.top = (outerheight - resizedheight) / 2;
        destrect.right = destrect.left + resizedwidth;
        destrect.bottom = destrect.top + resizedheight;

        // 描画
        Canvas canvas = new Canvas(resizedbitmap);
        canvas.drawBitmap(bitmap, srcrect, destrect, paint);

        // 元のBitmapは不要なので解放する
        bitmap.recycle();

        // 描画したBitmapを返して終了
        return resizedbitmap;
    }

    /**
     * ファイルを UTF-8 で読み込む
     * @param file  ファイル名
     * @return 成功時：String, 失敗時：""
     */
    public static String ReadFile(String file) {
        // On IOException the empty string is returned, which the JSONObject constructor in
        // listdelegate then rejects with an exception.
        String data = "";

        try {
            BufferedInputStream br = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[br.available()];
            br.read(buf);
            br.close();

            data = new String(buf, "UTF-8");
        }
        catch( IOException e ) {
        }

        return data;
    }

    /// 日本国内向け自動切り替え広告を表示する
    ///
    void showAdMaker () {
        // The null checks in this and the other show and hide helpers let them run when the layout
        // lacks one of the ad views.
        if (AdMaker != null) {
            Log.e(TAG, "AdMaker start");
            AdMaker.setVisibility(View.VISIBLE);
            AdMaker.start();
        }
    }

    /// 海外向け自動切り替え広告を表示する
    ///
    void showAdMob() {
        if (adView != null) {
            Log.e(TAG, "AdMob start");

            adView.setVisibility(View.VISIBLE);

            // Create an ad request.
            AdRequest adRequest = new AdRequest();
            // The same keyword string drives both the image search and the ad targeting.
            adRequest.addKeyword(getString(R.string.keyword));
            // Start loading the ad.
            adView.loadAd(adRequest);
        }
    }

    /// 日本国内向け自動切り替え広告を非表示にする
    ///
    void hideAdMaker() {
        if (AdMaker != null) {
            Log.e(TAG, "AdMaker hide");
            // Hiding only changes visibility; loading is stopped separately in onPause.
            AdMaker.setVisibility(View.GONE);
        }
    }

    /// 海外向け自動切り替え広告を非表示にする
    ///
    void hideAdMob() {
        if (adView != null) {
            Log.e(TAG, "AdMob hide");
            adView.setVisibility(View.GONE);
        }
    }
}
