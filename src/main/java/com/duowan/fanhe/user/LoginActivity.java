/*
 * Login screen that adds only its layout to SnsActivity.
 */
package com.duowan.fanhe.user;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "user_activity_login")
public class LoginActivity extends SnsActivity {

}
