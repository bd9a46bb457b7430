/*
 * A base activity that puts its window in full-screen mode when it is created, which hides the
 * status bar.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * An AppCompatActivity shown full screen, without the status bar.
 */
public class FullScreenBaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first, as the home and lottery screens do, get the
        // flag before they set their own content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
