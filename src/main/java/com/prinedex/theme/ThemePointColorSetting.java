package com.prinedex.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlto.atom.launcher.R;
import com.prinedex.slauncher.IconThemeManager;
import com.prinedex.slauncher.LauncherApplication;

/**
 * Lets the user pick a point color. Inputs come from intent extras: a preview image, the theme
 * color, the current selection and an icon.
 */
public class ThemePointColorSetting extends Activity {
	
    private static final String TAG = "ThemePointColorSetting";
    private static final boolean DEBUG = false;
    
    private IconThemeManager settings;
    
    TextView themeTitle;
   
    private ImageView previewImage;
    ThemePointColorSetting$ColorPalette colorPalette;
    ThemePointColorSetting$PointColorPreview pointColorPreview;
    private Button okButton;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.theme_pointcolor_setting);
		
		settings = ((LauncherApplication)getApplicationContext()).getThemeManager();
		
		themeTitle =  (TextView) findViewById(R.id.theme_title);
		
		previewImage = (ImageView) findViewById(R.id.preview_image);
		
		colorPalette = (ThemePointColorSetting$ColorPalette)findViewById(R.id.color_palette);
		pointColorPreview = (ThemePointColorSetting$PointColorPreview)findViewById(R.id.preview_pointcolor);
       
        okButton = (Button) findViewById(R.id.ok_button);
		
		// The preview extra is optional; without it the image view keeps whatever the layout gives
		// it.
		byte[] previewBytes = getIntent().getByteArrayExtra("theme.preview");
        if (previewBytes != null) {
        	previewImage.setImageBitmap(BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.length));
        }
	      
        // The theme color falls back to the manager's default point color.
        int themeColor = getIntent().getIntExtra("theme.pointcolor", settings.getDefaultPointColor());
        colorPalette.setThemeColor(themeColor);
        colorPalette.setOnClickListener(new PointColorClickListener(this));
        
        // setSelection matches this value against color values, not cell positions. A value
        // matching none selects cell 0, the theme color.
        int pointColorIndex = getIntent().getIntExtra("theme.selected_pointcolor", 0);
        colorPalette.setSelection(pointColorIndex);
        // Must follow setSelection. The title is null when the palette has no names.
        themeTitle.setText(colorPalette.getSelectedColorName());
        
    	byte[] iconBytes = getIntent().getByteArrayExtra("theme.preview_icon");
        Bitmap iconBitmap = iconBytes != null ? BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length) : BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_application);
        
        // The color goes in first because setIconBitmap bakes the current point color into the
        // outline and glow images.
        pointColorPreview.setPointColor(colorPalette.getSelectedColor());
        pointColorPreview.setIconBitmap(iconBitmap);
       
        okButton.setOnClickListener(new ApplyPointColorListener(this));
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        recycleImageBitmap(previewImage);
        // Passing null recycles the icon and its derived outline and drag bitmaps.
        pointColorPreview.setIconBitmap(null);
    }
	
	private void recycleImageBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
