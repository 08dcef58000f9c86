/*
 * Permission row with an icon, a title and a body; its code matches VfgPermissionLayout line for
 * line and reads the styleable named after this class. init inflates the shared permission layout,
 * caches the title and body views, applies XML attributes when present and then applies any title
 * and body strings passed in code, which take precedence.
 */
package com.lorrania.netperform.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrania.netperform.R;

public class VfgTcPermissionLayout extends RelativeLayout {

	/**
	 * Holds only a title passed in or set later; an XML-defined title never reaches this field.
	 */
	private String titleText;
	private String bodyText;
	private TextView titleTextView;
	private TextView bodyTextView;

	public VfgTcPermissionLayout(Context context) {
		super(context);
		init(context,null,null,null);
	}

	public VfgTcPermissionLayout(Context context, String permissionTitle, String permissionBody){
		super(context);
		init(context,null,permissionTitle,permissionBody);
	}

	public VfgTcPermissionLayout(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		init(context, attr, null, null);
	}

	public VfgTcPermissionLayout(Context context, AttributeSet attr) {
		super(context, attr);
		init(context,attr,null,null);
	}

	private void init(Context theContext, AttributeSet attr, String permissionTitle, String permissionBody){
		View.inflate(theContext, R.layout.vfg_netperform_privacy_options_layout_permission, this);
		titleTextView = findViewById(R.id.permissionTitle);
		bodyTextView = findViewById(R.id.permission_item_body);
		ImageView iconView = findViewById(R.id.permission_item_icon);
		// Only the XML constructors pass attr, so the two-string constructor skips styled
		// attributes.
		if(attr != null){
	        TypedArray a = getContext().getTheme().obtainStyledAttributes(attr, R.styleable.VfgTcPermissionLayout, 0, 0);
	        if(a.getDrawable(R.styleable.VfgTcPermissionLayout_permissionIcon)!= null) {
		        iconView.setImageDrawable(a.getDrawable(R.styleable.VfgTcPermissionLayout_permissionIcon));
	        }
	        // The XML title is used only when no title string was passed.
	        if(permissionTitle==null){
		        titleTextView.setText(a.getText(R.styleable.VfgTcPermissionLayout_permissionTitle));
	        }
	        // The TypedArray must be recycled once reading is done and must not be read after
	        // this.
	        a.recycle();
		}
		if(permissionTitle!=null){
			titleTextView.setText(permissionTitle);
			this.titleText = permissionTitle;
		}
		// A null body leaves the layout's own body text and keeps bodyText null.
		if(permissionBody!=null){
			bodyTextView.setText(permissionBody);
			bodyText = permissionBody;
		}
	}

	public String getBodyText() {
		return bodyText;
	}

	public String getTitleText() {
		return titleText;
	}

	/**
	 * Changes the field and the view together, so getBodyText always matches what was last set
	 * here.
	 */
	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
		this.bodyTextView.setText(bodyText);
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
		this.titleTextView.setText(titleText);
	}
}
