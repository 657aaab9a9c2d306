package com.mx.talbetia.lord.ui.activity;

/**
 * The home screen lies outside these files: only the title bar colour that the other screens
 * take from it is here.
 */
public class HomeActivity extends BaseActivity {

    public static int TITLE_COLOR = 0xffe4393c;
}
