/*
 * A popup list row for one menu item, showing its title and, when asked, a check box and an icon.
 * The title and shortcut views come from the inflated layout in onFinishInflate, so setTitle and
 * bindItem need inflation to have finished. The icon and check box are inflated only when first
 * needed: the icon goes in front at index 0 and the check box is appended at the end. The
 * preserveIconSpace flag decides whether an empty icon slot still takes up space, both in setIcon
 * and in onMeasure.
 */
package com.prinedex.slauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dlto.atom.launcher.R;

public class SnowListMenuItemView extends LinearLayout {
    private static final String TAG = "ListMenuItemView";

    private MenuItemImpl itemData;

    private ImageView iconView;
    private RadioButton radioButton;
    private CheckBox checkBox;
    private TextView titleView;
    private TextView shortcutView;

    private int position;

    private Drawable itemBackground;
    private int titleTextAppearance;
    private boolean preserveIconSpace;
    
    private boolean forceShowIcon;

    private LayoutInflater inflater;
	private Context context;

    public SnowListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        
        // The background, the title text appearance and the icon-space flag are read from the
        // platform MenuView style. The text appearance falls back to -1 when unset, and
        // onFinishInflate checks for that value.
        TypedArray styledAttrs =
                context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.MenuView, defStyle, 0);

        itemBackground = styledAttrs.getDrawable(5);
        titleTextAppearance = styledAttrs.getResourceId(1, -1);
	
     	preserveIconSpace = styledAttrs.getBoolean(7, false);
     	
	this.context = context;
        styledAttrs.recycle();
    }
    
    public SnowListMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The styled background is applied only here, after inflation, instead of in the
        // constructor.
        setBackgroundDrawable(itemBackground);

        titleView = (TextView) findViewById(R.id.snowactionbar_popuplist_item_title);        
        if (titleTextAppearance != -1) {
            titleView.setTextAppearance(context, titleTextAppearance);
        }
        shortcutView = (TextView) findViewById(R.id.snowactionbar_popuplist_item_shortcut);

    }

    /**
     * Stores the item and its position and sets the title from it; the icon and check state are
     * left to the other setters.
     */
    public void bindItem(MenuItemImpl itemData, int position) {
        this.itemData = itemData;
        this.position = position;

        setTitle(itemData.getTitle());
    }

    public void setForceShowIcon(boolean forceShow) {
        // Sets both flags together, so forcing icons also overrides the preserveIconSpace value
        // read from the style.
        forceShowIcon = preserveIconSpace = forceShow;
    }

    public void setTitle(CharSequence title) {
        // A null title makes the view GONE so it takes no room. A non-null title, even an empty
        // one, makes it visible.
        if (title != null) {
            titleView.setText(title);

            if (titleView.getVisibility() != VISIBLE) titleView.setVisibility(VISIBLE);
        } else {
            if (titleView.getVisibility() != GONE) titleView.setVisibility(GONE);
        }
    }

    public MenuItemImpl getItemData() {
        return itemData;
    }

    public void setCheckable(boolean checkable) {

        // Returns before inflating anything when the item is not checkable and no button was ever
        // created.
        if (!checkable && radioButton == null && checkBox == null) {
            return;
        }

        // The checkbox is always the one in use; the radio button is only hidden
        if (checkBox == null) {
            addCheckBox();
        }
        CompoundButton compoundButton = checkBox;
        CompoundButton otherCompoundButton = radioButton;

        if (checkable) {
            int newVisibility = checkable ? VISIBLE : GONE;
            if (compoundButton.getVisibility() != newVisibility) {
                compoundButton.setVisibility(newVisibility);
            }

            if (otherCompoundButton != null && otherCompoundButton.getVisibility() != GONE) {
                otherCompoundButton.setVisibility(GONE);
            }
        } else {
            if (checkBox != null) checkBox.setVisibility(GONE);
            if (radioButton != null) radioButton.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked) {
        CompoundButton compoundButton;
        
        // Inflates the check box on first use, so calling this also adds a check box to the row.
        if (checkBox == null) {
            addCheckBox();
        }
        compoundButton = checkBox;

        compoundButton.setChecked(checked);
    }

    public void setShortcut(boolean showShortcut, char shortcutKey) {

        if (shortcutView.getVisibility() != VISIBLE) shortcutView.setVisibility(VISIBLE);
    }

    public void setIcon(Drawable icon) {
        // Nothing is inflated when there is no icon to show, no existing view and no space to
        // keep.
        if (iconView == null && icon == null && !preserveIconSpace) {
            return;
        }

        if (iconView == null) {
            addIconView();
        }

        // With preserveIconSpace on, a null icon still leaves the view VISIBLE with an empty
        // drawable, which keeps the slot's width.
        if (icon == null && !preserveIconSpace) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageDrawable(icon);
            if (iconView.getVisibility() != VISIBLE) iconView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int measuredWidth, int measuredHeight) {
        // When icon space is preserved, make the icon as wide as the item is tall.
        if (iconView != null && preserveIconSpace) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            LinearLayout.LayoutParams iconLp = (LayoutParams) iconView.getLayoutParams();
            // The icon is widened only when the row has a fixed positive height and the icon has
            // no positive width yet; WRAP_CONTENT and MATCH_PARENT are negative. For example, a
            // row height of 48 px with an icon width of WRAP_CONTENT (-2) sets the icon width to
            // 48 px, and that width then stays.
            if (lp.height > 0 && iconLp.width <= 0) {
                iconLp.width = lp.height;
            }
        }
        super.onMeasure(measuredWidth, measuredHeight);
    }

    private void addIconView() {
        iconView = (ImageView) getInflater().inflate(17367137,
                                                           this,
                                                           false);
        // Index 0 puts the icon before the title and any check box.
        addView(iconView, 0);
    }

    private void addRadioButton() {
        radioButton = (RadioButton) getInflater().inflate(17367139,
                                                          this,
                                                          false);
        addView(radioButton);
    }

    private void addCheckBox() {
        checkBox = (CheckBox) getInflater().inflate(17367136,
                                                    this,
                                                    false);
        addView(checkBox);
    }

    public boolean hasSubMenu() {
    	return false;
    }

    public boolean getForceShowIcon() {
        return forceShowIcon;
    }

    private LayoutInflater getInflater() {
        // The inflater is created on first use and reused for every later inflation.
        if (inflater == null) {
            inflater = LayoutInflater.from(mContext);
        }
        return inflater;
    }
}
