/*
 * Supplies grid cells that each show one emoji image per name, followed by a final delete cell.
 * Each cell's image resource is looked up by name in EmotionUtils.emojiMap, and inflated cells are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.work.light.sale.emojiUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.work.light.sale.R;

import java.util.List;

public class EmotionGridViewAdapter extends BaseAdapter{
	private List<String> emotionNames;
	private Context context;
	private int itemWidth;
	public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int numColumns) {
		this.context = context;
		this.emotionNames = emotionNames;
		this.itemWidth = itemWidth;
	}
	// one extra cell for the delete button
	@Override
	public int getCount() {
		return emotionNames.size()+1;
	}

	@Override
	public String getItem(int position) {
		return emotionNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		// Inflating only when no recycled view is offered keeps scrolling cheap, since a recycled
		// view already carries its holder in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.emoji_gridview_item, null);
			viewHolder.imageButton = view.findViewById(R.id.gridview_item_imageButton);

			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)view.getTag();
		}

		// The last position, index size(), is the delete cell; with an empty list it is the only
		// cell.
		if (position == getCount()-1) {
			viewHolder.imageButton.setBackgroundResource(R.drawable.ic_emojis_delete);
		}else {
			String emotionName = emotionNames.get(position);
			int id = EmotionUtils.emojiMap.get(emotionName);
			viewHolder.imageButton.setBackgroundResource(id);
		}

		return view;
	}
	
	class ViewHolder{
		public ImageView imageButton;
	}

}
