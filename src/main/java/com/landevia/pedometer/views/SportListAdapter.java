/*
 * Feeds a sectioned list with sport statistics. Each TitledItemList becomes a section whose header
 * shows its title and a formatted subtitle, and each of its entries, cast to CodeLabelDetail,
 * becomes a row showing label and detail. Row and header views are recycled through
 * SportItemHolder and SportHeaderHolder, which are stored in each view's tag. The StatType given
 * at construction picks the row caption and the header format string; any type other than the
 * three handled ones uses the step strings.
 */
package com.landevia.pedometer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landevia.pedometer.ColorRes;
import com.landevia.pedometer.IdRes;
import com.landevia.pedometer.LayoutRes;
import com.landevia.pedometer.StringIds;
import com.landevia.pedometer.model.CodeLabelDetail;
import com.landevia.pedometer.model.TitledItemList;
import com.landevia.pedometer.util.StatType;
import com.landevia.pedometer.views.headerListview.WrappedSectionAdapter;

import java.util.ArrayList;

final public class SportListAdapter extends WrappedSectionAdapter {

	private LayoutInflater inflater;
	
	/**
	 * The constructor replaces this list with its argument, which may be null; the counting
	 * methods treat a null list as empty.
	 */
	public ArrayList<TitledItemList> items = new ArrayList<TitledItemList>();
	private StatType sportType;
	private Context context;
	
	public SportListAdapter(Context context, ArrayList<TitledItemList> items, StatType sportType) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.sportType = sportType;
		this.context = context;
	}
	
	@Override
	public final int getSectionCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final int getRowCount(int section) {
		if(items != null) {
			TitledItemList list = items.get(section);
			// A section whose inner list is null reports zero rows.
			return list.items != null ? list.items.size() : 0;
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int section, int row) {
		// With a null list this returns a boxed Integer 0 rather than a list entry.
		return items != null ? items.get(section).items.get(row) : 0;
	}

	@Override
	public final View getRowView(int section, int row, View view) {
		SportItemHolder holder = null;
		// Inflate only when nothing is recycled; a recycled view came from this method, so its tag
		// holds a SportItemHolder.
		if (view == null) {
			holder = new SportItemHolder(this);
			view = inflater.inflate(LayoutRes.sport_list_item, null);
			holder.timeView = ((TextView) view.findViewById(IdRes.tvTime));
			holder.stepView = ((TextView) view.findViewById(IdRes.tvStep));
			holder.titleView = ((TextView) view.findViewById(IdRes.tvStepTitle));
			view.setTag(holder);
		} else {
			holder = (SportItemHolder) view.getTag();
		}
		
		String title = "";
		// sportType must be non-null, because switching on a null enum throws
		// NullPointerException.
		switch(sportType)
        {
        case STEP:
        	title = context.getString(StringIds.step_title);
        	break;
        case CALORIES:
        	title = context.getString(StringIds.cal_title);
        	break;
        case DISTANCE:
        	title = context.getString(StringIds.distance_title);
        	break;
        default:
        	title = context.getString(StringIds.step_title);
        	break;
        
        }	
		holder.titleView.setText(title);
		// Only the very first row gets black time text. The else branch is needed because a
		// recycled view keeps whatever colour it was last given.
		if(section == 0 && row == 0)
		{
			holder.timeView.setTextColor(context.getResources().getColor(ColorRes.black));
		} else
		{
			holder.timeView.setTextColor(context.getResources().getColor(ColorRes.list_item_color));
		}
		// Every row entry must be a CodeLabelDetail, otherwise the cast throws ClassCastException.
		holder.timeView.setText(((CodeLabelDetail) items.get(section).items.get(row)).label);
		holder.stepView.setText(((CodeLabelDetail) items.get(section).items.get(row)).detail);
		return view;
	}

	@Override
	public final View getSectionHeaderView(int section, View view) {
		SportHeaderHolder holder = null;
		if (view == null) {
			holder = new SportHeaderHolder(this);
			view = inflater.inflate(LayoutRes.list_header_view, null);
			holder.weekView = ((TextView) view.findViewById(IdRes.tvWeekTitle));
			holder.stepView = ((TextView) view.findViewById(IdRes.tvStep));
			view.setTag(holder);
		} else {
			holder = (SportHeaderHolder) view.getTag();
		}
		// The section subtitle is passed as the single argument to the format string chosen below.
		String time = items.get(section).subtitle;
		String value = "";
		switch(sportType)
        {
        case STEP:
        	
        	value = String.format(context.getString(StringIds.step_format), time);
        	break;
        case CALORIES:
        	
        	value = String.format(context.getString(StringIds.cal_format), time);
        	break;
        case DISTANCE:
        	
        	value = String.format(context.getString(StringIds.distance_format), time);
        	break;
        default:
        	value = String.format(context.getString(StringIds.step_format), time);
        	break;
        
        }	
		holder.weekView.setText(items.get(section).title);
		holder.stepView.setText(value);
		
		return view;
	}

}
