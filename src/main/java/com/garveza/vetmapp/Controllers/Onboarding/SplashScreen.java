/*
 * Decides where the app starts, and sets no layout of its own. A signed-in Parse user goes
 * straight to TabbedActivity; otherwise a user who has seen the tutorial goes to WelcomeActivity,
 * and anyone else goes to Onboarding.
 */
package com.garveza.vetmapp.Controllers.Onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.garveza.vetmapp.Controllers.User.WelcomeActivity;
import com.garveza.vetmapp.Helpers.HelperMethods;
import com.garveza.vetmapp.View.Tabbars.TabbedActivity;
import com.parse.ParseUser;

public class SplashScreen extends AppCompatActivity {

  private HelperMethods helperMethods = new HelperMethods();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkCurrentUser();
  }

  private void checkCurrentUser() {
    ParseUser currentUser = ParseUser.getCurrentUser();
    // The session check comes first, so a signed-in user who never finished the tutorial still
    // skips it.
    if (currentUser != null)
      helperMethods.intentTargetWithNoFlags(SplashScreen.this, TabbedActivity.class);
    else if (helperMethods.getIsUserSawTutorial())
      helperMethods.intentTargetWithNoFlags(SplashScreen.this, WelcomeActivity.class);
    else
      helperMethods.intentTargetWithNoFlags(SplashScreen.this, Onboarding.class);
  }
}
