/*
 * Shows one category screen. onCreate sets the layout and colours the navigation and status bars,
 * then initView wires the back icon, pads the top bar below the status bar and puts the "title"
 * extra in the heading. onClick handles only the back icon, which finishes the screen with any
 * shared-element transition.
 */
package com.wellano.applet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellano.applet.R;
import com.wellano.applet.base.system.StatusBarUtil;

/**
 * A category of RecommendActivity, opened with the extras "title" (shown as the heading) and
 * "formType" (the category key).
 */
public class ClassListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Must run after setContentView so that my_topbar exists; each call adds the status bar
        // height to the padding again.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        tvTitle = findViewById(R.id.class_list_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            supportFinishAfterTransition();
        }
    }
}
