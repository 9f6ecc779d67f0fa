/*
 * A header bar view that inflates a layout picked by a styled attribute into itself. It then sets
 * up the back button, title, two menu slots and a white or transparent style from the same
 * attributes. Both constructors run initView, which reads the attributes, inflates the layout and
 * only then runs the apply steps, because each step finds its children by id. The public getters
 * and setters also look children up by id on every call and do nothing when the layout lacks one.
 * onMeasure forces the height to a fixed dp value, and the progress bar calls are posted to the
 * view's queue.
 */
package com.valnovio.yoga.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;


public class NavBar extends FrameLayout {

    /**
     * Converted to pixels by ViewUtils.dp2px in onMeasure and forced as the exact height.
     */
    private int heightDp = 48;

    /**
     * WHITE gives an opaque white background and a visible divider. TRANSPARENT clears the
     * background, hides the divider and also stops initView from adding the scroll-to-top click
     * listener.
     */
    enum BarStyle {
        WHITE,
        TRANSPARENT;
    }
    /**
     * Set by applyBarStyle during init. It stays WHITE if attribute reading throws before that
     * step.
     */
    BarStyle barStyle = BarStyle.WHITE;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Both -1 (View.NO_ID) and 0 count as unset, so only a bar without an id given in XML gets
        // R.id.navbar.
        if(getId() == -1 || getId()== 0) {
            setId(R.id.navbar);
        }

        try {
            // The integer indices read below are positions in the R.styleable.app array.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.app, 0, 0);
            try {
                // The layout falls back to navbar_white when the attribute is absent. The catch
                // inflates the same default if inflating the chosen layout throws.
                int layoutResId = a.getResourceId(29, R.layout.navbar_white);
                LayoutInflater.from(context).inflate(layoutResId, this, true);
            } catch(Exception e) {
                LayoutInflater.from(context).inflate(R.layout.navbar_white, this, true);
            }

            applyBackButton(context, attrs, a);
            applyTitle(context, attrs, a);
            applyMenu(context, attrs, a);
            applyBarStyle(context, attrs, a);

            // This line is reached only when every apply step succeeds. An exception skips the
            // remaining steps and the outer catch swallows it.
            a.recycle();
        } catch(Exception e) {
        }

        // Adds the listener only for the white style and when no listener is set yet. Tapping the
        // bar then scrolls the first recycler in the window to the top.
        if(barStyle != BarStyle.TRANSPARENT && !this.hasOnClickListeners()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.talrizo.core.util.ViewUtils.scrollFirstRecyclerToTop(v.getRootView());
                }
            });
        }

    }

    private void applyBackButton(Context context, AttributeSet attrs, TypedArray a) {
        // Any value other than 0 hides the button; a missing attribute reads as 0.
        int backMode = a.getInt(28, 0);
        // 0: 有back按键, 1: 没有back按键
        setBackButtonVisible(backMode == 0);

        int backImageResId = a.getResourceId(27, 0);
        // 0 means no custom image, so the image from the layout is kept.
        if(backImageResId!=0) {
            setBackButtonImage(backImageResId);
        }
    }

    /**
     * Each slot has a text view and an image view. Non-blank text shows the text, while "  " or a
     * missing value hides it. A set image is shown and hides that slot's text, so the image wins
     * when both are given.
     */
    private void applyMenu(Context context, AttributeSet attrs, TypedArray a) {
        TextView menuText = getMenuText();
        ImageView menuImage = getMenuImage();
        if(menuText != null) {
            String s = a.getString(32);
            if(s!=null && s.trim().length() > 0) {
                menuText.setText(s);
                menuText.setVisibility(View.VISIBLE);
            } else {
                menuText.setVisibility(View.GONE);
            }
        }

        if(menuImage != null) {
            int resId = a.getResourceId(30, 0);
            if(resId != 0) {
                menuImage.setImageResource(resId);
                menuImage.setVisibility(View.VISIBLE);
                menuText.setVisibility(View.GONE);
            } else {
                menuImage.setVisibility(View.GONE);
            }
        }

        TextView menuText1 = getMenuText1();
        ImageView menuImage1 = getMenuImage1();
        if(menuText1 != null) {
            String s = a.getString(33);
            if(s!=null && s.trim().length() > 0) {
                menuText1.setText(s);
                menuText1.setVisibility(View.VISIBLE);
            } else {
                menuText1.setVisibility(View.GONE);
            }
        }

        if(menuImage1 != null) {
            int resId1 = a.getResourceId(31, 0);
            if(resId1 != 0) {
                menuImage1.setImageResource(resId1);
                menuImage1.setVisibility(View.VISIBLE);
                menuText1.setVisibility(View.GONE);
            } else {
                menuImage1.setVisibility(View.GONE);
            }
        }
    }

    private void applyBarStyle(Context context, AttributeSet attrs, TypedArray a) {
        int iBarStyle = a.getInt(34, 0);
        // Only the value 1 selects TRANSPARENT; 0, 2 or a missing attribute all give WHITE.
        barStyle = iBarStyle != 1 ? BarStyle.WHITE : BarStyle.TRANSPARENT;

        View navbarContainer = findViewById(R.id.navbarContainer);
        View navbarDivider = findViewById(R.id.navbarDivider);

        switch(barStyle) {
            case WHITE:
                // ARGB values: 0xFFFFFFFF is opaque white and 0x00000000 is fully transparent.
                navbarContainer.setBackgroundColor(0xFFFFFFFF);
                navbarDivider.setVisibility(View.VISIBLE);
                break;
            case TRANSPARENT:
                navbarContainer.setBackgroundColor(0x00000000);
                navbarDivider.setVisibility(View.GONE);
                break;
        }
    }

    private void applyTitle(Context context, AttributeSet attrs, TypedArray a) {
        TextView titleView = getTitle();
        if(titleView!=null) {
            // Runs even when the attribute is absent; getString then returns null and the title is
            // left empty.
            titleView.setText(a.getString(35));
            ColorStateList csl = a.getColorStateList(36);
            // Without a color attribute, the text color from the layout stays.
            if(csl!=null) {
                titleView.setTextColor(csl);
            }

        }
    }

    public void hideProgressBar() {
        // Posting runs the lookup and change later on the UI thread, so callers on other threads
        // can use this.
        post(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = getProgressBar();
                if(progressBar!=null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showProgressBar() {
        post(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = getProgressBar();
                if(progressBar!=null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null when the inflated layout has no view with this id.
     */
    public ImageView getMenuImage() {
        return (ImageView) findViewById(R.id.menuImage);
    }

    public ImageView getMenuImage1() {
        return (ImageView) findViewById(R.id.menuImage1);
    }

    public TextView getMenuText() {
        return (TextView) findViewById(R.id.menuText);
    }

    public TextView getMenuText1() {
        return (TextView) findViewById(R.id.menuText1);
    }

    public ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.navbarProgressBar);
    }

    public TextView getTitle() {
        return (TextView) findViewById(R.id.navbarTitle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height spec from the parent, wrap_content included, is replaced, while the width
        // spec passes through unchanged.
        int mHeightMS = MeasureSpec.makeMeasureSpec(ViewUtils.dp2px(getContext(), heightDp), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, mHeightMS);
    }

    public void setBackButtonImage(int resId) {
        View nbb = findViewById(R.id.navbarBack);
        // Views of other types under navbarBack keep their content.
        if(nbb != null && nbb instanceof ImageView) {
            ((ImageView)nbb).setImageResource(resId);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        View nbb = findViewById(R.id.navbarBack);
        if(nbb != null) {
            nbb.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMenuImage1Visibility(boolean v) {
        ImageView menuImage = getMenuImage1();
        if(menuImage!=null) {
            menuImage.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }
    public void setMenuImageVisibility(boolean v) {
        ImageView menuImage = getMenuImage();
        if(menuImage!=null) {
            menuImage.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }
    public void setMenuText1Visibility(boolean v) {
        TextView menuText = getMenuText1();
        if(menuText!=null) {
            menuText.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }
    public void setMenuTextVisibility(boolean v) {
        TextView menuText = getMenuText();
        if(menuText!=null) {
            menuText.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Affects only the first menu slot; the second slot has its own setters.
     */
    public void setMenuVisibility(boolean v) {
        setMenuImageVisibility(v);
        setMenuTextVisibility(v);
    }

    /**
     * The same listener goes on both the image and the text of the slot, so a tap works whichever
     * one is visible.
     */
    public void setOnMenu1ClickListener(OnClickListener l) {
        ImageView menuImage = getMenuImage1();
        if(menuImage!=null) {
            menuImage.setOnClickListener(l);
        }
        TextView menuText = getMenuText1();
        if(menuText != null) {
            menuText.setOnClickListener(l);
        }
    }
    public void setOnMenuClickListener(OnClickListener l) {
        ImageView menuImage = getMenuImage();
        if(menuImage!=null) {
            menuImage.setOnClickListener(l);
        }
        TextView menuText = getMenuText();
        if(menuText != null) {
            menuText.setOnClickListener(l);
        }
    }

    /**
     * Replaces the title set from XML, and does nothing if the layout has no title view.
     */
    public void setTitle(CharSequence title) {
        TextView titleView = getTitle();
        if(titleView != null) {
            titleView.setText(title);
        }
    }

}
