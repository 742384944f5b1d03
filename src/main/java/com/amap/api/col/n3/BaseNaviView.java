/*
 * Abstract RelativeLayout base for navigation views. Subclasses must implement expanding,
 * highlighting, updating navigation info and hiding. getButton, setVisible and setState have
 * default bodies that do nothing or return null, so subclasses override them only as needed. The
 * class also holds a protected table of drawable resource ids taken from several R classes.
 */
package com.amap.api.col.n3;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amap.api.navi.model.InnerNaviInfo;
import com.lorritor.R;

public abstract class BaseNaviView extends RelativeLayout {
	
	
	/**
	 * The ids come from more than one R class, and some repeat (the first two are the same
	 * resource), so the array is not a set of distinct drawables.
	 */
	protected int[] drawableIds = new int[]{
			R.drawable.abc_tab_indicator_mtrl_alpha,
			R.drawable.abc_tab_indicator_mtrl_alpha,
			com.landato.moduleapi.R.drawable.mask_background,
			com.landato.moduleapi.R.drawable.mask_background_gary,
			com.zhuojian.yuncunbao.R.drawable.mediascanner_item_select_icon,
			com.zhuojian.yuncunbao.R.drawable.mo_amap_custom_info_bubble,
			com.zhuojian.yuncunbao.R.drawable.mo_amap_loc_icon,
			com.zhuojian.yuncunbao.R.drawable.mo_amap_point1,
			com.zhuojian.yuncunbao.R.drawable.mo_amap_point2,
			com.zhuojian.yuncunbao.R.drawable.mo_amap_point3,
			R.drawable.itunes_music,
			com.zhuojian.yuncunbao.R.drawable.jpush_ic_richpush_actionbar_back,
			com.zhuojian.yuncunbao.R.drawable.jpush_ic_richpush_actionbar_divider,
			com.zhuojian.yuncunbao.R.drawable.jpush_richpush_btn_selector,
			com.zhuojian.yuncunbao.R.drawable.jpush_richpush_progressbar,
			R.drawable.live_bubble_background,
			com.zhuojian.yuncunbao.R.drawable.markertest,
	};
	
	public BaseNaviView(Context context) {
		// A null AttributeSet is passed, so no XML attributes are applied, and layout inflation,
		// which calls the (Context, AttributeSet) constructor, cannot use this one.
		super(context, null);
	}

	public abstract void setExpanded(boolean expanded);

	public abstract void setHighlighted(boolean highlighted);

	public Button getButton(){
		// The default has no button, so callers must handle null unless a subclass overrides this.
		return null;
	}

	public void setVisible(boolean visible){
		
	}

	public void setState(int state){

	}

	public abstract void updateNaviInfo(InnerNaviInfo naviInfo);

	public abstract void hide();
}
