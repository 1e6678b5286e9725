/*
 * Displays a swipeable full-screen gallery of zoomable images. The caller passes a "paths" list of
 * image sources and a starting "position". Each page inflates a PhotoView loaded through Glide,
 * tapping any image closes the screen, and a text indicator shows the current page out of the
 * total.
 */
package com.jz.bincar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.jz.bincar.R;

import java.util.ArrayList;

import qiu.niorgai.StatusBarCompat;

public class TaskBigImgActivity extends AppCompatActivity {

    private ViewPager vp_big_img;
    private int position;
    private ArrayList<String> paths;
    private TextView tv_indicator;
    private ViewPager bigImgVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_big_img);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        Intent intent = getIntent();
        // Defaults to the first image; a missing paths extra yields an empty pager.
        position = intent.getIntExtra("position", 0);
        paths = intent.getStringArrayListExtra("paths");

        initView();
    }

    private void initView() {
        tv_indicator = (TextView) this.findViewById(R.id.tv_indicator);
        bigImgVp = (ViewPager) findViewById(R.id.vp_big_img);

        // The indicator is one-based, so position 2 with five paths shows "3/5"; with no paths the
        // total reads 0.
        tv_indicator.setText(position+1+"/"+(paths == null ? 0 : paths.size()));
        bigImgVp.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return paths == null ? 0 : paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new page view is inflated for every position and returned as its own key,
                // which isViewFromObject matches by identity and destroyItem removes.
                View view = LayoutInflater.from(TaskBigImgActivity.this).inflate(R.layout.item_big_img, null);

                PhotoView iv_photo = (PhotoView) view.findViewById(R.id.iv_photo);
                iv_photo.setOnClickListener((v)->{
                    finish();
                });

                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(iv_photo);

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator in step with swipes, using the same one-based page number.
                tv_indicator.setText(i+1+"/"+paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Jumps to the requested image with a smooth scroll; the indicator was already set for it
        // above.
        bigImgVp.setCurrentItem(position, true);
    }

}
