/*
 * Shows a menu of eight category images under a top bar. Tapping one opens ClassListActivity with
 * two extras: "title", the Chinese label of that category, and "formType", a key spelled the same
 * as the view id that was tapped. The back icon closes the screen with the exit transition. All
 * state lives in the view fields found by initView.
 */
package com.wellano.applet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.wellano.applet.R;
import com.wellano.applet.base.system.StatusBarUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class RecommendActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in initView; no method in this class shows it.
     */
    private PromptDialog promptDialog;
    private ImageView ivBack;

    /**
     * Each image's view id and the formType it sends share the same spelling, so adding a category
     * means a layout id, a field, a listener and a case in onClick.
     */
    private ImageView
            commerce_platform,  //电商平台
            food_and_beverages, //餐饮服务
            tourism_travel,     //旅游出行
            reservation_service,//预约服务
            community_information, //社区资讯
            enterprise_office,  //企业办公
            medical_system,     //医疗系统
            educational_administration; //教育管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // Runs after setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView(){
        promptDialog = new PromptDialog(this);
        ivBack=findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Sizes the top bar for the transparent status bar set in onCreate.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        commerce_platform = findViewById(R.id.commerce_platform);
        food_and_beverages = findViewById(R.id.food_and_beverages);
        tourism_travel = findViewById(R.id.tourism_travel);
        reservation_service = findViewById(R.id.reservation_service);
        community_information = findViewById(R.id.community_information);
        enterprise_office = findViewById(R.id.enterprise_office);
        medical_system = findViewById(R.id.medical_system);
        educational_administration = findViewById(R.id.educational_administration);

        // All eight images share this activity as listener, so onClick must tell them apart by
        // view id.
        commerce_platform.setOnClickListener(this);
        food_and_beverages.setOnClickListener(this);
        tourism_travel.setOnClickListener(this);
        reservation_service.setOnClickListener(this);
        community_information.setOnClickListener(this);
        enterprise_office.setOnClickListener(this);
        medical_system.setOnClickListener(this);
        educational_administration.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each category case builds a new Intent with its own title and formType, so no extras
        // carry over between taps; an id without a case does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.commerce_platform:
                Intent intent = new Intent(this, ClassListActivity.class);
                intent.putExtra("title","电商平台");
                intent.putExtra("formType","commerce_platform");
                startActivity(intent);
                break;
            case R.id.food_and_beverages:
                Intent intent1 = new Intent(this, ClassListActivity.class);
                intent1.putExtra("title","餐饮服务");
                intent1.putExtra("formType","food_and_beverages");
                startActivity(intent1);
                break;
            case R.id.tourism_travel:
                Intent intent2 = new Intent(this, ClassListActivity.class);
                intent2.putExtra("title","旅游出行");
                intent2.putExtra("formType","tourism_travel");
                startActivity(intent2);
                break;
            case R.id.reservation_service:
                Intent intent3 = new Intent(this, ClassListActivity.class);
                intent3.putExtra("title","预约服务");
                intent3.putExtra("formType","reservation_service");
                startActivity(intent3);
                break;
            case R.id.community_information:
                Intent intent5 = new Intent(this, ClassListActivity.class);
                intent5.putExtra("title","社区资讯");
                intent5.putExtra("formType","community_information");
                startActivity(intent5);
                break;
            case R.id.enterprise_office:
                Intent intent6 = new Intent(this, ClassListActivity.class);
                intent6.putExtra("title","企业办公");
                intent6.putExtra("formType","enterprise_office");
                startActivity(intent6);
                break;
            case R.id.medical_system:
                Intent intent7 = new Intent(this, ClassListActivity.class);
                intent7.putExtra("title","医疗系统");
                intent7.putExtra("formType","medical_system");
                startActivity(intent7);
                break;
            case R.id.educational_administration:
                Intent intent8 = new Intent(this, ClassListActivity.class);
                intent8.putExtra("title","教育管理");
                intent8.putExtra("formType","educational_administration");
                startActivity(intent8);
                break;
        }
    }
}
