/*
 * Highlights the room a candidate is in among six room labels found under a root view. houseType
 * maps the room number to a label index, then gives that label the highlight background and white
 * text and resets every other label to the plain style, so each call moves the highlight.
 */
package com.peldenix.ruipin.utils.function;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peldenix.ruipin.R;

/**
 * 房间标记：activity_main 的 code1~code6 中，考生所在的房间高亮，其余为普通样式。
 * code1 宣讲室，code2 调试室，code3 面试室，code4 候考室，code5 休息室，code6 公布室。
 */
public class HouseTypeUtils {

    /**
     * 设置房间背景
     *
     * @param context   取颜色用
     * @param v         含 code1~code6 的根布局
     * @param whereRoom 房间号：0 宣讲，1/4 调试，2/3 候考，5/6 面试，7 休息，8 公布；其他值都不高亮
     */
    public static void houseType(Context context, View v, int whereRoom) {
        // A null context or root leaves every label unchanged.
        if (context == null || v == null) {
            return;
        }
        TextView[] codes = new TextView[]{
                v.findViewById(R.id.code1),
                v.findViewById(R.id.code2),
                v.findViewById(R.id.code3),
                v.findViewById(R.id.code4),
                v.findViewById(R.id.code5),
                v.findViewById(R.id.code6)
        };
        int current;
        // Example: whereRoom 4 gives index 1, so code2 is highlighted; whereRoom 6 gives 2, so
        // code3 is highlighted.
        switch (whereRoom) {
            case 0:
                current = 0;//宣讲
                break;
            case 1:
            case 4:
                current = 1;//调试
                break;
            case 5:
            case 6:
                current = 2;//面试
                break;
            case 2:
            case 3:
                current = 3;//候考
                break;
            case 7:
                current = 4;//休息
                break;
            case 8:
                current = 5;//公布
                break;
            default:
                // -1 matches no index, so for a value such as 9 every label gets the plain style.
                current = -1;
                break;
        }
        // 只改背景和文字颜色，code5 的显示隐藏由 has_rest 决定，这里不动
        for (int i = 0; i < codes.length; i++) {
            TextView code = codes[i];
            // A label missing from this layout is skipped instead of stopping the loop.
            if (code == null) {
                continue;
            }
            if (i == current) {
                code.setBackgroundResource(R.color.FF2985E6);
                code.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            } else {
                code.setBackgroundResource(R.color.FFF6F6F6);
                code.setTextColor(ContextCompat.getColor(context, R.color.sD000000));
            }
        }
    }
}
