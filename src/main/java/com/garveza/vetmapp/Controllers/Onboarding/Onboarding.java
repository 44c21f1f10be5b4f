/*
 * Shows a three-slide intro built on AppIntro, with the skip button relabeled as an emergency
 * choice. Skipping turns on the app-wide emergency flag, opens TabbedActivity and logs an
 * analytics event. Finishing records that the tutorial was seen, turns the emergency flag off and
 * opens WelcomeActivity. SplashScreen checks that tutorial-seen flag to decide whether to show
 * this screen again.
 */
package com.garveza.vetmapp.Controllers.Onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.Modal.App;
import com.garveza.vetmapp.R;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class Onboarding extends AppIntro {

  private HelperMethods helperMethods = new HelperMethods();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setFadeAnimation();

    // Enabling the progress button gives the slides their next and done buttons, so onDonePressed
    // can be reached.
    showSkipButton(true);
    setProgressButtonEnabled(true);

    // The skip text is replaced with the emergency label, so skipping here means asking for
    // emergency help.
    setSkipText(getString(R.string.btn_emergency));
    setDoneText(getString(R.string.btn_done));

    // Slides appear in the order they are added, and all three share the same dark primary
    // background color.
    addSlide(AppIntroFragment.newInstance(getString(R.string
            .onboarding_1_title), getString
        (R.string.onboarding_1_subtitle)
        , R.drawable.onboarding_1, ContextCompat
            .getColor(this, R.color.colorPrimaryDark)));

    addSlide(AppIntroFragment.newInstance(getString(R.string
            .onboarding_2_title), getString
        (R.string.onboarding_2_subtitle)
        , R.drawable.onboarding_2, ContextCompat
            .getColor(this, R.color.colorPrimaryDark)));

    addSlide(AppIntroFragment.newInstance(getString(R.string
            .onboarding_3_title), getString
        (R.string.onboarding_3_subtitle)
        , R.drawable.onboarding_3, ContextCompat
            .getColor(this, R.color.colorPrimaryDark)));
  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    // The emergency flag is set on the App object before the next screen starts, so TabbedActivity
    // can read it.
    super.onSkipPressed(currentFragment);
    ((App) getApplication()).setEmergencySituation(true);
    helperMethods.intentTargetWithNoFlags(this, TabbedActivity.class);
    helperMethods.setEventsToGA(this, "Tutorial View", "Acil durum seçildi");
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    // Only finishing sets the tutorial-seen flag; a user who skips and has no session is sent back
    // here on the next launch.
    helperMethods.setIsUserSawTutorial(true);
    ((App) getApplication()).setEmergencySituation(false);
    helperMethods.intentTargetWithNoFlags(this, WelcomeActivity.class);
  }
}
