/*
 * Reusable title bar that inflates a fixed layout into itself, binds its child views, and lets the
 * host set the centre title, a logo, the left back area and a right-hand menu. Clicks on the left
 * area go to a back listener. Each right menu item stores its position as its tag and passes it to
 * one shared right-button listener. Every resetTitleRightMenu overload clears the right container
 * first, so the latest call replaces any earlier menu. The text-building overloads also remember
 * their last text item, which setRightTextviewClickable later changes.
 */
package com.valvatia.multipointfurniture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.util.ToolUtils;

public class TitleBarLayout extends FrameLayout {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.title_layout)
    RelativeLayout title_layout;
    @BindView(R.id.title_left_layout)
    View title_left_layout;
    @BindView(R.id.title_text)
    TextView titleName;
    @BindView(R.id.title_right_layout)
    LinearLayout title_right_layout;
    /**
     * Assigned once when the class is initialised, so every instance shares this value. Every icon
     * built by the image-only branch and by the Drawable overload gets this same id, even when a
     * bar shows several icons.
     */
    public static final int right_img_id = ToolUtils.generateViewId();
    /**
     * Both listeners may stay null. Every click handler checks for null and reads the field at
     * click time, so a listener can be set before or after the menus are built.
     */
    private OnBackBtnClickListener mBackBtnClickListener;
    private OnRightBtnClickListener rightBtnClickListener;
    /**
     * Kept for setLogoShow, which needs a Context to decode the logo bitmap.
     */
    Context context;

    public TitleBarLayout(Context context) {
        this(context, null);
        this.context=context;
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

    /**
     * The other two constructors end up here. Inflation must come before ButterKnife.bind, because
     * bind finds the annotated fields among the inflated children. initView must come after bind,
     * because it uses title_left_layout.
     */
    public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot set to true, the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.base_title_layout, this, true);
        ButterKnife.bind(this);
        this.context=context;
        initView();
    }

    /**
     * A subclass that overrides this without calling super leaves the left area with no click
     * handling, so the back listener is never called.
     */
    protected void initView() {
        title_left_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackBtnClickListener != null) {
                    mBackBtnClickListener.onBackClick(v);
                }
            }
        });
    }

    //最近一次创建的右侧文字菜单，供 setRightTextviewClickable 使用
    private TextView textView;
    /**
     * A null or empty title becomes "". Visibility is left alone, so a title hidden by
     * setTitleHide stays hidden.
     */
    public void setTitleText(String titletext) {
        titleName.setText(TextUtils.isEmpty(titletext) ? "" : titletext);
    }


    public void setTitleHide() {
        titleName.setVisibility(View.GONE);
    }

    /**
     * The argument is a colour resource id and is resolved through getResources, not a packed ARGB
     * value.
     */
    public void setTitleColor(int color) {
        titleName.setTextColor(getResources().getColor(color));
    }

    /**
     * Unlike setTitleText, this also makes the title visible again, which undoes setTitleHide.
     */
    public void setTitleShow(int titleId) {
        String titleName = getResources().getString(titleId);
        this.titleName.setText(TextUtils.isEmpty(titleName) ? "" : titleName);
        this.titleName.setVisibility(View.VISIBLE);
    }

    public void setTitleShow(String titleName) {
        this.titleName.setText(TextUtils.isEmpty(titleName) ? "" : titleName);
        this.titleName.setVisibility(View.VISIBLE);
    }
    public void setLogoHide(){
        iv_logo.setVisibility(View.GONE);
    }
    /**
     * Decodes the fixed logo resource again on each call, then shows it.
     */
    public void setLogoShow(){
        Bitmap loginLogoBitmap=ToolUtils.readBitMap(context,R.mipmap.login_logo);
        iv_logo.setImageBitmap(loginLogoBitmap);
        iv_logo.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the icon; the left area's visibility and click handling stay as they are.
     */
    public void setLeftImage(int drawableId) {
        iv_back.setImageResource(drawableId);
    }
    /**
     * The value goes to setBackgroundResource, so it must be a resource id, not a raw colour.
     */
    public void setTitleLayoutBackGround(int color){
        title_layout.setBackgroundResource(color);
    }

    /**
     * Passes the id straight to setText without the empty check of the String version, and leaves
     * visibility unchanged.
     */
    public void setTitleText(int titleId) {
        titleName.setText(titleId);
    }

    /**
     * With the whole left area gone, it can no longer be clicked, so the back listener cannot
     * fire.
     */
    public void setLeftHide() {
        title_left_layout.setVisibility(View.GONE);
    }

    public void setLeftShow() {
        title_left_layout.setVisibility(View.VISIBLE);
    }
    //显示地区，隐藏返回图标
    public void setAreaShow(){
        tv_area.setVisibility(View.VISIBLE);
        // Only the icon is hidden. The visibility and click listener of title_left_layout are left
        // unchanged.
        iv_back.setVisibility(View.GONE);
    }
    /**
     * Picks one of three layouts for the right menu from where the ids fall: text only, icons
     * only, or mixed. For example, two ids that are both outside every range keep stringFlag true
     * and are shown as text.
     */
    public void resetTitleRightMenu(int... resID) {
        int pading3 = (int) getResources().getDimension(R.dimen.dp_3);
        int len = resID == null ? 0 : resID.length;
        boolean stringFlag = true;
        boolean mipFlag = true;
        //按资源 id 所在区段判断是图片资源还是字符串资源
        for (int i = 0; i < len; i++) {
            // An id inside any of these four ranges clears stringFlag and an id outside all of
            // them clears mipFlag. So all-inside ids take the image branch, all-outside ids take
            // the string branch, and a mix takes the last branch. The fourth range is the one the
            // last branch shows as icons. A null or empty resID keeps stringFlag true.
            if ((resID[i] >= 2131361792 && resID[i] <= 2131427327) || (resID[i] >= 2131099648
                    && resID[i] <= 2131165183) || (resID[i] >= 2131427328
                    && resID[i] <= 2131492863) || (resID[i] >= 2130837504 && resID[i] <= 2130903039)) {
                stringFlag = false;
            } else {
                mipFlag = false;
            }
        }

        // A null or empty resID gets here with len 0. The String overload then clears the
        // container but does not make it visible, so it keeps its earlier visibility with no
        // children.
        if (stringFlag) {
            String[] resName = new String[len];
            for (int i = 0; i < len; i++) {
                resName[i] = getResources().getString(resID[i]);
            }
            resetTitleRightMenu(resName);
        } else if (mipFlag) {
            // Icon-only branch: each icon is placed in its own RelativeLayout wrapper, and the
            // wrapper takes the clicks.
            if (title_right_layout != null)
                title_right_layout.removeAllViews();
            title_right_layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params;
            int pading8 = (int) getResources().getDimension(R.dimen.dp_8);

            for (int i = 0; i < len; i++) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout layout = new RelativeLayout(getContext());
                RelativeLayout.LayoutParams mipParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(mipParams);
                // The click handler casts this tag back to Integer and reports it, so the position
                // is the item's index in the argument list.
                layout.setTag(i);
                mipParams.addRule(RelativeLayout.CENTER_VERTICAL);

                ImageView mip = new ImageView(getContext());
                mip.setId(right_img_id);
                // A lone icon gets even dp_8 padding on all sides. With several icons
                // the sides shrink to dp_3 so they sit closer together.
                if (i == 0) {
                    if (len == 1) {
                        mip.setPadding(pading8, pading8, pading8, pading8);
                    } else {
                        mip.setPadding(pading3, pading8, pading3, pading8);
                    }
                } else {
                    mip.setPadding(pading3, pading8, pading3, pading8);
                }
                mip.setImageResource(resID[i]);
                // The selector background is used for every menu item, text or icon.
                mip.setBackgroundResource(R.drawable.title_color_select);
                layout.addView(mip);
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightBtnClickListener != null) {
                            rightBtnClickListener.rightClick((Integer) v.getTag());
                        }
                    }
                });
                title_right_layout.addView(layout, params);
            }
        } else {
            if (title_right_layout != null)
                title_right_layout.removeAllViews();
            title_right_layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params;
            // The mixed branch uses dp_10 padding for both icons and text, unlike the dp_3/dp_8
            // spacing of the icon-only branch.
            int pading10 = (int) getResources().getDimension(R.dimen.dp_10);

            for (int i = 0; i < len; i++) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Here only the fourth range counts as an icon. Ids from the other three ranges
                // fall to the text case and are passed to setText as string resources.
                if (resID[i] >= 2130837504 && resID[i] <= 2130903039) {
                    RelativeLayout layout = new RelativeLayout(getContext());
                    RelativeLayout.LayoutParams mipParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(mipParams);
                    layout.setTag(i);
                    mipParams.addRule(RelativeLayout.CENTER_VERTICAL);

                    ImageView mip = new ImageView(getContext());
                    // Icons here get android.R.id.icon rather than right_img_id.
                    mip.setId(android.R.id.icon);
                    mip.setPadding(pading10, pading10, pading10, pading10);
                    mip.setImageResource(resID[i]);
                    mip.setBackgroundResource(R.drawable.title_color_select);
                    layout.addView(mip);
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rightBtnClickListener != null) {
                                rightBtnClickListener.rightClick((Integer) v.getTag());
                            }
                        }
                    });
                    title_right_layout.addView(layout, params);
                } else {
                    // This keeps only the last text item created here, as the text overloads below
                    // do. Icon menus leave the field as it was.
                    textView = new TextView(getContext());
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(pading10, 0, pading10, 0);
                    // The size is given in pixels from getDimensionPixelSize, so it is not scaled
                    // a second time as sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
                    textView.setText(resID[i]);
                    textView.setTextColor(getResources().getColor(R.color.black_color));
                    textView.setBackgroundResource(R.drawable.title_color_select);
                    // Icons and text share one index, so in {icon, text} the text reports 1.
                    textView.setTag(i);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rightBtnClickListener != null) {
                                rightBtnClickListener.rightClick((Integer) v.getTag());
                            }
                        }
                    });
                    title_right_layout.addView(textView, params);
                }
            }
        }
    }

    /**
     *
     * @param drawa  右侧menu菜单
     */
    public void resetTitleRightMenu(Drawable drawa) {
        // Builds a single icon item that reports position 0. A null drawable still adds an empty,
        // clickable item.
        if (title_right_layout != null) {
            title_right_layout.removeAllViews();
        }
        title_right_layout.setVisibility(View.VISIBLE);
        int pading10 = (int) getResources().getDimension(R.dimen.dp_10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams mipParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(mipParams);
        mipParams.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView mip = new ImageView(getContext());
        mip.setId(right_img_id);
        layout.setTag(0);
        mip.setPadding(pading10, pading10, pading10, pading10);
        mip.setImageDrawable(drawa);
        mip.setBackgroundResource(R.drawable.title_color_select);
        layout.addView(mip);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightBtnClickListener != null) {
                    rightBtnClickListener.rightClick((Integer) v.getTag());
                }
            }
        });
        title_right_layout.addView(layout, params);
    }

    /**
     * Acts only on the remembered text item, which is the last text item created by a text
     * overload or the mixed branch. Nothing happens if no text item has been made yet. Whatever
     * the flag, the selector background is replaced by a plain colour, and passing true later does
     * not bring the selector back.
     */
    public void setRightTextviewClickable(boolean clickable) {
        if (textView != null) {
            textView.setBackgroundResource(R.color.black_color);
            textView.setClickable(clickable);
        }
    }

    /**
     * Text items here fill the container's height (MATCH_PARENT), while the other overloads use
     * WRAP_CONTENT. A null or empty array clears the old menu and leaves the container's
     * visibility unchanged.
     */
    public void resetTitleRightMenu(String[] menuNames) {
        int len = menuNames == null ? 0 : menuNames.length;
        if (title_right_layout != null)
            title_right_layout.removeAllViews();
        if (len > 0) {
            title_right_layout.setVisibility(View.VISIBLE);
            int pading10 = (int) getResources().getDimension(R.dimen.dp_10);

            for (int i = 0; i < len; i++) {
                TextView tv = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
                tv.setText(menuNames[i]);
                tv.setTextColor(getResources().getColor(R.color.black_color));
                tv.setBackgroundResource(R.drawable.title_color_select);
                tv.setPadding(pading10, 0, pading10, 0);
                title_right_layout.addView(tv, params);
                // Updated on every pass, so once the loop ends it holds the last item.
                textView = tv;
                tv.setTag(i);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightBtnClickListener != null) {
                            rightBtnClickListener.rightClick((Integer) v.getTag());
                        }
                    }
                });
            }
        }
    }

    /**
     * -1 works as a "use default" value: id -1 keeps the selector background, textColor -1 keeps
     * the TextView's default colour, and a null menuName leaves the text empty. The single item
     * reports position 0.
     */
    public void resetTitleRightMenu(int id, int textColor, String menuName) {
        if (title_right_layout != null)
            title_right_layout.removeAllViews();
        title_right_layout.setVisibility(View.VISIBLE);
        int pading10 = (int) getResources().getDimension(R.dimen.dp_10);
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
        if (textColor != -1)
            tv.setTextColor(getResources().getColor(textColor));
        if (id == -1) {
            tv.setBackgroundResource(R.drawable.title_color_select);
        } else {
            tv.setBackgroundResource(id);
        }
        tv.setPadding(pading10, 0, pading10, 0);
        if (menuName != null) {
            tv.setText(menuName);
        }
        // This gravity stays on the container after this call, because no other overload resets
        // it.
        title_right_layout.setGravity(Gravity.CENTER_VERTICAL);
        title_right_layout.addView(tv, params);
        textView = tv;
        tv.setTag(0);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightBtnClickListener != null) {
                    rightBtnClickListener.rightClick((Integer) v.getTag());
                }
            }
        });
    }

    /**
     * 设置返回键回调
     */
    public void setOnBackBtnClickListener(OnBackBtnClickListener listener) {
        // Replaces any earlier listener; passing null turns back clicks into no-ops.
        mBackBtnClickListener = listener;
    }

    /**
     * 设置右侧按钮回调
     */
    public void setOnRightBtnClickListener(OnRightBtnClickListener listener) {
        // One listener serves every right item. Only the position tells items apart, so it has to
        // be read against the menu set last.
        rightBtnClickListener = listener;
    }

    /**
     * Views a caller adds here are removed by the next resetTitleRightMenu call.
     */
    public LinearLayout getTitleRightLayout() {
        return title_right_layout;
    }

    /**
     * 返回键回调
     */
    public interface OnBackBtnClickListener {
        /**
         * sender is title_left_layout, since the handler is attached to that view.
         */
        void onBackClick(View sender);
    }

    public interface OnRightBtnClickListener {
        /**
         * position is the item's index in the order it was passed. The Drawable and three-argument
         * overloads always report 0.
         */
        void rightClick(int position);
    }


}
