/*
 * A LinearLayout that inflates view_backimagview into itself and keeps a reference to its iv_back
 * image. Each of the three constructors inflates the same layout and then calls init to find that
 * image.
 */
package gogo.wps.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gogo.wps.R;

public class BackImageView extends LinearLayout {
	private Context context;
	private ImageView imageView;
	private View view;
	public BackImageView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		// Passing this as the root attaches the inflated layout as a child, so view is this same
		// layout.
		view=LayoutInflater.from(context).inflate(R.layout. view_backimagview, this);
		init();
	}

	public BackImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view=inflater.inflate(R.layout. view_backimagview, this);
		init();
		// The ZuanlanView attributes are obtained and recycled without any value being read from
		// them.
		TypedArray styled=context.obtainStyledAttributes(attrs,R.styleable.ZuanlanView);
		styled.recycle();
	}

	public BackImageView(Context context) {
		super(context);
		this.context=context;
		view=LayoutInflater.from(context).inflate(R.layout. view_backimagview, this);
		init();
	}
	private void init(){
		imageView=(ImageView) view.findViewById(R.id.iv_back);
	}
}
