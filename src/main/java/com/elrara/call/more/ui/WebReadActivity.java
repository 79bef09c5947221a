/*
 * Shows a web page whose address comes from the "content" intent extra and whose heading comes
 * from the "title" extra. Every load, including the first one and each link followed inside the
 * page, sends the headers map, which holds an Accept-Language value chosen from the device locale.
 * onCreate configures the WebView and then queues message 0 on loadHandler to start the first
 * load. Downloads offered by the page are posted to the same handler as message 2. The handler
 * works out a file name, starts the download, and closes the screen if the user has not navigated
 * away from the first page. The isFinish flag is cleared by link navigation and read by the
 * download branch.
 */
package com.elrara.call.more.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.download.DownLoadLogic;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.download.DownLoadApkTask;
import com.elrara.call.ui.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页显示界面
 */
public class WebReadActivity extends BaseActivity{
    
    private static final String TAG = "WebReadActivity";
    private WebView mWebView = null;
    private TextView title;
    private String content;
    private String titleStr;
    private ProgressBar pb;
    private String prix = "<style type=\"\"text/css\"\">img{max-width:100%;}</style> ";
    private DownLoadLogic mDownLoadLogic ;
    /**
     * Stays true until the page follows a link through shouldOverrideUrlLoading, so a download
     * that starts from the first page closes the activity.
     */
    private boolean isFinish = true;
    /**
     * Overwritten in onCreate with zh-CN when the locale's country starts with "CN", otherwise
     * en-US.
     */
    private String language = "en-US";
    /**
     * Created during field initialisation, so it is bound to the thread creating the activity and
     * its messages run after the current work on that thread finishes.
     */
    private Handler loadHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                mWebView.loadUrl(content, headers);
                break;
            case 2:
                // The array is built in onDownloadStart as [url, Content-Disposition, mime type].
                String[] strs = (String[])msg.obj;
                String url = strs[0];
                String fileName = null;
                // The name comes from Content-Disposition when that header is non-empty or the URL
                // has no '/'; otherwise the last URL segment is used.
                if(!TextUtils.isEmpty(strs[1]) || strs[0].lastIndexOf("/") <= -1){
                    if(strs[1].contains("filename")){
                        fileName = strs[1];
                        // Keeps the text after the last "filename=" and trims it. For example,
                        // attachment; filename="report.pdf" gives "report.pdf", and the next step
                        // strips the quotes to report.pdf.
                        fileName = fileName.substring(fileName.lastIndexOf("filename=")+"filename=".length()).trim();
                        if(fileName.length() >= 2 && fileName.startsWith("\"") && fileName.endsWith("\"")){
                            fileName = fileName.substring(1,fileName.length()-1);
                        }
                        if(url.lastIndexOf("?")< 0){
                            url += "?filename="+fileName;
                        }else{
                            if(url.indexOf("=") > url.indexOf("?")){
                                url += "&filename="+fileName;
                            }
                        }
                    }else{
                        // A header without filename= falls back to the current time in
                        // milliseconds as the name.
                        fileName = System.currentTimeMillis()+"";
                    }
                }else{
                    fileName = strs[0].substring(strs[0].lastIndexOf("/")+1);
                }
                // Cuts any directory part out of a header-supplied name. "." or ".." become empty
                // and are replaced by a timestamp just below.
                fileName = baseName(fileName);
                if(TextUtils.isEmpty(fileName)){
                    fileName = System.currentTimeMillis()+"";
                }
                LogUtils.debug(TAG, "[fileName]"+fileName+":"+mWebView.canGoBack()+":"+mWebView.canGoForward());
                // The mime type from the WebView is passed through as given.
                AndroidUtils.startDownload(WebReadActivity.this, url, strs[2], fileName);
                
                // Closes the activity when the download came from the initially loaded page or
                // when there is no history to return to, so the user is not left on a blank page.
                if(isFinish || !mWebView.canGoBack()){
                    finish(); //如果是单纯的文件下载 ， 将不执行WebView的其他事件， 只执行下载
                }
                
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Shared by the first load and every link load. It is filled in onCreate and cleared in
     * onDestroy.
     */
    private Map<String,String> headers = new HashMap<String, String>();
    
    /**
     * Returns the text after the later of the last '/' or '\', so "a/b\c.txt" gives c.txt and a
     * name with no separator is returned whole. null stays null, and "." or ".." give "".
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchinforead);
        // Only the country is checked, so Chinese-language devices outside CN still get en-US.
        Locale locale = Locale.getDefault();
        if(locale.getCountry().startsWith("CN")){
          language = "zh-CN";
        }else{
          language = "en-US";
        }
    	headers.put("Accept-Language", language);
    	mDownLoadLogic = new DownLoadLogic(this,new DownLoadApkTask.DownLoadStatus() {
    		@Override
    		public void downloadStatus(int status, String path, Exception e) {

    		}

    		@Override
    		public void downloadProcess(int progress, int status) {
    		}
    	});

        // content is used as a URL by loadUrl, not as HTML markup.
        titleStr = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        System.out.println("[content]"+content);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setMax(100);

        title = (TextView) findViewById(R.id.title);
        title.setText(titleStr);
        // Every link is reloaded here with the headers, so Accept-Language is sent on followed
        // links too. Returning true stops the WebView's own load of the same URL.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	LogUtils.debug(TAG,"[shouldOverrideUrlLoading] "+url);
            	isFinish = false;
                view.loadUrl(url, headers);
                return true;
            }
            
            
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebReadActivity.this); 
                builder.setMessage(R.string.ssl_invalide);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.show();
            }
        });
        
        // The bar tracks load progress from 0 to 100 and is hidden only when a page reaches 100.
        mWebView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
              pb.setProgress(newProgress);  
              if(newProgress == 100){
                  pb.setVisibility(View.GONE);
              }else{
                  pb.setVisibility(View.VISIBLE);
                  
              }
            }
        });
        
        
        
        mWebView.getSettings().setAppCacheEnabled(true);
        // Without mounted external storage the cache goes to the internal cache dir, capped at
        // 1024*1024*5 = 5,242,880 bytes. Otherwise the Consts_File directory is used, created if
        // needed, with the internal dir as a fallback when it still does not exist.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            mWebView.getSettings().setAppCacheMaxSize(1024*1024*5);
            mWebView.getSettings().setAppCachePath(getCacheDir().getPath());
        }else{
            File mfile = new File(Consts_File.getDomicallLocation());
            if(!mfile.exists()){
                mfile.mkdirs();
            }
            if(mfile.exists()){
                mWebView.getSettings().setAppCachePath(mfile.getPath());
            }else{
                mWebView.getSettings().setAppCacheMaxSize(1024*1024*5);
                mWebView.getSettings().setAppCachePath(getCacheDir().getPath());
            }
        }
        
        
        // Hands the download details to loadHandler as message 2 instead of acting inside the
        // WebView callback.
        mWebView.setDownloadListener(new DownloadListener() {
            
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {
                System.out.println("[onDownloadStart]"+url+":"+contentDisposition+":"+contentLength);
                String[] strs = new String[3];
                strs[0] = url;
                strs[1] = contentDisposition;
                strs[2] = mimetype;
                loadHandler.sendMessage(loadHandler.obtainMessage(2, strs));
            }
        });
        
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Queued rather than called directly, so the scroll and zoom settings below are applied
        // before the first load runs.
        loadHandler.sendEmptyMessage(0);
      //滚动条覆盖在内容之上  
        mWebView.setVerticalScrollbarOverlay(true);  
    //设置自适应屏幕，两者合用  
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小  
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小  
    //缩放操作  
        mWebView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件  
        mWebView.getSettings().setSupportZoom(true); //支持缩放。若为false，则该WebView不可缩放  
      
    }
    
    /**
     * Steps back through WebView history first and only closes the screen when there is none.
     */
    public void back(View v){
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }

    public void close(View view){
        finish();
    }
    
    /**
     * The WebView is paused and resumed together with the activity.
     */
    protected void onResume() {
        super.onResume();
        if(mWebView !=null){
        mWebView.onResume();
        }
    }
    
    protected void onPause() {
        super.onPause();
        if(mWebView!=null){
        mWebView.onPause();
        }
    }
    
    
    /**
     * Removes all views from the window, hides the WebView, then destroys it, and finally empties
     * the headers map.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if(mWebView != null){
    		ViewGroup view = (ViewGroup) getWindow().getDecorView();
    		view.removeAllViews();
    		if(mWebView!=null){
    	        mWebView.setVisibility(View.GONE);
    	        long timeout = ViewConfiguration.getZoomControlsTimeout();
    	        System.out.println("time=="+timeout);
    	        new Timer().schedule(new TimerTask() {
    	            @Override
    	            public void run() {
    	                
    	            }
    	        }, timeout);
    	        mWebView.destroy();
    	    }
    	}
    	headers.clear();
    }
}
