package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.R;

import app.maintype.MainTypeNewFragment;

/**
 * Stand-alone category page: MainTypeNewFragment, which shows its back button when hosted here.
 */
public class MainTypeActivity extends IssActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTypeActivity.class);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, new MainTypeNewFragment()).commit();
    }
}
