/*
 * Plays a video inside an X5WebView. onCreateView loads a bundled asset page, and initData
 * installs a WebViewClient that calls the page's startPlay() whenever a page finishes loading.
 * initData also adds a window layout listener that hides some engine-added views on every layout
 * pass. startPlay(url) instead loads the inline html template with the escaped URL set as the
 * video source, and it only works after the view exists. onConfigurationChanged switches the
 * window to fullscreen in landscape and reverses it in portrait. onDestroy detaches the listener
 * and tears down the web view.
 */
package com.renratro.view.fragment;

import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.renratro.tbs.video.X5WebView;
import com.renratro.x5.R;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayFragment extends Fragment {

    /**
     * Null before onCreateView and after onDestroy; startPlay checks for this.
     */
    X5WebView x5WebView;
    List<View> list;
    /**
     * Kept so onDestroy can remove this same listener instance.
     */
    private View.OnLayoutChangeListener layoutListener;
    String TAG="VideoPlayFragment";
    /**
     * Depth-first pre-order, with each child placed before its own descendants. Example: a root
     * with children A (containing A1) and B yields [A, A1, B]. The root itself is never included,
     * and a view that is not a ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    private void initData() {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The asset page is expected to define startPlay(), because onPageFinished below calls it.
        x5WebView.loadUrl("file:///android_asset/vod/mobile_vod.html");
        x5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView arg0, String arg1) {
                super.onPageFinished(arg0, arg1);
                // Runs after every finished page, including the html from startPlay, whose script
                // loops and plays the video element "vi".
                arg0.loadUrl("javascript:startPlay()");
            }

            @Override
            public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
                super.onPageStarted(arg0, arg1, arg2);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView arg0, String arg1) {
                // No request is intercepted; the default handling applies.
                return super.shouldInterceptRequest(arg0, arg1);

            }

        });
        // Fires on each layout of the whole window, so the hiding is applied again whenever the
        // engine re-lays out or adds its views.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(
                layoutListener = new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // 隐藏浏览器内核附加的按钮
                        ArrayList<View> outViews = new ArrayList<>();
                        // Only the first view matching each text is hidden.
                        getActivity().getWindow().getDecorView().findViewsWithText(outViews, "QQ浏览器",
                                View.FIND_VIEWS_WITH_TEXT);
                        if (outViews != null && outViews.size() > 0) {
                            outViews.get(0).setVisibility(View.GONE);

                        }
                        // The list is reused, so it is cleared before the second search; otherwise
                        // get(0) would return the first result again.
                        outViews.clear();
                        getActivity().getWindow().getDecorView().findViewsWithText(outViews, "缓存",
                                View.FIND_VIEWS_WITH_TEXT);
                        if (outViews != null && outViews.size() > 0) {
                            outViews.get(0).setVisibility(View.GONE);

                        }


                        list = getAllChildViews(getActivity().getWindow().getDecorView());
                        // Landscape shows id 45 and hides ids 59 and 35; portrait shows 45 and
                        // hides 59 but leaves 35 as it is. Each lookup is null-checked because a
                        // view with that id may not be present.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            if(getActivity().getWindow().getDecorView().findViewById(45)!=null){
                                getActivity().getWindow().getDecorView().findViewById(45).setVisibility(View.VISIBLE);
                            }
                            if(getActivity().getWindow().getDecorView().findViewById(59)!=null) {
                                getActivity().getWindow().getDecorView().findViewById(59).setVisibility(View.GONE);
                            }
                            if(getActivity().getWindow().getDecorView().findViewById(35)!=null) {
                                getActivity().getWindow().getDecorView().findViewById(35).setVisibility(View.GONE);
                            }
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                            if(getActivity().getWindow().getDecorView().findViewById(45)!=null){
                                getActivity().getWindow().getDecorView().findViewById(45).setVisibility(View.VISIBLE);
                            }
                            if(getActivity().getWindow().getDecorView().findViewById(59)!=null) {
                                getActivity().getWindow().getDecorView().findViewById(59).setVisibility(View.GONE);
                            }
                        }


                    }
                });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any exception here, such as one from getActivity() returning null, is only printed.
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                WindowManager.LayoutParams attrs = getActivity(). getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attrs);
                // Together with FLAG_FULLSCREEN, this lets the window extend past the screen's
                // decorations.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 全屏
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
                // Clears exactly the two flags that the landscape branch set.
                attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getActivity().getWindow().setAttributes(attr);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 竖屏
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored by setVideoPlayUrl and startPlay; only startPlay's argument reaches the page.
     */
    String videoPlayUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.red_fragment_video,null);
        x5WebView = (X5WebView) view.findViewById(R.id.x5_wv);
        initData();
        return view;
    }
//    html字符串
    String html ="<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style>\n" +
            "    <meta name=\"viewport\" content=\"width=device-width\">\n" +
            "</head>\n" +
            "<body >\n" +
            "<video id=\"vi\" style=\"width:100%; height: auto;\" controls=\"\" autoplay=\"\" name=\"media\">\n" +
            "    <source src=\"videoPlayUrl\">\n" +
            "</video>\n" +
            "</body>\n" +
            "<script type=\"text/javascript\">\n" +
            "\n" +
            "    function startPlay()\n" +
            "    {\n" +
            "        var videos = document.getElementById('vi');\n" +
            "        videos.loop = 'loop';\n" +
            "        videos.play();\n" +
            "    }\n" +
            " </script>\n" +
            "</html>";

    @Override
    public void onDestroy() {
        // The listener is removed first, because its callback calls getActivity() and
        // getResources().
        if (layoutListener != null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
            layoutListener = null;
        }
        if (x5WebView != null) {
            ((ViewGroup)x5WebView.getParent()).removeView(x5WebView);
            // Loading is stopped and JavaScript disabled before destroy(). Nulling the field
            // afterwards makes a later startPlay show only a toast.
            x5WebView.stopLoading();
            x5WebView.getSettings().setJavaScriptEnabled(false);
            x5WebView.clearHistory();
            x5WebView.clearView();
            x5WebView.removeAllViews();
            x5WebView.destroy();
            x5WebView = null;
        }
        super.onDestroy();
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        // Only stores the URL; nothing is loaded until startPlay is called.
        this.videoPlayUrl = videoPlayUrl;
    }

   public void startPlay(String videoPlayUrl) {
       this.videoPlayUrl = videoPlayUrl;
       // Before onCreateView runs there is no web view, so the call only shows a toast.
       if(x5WebView==null){
           Toast.makeText(getActivity(),"在beginTransaction.commit()之后调用",Toast.LENGTH_LONG).show();
           return;
       }
       // 地址写入 HTML 属性前先转义
       String contentBase64 = html.replace("videoPlayUrl",TextUtils.htmlEncode(videoPlayUrl));
       // The content is plain HTML. The single "videoPlayUrl" placeholder holds the escaped
       // address, so "a.mp4?x=1&y=2" becomes "a.mp4?x=1&amp;y=2" in the src attribute, and the
       // browser reads it back as the original. When loading finishes, onPageFinished calls this
       // page's startPlay().
       x5WebView.loadDataWithBaseURL(null, contentBase64, "text/html", "utf-8", null);
    }

}
