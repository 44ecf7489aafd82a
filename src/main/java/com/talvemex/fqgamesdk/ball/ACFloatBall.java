package com.talvemex.fqgamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 登录后显示在游戏页面上的悬浮球：加在 Activity 的内容区上层，可拖动，松手后贴到左右边缘
 */
public class ACFloatBall {
    private final Activity activity;
    private final ImageView ballView;
    private final FrameLayout.LayoutParams params;

    public ACFloatBall(Activity activity) {
        this.activity = activity;
        int size = (int) AppUtils.getDimen(AppUtils.getResourceId("fq_float_ball_size", "dimen"));
        params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.topMargin = size * 2;
        ballView = new ImageView(activity);
        ballView.setImageResource(AppUtils.getResourceId("fq_float_ball", "drawable"));
        ballView.setOnTouchListener(new DragListener());
        show();
    }

    /**
     * 未加到页面时先加上，再设为可见
     */
    public void show() {
        if (ballView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(ballView, params);
        }
        ballView.setVisibility(View.VISIBLE);
    }

    public void setVisibility(int visibility) {
        ballView.setVisibility(visibility);
    }

    /**
     * 从页面移除，之后不再使用
     */
    public void destroy() {
        ViewGroup parent = (ViewGroup) ballView.getParent();
        if (parent != null) {
            parent.removeView(ballView);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.leftMargin += (int) (event.getRawX() - lastX);
                    params.topMargin += (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    v.setLayoutParams(params);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 贴到较近的一侧
                    View parent = (View) v.getParent();
                    int maxLeft = parent.getWidth() - v.getWidth();
                    params.leftMargin = params.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2 ? 0 : maxLeft;
                    params.topMargin = Math.max(0, Math.min(params.topMargin, parent.getHeight() - v.getHeight()));
                    v.setLayoutParams(params);
                    return true;
                default:
                    return false;
            }
        }
    }
}
