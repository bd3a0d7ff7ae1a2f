package com.welvivel.moyou.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvivel.moyou.home.MainActivity;

/**
 * The first-run guide. Once seen, later starts go past it; closing it leads on to MainActivity.
 */
public class GuideVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        Button enter = new Button(this);
        enter.setText("进入");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(enter);
    }

    @Override
    public void finish() {
        super.finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
