package com.welvivel.moyou.views;

/**
 * The same web page screen, opened from a user's pages and the start page.
 */
public class UserInfoWebViewActivity extends UpLoadFileWebViewActivity {
}
