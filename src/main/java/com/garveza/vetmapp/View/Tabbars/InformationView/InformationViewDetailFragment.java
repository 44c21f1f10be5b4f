/*
 * Shows one web page for the title chosen on the child screen. getSelectedInformation picks a URL
 * out of the entry's htmlURLs list by the passed position, and onResume loads it into the bound
 * WebView with JavaScript on. A progress dialog is shown when a page starts loading and dismissed
 * when it finishes.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveza.vetmapp.Helpers.Alerts;
import com.garveza.vetmapp.Modal.Informations;
import com.garveza.vetmapp.R;

import org.parceler.Parcels;

public class InformationViewDetailFragment extends Fragment {

    @BindView(R.id.info_web_view)WebView infoWebView;

    private ProgressDialog progressView;
    private String htmlURL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_detail_view, container, false);
        progressView = new Alerts(getContext()).getProgressDialog();
        // Reading arguments touches no views, so it can run before bind; loading waits until
        // onResume, after the WebView is bound.
        getSelectedInformation();
        ButterKnife.bind(this, view);
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on each resume, so coming back to this screen reloads the page.
        loadWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(){
        try {
            infoWebView.loadUrl(htmlURL);
            infoWebView.getSettings().setJavaScriptEnabled(true);
            infoWebView.setWebChromeClient(new WebChromeClient());
            infoWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each navigation inside the page shows the dialog again, and onPageFinished
                    // hides it.
                    progressView.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressView.dismiss();
                }
            });
        }
        catch (Exception e){
            // Any exception thrown while setting up the view is shown as a long toast with its
            // message instead of ending the screen.
            Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void getSelectedInformation(){
        Bundle bundle = getArguments();
        if(bundle != null){
            Informations informations = Parcels.unwrap(bundle.getParcelable("selectedInformation"));
            if(informations != null){
                // For example, tapping the third title passes position 2, so the third URL is
                // loaded; without an entry htmlURL stays null.
                htmlURL = informations.getHtmlURLs().get(bundle.getInt("selectedInformationPosition"));
            }
        }
    }
}
