/*
 * Paints a four-step progress header inside a given view according to a stage keyword. topType
 * first looks up the header's image, name and mTopPro views into fields, then initData restyles
 * them for the stage, so the lookup must run before the styling. Steps before the current stage
 * get top_img_end with an aA2985E6 mTopPro background. The current stage gets top_img_yes with its
 * name in FF2985E6, and later steps get top_img_state with FFF6F6F6 backgrounds. The fields are
 * rebound on every call, so one instance can be reused for different views.
 */
package com.peldenix.ruipin.utils.function;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenix.ruipin.R;

public class TopTypeUtils {

    /**
     * Used only to reach Resources for colours and drawables in initData.
     */
    private Context context;

    private ImageView mTopImg1Iv;
    private TextView mTopPro1Tv;

    private ImageView mTopImg2Iv;
    private TextView mTopPro2Tv;

    private ImageView mTopImg3Iv;
    private TextView mTopPro3Tv;

    /**
     * The fourth step has an image and a name but no mTopPro view, so initData never sets a fourth
     * background.
     */
    private ImageView mTopImg4Iv;

    private TextView mTopName1Tv;
    private TextView mTopName2Tv;
    private TextView mTopName3Tv;
    private TextView mTopName4Tv;

    public TopTypeUtils(Context ctx) {
        context = ctx;
    }


    /**
     * v must contain every id that initView looks up. findViewById returns null for a missing id,
     * and initData would then throw on that field.
     */
    public void topType(View v, String type) {
        //初始化控件
        initView(v);
        initData(type);
    }

    /**
     * 设置交互数据
     */
    private void initData(String type) {
        // An empty or null type returns before any view is styled, leaving the header as it was.
        // Any keyword other than the five below does the same.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Resources resources = context.getResources();
        // "no" puts every step in its pending look: all four images are top_img_state, all names
        // sD000000, and all three backgrounds FFF6F6F6.
        if ("no".equals(type)) {

            mTopImg1Iv.setImageResource(R.mipmap.top_img_state);
            mTopName1Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro1Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg2Iv.setImageResource(R.mipmap.top_img_state);
            mTopName2Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro2Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg3Iv.setImageResource(R.mipmap.top_img_state);
            mTopName3Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro3Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg4Iv.setImageResource(R.mipmap.top_img_state);
            mTopName4Tv.setTextColor(resources.getColor(R.color.sD000000));

        } else if ("propaganda".equals(type)) {

            // "propaganda" highlights only step 1, and no step is shown as done yet.
            mTopImg1Iv.setImageResource(R.mipmap.top_img_yes);
            mTopName1Tv.setTextColor(resources.getColor(R.color.FF2985E6));
            mTopPro1Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg2Iv.setImageResource(R.mipmap.top_img_state);
            mTopName2Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro2Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg3Iv.setImageResource(R.mipmap.top_img_state);
            mTopName3Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro3Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg4Iv.setImageResource(R.mipmap.top_img_state);
            mTopName4Tv.setTextColor(resources.getColor(R.color.sD000000));

        } else if ("interview".equals(type)) {
            // Example for "interview": step 1 is done (top_img_end, aA2985E6 background), step 2
            // is current (top_img_yes, name FF2985E6), and steps 3 and 4 stay pending.
            mTopImg1Iv.setImageResource(R.mipmap.top_img_end);
            mTopName1Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro1Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg2Iv.setImageResource(R.mipmap.top_img_yes);
            mTopName2Tv.setTextColor(resources.getColor(R.color.FF2985E6));
            mTopPro2Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg3Iv.setImageResource(R.mipmap.top_img_state);
            mTopName3Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro3Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg4Iv.setImageResource(R.mipmap.top_img_state);
            mTopName4Tv.setTextColor(resources.getColor(R.color.sD000000));
        } else if ("publish".equals(type)) {

            mTopImg1Iv.setImageResource(R.mipmap.top_img_end);
            mTopName1Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro1Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg2Iv.setImageResource(R.mipmap.top_img_end);
            mTopName2Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro2Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg3Iv.setImageResource(R.mipmap.top_img_yes);
            mTopName3Tv.setTextColor(resources.getColor(R.color.FF2985E6));
            mTopPro3Tv.setBackground(resources.getDrawable(R.color.FFF6F6F6));

            mTopImg4Iv.setImageResource(R.mipmap.top_img_state);
            mTopName4Tv.setTextColor(resources.getColor(R.color.sD000000));

        } else if ("end".equals(type)) {
            // "end" marks steps 1 to 3 done and highlights step 4, which has no background view to
            // recolour.
            mTopImg1Iv.setImageResource(R.mipmap.top_img_end);
            mTopName1Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro1Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg2Iv.setImageResource(R.mipmap.top_img_end);
            mTopName2Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro2Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg3Iv.setImageResource(R.mipmap.top_img_end);
            mTopName3Tv.setTextColor(resources.getColor(R.color.sD000000));
            mTopPro3Tv.setBackground(resources.getDrawable(R.color.aA2985E6));

            mTopImg4Iv.setImageResource(R.mipmap.top_img_yes);
            mTopName4Tv.setTextColor(resources.getColor(R.color.FF2985E6));
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        // Each call rebinds all eleven fields to the views under v, replacing any from an earlier
        // call.
        mTopImg1Iv = v.findViewById(R.id.iv_top_img1);
        mTopPro1Tv = v.findViewById(R.id.tv_top_pro1);

        mTopImg2Iv = v.findViewById(R.id.iv_top_img2);
        mTopPro2Tv = v.findViewById(R.id.tv_top_pro2);

        mTopImg3Iv = v.findViewById(R.id.iv_top_img3);
        mTopPro3Tv = v.findViewById(R.id.tv_top_pro3);

        mTopImg4Iv = v.findViewById(R.id.iv_top_img4);

        mTopName1Tv = v.findViewById(R.id.tv_top_name1);
        mTopName2Tv = v.findViewById(R.id.tv_top_name2);
        mTopName3Tv = v.findViewById(R.id.tv_top_name3);
        mTopName4Tv = v.findViewById(R.id.tv_top_name4);
    }
}
