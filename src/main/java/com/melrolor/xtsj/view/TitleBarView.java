/*
 * A vertical LinearLayout title bar that holds one RelativeLayout row, where left, right,
 * second-right and centered title views are placed by layout rules. Both constructors compute
 * padding sizes and then call initView, which sizes the row from the screen height. When the bar
 * comes from XML, initView also reads TitleBarElement attributes and calls the add methods in a
 * fixed order. Each add method keeps its newest view in a field, so the getters and the reset
 * methods can reach it later. Every click is forwarded to the TitleBarListerer, if one is set at
 * click time.
 */
package com.melrolor.xtsj.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolor.xtsj.R;

/**
 * 封装TitleBar 类型，用于抽象TitleBar的行为，用户可以继承此类进行扩展
 * <p/>
 * 用自定义属性的方式支持扩展成员
 */

public class TitleBarView extends LinearLayout {

    /**
     * Null when built from code, so initView then skips all attribute parsing and shows an empty
     * red bar.
     */
    private AttributeSet mAttrs;
    private Context mContext;


    /**
     * Pixel sizes of 5dp and 2dp, used as padding and to size the icons (width dip5*8 on the
     * right, dip5*6 on the left).
     */
    private int dip5;
    private int dip2;

    /**
     * Read only when a click happens, so setListener may be called before or after the components
     * are added.
     */
    private TitleBarListerer mListener;

    /**
     * Single row that holds every child view; it is the only child of this LinearLayout.
     */
    private RelativeLayout mRLayout;
    private View leftView;

    /**
     * Set by addRightSecondTextComponent; a later call replaces the reference, but the older view
     * stays in the row.
     */
    private View rightTextView;
    private View rightSecondView;
    /**
     * Only addRightComponent and addRightImageTextComponent set this, and both store a TextView,
     * so the casts in the reset methods hold unless the field is set elsewhere.
     */
    private View rightView;
    /**
     * Holds the Button variant of the right component, or whatever view setRightBtnView passes in.
     */
    private View rightBtnView;


    /**
     * Callbacks for the three clickable areas; both second-right views report through
     * onClickRightSecondComponent.
     */
    public interface TitleBarListerer {
        public void onClickLeftComponent();

        public void onClickRightComponent();

        public void onClickRightSecondComponent();
    }

    public void setListener(TitleBarListerer listener) {
        mListener = listener;
    }

    /**
     * 构造函数，支持java 直接创建抽象TitleBar执行行为
     *
     * @param context
     */

    public TitleBarView(Context context) {
        super(context);
        // mContext must be assigned before dip2px runs, because dip2px reads it, and dip5 and dip2
        // must exist before initView, because the add methods pad with them.
        this.mContext = context;
        dip5 = dip2px(5);
        dip2 = dip2px(2);
        initView();
    }

    /**
     * 构造函数，支持xml 定义TitleBar
     *
     * @param context
     * @param attrs   xml 定义的属性
     */

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeping attrs lets initView read the TitleBarElement attributes after the base setup.
        this.mAttrs = attrs;
        this.mContext = context;
        dip5 = dip2px(5);
        dip2 = dip2px(2);
        initView();
    }


    public int getDeviceWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDeviceHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        return getResources().getDisplayMetrics().heightPixels;

    }


    /**
     * 根据手机分辨率从dp的单位 转成为px(像素)
     */
    public int dip2px(float dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 5dp at density
        // 1.5 gives 7.5+0.5=8.0, so 8px, and at density 3.0 gives 15.5, so 15px.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public boolean isEmpty(String text) {
        // A string of only whitespace counts as empty, so "  " is neither shown as text nor used
        // as a title.
        return text == null || TextUtils.isEmpty(text.trim());
    }

    private void initView() {

        mRLayout = new RelativeLayout(mContext);
        this.setOrientation(LinearLayout.VERTICAL);

        // This is the default red background; the background attribute read later may override it.
        setBackgroundColor(Color.parseColor("#C60023"));
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int titleHeight = 0;
        // Bar height is one thirteenth of the screen height, for example 1920/13=147px; the
        // dimension resource is used only when the reported height is 0.
        if (getDeviceHeight() != 0)
            titleHeight = getDeviceHeight() / 13;
        else
            titleHeight = dip2px((int) getResources().getDimension(R.dimen.title_bar_height));

        // The row fills the width at that computed height.
        LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT, titleHeight);
        addView(mRLayout, ll);

        if (mAttrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(mAttrs, R.styleable.TitleBarElement);
            // 按TitleBarElement 中的属性下标读取自定义属性


            int leftResId = ta.getResourceId(R.styleable.TitleBarElement_leftImage, -1);
            // -1 is the "absent" sentinel for resource ids throughout; text takes priority over
            // the image in each add method.
            String leftText = ta.getString(R.styleable.TitleBarElement_lefttext);
            addLeftComponent(leftResId, leftText);

            // Children are added in this order, so later ones, ending with the title, draw on top
            // where they overlap.
            int rightSecondResId = ta.getResourceId(R.styleable.TitleBarElement_RightSecondImage, -1);
            String rightSecondText = ta.getString(R.styleable.TitleBarElement_rightSecondtext);
            addRightSecondComponent(rightSecondResId, rightSecondText);


            int rightResId = ta.getResourceId(R.styleable.TitleBarElement_rightImage, -1);
            String rightText = ta.getString(R.styleable.TitleBarElement_righttext);
            int rightTextTopDraw = ta.getResourceId(R.styleable.TitleBarElement_righttextTopDraw, -1);
            // rightbtn picks the Button variant (stored in rightBtnView) over the TextView variant
            // (stored in rightView); with the Button variant, getRightView stays null and the
            // reset methods do nothing.
            boolean rightTextImage = ta.getBoolean(R.styleable.TitleBarElement_rightbtn, false);
            int rightTextBg = ta.getResourceId(R.styleable.TitleBarElement_rightBtnImage, -1);
            boolean keepDefaultColor = ta.getBoolean(R.styleable.TitleBarElement_titleColor, false);
            if (rightTextImage) {
                Log.d("TitleBarView", "1");
                addRightImageComponent(rightTextBg, rightText);
            } else {
                Log.d("TitleBarView", "2");
                addRightComponent(rightResId, rightText, rightTextTopDraw);
            }
            // Always called, even with no label, so an empty clickable TextView is still added.
            String rightSecondLabel = ta.getString(R.styleable.TitleBarElement_RightText);
            addRightSecondTextComponent(rightSecondLabel);

            String titleText = ta.getString(R.styleable.TitleBarElement_title);
            if (!isEmpty(titleText)) {
                addTitle(titleText, keepDefaultColor, -1);
            }

            // The default -1 is also the int value of opaque white (0xFFFFFFFF), so a white
            // background attribute leaves the red default in place.
            int bgResId = ta.getColor(R.styleable.TitleBarElement_background, -1);
            if (-1 != bgResId) {
                setBackgroundColor(bgResId);
            }

            // Must come after the last attribute read, since a recycled TypedArray may not be used
            // again.
            ta.recycle();

        }
    }

    public void addRightImageTextComponent(String text) {

        // text must be non-null because its length is read first; longer text is cut to four
        // characters plus "..", for example "ABCDEF" becomes "ABCD..".
        if (text.length() > 4)
            text = text.substring(0, 4) + "..";

        TextView rightView = new TextView(mContext);
        this.rightView = rightView;

        if (!isEmpty(text)) {
            // The leading space separates the text from the icon drawn on its left.
            rightView.setText(" " + text);
        }

        Resources res = mContext.getResources();
        Drawable textImage = res
                .getDrawable(R.drawable.ic_launcher);
        rightView.setTextColor(res.getColor(android.R.color.white));

        rightView.setCompoundDrawablesWithIntrinsicBounds(textImage, null,
                null, null);
        // The right padding of 20 is raw pixels, not dp.
        rightView.setPadding(dip2, dip5, 20, dip5);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rightView.setLayoutParams(lp);
        // Clicks report as the main right component, the same as addRightComponent.
        rightView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightComponent();
                }
            }
        });
        mRLayout.addView(rightView);
    }

    public void addRightComponent(int resId, String text, int rightTextTopDraw) {

        // Every call adds a new view to the row; an earlier right view stays visible, and only the
        // field now points at the new one.
        TextView rightView = new TextView(mContext);
        rightView.setTextColor(Color.WHITE);
        this.rightView = rightView;

        // Text wins over resId; an icon is shown only when the text is empty.
        if (!isEmpty(text)) {
            rightView.setText(text);
            rightView.setPadding(dip2, dip2, dip2, dip2);
            if (rightTextTopDraw != -1) {
                Drawable rightViewDrawable = getResources().getDrawable(rightTextTopDraw);
                // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to
                // its minimum size first, or it would not appear.
                rightViewDrawable.setBounds(0, 0, rightViewDrawable.getMinimumWidth(),
                        rightViewDrawable.getMinimumHeight());
                rightView.setCompoundDrawables(null, rightViewDrawable, null, null);
                // A text label with an icon above it is shrunk to 12sp so both fit in the bar
                // height.
                rightView.setTextSize(12);
            }
        } else if (resId != -1) {

            Drawable rightViewDrawable = getResources().getDrawable(resId);
            rightViewDrawable.setBounds(0, 0, rightViewDrawable.getMinimumWidth(),
                    rightViewDrawable.getMinimumHeight());
            rightView.setCompoundDrawables(null, null, rightViewDrawable, null);
            // A fixed width of 8×dip5 is what addRightSecondTextComponent's margin assumes for the
            // icon case.
            rightView.setWidth(dip5 * 8);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 18 margin is raw pixels from the right edge.
        lp.rightMargin = 18;
        rightView.setLayoutParams(lp);
        rightView.setGravity(Gravity.CENTER_VERTICAL);

        rightView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightComponent();
                }
            }
        });
        mRLayout.addView(rightView);
    }


    public void addRightImageComponent(int resId, String text) {

        // Used only when the rightbtn attribute is true; the view is a Button so that resId can
        // serve as its background image.
        Button rightView = new Button(mContext);
        this.rightBtnView = rightView;
        if (!isEmpty(text)) {
            rightView.setText(text);
            rightView.setTextColor(Color.WHITE);
            rightView.setTextSize(24);
            rightView.setPadding(dip2, dip5, dip2, dip5);
        }
        // Here resId is a background, not a compound drawable, so it is used even when text is
        // present.
        if (resId != -1) {
            rightView.setBackgroundResource(resId);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = 18;
        rightView.setLayoutParams(lp);
        // This runs last and applies in every case, so the final padding is 5px on each side,
        // replacing the dip values set above.
        rightView.setPadding(5, 5, 5, 5);
        rightView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightComponent();
                }
            }
        });
        mRLayout.addView(rightView);
    }

    /**
     * Empty text does nothing, leaving any existing title unchanged; resId is a color resource,
     * and -1 means keepDefaultColor decides.
     */
    private void addTitle(String text, boolean keepDefaultColor, int resId) {
        if (!isEmpty(text)) {
            // findViewWithTag searches this view and its descendants, which is how a second call
            // finds the title made by the first.
            TextView title = (TextView) findViewWithTag("tv_title");
            // Only the first call sets the color, size and layout; later calls change only the
            // text, ignoring keepDefaultColor and resId.
            if (title == null) {
                TextView titleTxt = new TextView(mContext);
                titleTxt.setText(text);
                titleTxt.setTag("tv_title");
                titleTxt.setId(500);
                if (resId == -1) {
                    // With resId -1 and keepDefaultColor true, no color is set and the TextView default stays.
                    if (!keepDefaultColor) {
                        titleTxt.setTextColor(mContext.getResources()
                                .getColor(android.R.color.white));
                    }
                } else
                    titleTxt.setTextColor(mContext.getResources().getColor(resId));

                // The size is in sp, so it follows the user's font scale setting.
                titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleTxt.setPadding(0, 0, 0, 0);
                titleTxt.setLayoutParams(rl);

                // Single line with an end ellipsis keeps a long title from wrapping inside the
                // fixed bar height.
                titleTxt.setSingleLine(true);
                titleTxt.setEllipsize(TextUtils.TruncateAt.END);

                mRLayout.addView(titleTxt);
            } else {
                title.setText(text);
            }
        }
    }

    /**
     * Public entry that keeps the default white color unless keepDefaultColor is true.
     */
    public void setTitle(String title, boolean keepDefaultColor) {
        addTitle(title, keepDefaultColor, -1);
    }

    /**
     * resId must be a color resource id, because addTitle passes it to getColor.
     */
    public void setTitle(String title, boolean keepDefaultColor, int resId) {
        addTitle(title, keepDefaultColor, resId);
    }

    public void addRightSecondTextComponent(String text) {

        TextView rightView = new TextView(mContext);
        this.rightTextView = rightView;

        // The badge background and 10sp size apply only when text is present; otherwise the view
        // is empty but still clickable.
        if (!isEmpty(text)) {
            rightView.setText(text);
            rightView.setPadding(dip2, dip5, dip2, dip5);
            rightView.setBackgroundResource(R.drawable.re_money_pay);
            rightView.setTextColor(android.graphics.Color.WHITE);
            rightView.setTextSize(10);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin clears the right icon: for example, with dip5=15 it is 120+18+10=148px, that
        // is, the icon width 8×dip5 plus its 18px margin and a 10px gap.
        lp.rightMargin = dip5 * 8 + 18 + 10;
        rightView.setLayoutParams(lp);

        rightView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightSecondComponent();
                }
            }
        });
        mRLayout.addView(rightView);
    }

    public void addRightSecondComponent(int resId, String text) {

        // Text wins over resId, as in the other add methods; each call adds another view.
        TextView rightView = new TextView(mContext);
        this.rightSecondView = rightView;

        if (!isEmpty(text)) {
            rightView.setText(text);
            rightView.setPadding(dip2, dip5, dip2, dip5);
        } else if (resId != -1) {
            Drawable rightSecondDrawable = getResources().getDrawable(resId);
            rightSecondDrawable.setBounds(0, 0, rightSecondDrawable.getMinimumWidth(),
                    rightSecondDrawable.getMinimumHeight());
            rightView.setCompoundDrawables(rightSecondDrawable, null, null,
                    null);
        }

        // The height fills the row, so the whole bar height is the touch area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 80 right margin is raw pixels, so its gap from the right component changes with
        // screen density.
        lp.rightMargin = 80;
        rightView.setLayoutParams(lp);

        rightView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRightSecondComponent();
                }
            }
        });
        mRLayout.addView(rightView);
    }

    /**
     * Private, so code reaches it only through initView or addBackBtn.
     */
    private void addLeftComponent(int resId, String text) {

        TextView leftView = new TextView(mContext);
        this.leftView = leftView;

        if (!isEmpty(text)) {
            leftView.setText(text);
            leftView.setPadding(dip2, dip5, dip2, dip5);
        } else if (resId != -1) {
            Drawable leftViewDrawable = getResources().getDrawable(resId);
            leftViewDrawable.setBounds(0, 0, leftViewDrawable.getMinimumWidth(),
                    leftViewDrawable.getMinimumHeight());
            leftView.setCompoundDrawables(leftViewDrawable, null, null, null);
            // An icon-only left view gets a fixed width of 6×dip5 so the touch area is wider than
            // the icon.
            leftView.setWidth(dip5 * 6);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = 18;
        leftView.setLayoutParams(lp);

        leftView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClickLeftComponent();
                }
            }
        });
        mRLayout.addView(leftView);
    }

    /**
     * 获取left组件
     *
     * @return
     */
    public View getLeftView() {
        return leftView;
    }

    public View getRightSecondView() {
        return rightSecondView;
    }

    /**
     * 获取right组件
     *
     * @return
     */
    public View getRightView() {
        // Null until addRightComponent or addRightImageTextComponent has run.
        return rightView;
    }

    public View getRightBtnView() {
        return rightBtnView;
    }

    /**
     * 重置右侧文字及其上方图片
     *
     * @param text 默认显示的内容
     * @param res  右侧文字上方显示的图片
     */
    public void resetRightTextWithImg(String text, int res) {
        // Does nothing when no TextView right component exists, for example when only the Button
        // variant was added.
        if (rightView != null) {
            TextView textView = (TextView) rightView;
            textView.setText(text);
            // Clears the old drawables before the new top one is set; res must be a valid drawable
            // id, since getDrawable is called on it.
            textView.setCompoundDrawables(null, null, null, null);
            Drawable topDrawable = getResources().getDrawable(res);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    /**
     * 设置右侧文字，并清除图片
     *
     * @param text
     */
    public void resetRightText(String text) {
        if (rightView != null) {
            TextView textView = (TextView) rightView;
            textView.setText(text);
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void addBackBtn() {
        // Passing null text forces the icon branch, so the back arrow uses the 6×dip5 fixed width.
        this.addLeftComponent(R.drawable.common_left_back, null);
    }

    public void setRightBtnView(View view) {
        // Only replaces the reference returned by getRightBtnView; the view is not added to the
        // row.
        this.rightBtnView = view;
    }
}
