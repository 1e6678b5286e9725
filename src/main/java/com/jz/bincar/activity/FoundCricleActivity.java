/*
 * Shows a screen of circles. It inflates the layout, binds the title bar, a list and two sections
 * (heat ranking and official circles), and attaches a FoundCricleAdapter to the list. Each section
 * has four numbered slots, each made of a container, an image and a name, plus a "more" slot that
 * also has a count text. Of all the bound views, this class itself only sets the back icon, the
 * title text and the list adapter, and it registers only the back icon for clicks.
 */
package com.jz.bincar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jz.bincar.R;
import com.jz.bincar.adapter.FoundCricleAdapter;
import com.jz.bincar.view.MyListview;

import qiu.niorgai.StatusBarCompat;

/**
 * Extends AppCompatActivity directly, so it has none of the loading dialog or other members the
 * BaseActivity screens use.
 */
public class FoundCricleActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Title-bar views; the left and right texts and right image are looked up but not set in this
     * class.
     */
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRightImage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    /**
     * List that receives the adapter in initData.
     */
    private MyListview mMylvFoundCricleBody;
    /**
     * Heat-ranking section: a heading, then slots one to four with container, image and name, then
     * the "more" slot with its own count and name.
     */
    private TextView mTvHeatRanking;
    private ConstraintLayout mClHeatRankingOne;
    private ImageView mIvHeatRankingOne;
    private TextView mTvHeatRankingOneName;
    private ConstraintLayout mClHeatRankingTwo;
    private ImageView mIvHeatRankingTwo;
    private TextView mTvHeatRankingTwoName;
    private ConstraintLayout mClHeatRankingThree;
    private ImageView mIvHeatRankingThree;
    private TextView mTvHeatRankingThreeName;
    private ConstraintLayout mClHeatRankingFour;
    private ImageView mIvHeatRankingFour;
    private TextView mTvHeatRankingFourName;
    private ConstraintLayout mClHeatRankingMore;
    private ImageView mIvHeatRankingMore;
    private TextView mTvHeatRankingMoreNum;
    private TextView mTvHeatRankingMoreName;
    /**
     * Official-circles section, laid out the same way as the heat ranking: four numbered slots and
     * a "more" slot with a count.
     */
    private TextView mTvOfficialCircles;
    private ConstraintLayout mClOfficialCirclesOne;
    private ImageView mIvOfficialCirclesOne;
    private TextView mTvOfficialCirclesOneName;
    private ConstraintLayout mClOfficialCirclesTwo;
    private ImageView mIvOfficialCirclesTwo;
    private TextView mTvOfficialCirclesTwoName;
    private ConstraintLayout mClOfficialCirclesThree;
    private ImageView mIvOfficialCirclesThree;
    private TextView mTvOfficialCirclesThreeName;
    private ConstraintLayout mClOfficialCirclesFour;
    private ImageView mIvOfficialCirclesFour;
    private TextView mTvOfficialCirclesFourName;
    private ConstraintLayout mClOfficialCirclesMore;
    private ImageView mIvOfficialCirclesMore;
    private TextView mTvOfficialCirclesMoreNum;
    private TextView mTvOfficialCirclesMoreName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_cricle);
        // Paints the status bar white to match the title bar.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // initView must come first, because initData uses mIvBack, mTvTitle and the list, which
        // stay null until they are looked up.
        initView();
        initData();
    }
    private void initView(){
        // Each view is fetched by id from activity_found_cricle and cast to its type; a layout
        // that lacks one of these ids leaves that field null.
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRightImage = (ImageView) findViewById(R.id.iv_right_image);
        mTvLeftText = (TextView) findViewById(R.id.tv_left_text);
        mTvRightText = (TextView) findViewById(R.id.tv_right_text);
        mMylvFoundCricleBody = (MyListview) findViewById(R.id.mylv_found_cricle_body);
        mTvHeatRanking = (TextView) findViewById(R.id.tv_heat_ranking);
        mClHeatRankingOne = (ConstraintLayout) findViewById(R.id.cl_heat_ranking_one);
        mIvHeatRankingOne = (ImageView) findViewById(R.id.iv_heat_ranking_one);
        mTvHeatRankingOneName = (TextView) findViewById(R.id.tv_heat_ranking_one_name);
        mClHeatRankingTwo = (ConstraintLayout) findViewById(R.id.cl_heat_ranking_two);
        mIvHeatRankingTwo = (ImageView) findViewById(R.id.iv_heat_ranking_two);
        mTvHeatRankingTwoName = (TextView) findViewById(R.id.tv_heat_ranking_two_name);
        mClHeatRankingThree = (ConstraintLayout) findViewById(R.id.cl_heat_ranking_three);
        mIvHeatRankingThree = (ImageView) findViewById(R.id.iv_heat_ranking_three);
        mTvHeatRankingThreeName = (TextView) findViewById(R.id.tv_heat_ranking_three_name);
        mClHeatRankingFour = (ConstraintLayout) findViewById(R.id.cl_heat_ranking_four);
        mIvHeatRankingFour = (ImageView) findViewById(R.id.iv_heat_ranking_four);
        mTvHeatRankingFourName = (TextView) findViewById(R.id.tv_heat_ranking_four_name);
        mClHeatRankingMore = (ConstraintLayout) findViewById(R.id.cl_heat_ranking_more);
        mIvHeatRankingMore = (ImageView) findViewById(R.id.iv_heat_ranking_more);
        mTvHeatRankingMoreNum = (TextView) findViewById(R.id.tv_heat_ranking_more_num);
        mTvHeatRankingMoreName = (TextView) findViewById(R.id.tv_heat_ranking_more_name);
        mTvOfficialCircles = (TextView) findViewById(R.id.tv_official_circles);
        mClOfficialCirclesOne = (ConstraintLayout) findViewById(R.id.cl_official_circles_one);
        mIvOfficialCirclesOne = (ImageView) findViewById(R.id.iv_official_circles_one);
        mTvOfficialCirclesOneName = (TextView) findViewById(R.id.tv_official_circles_one_name);
        mClOfficialCirclesTwo = (ConstraintLayout) findViewById(R.id.cl_official_circles_two);
        mIvOfficialCirclesTwo = (ImageView) findViewById(R.id.iv_official_circles_two);
        mTvOfficialCirclesTwoName = (TextView) findViewById(R.id.tv_official_circles_two_name);
        mClOfficialCirclesThree = (ConstraintLayout) findViewById(R.id.cl_official_circles_three);
        mIvOfficialCirclesThree = (ImageView) findViewById(R.id.iv_official_circles_three);
        mTvOfficialCirclesThreeName = (TextView) findViewById(R.id.tv_official_circles_three_name);
        mClOfficialCirclesFour = (ConstraintLayout) findViewById(R.id.cl_official_circles_four);
        mIvOfficialCirclesFour = (ImageView) findViewById(R.id.iv_official_circles_four);
        mTvOfficialCirclesFourName = (TextView) findViewById(R.id.tv_official_circles_four_name);
        mClOfficialCirclesMore = (ConstraintLayout) findViewById(R.id.cl_official_circles_more);
        mIvOfficialCirclesMore = (ImageView) findViewById(R.id.iv_official_circles_more);
        mTvOfficialCirclesMoreNum = (TextView) findViewById(R.id.tv_official_circles_more_num);
        mTvOfficialCirclesMoreName = (TextView) findViewById(R.id.tv_official_circles_more_name);
        // The back icon is the only view given a click listener, and this activity handles its
        // clicks in onClick.
        mIvBack.setOnClickListener(this);
    }
    private void initData(){
        // Sets the back arrow image in code rather than relying on the shared title layout.
        mIvBack.setImageResource(R.mipmap.black_back);
        // The title comes from the found_circles string resource.
        mTvTitle.setText(getResources().getString(R.string.found_circles));
        // The adapter is built from the context alone; this activity passes it no circle data.
        FoundCricleAdapter mFoundCricleAdapter = new FoundCricleAdapter(this);
        mMylvFoundCricleBody.setAdapter(mFoundCricleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
